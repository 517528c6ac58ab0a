// Stand-in for the Play services ads load error: a code and a message.
package com.google.android.gms.internal.ads;

public class H3_2 {

    public final int code;
    public final String message;

    public H3_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadError(code=" + code + ", message=" + message + ")";
    }
}
