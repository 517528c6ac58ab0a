/*
 * Base for components that must be initialized before use: initialize runs updateLocale, ignoring
 * its result, then sets the flag that ensureInitialized checks.
 */
package app.platform;

public abstract class InitializableComponent {

    public final HostContext host;
    private boolean initialized;

    public InitializableComponent(MeasurementHost host) {
        this.host = host;
    }

    public abstract boolean updateLocale();

    public final void initialize() {
        updateLocale();
        // Set only after updateLocale returns, so a throw there leaves the component
        // uninitialized.
        initialized = true;
    }

    public final void ensureInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
