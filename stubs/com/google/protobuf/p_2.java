// Stand-in for the protobuf lite runtime's message base under its shrunk name: a message gives
// its serialized size and writes itself to an output.
package com.google.protobuf;

import java.io.IOException;

public abstract class p_2 {

    public abstract int f(Object schema);

    public abstract void h(f output) throws IOException;
}
