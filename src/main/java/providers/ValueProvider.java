/*
 * Callbacks registered before a value arrives are held, then each is run once and dropped when
 * provide is called; later registrations run at once.
 */
package providers;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a value that may arrive later. Callbacks wait until it is provided.
 */
public class ValueProvider {

    private Object value;
    private final List<hooks.ReadyCallback> waiting = new ArrayList<>();

    public Object get() {
        return value;
    }

    public void whenAvailable(hooks.ReadyCallback callback) {
        // A null value counts as not yet provided, so after provide(null) callbacks keep queuing.
        if (value != null) {
            callback.onReady(this);
        } else {
            waiting.add(callback);
        }
    }

    public void provide(Object value) {
        this.value = value;
        for (hooks.ReadyCallback callback : waiting) {
            callback.onReady(this);
        }
        waiting.clear();
    }
}
