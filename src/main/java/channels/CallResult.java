/*
 * Replies to one call by encoding through the codec of the CallChannel held in the owner's primary
 * field, then passing the bytes to the reply sink.
 */
package channels;

import app.platform.PlatformChannelHandler;

/**
 * Answers one method call, encoded with the codec of the owner's channel.
 */
public class CallResult {

    public final PlatformChannelHandler owner;
    public final int kind;
    public final binary.ReplySink reply;

    public CallResult(PlatformChannelHandler owner, int kind, binary.ReplySink reply) {
        this.owner = owner;
        this.kind = kind;
        this.reply = reply;
    }

    private messages.CallCodec codec() {
        // Throws ClassCastException if the owner's primary is not a CallChannel.
        return ((CallChannel) owner.primary).codec;
    }

    public void success(Object result) {
        reply.reply(codec().encodeSuccess(result));
    }

    public void error(String code, String message, Object details) {
        reply.reply(codec().encodeErrorEnvelope(code, message, details));
    }

    public void notImplemented() {
        // Sends no bytes at all, which differs from an encoded success of null.
        reply.reply(null);
    }
}
