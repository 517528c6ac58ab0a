package binary;

/**
 * The engine's side of the binary messenger: one handler per channel name.
 */
public interface MessageSender {

    /** A null handler clears the channel. */
    void setMessageHandler(String channel, messages.BinaryHandler handler);
}
