// Stand-in for the protobuf lite runtime's array output under its shrunk name. It writes through
// protobuf-javalite's CodedOutputStream; field f counts the bytes written.
package com.google.protobuf;

import java.io.IOException;

public final class f {

    public int f;
    private final CodedOutputStream output;

    public f(int size, byte[] bytes) {
        output = CodedOutputStream.newInstance(bytes, 0, size);
    }

    public void writeString(int fieldNumber, String value) throws IOException {
        output.writeString(fieldNumber, value);
        f = output.getTotalBytesWritten();
    }
}
