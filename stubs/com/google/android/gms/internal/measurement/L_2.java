// Stand-in for the Play services measurement listener that a service call answers with a Bundle.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public interface L_2 {

    void onResult(Bundle result);
}
