// Stand-in for the Play services ads callback that is told when a URL fails to load; the ads
// service itself is not rebuilt.
package com.google.android.gms.internal.ads;

public interface G3_2 {

    void d(H3_2 failure);
}
