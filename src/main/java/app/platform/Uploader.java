/*
 * runUpload records the current elapsed-realtime milliseconds as its last run.
 */
package app.platform;

import android.os.SystemClock;

public final class Uploader {

    public long lastRunMillis;

    public void runUpload() {
        lastRunMillis = SystemClock.elapsedRealtime();
    }
}
