/*
 * Drives four host-side jobs under Robolectric and prints each outcome: a platform channel call
 * that asks for an orientation, a measurement task that sets the current screen, an installation
 * entry saved and loaded again, and a report encoded by the pigeon handler. The steps share one
 * activity and its application, and the report reuses the screen and orientation read earlier, so
 * it has to run last.
 */
package example;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Activity;

import app.platform.MeasurementEngine;
import app.platform.MeasurementHost;
import app.platform.PlatformChannelHandler;
import app.platform.ServiceCallbacks;
import app.platform.TaskRunnable;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the hosts' part for one job of each side and prints what came back.
 * Run with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        engine.EngineMessenger messenger = new engine.EngineMessenger();
        new PlatformChannelHandler(messenger, 6).primary = activity;
        String call = "{\"method\":\"SystemChrome.setPreferredOrientations\",\"args\":[\"DeviceOrientation.portraitDown\"]}";
        // EngineMessenger answers a channel that has no handler with null, so the printed reply
        // shows whether a handler was registered on flutter/platform when the handler above was
        // built.
        messenger.send("flutter/platform", ByteBuffer.wrap(call.getBytes(UTF_8)), reply -> System.out.println("platform reply: " + UTF_8.decode(reply)));
        // Read straight from the activity, so it shows whether the channel call reached it.
        System.out.println("requested orientation: " + activity.getRequestedOrientation());

        MeasurementHost host = new MeasurementHost(activity.getApplication());
        MeasurementEngine engine = new MeasurementEngine(host);
        // get() blocks until the task has finished on the worker, so the next line reads
        // currentScreen only after the task is done.
        host.worker.submit(new TaskRunnable(new ServiceCallbacks(engine), "Checkout", "main", "CheckoutActivity", 0, 0)).get();
        System.out.println("current screen: " + engine.currentScreen.screenName + " (" + engine.currentScreen.screenClass + ")");

        apps.AppInstance app = new apps.AppInstance(activity.getApplication(), "example");
        new PlatformChannelHandler(app, 0).persistInstallation(new installations.InstallationEntry("fid-example", 3, "auth", "refresh", 3600, 1700000000, null));
        // A second, fresh handler does the loading, so the round trip cannot rest on fields of the
        // handler that saved the entry.
        installations.InstallationEntry loaded = new PlatformChannelHandler(app, 0).loadInstallation();
        System.out.println("installation: fid " + loaded.fid + ", status " + loaded.status + ", expires in " + loaded.expiresInSecs + " s");

        report.Report report = new report.Report();
        report.values.put("screen", engine.currentScreen.screenName);
        report.values.put("orientation", activity.getRequestedOrientation());
        // apply returns Object; with handler 0 and a report it yields UTF-8 JSON bytes, which the
        // PigeonHandler test also checks.
        System.out.println("report: " + new String((byte[]) new webview.pigeon.PigeonHandler(0).apply(report), UTF_8));
    }
}
