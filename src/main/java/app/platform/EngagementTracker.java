/*
 * Stores the last elapsed-realtime value passed to recordAt, overwriting any earlier one.
 */
package app.platform;

public final class EngagementTracker {

    public long lastRecordedMillis;

    public void recordAt(long elapsedRealtimeMillis) {
        lastRecordedMillis = elapsedRealtimeMillis;
    }
}
