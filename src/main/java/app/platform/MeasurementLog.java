/*
 * Writes debug messages to the Android log under the tag Measurement; logValue appends a colon, a
 * space and the value's string form.
 */
package app.platform;

import android.util.Log;

public final class MeasurementLog {

    public final LogChannel debugLog = new LogChannel();

    public static final class LogChannel {

        public void log(String message) {
            Log.d("Measurement", message);
        }

        public void logValue(String message, Object value) {
            Log.d("Measurement", message + ": " + value);
        }
    }
}
