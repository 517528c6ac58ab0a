/*
 * Holds engine state: the current key and screen, a queue of strings, the time of the last trigger
 * and a delayed task. Accessors reach the host's scheduler, clock and log. scheduleNextTrigger
 * arms the task one second out, but only while the queue holds entries.
 */
package app.platform;

import java.util.ArrayDeque;

/**
 * Keeps the current screen and the packages still to be told that triggers are available.
 */
public final class MeasurementEngine {

    public static final long TRIGGER_INTERVAL_MILLIS = 1000;

    public final MeasurementHost hostApp;
    public final ArrayDeque<String> triggerQueue = new ArrayDeque<>();
    public long lastTriggerMillis;
    public String currentKey;
    public ScreenDescriptor currentScreen;
    private final DelayedActionTask triggerTask;

    public MeasurementEngine(MeasurementHost hostApp) {
        this.hostApp = hostApp;
        this.triggerTask = new DelayedActionTask(this, hostApp, 2);
    }

    public MainThreadScheduler scheduler() {
        return hostApp.scheduler;
    }

    public MonotonicTimeSource clock() {
        return hostApp.clock;
    }

    public MeasurementLog logger() {
        return hostApp.log;
    }

    public void scheduleNextTrigger() {
        // An empty queue leaves the task unscheduled.
        if (!triggerQueue.isEmpty()) {
            triggerTask.schedule(TRIGGER_INTERVAL_MILLIS);
        }
    }
}
