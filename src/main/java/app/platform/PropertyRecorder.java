package app.platform;

import java.util.HashMap;

/**
 * Keeps the last value of each user property.
 */
public final class PropertyRecorder {

    public final HashMap<String, Object> properties = new HashMap<>();

    /**
     * A later value under the same name replaces the earlier one.
     */
    public void recordProperty(long timestampMillis, Object value, String origin, String name) {
        properties.put(name, value);
    }
}
