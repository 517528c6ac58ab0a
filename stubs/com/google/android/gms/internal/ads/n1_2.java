// Stand-in for the Play services timer that the measurement scheduler keeps: two elapsed-realtime
// marks and the two objects it is tied to.
package com.google.android.gms.internal.ads;

public final class n1_2 {

    public long v;
    public long w;
    public Object x;
    public Object y;

    /** Returns the time since the last mark and moves the mark to now. */
    public long b(long now, boolean a, boolean c) {
        long elapsed = now - w;
        w = now;
        return elapsed;
    }
}
