// Stand-in for the Flutter engine's side of the binary messenger: it keeps one handler per
// channel name and delivers a message to it as the engine would. Nothing else of the engine.
package engine;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class EngineMessenger implements binary.MessageSender {

    private final Map<String, messages.BinaryHandler> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, messages.BinaryHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A channel with no handler is answered with null. */
    public void send(String channel, ByteBuffer message, binary.ReplySink reply) {
        messages.BinaryHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            // Runs synchronously here; Flutter's engine delivers on the platform thread.
            handler.onMessage(message, reply);
        }
    }
}
