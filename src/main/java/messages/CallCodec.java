package messages;

import java.nio.ByteBuffer;

/**
 * Encodes method calls and their reply envelopes.
 */
public interface CallCodec {

    /**
     * Gives a kind-0 CallRequest with the method and its arguments.
     */
    calls.CallRequest decodeCall(ByteBuffer call);

    /** An error envelope with the code "error". */
    ByteBuffer encodeError(String message, String details);

    ByteBuffer encodeSuccess(Object result);

    ByteBuffer encodeErrorEnvelope(String code, String message, Object details);
}
