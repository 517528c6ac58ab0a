/*
 * Writes a message to the Android log at warning level under the tag ClientLog.
 */
package logs;

import android.util.Log;

public final class ClientLog {

    public static void log(String message) {
        Log.w("ClientLog", message);
    }
}
