/*
 * Receives a reply object to send back for one message.
 */
package messaging;

public interface ReplyCallback {

    void reply(Object reply);
}
