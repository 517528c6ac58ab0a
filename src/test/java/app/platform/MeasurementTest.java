/*
 * Robolectric tests for measurement tasks: each test wires objects to one MeasurementHost built on
 * the test application and runs tasks on the host's worker executor through onWorker. Tasks run
 * this way are checked by their effects on host and engine objects, the shadow clock, broadcasts
 * and the log. Calling the same tasks directly on the test thread is asserted to throw
 * IllegalStateException in the cases shown.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final MeasurementHost host = new MeasurementHost(application);

    /**
     * Blocks until the task has finished on the worker, so the assertions that follow see its
     * effects; a failure in the task is rethrown wrapped in ExecutionException.
     */
    private void onWorker(Runnable task) throws Exception {
        host.worker.submit(task).get();
    }

    @Test
    public void timerTaskAdvancesTheTimerAndRecordsEngagement() throws Exception {
        com.google.android.gms.internal.ads.n1_2 timer = host.scheduler.timer;
        DelayedActionTask task = (DelayedActionTask) timer.x;
        long start = timer.w;
        // The shadow clock moves by exactly five seconds, so both checks expect start plus 5000
        // ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        onWorker(task::runDelayed);
        assertEquals(start + 5000, timer.w);
        assertEquals(start + 5000, host.engagementTracker.lastRecordedMillis);
        assertThrows(IllegalStateException.class, task::runDelayed);

        // ensureHandler runs on the worker, yet the handler it creates must be bound to the main
        // looper.
        onWorker(host.scheduler::ensureHandler);
        assertSame(Looper.getMainLooper(), host.scheduler.handler.getLooper());
    }

    @Test
    public void uploadTaskLogsAndRunsTheUploader() throws Exception {
        UploadCoordinator coordinator = new UploadCoordinator(host);
        DelayedActionTask task = new DelayedActionTask(coordinator, host, 1);
        assertThrows(IllegalStateException.class, task::runDelayed);
        coordinator.initialize();
        onWorker(task::runDelayed);
        // Robolectric's clock does not advance by itself, so the uploader's recorded time must
        // equal the current elapsed-realtime value exactly.
        assertEquals(SystemClock.elapsedRealtime(), coordinator.uploader.lastRunMillis);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("Starting upload from DelayedRunnable")));
    }

    @Test
    public void triggerTaskNotifiesOnePackageAndSchedulesTheNext() throws Exception {
        MeasurementEngine engine = new MeasurementEngine(host);
        engine.triggerQueue.add("org.example.first");
        engine.triggerQueue.add("org.example.second");
        DelayedActionTask task = new DelayedActionTask(engine, host, 2);
        onWorker(task::runDelayed);

        // One run sends a single TRIGGERS_AVAILABLE broadcast addressed to the first queued
        // package, leaves the second one queued and puts one follow-up task on the worker queue.
        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        assertEquals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE", broadcasts.get(0).getAction());
        assertEquals("org.example.first", broadcasts.get(0).getPackage());
        assertEquals(List.of("org.example.second"), new ArrayList<>(engine.triggerQueue));
        assertEquals(1, host.worker.getQueue().size());
        assertThrows(IllegalStateException.class, task::runDelayed);
        // Discards the queued follow-up task so it cannot run after this test.
        host.worker.shutdownNow();
    }

    @Test
    public void serviceTasksAnswerTheListener() throws Exception {
        com.google.android.gms.measurement.internal.AppMeasurementDynamiteService service = new com.google.android.gms.measurement.internal.AppMeasurementDynamiteService();
        service.v = host;
        List<Bundle> answers = new ArrayList<>();
        onWorker(new ServiceTask(service, answers::add, 0));
        // Waits for one more worker task to finish before the answer is read.
        onWorker(() -> { });
        assertEquals(application.getPackageName(), answers.get(0).getString("r"));
        assertThrows(IllegalStateException.class, new ServiceTask(service, answers::add, 0)::run);

        // Kind 1 answers a boolean under "r" that follows host.collectionEnabled; each getBoolean
        // default is the opposite of the expected value, so a missing key fails the check.
        new ServiceTask(service, answers::add, 1).run();
        host.collectionEnabled = true;
        new ServiceTask(service, answers::add, 1).run();
        assertFalse(answers.get(1).getBoolean("r", true));
        assertTrue(answers.get(2).getBoolean("r", false));
    }

    @Test
    public void taskRunnablesSetScreensPropertiesAndScreenViews() throws Exception {
        MeasurementEngine engine = new MeasurementEngine(host);
        ServiceCallbacks callbacks = new ServiceCallbacks(engine);
        onWorker(new TaskRunnable(callbacks, "Home", "key-1", "HomeActivity", 10, 0));
        assertEquals("key-1", engine.currentKey);
        assertEquals("Home", engine.currentScreen.screenName);
        assertEquals("HomeActivity", engine.currentScreen.screenClass);
        // With a null screen name, key-2 leaves the current screen in place while key-1, the key
        // set above, clears it.
        onWorker(new TaskRunnable(callbacks, null, "key-2", null, 20, 0));
        assertEquals("Home", engine.currentScreen.screenName);
        onWorker(new TaskRunnable(callbacks, null, "key-1", null, 30, 0));
        assertNull(engine.currentScreen);

        PropertyRecorder recorder = new PropertyRecorder();
        new TaskRunnable(recorder, "app", "level", 7L, 40, 1).run();
        assertEquals(7L, recorder.properties.get("level"));

        ScreenTracker tracker = new ScreenTracker(host);
        Bundle params = new Bundle();
        params.putString("screen_class", "CallerClass");
        params.putString("item", "book");
        // The descriptor supplies the screen name, the caller's screen_class is not carried into
        // the screen view, and other parameters such as item are copied.
        new TaskRunnable(tracker, params, new ScreenDescriptor(null, "Home", 50), null, 50, 2).run();
        assertEquals("Home", tracker.lastScreenView.getString("screen_name"));
        assertNull(tracker.lastScreenView.getString("screen_class"));
        assertEquals("book", tracker.lastScreenView.getString("item"));
    }

    @Test
    public void timeZoneLocaleNeedsInitialization() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            // Kolkata is UTC+5:30, so 330 minutes, and the locale tag is expected in lower case.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            Locale.setDefault(new Locale("PT", "BR"));
            TimeZoneLocale timeZoneLocale = new TimeZoneLocale(host);
            assertThrows(IllegalStateException.class, timeZoneLocale::getLocaleTag);
            timeZoneLocale.initialize();
            assertEquals(330, timeZoneLocale.getUtcOffsetMinutes());
            assertEquals("pt-br", timeZoneLocale.getLocaleTag());
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
