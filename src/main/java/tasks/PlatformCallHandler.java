/*
 * Dispatches calls by method name: each SystemChrome case decodes its arguments with a static
 * PlatformChannelHandler decoder and applies the result to the Activity or its window. A finished
 * case falls through to one success reply with null, and an unknown name replies notImplemented. A
 * JSONException or NoSuchFieldException from decoding becomes an error reply coded "error" with
 * the exception's message.
 */
package tasks;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import app.platform.PlatformChannelHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the SystemChrome calls of the platform channel to the Activity in the owner's first
 * field.
 */
public class PlatformCallHandler implements messages.CallHandler {

    public final PlatformChannelHandler owner;
    public final int kind;

    public PlatformCallHandler(PlatformChannelHandler owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(calls.CallRequest call, channels.CallResult result) {
        // The cast and window lookup sit outside the try, so a primary that is not an Activity
        // throws instead of replying with an error.
        Activity activity = (Activity) owner.primary;
        View decorView = activity.getWindow().getDecorView();
        try {
            switch ((String) call.method) {
                case "SystemChrome.setPreferredOrientations":
                    // The decoded value is an ActivityInfo orientation constant; for example
                    // [landscapeLeft] gives SCREEN_ORIENTATION_LANDSCAPE and an empty list gives
                    // -1, unspecified.
                    activity.setRequestedOrientation(PlatformChannelHandler.decodePreferredOrientations(owner, (JSONArray) call.arguments));
                    break;
                case "SystemChrome.setEnabledSystemUIOverlays": {
                    // Overlays left out of the list are hidden.
                    int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    for (Object overlay : PlatformChannelHandler.decodeSystemUiOverlays(owner, (JSONArray) call.arguments)) {
                        // Each TOP_OVERLAYS entry clears the fullscreen bit and any other entry
                        // clears hide-navigation: [top] leaves only
                        // SYSTEM_UI_FLAG_HIDE_NAVIGATION, an empty list keeps both, and duplicates
                        // change nothing more.
                        flags &= overlay == channels.OverlayKind.TOP_OVERLAYS ? ~View.SYSTEM_UI_FLAG_FULLSCREEN : ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    }
                    decorView.setSystemUiVisibility(flags);
                    break;
                }
                case "SystemChrome.setEnabledSystemUIMode":
                    // The mode name decodes to 1 to 4; see systemUiModeFlags for the flags each
                    // gives.
                    decorView.setSystemUiVisibility(systemUiModeFlags(PlatformChannelHandler.decodeSystemUiMode(owner, (String) call.arguments)));
                    break;
                case "SystemChrome.setSystemUIOverlayStyle":
                    applyStyle(activity.getWindow(), PlatformChannelHandler.decodeSystemChromeStyle(owner, (JSONObject) call.arguments));
                    break;
                default:
                    result.notImplemented();
                    return;
            }
            result.success(null);
        } catch (JSONException | NoSuchFieldException exception) {
            result.error("error", exception.getMessage(), null);
        }
    }

    /**
     * Mode 1 is leanBack, 2 immersive, 3 immersiveSticky and 4 edgeToEdge.
     */
    private static int systemUiModeFlags(int mode) {
        // These layout flags let content extend behind the bars without hiding them; edge-to-edge
        // (4) and any unlisted mode get only these.
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Adds the flags that actually hide the navigation and status bars.
        int hidden = layout | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        switch (mode) {
            case 1:
                return hidden;
            case 2:
                return hidden | View.SYSTEM_UI_FLAG_IMMERSIVE;
            case 3:
                return hidden | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            default:
                return layout;
        }
    }

    /**
     * Null values leave the setting unchanged. A dark icon brightness (2) asks for dark icons on a
     * light bar, and a light one (1) clears that.
     */
    private static void applyStyle(Window window, styles.SystemBarsStyle style) {
        View decorView = window.getDecorView();
        // Starts from the current flags, so only the two light-bar bits change and bits set by
        // earlier calls survive.
        int flags = decorView.getSystemUiVisibility();
        flags = lightIcons(flags, style.statusBarIconBrightness, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        flags = lightIcons(flags, style.systemNavigationBarIconBrightness, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        decorView.setSystemUiVisibility(flags);
        if (style.statusBarColor != null) {
            window.setStatusBarColor(style.statusBarColor);
        }
        if (style.systemStatusBarContrastEnforced != null) {
            window.setStatusBarContrastEnforced(style.systemStatusBarContrastEnforced);
        }
        if (style.systemNavigationBarColor != null) {
            window.setNavigationBarColor(style.systemNavigationBarColor);
        }
        if (style.systemNavigationBarDividerColor != null) {
            window.setNavigationBarDividerColor(style.systemNavigationBarDividerColor);
        }
        if (style.systemNavigationBarContrastEnforced != null) {
            window.setNavigationBarContrastEnforced(style.systemNavigationBarContrastEnforced);
        }
    }

    /**
     * Brightness 2 sets the given light-bar flag, 1 clears it, and 0 or any other value returns
     * the flags unchanged; for example flags 0 with brightness 2 gives just that flag.
     */
    private static int lightIcons(int flags, int brightness, int flag) {
        if (brightness == 2) {
            return flags | flag;
        }
        return brightness == 1 ? flags & ~flag : flags;
    }
}
