package app.platform;

import android.os.Looper;

public final class MainThreadScheduler extends MeasurementComponent {

    public final PlatformChannelHandler channelHandler;
    public final com.google.android.gms.internal.ads.n1_2 scheduler;

    /**
     * The tracker's two timestamps start from the same elapsed-realtime reading. Its delayed task
     * refers back to the tracker, so that timer work runs through DelayedActionTask kind 0.
     */
    public MainThreadScheduler(MeasurementHost measurementHost) {
        super(measurementHost);
        com.google.android.gms.internal.ads.n1_2 tracker = new com.google.android.gms.internal.ads.n1_2();
        tracker.y = this;
        tracker.x = new DelayedActionTask(tracker, measurementHost, 0);
        tracker.w = tracker.v = measurementHost.clock.elapsedRealtime();
        this.scheduler = tracker;
        this.channelHandler = new PlatformChannelHandler(this, 0);
    }

    public handlers.LooperHandler handler;
    public final runnables.ScheduledCallback updateTask = new runnables.ScheduledCallback(this, 28);
    public boolean enabled = true;

    @Override
    public final boolean isSupported() {
        return false;
    }

    /**
     * The handler is created lazily, on the worker thread only, and bound to the main looper.
     */
    public final void ensureHandler() {
        checkOnWorkerThread();
        if (handler == null) {
            handler = new handlers.LooperHandler(Looper.getMainLooper(), 2);
        }
    }
}
