/*
 * Replies to ProcessText.queryTextActions with a map from activity class name to its loaded label,
 * one entry per activity the package manager resolves for a plain-text ACTION_PROCESS_TEXT intent;
 * any other method gets notImplemented.
 */
package tasks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.platform.PlatformChannelHandler;

import java.util.HashMap;

/**
 * Answers the activities that take ACTION_PROCESS_TEXT for plain text, from the package manager
 * in the owner's second field.
 */
public class ProcessTextCallHandler implements messages.CallHandler {

    public final PlatformChannelHandler owner;
    public final int kind;

    public ProcessTextCallHandler(PlatformChannelHandler owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(calls.CallRequest call, channels.CallResult result) {
        if (!"ProcessText.queryTextActions".equals(call.method)) {
            result.notImplemented();
            return;
        }
        PackageManager packageManager = (PackageManager) owner.secondary;
        Intent intent = new Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        HashMap<String, String> actions = new HashMap<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            // Keys are activity class names, so two matches with the same name keep only the later
            // label; an empty query gives an empty map.
            actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
        }
        result.success(actions);
    }
}
