/*
 * Immutable record of a screen: its class, its name and a timestamp in milliseconds, stored as
 * passed.
 */
package app.platform;

public final class ScreenDescriptor {

    public final String screenClass;
    public final String screenName;
    public final long timestampMillis;

    public ScreenDescriptor(String screenClass, String screenName, long timestampMillis) {
        this.screenClass = screenClass;
        this.screenName = screenName;
        this.timestampMillis = timestampMillis;
    }
}
