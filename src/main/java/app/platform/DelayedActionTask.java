/*
 * Runs one of three delayed jobs, chosen by the kind given at construction, with owner cast to the
 * type that job needs. Kind 0 passes the current elapsed time to the owning timer and records the
 * same reading in the engagement tracker. Kind 1 starts an upload. Any other kind sends one queued
 * trigger notification and then schedules the next.
 */
package app.platform;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Delayed task whose work depends on {@link #kind}.
 */
public final class DelayedActionTask extends DelayedRunnable {

    /**
     * Selects the branch in runDelayed. Any value other than 0 or 1 takes the trigger-notification
     * branch, so owner must then be a MeasurementEngine or the cast fails.
     */
    public final int kind;
    public final Object owner;

    public DelayedActionTask(Object owner, HostContext hostContext, int tag) {
        super(hostContext);
        this.kind = tag;
        this.owner = owner;
    }

    @Override
    public final void runDelayed() {
        switch (kind) {
            case 0:
                com.google.android.gms.internal.ads.n1_2 timer = (com.google.android.gms.internal.ads.n1_2) owner;
                MainThreadScheduler scheduler = (MainThreadScheduler) timer.y;
                scheduler.checkOnWorkerThread();
                MeasurementHost host = (MeasurementHost) scheduler.host;
                timer.b(host.clock.elapsedRealtime(), false, false);
                EngagementTracker tracker = host.engagementTracker;
                MeasurementHost.ensureTracker(tracker);
                tracker.recordAt(host.clock.elapsedRealtime());
                return;

            case 1:
                UploadCoordinator coordinator = (UploadCoordinator) owner;
                coordinator.checkInitialized();
                MeasurementLog log = ((MeasurementHost) coordinator.host).log;
                MeasurementHost.ensureLog(log);
                log.debugLog.log("Starting upload from DelayedRunnable");
                coordinator.uploader.runUpload();
                return;

            default:
                MeasurementEngine engine = (MeasurementEngine) owner;
                engine.scheduler().checkOnWorkerThread();
                // Takes at most one package per run. An empty queue skips the broadcast but still
                // reaches scheduleNextTrigger, so scheduling carries on either way.
                String packageName = engine.triggerQueue.pollFirst();
                if (packageName != null) {
                    engine.lastTriggerMillis = engine.clock().elapsedRealtime();
                    engine.logger().debugLog.logValue("Sending trigger URI notification to app", packageName);
                    Intent intent = new Intent();
                    intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    intent.setPackage(packageName);
                    Context context = engine.hostApp.appContext;
                    // Below Android 14 a plain broadcast is sent. From Android 14 on, it goes out
                    // with a basic BroadcastOptions bundle configured by BroadcastCompat.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        context.sendBroadcast(intent);
                    } else {
                        BroadcastCompat.sendWithOptions(context, intent, BroadcastCompat.configureOptions(BroadcastOptions.makeBasic()).toBundle());
                    }
                }
                engine.scheduleNextTrigger();
                return;
        }
    }
}
