package channel;

/**
 * The basic-message handler of the WebStorage channel: a message is answered by deleteStorage.
 */
public interface MessageHandler extends messages.PayloadHandler {

    void deleteStorage(Object instance, messaging.ReplyCallback result);

    @Override
    default void handleMessage(Object message, calls.CallRequest reply) {
        // The reply request is passed on as the callback, so deleteStorage answers the message
        // itself.
        deleteStorage(message, reply);
    }
}
