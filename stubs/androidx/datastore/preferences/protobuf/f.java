// Stand-in for the one helper of androidx.datastore's bundled protobuf that the channel code
// calls; that library cannot be had here.
package androidx.datastore.preferences.protobuf;

import java.util.HashMap;

public final class f {

    /** Puts both ints into the map under their keys. */
    public static void n(int first, HashMap map, String firstKey, int second, String secondKey) {
        map.put(firstKey, first);
        map.put(secondKey, second);
    }
}
