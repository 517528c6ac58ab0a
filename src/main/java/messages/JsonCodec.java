/*
 * JSON form of the call codec: decodeCall turns UTF-8 bytes into a CallRequest of kind 0, and the
 * encoders build JSON arrays and return their UTF-8 bytes. The single INSTANCE holds no state
 * between calls.
 */
package messages;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Method calls as UTF-8 JSON {"method": m, "args": a}, with the arguments kept as org.json
 * values. A success reply is [result] and an error reply is [code, message, details].
 */
public final class JsonCodec implements CallCodec {

    public static final JsonCodec INSTANCE = new JsonCodec();

    @Override
    public calls.CallRequest decodeCall(ByteBuffer call) {
        // Reads every remaining byte, leaving the caller's buffer at its limit.
        byte[] bytes = new byte[call.remaining()];
        call.get(bytes);
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            // A missing args key gives null from opt, and JSON null is mapped to Java null as
            // well.
            Object arguments = json.opt("args");
            return new calls.CallRequest(json.getString("method"), arguments == JSONObject.NULL ? null : arguments, false, 0);
        } catch (JSONException exception) {
            // A missing method key also lands here, as getString throws JSONException.
            throw new IllegalArgumentException("Invalid JSON", exception);
        }
    }

    @Override
    public ByteBuffer encodeError(String message, String details) {
        return encodeErrorEnvelope("error", message, details);
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        return encode(new JSONArray().put(JSONObject.wrap(result)));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        // wrap turns a null message or details into JSONObject.NULL, so code e, message m and null
        // details give [e,m,null] with e and m quoted.
        return encode(new JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details)));
    }

    private static ByteBuffer encode(JSONArray envelope) {
        return ByteBuffer.wrap(envelope.toString().getBytes(StandardCharsets.UTF_8));
    }
}
