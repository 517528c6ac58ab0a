/*
 * Bundles many small handlers into one class: kind, fixed at construction, picks the role, and
 * primary and secondary hold that role's state. Static decoders turn channel JSON into Android
 * orientation constants, overlay lists, UI mode codes and a bar style, and buildEditingState
 * builds an editing map. Constructors taking a messenger register a CallChannel with a handler
 * bound to this object. onMessage decodes incoming bytes and passes them to the handler in
 * secondary. Other methods persist and reload an installation record as JSON, answer
 * keyboard-state calls, build a runtime module or print weights.
 */
package app.platform;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.internal.ads.G3_2;
import com.google.android.gms.internal.ads.H3_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared implementation whose behaviour depends on {@link #kind}.
 */
public class PlatformChannelHandler implements factories.ObjectFactory, tasks.CompletionListener, messages.CallHandler, messages.BinaryHandler, G3_2 {

    /**
     * onMessage tests kind for 9 and toString tests it for 12. Other methods use only the types of
     * primary and secondary, so calling one on an object built for another role fails at a cast.
     */
    public final int kind;

    // Meaning of these depends on kind.
    public Object primary;
    /**
     * Set lazily by getInstallationFile and replaced by onMethodCall, so it may change after
     * construction.
     */
    public Object secondary;

    public PlatformChannelHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Each name must equal one of the four encoded DeviceOrientation strings and adds one bit to
     * mask, and firstMask keeps the bit of the first name. An empty array leaves mask at 0 and
     * gives SCREEN_ORIENTATION_UNSPECIFIED. A repeated name sets the same bit again. An unknown
     * name throws NoSuchFieldException unchecked.
     */
    public static int decodePreferredOrientations(PlatformChannelHandler instance, JSONArray array) {
        try {
            Objects.requireNonNull(instance);
            int result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            int index = 0;
            int mask = 0;
            int firstMask = 0;
            // The labeled continue moves to the next array entry once a match is found, so falling
            // out of the inner for loop means no name matched.
            outer: while (index < array.length()) {
                String name = array.getString(index);
                for (int orientation : core.CommonUtils.enumValues(4)) {
                    String encoded;
                    if (orientation != 1) {
                        if (orientation != 2) {
                            if (orientation != 3) {
                                if (orientation != 4) {
                                    throw null;
                                }
                                encoded = "DeviceOrientation.landscapeRight";
                            } else {
                                encoded = "DeviceOrientation.landscapeLeft";
                            }
                        } else {
                            encoded = "DeviceOrientation.portraitDown";
                        }
                    } else {
                        encoded = "DeviceOrientation.portraitUp";
                    }
                    if (encoded.equals(name)) {
                        int ordinal = core.CommonUtils.enumOrdinal(orientation);
                        // Ordinal 0 sets bit 1, ordinal 1 sets bit 4, ordinal 2 sets bit 2 and
                        // ordinal 3 sets bit 8. An ordinal outside 0 to 3 adds no bit.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal == 3) {
                                        mask |= 8;
                                    }
                                } else {
                                    mask |= 2;
                                }
                            } else {
                                mask |= 4;
                            }
                        } else {
                            mask |= 1;
                        }
                        if (firstMask == 0) {
                            firstMask = mask;
                        }
                        index++;
                        continue outer;
                    }
                }
                throw new NoSuchFieldException(strings.StringJoin.concat("No such DeviceOrientation: ", name));
            }
            // Single bits map straight to a constant: 1 gives portrait, 2 landscape, 4 reverse
            // portrait through the break, and 8 reverse landscape. Masks 5, 10, 11 and 15 give the
            // user constants, and the other combinations fall back on the first name's bit.
            if (mask != 0) {
                switch (mask) {
                    case 2:
                        return result;
                    case 3:
                    case 6:
                    case 7:
                    case 9:
                    case 12:
                    case 13:
                    case 14:
                        // Mixed sets follow the first name: bit 2 gives landscape, bit 4 gives
                        // reverse portrait via the break, bit 8 gives reverse landscape, and bit 1
                        // gives portrait. Example: bits 8 then 1 give mask 9 and firstMask 8, so
                        // the result is SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
                        if (firstMask != 2) {
                            if (firstMask != 4) {
                                if (firstMask != 8) {
                                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                }
                                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            }
                            break;
                        }
                        return result;
                    case 4:
                        break;
                    case 5:
                        return ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
                    case 8:
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    case 10:
                        return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
                    case 11:
                        return ActivityInfo.SCREEN_ORIENTATION_USER;
                    case 15:
                        return ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
                    default:
                        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                // Reached only by a break, that is mask 4 or a mixed mask whose first bit is 4.
                result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else {
                result = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrows the original exception, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Appends TOP_OVERLAYS for a name whose OverlayKind has ordinal 0 and BOTTOM_OVERLAYS for
     * ordinal 1, in array order. A repeated name is appended again, and a match with any other
     * ordinal adds nothing. An unknown name throws NoSuchFieldException, and an empty array gives
     * an empty list.
     */
    public static ArrayList decodeSystemUiOverlays(PlatformChannelHandler instance, JSONArray array) throws NoSuchFieldException, JSONException {
        Objects.requireNonNull(instance);
        ArrayList list = new ArrayList<>();
        int index = 0;
        outer: while (index < array.length()) {
            String name = array.getString(index);
            for (channels.OverlayKind overlay : channels.OverlayKind.values()) {
                if (overlay.encodedName.equals(name)) {
                    int ordinal = overlay.ordinal();
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            list.add(channels.OverlayKind.BOTTOM_OVERLAYS);
                        }
                    } else {
                        list.add(channels.OverlayKind.TOP_OVERLAYS);
                    }
                    index++;
                    continue outer;
                }
            }
            throw new NoSuchFieldException(strings.StringJoin.concat("No such SystemUiOverlay: ", name));
        }
        return list;
    }

    /**
     * Returns 1, 2 or 3 for a match whose ordinal is 0, 1 or 2, and 4 for a match with any other
     * ordinal; the first match returns at once. A value matching none of the four SystemUiMode
     * strings, null included, throws NoSuchFieldException unchecked.
     */
    public static int decodeSystemUiMode(PlatformChannelHandler instance, String encodedMode) {
        try {
            Objects.requireNonNull(instance);
            int mode = 4;
            for (int candidate : core.CommonUtils.enumValues(4)) {
                String name;
                if (candidate != 1) {
                    if (candidate != 2) {
                        if (candidate != 3) {
                            if (candidate != 4) {
                                throw null;
                            }
                            name = "SystemUiMode.edgeToEdge";
                        } else {
                            name = "SystemUiMode.immersiveSticky";
                        }
                    } else {
                        name = "SystemUiMode.immersive";
                    }
                } else {
                    name = "SystemUiMode.leanBack";
                }
                if (name.equals(encodedMode)) {
                    int ordinal = core.CommonUtils.enumOrdinal(candidate);
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal == 2) {
                                mode = 3;
                            }
                        } else {
                            mode = 2;
                        }
                    } else {
                        mode = 1;
                    }
                    return mode;
                }
            }
            throw new NoSuchFieldException(strings.StringJoin.concat("No such SystemUiMode: ", encodedMode));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A key that is missing or JSON null gives null for the colors and contrast flags and 0 for
     * the two icon brightness values. A present value of the wrong type makes getInt or getBoolean
     * throw JSONException.
     */
    public static styles.SystemBarsStyle decodeSystemChromeStyle(PlatformChannelHandler instance, JSONObject object) throws JSONException {
        Objects.requireNonNull(instance);
        Integer statusBarColor = !object.isNull("statusBarColor") ? Integer.valueOf(object.getInt("statusBarColor")) : null;
        int statusBarIconBrightness = !object.isNull("statusBarIconBrightness") ? support.Texts.parseBrightness(object.getString("statusBarIconBrightness")) : 0;
        Boolean statusBarContrastEnforced = !object.isNull("systemStatusBarContrastEnforced")
                ? Boolean.valueOf(object.getBoolean("systemStatusBarContrastEnforced")) : null;
        Integer navigationBarColor = !object.isNull("systemNavigationBarColor")
                ? Integer.valueOf(object.getInt("systemNavigationBarColor")) : null;
        int navigationBarIconBrightness = !object.isNull("systemNavigationBarIconBrightness")
                ? support.Texts.parseBrightness(object.getString("systemNavigationBarIconBrightness")) : 0;
        Integer navigationBarDividerColor = !object.isNull("systemNavigationBarDividerColor")
                ? Integer.valueOf(object.getInt("systemNavigationBarDividerColor")) : null;
        Boolean navigationBarContrastEnforced = !object.isNull("systemNavigationBarContrastEnforced")
                ? Boolean.valueOf(object.getBoolean("systemNavigationBarContrastEnforced")) : null;
        styles.SystemBarsStyle style = new styles.SystemBarsStyle();
        style.statusBarColor = statusBarColor;
        style.statusBarIconBrightness = statusBarIconBrightness;
        style.systemStatusBarContrastEnforced = statusBarContrastEnforced;
        style.systemNavigationBarColor = navigationBarColor;
        style.systemNavigationBarIconBrightness = navigationBarIconBrightness;
        style.systemNavigationBarDividerColor = navigationBarDividerColor;
        style.systemNavigationBarContrastEnforced = navigationBarContrastEnforced;
        return style;
    }

    /**
     * Returns a new mutable map on each call. A null text is kept as a null value, since HashMap
     * permits it.
     */
    public static HashMap buildEditingState(String text, int selectionBase, int selectionExtent, int composingBase, int composingExtent) {
        HashMap map = new HashMap<>();
        map.put("text", text);
        map.put("selectionBase", selectionBase);
        map.put("selectionExtent", selectionExtent);
        map.put("composingBase", composingBase);
        map.put("composingExtent", composingExtent);
        return map;
    }

    public PlatformChannelHandler(Object client, int kind) {
        this.kind = kind;
        this.primary = client;
    }

    /**
     * Mind the argument order: the first argument becomes secondary and the third becomes primary.
     */
    public PlatformChannelHandler(Object secondary, int kind, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * The boolean only tells this signature apart from the others and is not stored.
     */
    public PlatformChannelHandler(Object primary, Object secondary, boolean unused, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Keyboard-state role. secondary starts as an empty map so onMethodCall has a reply before any
     * handler group exists.
     */
    public PlatformChannelHandler(input.KeyEventDispatcher dispatcher) {
        this.kind = 5;
        this.primary = dispatcher;
        this.secondary = new HashMap();
    }

    public PlatformChannelHandler(channels.CallChannel channel) {
        this.kind = 14;
        this.secondary = new tasks.TaskSource();
        this.primary = channel;
    }

    /**
     * The set is assigned after registration, so a callback that whenAvailable runs at once would
     * see secondary still null.
     */
    public PlatformChannelHandler(providers.ValueProvider provider, work.Processor processor) {
        this.kind = 15;
        this.primary = processor;
        provider.whenAvailable(new hooks.ReadyCallback(this, 0));
        this.secondary = new HashSet();
    }

    /**
     * secondary keeps the PackageManager. primary stays null, and the channel itself is not
     * stored.
     */
    public PlatformChannelHandler(binary.MessageSender messenger, PackageManager packageManager) {
        this.kind = 7;
        tasks.ProcessTextCallHandler processTextHandler = new tasks.ProcessTextCallHandler(this, 8);
        this.secondary = packageManager;
        new channels.CallChannel(messenger, "flutter/processtext", messages.StandardCodec.INSTANCE, null).setHandler(processTextHandler);
    }

    /**
     * Kind 8 registers on flutter/textinput and every other kind on flutter/platform. Both use the
     * JSON codec and keep the channel in secondary.
     */
    public PlatformChannelHandler(binary.MessageSender messenger, int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                tasks.TextInputCallHandler textInputHandler = new tasks.TextInputCallHandler(this, 9);
                channels.CallChannel channel = new channels.CallChannel(messenger, "flutter/textinput", messages.JsonCodec.INSTANCE, null);
                this.secondary = channel;
                channel.setHandler(textInputHandler);
                break;
            default:
                tasks.PlatformCallHandler platformHandler = new tasks.PlatformCallHandler(this, 6);
                channels.CallChannel platformChannel = new channels.CallChannel(messenger, "flutter/platform", messages.JsonCodec.INSTANCE, null);
                this.secondary = platformChannel;
                platformChannel.setHandler(platformHandler);
                break;
        }
    }

    @Override
    public void d(H3_2 failure) {
        String error = failure.toString();
        logs.ClientLog.log("Failed to load URL: " + this.secondary + "\n" + error);
        ((loading.LoadCallback) this.primary).onComplete(null);
    }

    @Override
    public void removeListener(tasks.PendingTask listener) {
        registry.PendingRegistry pendingRegistry = (registry.PendingRegistry) this.secondary;
        tasks.TaskSource source = (tasks.TaskSource) this.primary;
        synchronized (pendingRegistry.lock) {
            pendingRegistry.pending.remove(source);
        }
    }

    @Override
    public Object get() {
        WallTimeSource wallTime = new WallTimeSource(21);
        MonotonicTimeSource monotonicTime = new MonotonicTimeSource(21);
        transport.Defaults defaults = transport.Defaults.INSTANCE;
        Object store = ((providers.ValueProvider) this.secondary).get();
        return new transport.RuntimeModule(wallTime, monotonicTime, defaults, (transport.EventRepository) store, (lazy.LazyValue) this.primary);
    }

    @Override
    public void onMessage(ByteBuffer byteBuffer, binary.ReplySink reply) {
        switch (this.kind) {
            // Kind 9 serves a basic message channel: primary supplies the codec and name, and the
            // handler in secondary gets the decoded payload plus a reply wrapper.
            case 9: {
                basic.MessageChannelRef channelRef = (basic.MessageChannelRef) this.primary;
                try {
                    ((messages.PayloadHandler) this.secondary).handleMessage(channelRef.codec.decode(byteBuffer), new calls.CallRequest(this, reply, false, 15));
                } catch (RuntimeException exception) {
                    Log.e("BasicMessageChannel#" + channelRef.name, "Failed to handle message", exception);
                    // A failing handler still leads to a null reply, so the sender is not left
                    // waiting.
                    reply.reply(null);
                }
                break;
            }
            default: {
                channels.CallChannel channel = (channels.CallChannel) this.primary;
                // Decoding happens outside the try, so a malformed call propagates instead of
                // being answered with an error reply.
                calls.CallRequest call = channel.codec.decodeCall(byteBuffer);
                try {
                    ((messages.CallHandler) this.secondary).onMethodCall(call, new channels.CallResult(this, 1, reply));
                } catch (RuntimeException exception) {
                    Log.e("MethodChannel#" + channel.name, "Failed to handle method call", exception);
                    String message = exception.getMessage();
                    String detailedError = Log.getStackTraceString(exception);
                    // The error reply carries the exception message, with the full stack trace as
                    // details.
                    reply.reply(channel.codec.encodeError(message, detailedError));
                }
                break;
            }
        }
    }

    public File getInstallationFile() {
        // Double-checked: the outer test skips locking once the file is known, and the inner one
        // stops two threads from both building it.
        if (this.secondary == null) {
            synchronized (this) {
                if (this.secondary == null) {
                    apps.AppInstance owner = (apps.AppInstance) this.primary;
                    owner.ensureActive();
                    File filesDir = owner.context.getFilesDir();
                    String persistenceKey = owner.persistenceKey();
                    // Example: a persistence key k gives PersistedInstallation.k.json inside
                    // getFilesDir().
                    this.secondary = new File(filesDir, "PersistedInstallation." + persistenceKey + ".json");
                }
            }
        }
        return (File) this.secondary;
    }

    public void persistInstallation(installations.InstallationEntry entry) {
        try {
            JSONObject json = new JSONObject();
            json.put("Fid", entry.fid);
            // Status is saved as its enum ordinal, which loadInstallation maps back through
            // enumValues(5).
            json.put("Status", core.CommonUtils.enumOrdinal(entry.status));
            json.put("AuthToken", entry.authToken);
            json.put("RefreshToken", entry.refreshToken);
            json.put("TokenCreationEpochInSecs", entry.tokenCreationEpochInSecs);
            json.put("ExpiresInSecs", entry.expiresInSecs);
            json.put("FisError", entry.fisError);

            apps.AppInstance owner = (apps.AppInstance) this.primary;
            owner.ensureActive();
            File filesDir = owner.context.getFilesDir();
            // The temporary file is made in the same directory as the target, so the finished file
            // can be moved over the target by renameTo instead of the target being written in
            // place.
            File tmpFile = File.createTempFile("PersistedInstallation", "tmp", filesDir);
            try (FileOutputStream outputStream = new FileOutputStream(tmpFile)) {
                outputStream.write(json.toString().getBytes("UTF-8"));
            } catch (IOException exception) {
                // A failed write deletes the partial temp file before the error reaches the outer
                // catch.
                tmpFile.delete();
                throw exception;
            }

            if (!tmpFile.renameTo(getInstallationFile())) {
                throw new IOException("unable to rename the tmpfile to PersistedInstallation");
            }
        } catch (JSONException | IOException ignored) {
        }
    }

    public installations.InstallationEntry loadInstallation() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Reads the whole file in 16 KiB chunks until read returns -1, then parses it as one JSON
        // object.
        byte[] data = new byte[16384];
        JSONObject json;
        try {
            try (FileInputStream fis = new FileInputStream(getInstallationFile())) {
                while (true) {
                    int readCount = fis.read(data, 0, 16384);
                    if (readCount < 0) break;
                    buffer.write(data, 0, readCount);
                }
                json = new JSONObject(buffer.toString());
            }
        } catch (IOException | JSONException exception) {
            // A missing, unreadable or malformed file is treated as an empty record, so each field
            // below takes its default: null strings, status ordinal 0 and zero times.
            json = new JSONObject();
        }
        String fid = json.optString("Fid", null);
        int statusOrdinal = json.optInt("Status", 0);
        String authToken = json.optString("AuthToken", null);
        String refreshToken = json.optString("RefreshToken", null);
        long creationEpoch = json.optLong("TokenCreationEpochInSecs", 0L);
        long expiresIn = json.optLong("ExpiresInSecs", 0L);
        String fisError = json.optString("FisError", null);

        // A stored ordinal outside the enumValues(5) array throws ArrayIndexOutOfBoundsException,
        // and a looked-up value of 0 throws NullPointerException.
        int status = core.CommonUtils.enumValues(5)[statusOrdinal];
        if (status == 0) {
            throw new NullPointerException("Null registrationStatus");
        }
        String missing;
        if (status == 0) {
            missing = " registrationStatus";
        } else {
            missing = "";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        // The constructor takes expiresIn before creationEpoch, the reverse of the read order
        // above.
        return new installations.InstallationEntry(fid, status, authToken, refreshToken, expiresIn, creationEpoch, fisError);
    }

    @Override
    public void onMethodCall(calls.CallRequest methodCall, channels.CallResult result) {
        input.KeyEventDispatcher dispatcher = (input.KeyEventDispatcher) this.primary;
        // Without a handler group the reply is whatever secondary holds: the empty map from the
        // constructor, or the last state read.
        if (dispatcher.handlerGroup == null) {
            result.success(this.secondary);
        } else {
            String method = (String) methodCall.method;
            if (!method.equals("getKeyboardState")) {
                result.notImplemented();
            } else {
                try {
                    // This reads the pressed keys of the first responder only. If it throws, only
                    // the error is reported.
                    this.secondary = Collections.unmodifiableMap(((keyboard.KeyTracker) dispatcher.handlerGroup.handlers[0]).pressedKeys);
                } catch (IllegalStateException exception) {
                    result.error(null, "error", exception.getMessage());
                    return;
                }
                result.success(this.secondary);
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 12: {
                // Kind 12 prints nine weights, each followed by a space, between "[ " and "] ",
                // then the variable itself. A null variable gives "[ ] null".
                core.GoalVariable variable = (core.GoalVariable) this.secondary;
                String text = "[ ";
                if (variable != null) {
                    for (int i = 0; i < 9; i++) {
                        text = core.CommonUtils.newBuilder(text).append(variable.weights[i]).append(" ").toString();
                    }
                }
                return text + "] " + variable;
            }
            default:
                return super.toString();
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
