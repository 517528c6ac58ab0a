/*
 * Makes initialization depend on isSupported, and adds checks that a call comes after initialize
 * and on the host's worker thread.
 */
package app.platform;

/**
 * A component whose work must run on the host's worker thread.
 */
public abstract class MeasurementComponent extends InitializableComponent {

    public MeasurementComponent(MeasurementHost host) {
        super(host);
    }

    public abstract boolean isSupported();

    @Override
    public final boolean updateLocale() {
        return isSupported();
    }

    public final void checkOnWorkerThread() {
        // Before the worker has run any task, workerThread is still null, so this check fails on
        // every thread.
        if (Thread.currentThread() != ((MeasurementHost) host).workerThread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public final void checkInitialized() {
        ensureInitialized();
    }
}
