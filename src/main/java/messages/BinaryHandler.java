/*
 * Handles one raw message and answers through the given reply sink.
 */
package messages;

import java.nio.ByteBuffer;

public interface BinaryHandler {

    void onMessage(ByteBuffer message, binary.ReplySink reply);
}
