package app.platform;

import android.os.Bundle;

import java.util.List;

public final class MeasurementUtils {

    /** The listener gets a Bundle with the value under "r". */
    public void respondWithBoolean(com.google.android.gms.internal.measurement.L_2 listener, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("r", value);
        listener.onResult(bundle);
    }

    /**
     * Returns a new Bundle with the params' mappings, so changing it leaves params as they were.
     */
    public Bundle buildEventBundle(String name, Bundle params, List keys, boolean manual) {
        return new Bundle(params);
    }
}
