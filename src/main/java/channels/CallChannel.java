package channels;

/**
 * A named method channel on the messenger.
 */
public class CallChannel {

    public final binary.MessageSender messenger;
    public final String name;
    public final messages.CallCodec codec;
    public final Object taskQueue;

    public CallChannel(binary.MessageSender messenger, String name, messages.CallCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    /**
     * The handler is wrapped in a PlatformChannelHandler of kind 10, which decodes each call. A
     * null handler clears the channel.
     */
    public void setHandler(messages.CallHandler handler) {
        // The messenger keeps one handler per name, so this replaces any earlier handler on the
        // channel.
        messenger.setMessageHandler(name, handler == null ? null : new app.platform.PlatformChannelHandler(handler, 10, this));
    }
}
