// Stand-in for the Play services helper that throws the Throwable it is given.
package com.google.android.gms.internal.measurement;

public final class a2_2 {

    public static void j(Throwable throwable) throws Throwable {
        throw throwable;
    }
}
