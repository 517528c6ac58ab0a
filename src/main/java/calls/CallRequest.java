package calls;

/**
 * Kind 0 is a decoded method call. Kind 15 is the reply handle of a basic message: the method is
 * the owning PlatformChannelHandler and the arguments are the ReplySink.
 */
public class CallRequest implements messaging.ReplyCallback {

    public final int kind;
    public final Object method;
    public final Object arguments;

    public CallRequest(Object method, Object arguments, boolean unused, int kind) {
        this.kind = kind;
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * The reply is encoded with the codec of the owner's message channel.
     */
    @Override
    public void reply(Object reply) {
        // Valid only for kind 15; other kinds hold a method name here and the cast throws. With
        // StandardCodec a null reply becomes a null buffer.
        basic.MessageChannelRef channelRef = (basic.MessageChannelRef) ((app.platform.PlatformChannelHandler) method).primary;
        ((binary.ReplySink) arguments).reply(channelRef.codec.encode(reply));
    }
}
