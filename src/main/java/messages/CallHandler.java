/*
 * Handles one decoded call and answers it through the CallResult.
 */
package messages;

public interface CallHandler {

    void onMethodCall(calls.CallRequest call, channels.CallResult result);
}
