/*
 * Receives the encoded reply bytes for one message; CallResult passes null for not implemented.
 */
package binary;

import java.nio.ByteBuffer;

public interface ReplySink {

    void reply(ByteBuffer reply);
}
