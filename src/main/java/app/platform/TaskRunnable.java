/*
 * Carries up to three arguments and a timestamp to one of three jobs chosen by kind, with owner
 * cast per job. Kind 0 updates the engine's current screen, kind 1 records a property, and any
 * other kind logs a screen_view event built from a bundle.
 */
package app.platform;

import android.os.Bundle;

/**
 * Runnable whose work depends on {@link #kind}.
 */
public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object owner;      // outer / captured object
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * Used as the screen time in kind 0, the property time in kind 1 and the event time otherwise.
     */
    public final long timestampMillis;

    public TaskRunnable(Object owner, Object firstArg, Object secondArg, Object thirdArg, long timestampMillis, int tag) {
        this.kind = tag;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.timestampMillis = timestampMillis;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                String key = (String) secondArg;
                ServiceCallbacks callbacks = (ServiceCallbacks) owner;
                String value = (String) firstArg;
                // A null name clears the screen only when no key is held yet or the held key
                // equals secondArg, so a different held key keeps its screen. Example: with key a
                // held, key b arriving with a null name changes nothing.
                if (value == null) {
                    MeasurementEngine engine = callbacks.service;
                    engine.scheduler().checkOnWorkerThread();
                    String current = engine.currentKey;
                    if (current == null || current.equals(key)) {
                        engine.currentKey = key;
                        engine.currentScreen = null;
                    }
                } else {
                    ScreenDescriptor screen = new ScreenDescriptor((String) thirdArg, value, timestampMillis);
                    MeasurementEngine engine = callbacks.service;
                    engine.scheduler().checkOnWorkerThread();
                    engine.currentKey = key;
                    engine.currentScreen = screen;
                }
                return;

            case 1:
                ((PropertyRecorder) owner).recordProperty(timestampMillis, thirdArg, (String) firstArg, (String) secondArg);
                return;

            default:
                Bundle bundle = (Bundle) firstArg;
                // Removes screen_name and screen_class from the caller's own bundle before the
                // event bundle is built from it.
                bundle.remove("screen_name");
                bundle.remove("screen_class");
                ScreenTracker tracker = (ScreenTracker) owner;
                MeasurementUtils utils = ((MeasurementHost) tracker.host).utils;
                MeasurementHost.ensureUtils(utils);
                Bundle eventBundle = utils.buildEventBundle("screen_view", bundle, null, false);
                tracker.logScreenView((ScreenDescriptor) secondArg, (ScreenDescriptor) thirdArg, timestampMillis, true, eventBundle);
                return;
        }
    }
}
