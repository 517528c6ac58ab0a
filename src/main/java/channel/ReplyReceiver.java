/*
 * Callback receiving one reply object through handleNewInstance.
 */
package channel;

public interface ReplyReceiver {

    void handleNewInstance(Object reply);
}
