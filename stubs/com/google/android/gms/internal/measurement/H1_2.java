// Stand-in for the Play services list helper: a list of one element.
package com.google.android.gms.internal.measurement;

import java.util.Collections;
import java.util.List;

public final class H1_2 {

    public static List<Object> p(Object element) {
        return Collections.singletonList(element);
    }
}
