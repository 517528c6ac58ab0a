/*
 * Builds the shared pieces the measurement components use: a clock, log, utilities, tracker and a
 * one-thread scheduled executor whose thread is recorded for the thread checks. The constructor
 * creates and initializes the scheduler, then the service client, each given this host. The static
 * ensure methods throw IllegalStateException when handed null.
 */
package app.platform;

import android.content.Context;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Creates the measurement components and the single worker thread they run on.
 */
public final class MeasurementHost implements HostContext {

    public final Context appContext;
    public final MonotonicTimeSource clock = new MonotonicTimeSource(0);
    public volatile Thread workerThread;
    /**
     * The factory runs when the executor first needs a thread, so workerThread stays null until a
     * task is submitted, and a replacement thread is recorded the same way; volatile because the
     * factory runs on the submitting thread while the worker reads it.
     */
    public final ScheduledThreadPoolExecutor worker = new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "Measurement Worker");
        thread.setDaemon(true);
        workerThread = thread;
        return thread;
    });
    public final MeasurementLog log = new MeasurementLog();
    public final MeasurementUtils utils = new MeasurementUtils();
    public final EngagementTracker engagementTracker = new EngagementTracker();
    public final MainThreadScheduler scheduler;
    private final RemoteServiceClient serviceClient;
    public Boolean collectionEnabled;

    public MeasurementHost(Context appContext) {
        this.appContext = appContext;
        scheduler = new MainThreadScheduler(this);
        scheduler.initialize();
        serviceClient = new RemoteServiceClient(this);
        serviceClient.initialize();
    }

    public RemoteServiceClient serviceClient() {
        return serviceClient;
    }

    public static void ensureTracker(EngagementTracker tracker) {
        ensureCreated(tracker);
    }

    public static void ensureLog(MeasurementLog log) {
        ensureCreated(log);
    }

    public static void ensureUtils(MeasurementUtils utils) {
        ensureCreated(utils);
    }

    private static void ensureCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
