/*
 * Robolectric tests that drive PlatformChannelHandler in its many constructor forms through an
 * in-memory EngineMessenger, alongside its static decoders and the standard codec. send captures
 * the reply through the callback and returns it at once, so each test relies on handlers answering
 * synchronously. callJson wraps calls in the JSON method format and callStandard in the standard
 * one. Channel tests check both the reply envelope and the effect on the Activity, view, input
 * method or package manager behind it.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformChannelHandlerTest {

    private final engine.EngineMessenger messenger = new engine.EngineMessenger();
    private final PlatformChannelHandler decoder = new PlatformChannelHandler(0);

    /** Sends a message and returns the reply; a handler that never replies leaves the marker. */
    private ByteBuffer send(String channel, ByteBuffer message) {
        // A zero-length buffer marks "no reply", kept distinct from the null reply that an
        // unimplemented method or a failing message handler produces.
        ByteBuffer[] reply = {ByteBuffer.allocate(0)};
        messenger.send(channel, message, buffer -> reply[0] = buffer);
        return reply[0];
    }

    private String callJson(String channel, String method, String args) {
        // The JSON is built by concatenation, so args must already be valid JSON text and method
        // must contain no quote; a null reply stays null.
        ByteBuffer reply = send(channel, ByteBuffer.wrap(("{\"method\":\"" + method + "\",\"args\":" + args + "}").getBytes(StandardCharsets.UTF_8)));
        return reply == null ? null : StandardCharsets.UTF_8.decode(reply).toString();
    }

    /** A standard-codec call with no arguments; returns the decoded success value. */
    private Object callStandard(String channel, String method) {
        ByteBuffer name = messages.StandardCodec.INSTANCE.encode(method);
        // The call is the encoded method name followed by a single 0 byte, the standard codec's
        // tag for null, standing for no arguments.
        ByteBuffer call = ByteBuffer.allocate(name.remaining() + 1).put(name).put((byte) 0);
        // flip sets the limit to the bytes written and rewinds, so the whole call is sent.
        ByteBuffer reply = send(channel, call.flip());
        // A success envelope starts with byte 0; slice then decodes the value after it.
        assertEquals(0, reply.get());
        return messages.StandardCodec.INSTANCE.decode(reply.slice());
    }

    @Test
    public void decodersMapNamesAndRejectUnknownOnes() throws Exception {
        // The results are ActivityInfo orientation constants: -1 unspecified, 12 user portrait, 9
        // reverse portrait and 0 landscape. Order matters, since portraitDown then landscapeLeft
        // gives 9 while the reverse order gives 0.
        assertEquals(-1, PlatformChannelHandler.decodePreferredOrientations(decoder, new JSONArray()));
        assertEquals(12, PlatformChannelHandler.decodePreferredOrientations(decoder, new JSONArray("[\"DeviceOrientation.portraitUp\",\"DeviceOrientation.portraitDown\"]")));
        assertEquals(9, PlatformChannelHandler.decodePreferredOrientations(decoder, new JSONArray("[\"DeviceOrientation.portraitDown\",\"DeviceOrientation.landscapeLeft\"]")));
        assertEquals(0, PlatformChannelHandler.decodePreferredOrientations(decoder, new JSONArray("[\"DeviceOrientation.landscapeLeft\",\"DeviceOrientation.portraitDown\"]")));
        // Overlay names decode in list order with duplicates kept.
        assertEquals(List.of(channels.OverlayKind.BOTTOM_OVERLAYS, channels.OverlayKind.TOP_OVERLAYS, channels.OverlayKind.TOP_OVERLAYS),
                PlatformChannelHandler.decodeSystemUiOverlays(decoder, new JSONArray("[\"SystemUiOverlay.bottom\",\"SystemUiOverlay.top\",\"SystemUiOverlay.top\"]")));
        assertEquals(3, PlatformChannelHandler.decodeSystemUiMode(decoder, "SystemUiMode.immersiveSticky"));
        assertEquals(4, PlatformChannelHandler.decodeSystemUiMode(decoder, "SystemUiMode.edgeToEdge"));
        // A missing icon brightness decodes to 0, an explicit null colour stays null, and a colour
        // number is boxed as given.
        styles.SystemBarsStyle style = PlatformChannelHandler.decodeSystemChromeStyle(decoder,
                new JSONObject("{\"statusBarColor\":255,\"statusBarIconBrightness\":\"Brightness.dark\",\"systemNavigationBarDividerColor\":null}"));
        assertEquals(Integer.valueOf(255), style.statusBarColor);
        assertEquals(2, style.statusBarIconBrightness);
        assertEquals(0, style.systemNavigationBarIconBrightness);
        assertNull(style.systemNavigationBarDividerColor);

        // Unknown names, and a null mode, throw NoSuchFieldException, which PlatformCallHandler
        // turns into an error reply.
        assertThrows(NoSuchFieldException.class, () -> PlatformChannelHandler.decodePreferredOrientations(decoder, new JSONArray("[\"DeviceOrientation.sideways\"]")));
        assertThrows(NoSuchFieldException.class, () -> PlatformChannelHandler.decodeSystemUiOverlays(decoder, new JSONArray("[\"SystemUiOverlay.left\"]")));
        assertThrows(NoSuchFieldException.class, () -> PlatformChannelHandler.decodeSystemUiMode(decoder, null));
        assertThrows(NoSuchFieldException.class, () -> PlatformChannelHandler.decodeSystemChromeStyle(decoder, new JSONObject("{\"statusBarIconBrightness\":\"Brightness.dim\"}")));

        // Composing bounds of -1 pass through unchanged into the editing-state map.
        assertEquals(Map.of("text", "abc", "selectionBase", 1, "selectionExtent", 2, "composingBase", -1, "composingExtent", -1),
                PlatformChannelHandler.buildEditingState("abc", 1, 2, -1, -1));
    }

    @Test
    public void platformChannelChangesTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler built with the messenger and kind 6 answers the flutter/platform calls
        // below, using primary as the Activity to change.
        new PlatformChannelHandler(messenger, 6).primary = activity;
        View decorView = activity.getWindow().getDecorView();

        // "[null]" is the JSON method codec's success envelope: an array holding the null result.
        assertEquals("[null]", callJson("flutter/platform", "SystemChrome.setPreferredOrientations", "[\"DeviceOrientation.landscapeLeft\"]"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        callJson("flutter/platform", "SystemChrome.setEnabledSystemUIOverlays", "[\"SystemUiOverlay.top\"]");
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decorView.getSystemUiVisibility());
        callJson("flutter/platform", "SystemChrome.setEnabledSystemUIMode", "\"SystemUiMode.immersive\"");
        assertTrue((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0);
        assertEquals("[null]", callJson("flutter/platform", "SystemChrome.setSystemUIOverlayStyle",
                "{\"statusBarColor\":-16711936,\"statusBarIconBrightness\":\"Brightness.dark\"}"));
        // -16711936 is the signed int form of 0xff00ff00, and a dark icon brightness sets the
        // light-status-bar flag.
        assertEquals(0xff00ff00, activity.getWindow().getStatusBarColor());
        assertTrue((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        // A decoding failure replies [code, message, details] with code "error" and null details.
        assertEquals("[\"error\",\"No such DeviceOrientation: up\",null]", callJson("flutter/platform", "SystemChrome.setPreferredOrientations", "[\"up\"]"));
        // SystemNavigator.pop has no case in the handler, so notImplemented makes the reply null.
        assertNull(callJson("flutter/platform", "SystemNavigator.pop", "null"));

        // Setting a new handler on the same channel name replaces the one above; its thrown
        // exception becomes an error reply whose details begin with the exception's string form.
        new channels.CallChannel(messenger, "flutter/platform", messages.JsonCodec.INSTANCE, null).setHandler((call, result) -> {
            throw new IllegalStateException("boom");
        });
        assertTrue(callJson("flutter/platform", "any", "null").startsWith("[\"error\",\"boom\",\"java.lang.IllegalStateException: boom"));
    }

    @Test
    public void textInputShowsAndHidesTheKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The EditText is set as content so it is attached to a window and has a token for hiding.
        EditText view = new EditText(activity);
        activity.setContentView(view);
        // Kind 8 makes the handler answer flutter/textinput calls, with primary as the view to
        // focus.
        new PlatformChannelHandler(messenger, 8).primary = view;
        InputMethodManager inputMethodManager = activity.getSystemService(InputMethodManager.class);

        assertEquals("[null]", callJson("flutter/textinput", "TextInput.show", "null"));
        assertTrue(shadowOf(inputMethodManager).isSoftInputVisible());
        callJson("flutter/textinput", "TextInput.hide", "null");
        assertFalse(shadowOf(inputMethodManager).isSoftInputVisible());
    }

    @Test
    public void processTextAnswersTheKnownActivities() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.translate";
        info.activityInfo.name = "org.example.translate.TranslateActivity";
        info.nonLocalizedLabel = "Translate";
        // The shadow package manager matches this exact action and type, and loadLabel returns
        // nonLocalizedLabel.
        shadowOf(packageManager).addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info);
        // Constructing the handler with the messenger and package manager is enough for
        // flutter/processtext calls to reach it.
        new PlatformChannelHandler(messenger, packageManager);

        assertEquals(Map.of("org.example.translate.TranslateActivity", "Translate"), callStandard("flutter/processtext", "ProcessText.queryTextActions"));
    }

    @Test
    public void keyboardStateAnswersThePressedKeys() {
        keyboard.KeyTracker tracker = new keyboard.KeyTracker();
        // The last KeyEvent argument is the scan code: A (30) stays down while B (48) is pressed
        // and released, so only A remains.
        tracker.handleEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0, 0, 30));
        tracker.handleEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B, 0, 0, 0, 48));
        tracker.handleEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_B, 0, 0, 0, 48));
        input.KeyEventDispatcher dispatcher = new input.KeyEventDispatcher();
        dispatcher.handlerGroup = new calls.HandlerGroup();
        dispatcher.handlerGroup.handlers = new keyboard.KeyResponder[] {tracker};
        new channels.CallChannel(messenger, "flutter/keyboard", messages.StandardCodec.INSTANCE, null).setHandler(new PlatformChannelHandler(dispatcher));

        // The state maps scan code to key code, both decoded as Long.
        assertEquals(Map.of(30L, (long) KeyEvent.KEYCODE_A), callStandard("flutter/keyboard", "getKeyboardState"));
    }

    @Test
    public void basicMessageReachesItsHandler() {
        basic.MessageChannelRef channelRef = new basic.MessageChannelRef("demo", messages.StandardCodec.INSTANCE);
        List<Object> received = new ArrayList<>();
        messenger.setMessageHandler("demo", new PlatformChannelHandler(channelRef, (messages.PayloadHandler) (message, reply) -> {
            received.add(message);
            reply.reply("pong");
        }, false, 9));
        // The handler receives the decoded list, and its reply "pong" is encoded back through the
        // channel's codec.
        assertEquals("pong", messages.StandardCodec.INSTANCE.decode(send("demo", messages.StandardCodec.INSTANCE.encode(List.of("ping", 1)))));
        assertEquals(List.of(List.of("ping", 1)), received);

        messenger.setMessageHandler("demo", new PlatformChannelHandler(channelRef, (messages.PayloadHandler) (message, reply) -> {
            throw new IllegalStateException("boom");
        }, false, 9));
        // A handler that throws leaves the sender with a null reply.
        assertNull(send("demo", messages.StandardCodec.INSTANCE.encode("ping")));
    }

    @Test
    public void standardCodecWritesLongSizesInThreeAndFiveBytes() {
        String medium = "m".repeat(300);
        String large = "l".repeat(70000);
        ByteBuffer encoded = messages.StandardCodec.INSTANCE.encode(List.of(medium, large, Map.of("k", Long.MAX_VALUE), true, false));
        // Layout: list tag, count, string tag, then the size at index 3. Lengths from 254 to
        // 0xffff are written as 254 plus two bytes, so the first string's 300 bytes start at 6;
        // the next string's tag is at 306 and its size at 307, where 70000 needs 255 plus four
        // bytes.
        assertEquals(254, encoded.get(3) & 0xff);
        assertEquals(255, encoded.get(3 + 3 + 300 + 1) & 0xff);
        // The round trip also keeps Long.MAX_VALUE and both booleans.
        assertEquals(List.of(medium, large, Map.of("k", Long.MAX_VALUE), true, false), messages.StandardCodec.INSTANCE.decode(encoded));
    }

    @Test
    public void smallJobsOfTheOtherKinds() {
        Object[] loaded = {"unset"};
        new PlatformChannelHandler((loading.LoadCallback) result -> loaded[0] = result, "https://example.invalid/", false, 0)
                .d(new com.google.android.gms.internal.ads.H3_2(3, "timeout"));
        assertNull(loaded[0]);
        assertEquals("Failed to load URL: https://example.invalid/\nLoadError(code=3, message=timeout)", ShadowLog.getLogsForTag("ClientLog").get(0).msg);

        tasks.TaskSource source = new tasks.TaskSource();
        registry.PendingRegistry pendingRegistry = new registry.PendingRegistry();
        pendingRegistry.pending.add(source);
        // The handler built from the source and registry drops that source from the pending set,
        // here with a null argument.
        new PlatformChannelHandler(source, pendingRegistry, false, 0).removeListener(null);
        assertTrue(pendingRegistry.pending.isEmpty());

        providers.ValueProvider provider = new providers.ValueProvider();
        List<Object> processed = new ArrayList<>();
        new PlatformChannelHandler(provider, processed::add);
        transport.EventRepository store = new transport.EventRepository() {
        };
        // Providing a value passes it to the consumer given to the handler.
        provider.provide(store);
        assertEquals(List.of(store), processed);
        lazy.LazyValue lazyValue = new lazy.LazyValue() {
        };
        // get assembles a RuntimeModule around the provided store and the given lazy value.
        transport.RuntimeModule module = (transport.RuntimeModule) new PlatformChannelHandler(lazyValue, provider, false, 0).get();
        assertSame(store, module.eventRepository);
        assertSame(lazyValue, module.lazyValue);

        core.GoalVariable variable = new core.GoalVariable();
        variable.name = "speed";
        variable.weights[0] = 1.5f;
        // Kind 12 formats the nine weights in brackets followed by the name; with no variable it
        // prints empty brackets and null.
        assertEquals("[ 1.5 0.0 0.0 0.0 0.0 0.0 0.0 0.0 0.0 ] speed", new PlatformChannelHandler(null, variable, false, 12).toString());
        assertEquals("[ ] null", new PlatformChannelHandler(null, null, false, 12).toString());
    }

    @Test
    public void installationIsPersistedAndLoadedBack() {
        apps.AppInstance app = new apps.AppInstance(RuntimeEnvironment.getApplication(), "demo");
        // Before anything is persisted, loading yields status 1 with null identifiers and tokens.
        installations.InstallationEntry missing = new PlatformChannelHandler(app, 0).loadInstallation();
        assertEquals(1, missing.status);
        assertNull(missing.fid);
        assertNull(missing.authToken);

        new PlatformChannelHandler(app, 0).persistInstallation(new installations.InstallationEntry("fid-1", 4, "auth", "refresh", 3600, 1700000000, null));
        // Each step uses a fresh handler, so the values must come back by some path other than the
        // instance that stored them.
        installations.InstallationEntry loaded = new PlatformChannelHandler(app, 0).loadInstallation();
        assertEquals("fid-1", loaded.fid);
        assertEquals(4, loaded.status);
        assertEquals("auth", loaded.authToken);
        assertEquals("refresh", loaded.refreshToken);
        assertEquals(3600, loaded.expiresInSecs);
        assertEquals(1700000000, loaded.tokenCreationEpochInSecs);
        assertNull(loaded.fisError);
    }
}
