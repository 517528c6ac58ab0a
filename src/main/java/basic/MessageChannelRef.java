/*
 * Pairs a channel name with the payload codec that CallRequest.reply encodes replies with.
 */
package basic;

public class MessageChannelRef {

    public final String name;
    public final messages.PayloadCodec codec;

    public MessageChannelRef(String name, messages.PayloadCodec codec) {
        this.name = name;
        this.codec = codec;
    }
}
