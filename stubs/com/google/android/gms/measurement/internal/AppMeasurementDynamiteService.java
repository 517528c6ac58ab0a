// Stand-in for the Play services measurement service: it only holds the host its tasks run on.
package com.google.android.gms.measurement.internal;

public class AppMeasurementDynamiteService {

    public app.platform.MeasurementHost v;
}
