package messages;

import java.nio.ByteBuffer;

public interface PayloadCodec {

    Object decode(ByteBuffer message);

    ByteBuffer encode(Object message);
}
