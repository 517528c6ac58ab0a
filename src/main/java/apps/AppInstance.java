/*
 * A named instance bound to a context; its name doubles as the persistence key, and ensureActive
 * throws once deleted is set.
 */
package apps;

import android.content.Context;

public class AppInstance {

    public final Context context;
    public final String name;
    /**
     * Volatile so a deletion made on one thread is seen by ensureActive on another.
     */
    public volatile boolean deleted;

    public AppInstance(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String persistenceKey() {
        return name;
    }

    public void ensureActive() {
        if (deleted) {
            throw new IllegalStateException("AppInstance was deleted");
        }
    }
}
