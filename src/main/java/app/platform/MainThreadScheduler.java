package app.platform;

import android.os.Looper;

public final class MainThreadScheduler extends MeasurementComponent {

    public final PlatformChannelHandler channelHandler;
    public final com.google.android.gms.internal.ads.n1_2 timer;

    /**
     * The timer's two timestamps start from the same elapsed-realtime reading. Its delayed task
     * refers back to the timer, so that timer work runs through DelayedActionTask kind 0.
     */
    public MainThreadScheduler(MeasurementHost measurementHost) {
        super(measurementHost);
        com.google.android.gms.internal.ads.n1_2 timer = new com.google.android.gms.internal.ads.n1_2();
        timer.y = this;
        timer.x = new DelayedActionTask(timer, measurementHost, 0);
        timer.w = timer.v = measurementHost.clock.elapsedRealtime();
        this.timer = timer;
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
