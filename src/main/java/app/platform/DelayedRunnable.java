package app.platform;

import java.util.concurrent.TimeUnit;

/**
 * Work that runs on the host's worker thread after a delay.
 */
public abstract class DelayedRunnable {

    public final HostContext hostContext;

    public DelayedRunnable(HostContext hostContext) {
        this.hostContext = hostContext;
    }

    public abstract void runDelayed();

    /**
     * The host context must be a MeasurementHost, else the cast throws; runDelayed then runs on
     * its single worker.
     */
    public final void schedule(long delayMillis) {
        ((MeasurementHost) hostContext).worker.schedule(this::runDelayed, delayMillis, TimeUnit.MILLISECONDS);
    }
}
