package app.platform;

import android.os.SystemClock;

/**
 * The elapsed-realtime clock, which wall-clock changes do not move.
 */
public final class MonotonicTimeSource {

    public final int kind;

    public MonotonicTimeSource(int kind) {
        this.kind = kind;
    }

    /**
     * Milliseconds since boot, deep sleep included; compare only with other elapsed-realtime
     * values.
     */
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
