/*
 * Bundles a wall-clock source, a monotonic time source, the Defaults value, an event repository
 * and a lazy value into one object. Each field is stored as given, with no null checks, and cannot
 * be reassigned.
 */
package transport;

import app.platform.MonotonicTimeSource;
import app.platform.WallTimeSource;

public class RuntimeModule {

    public final WallTimeSource wallTime;
    public final MonotonicTimeSource monotonicTime;
    public final Defaults defaults;
    public final EventRepository eventRepository;
    public final lazy.LazyValue lazyValue;

    public RuntimeModule(WallTimeSource wallTime, MonotonicTimeSource monotonicTime, Defaults defaults, EventRepository eventRepository, lazy.LazyValue lazyValue) {
        this.wallTime = wallTime;
        this.monotonicTime = monotonicTime;
        this.defaults = defaults;
        this.eventRepository = eventRepository;
        this.lazyValue = lazyValue;
    }
}
