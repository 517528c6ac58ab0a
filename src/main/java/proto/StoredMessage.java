package proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * A message with one string field, number 1.
 */
public final class StoredMessage extends com.google.protobuf.p_2 {

    public String text = "";

    @Override
    public int f(Object schema) {
        return CodedOutputStream.computeStringSize(1, text);
    }

    @Override
    public void h(com.google.protobuf.f output) throws IOException {
        output.writeString(1, text);
    }
}
