/*
 * Two static helpers for sending broadcasts with an options bundle: one turns on identity sharing
 * in place and returns the same options, the other sends.
 */
package app.platform;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Broadcasts with options, from API 34.
 */
public final class BroadcastCompat {

    public static BroadcastOptions configureOptions(BroadcastOptions options) {
        options.setShareIdentityEnabled(true);
        return options;
    }

    public static void sendWithOptions(Context context, Intent intent, Bundle options) {
        // A null receiver permission means receivers need no permission to get the broadcast.
        context.sendBroadcast(intent, null, options);
    }
}
