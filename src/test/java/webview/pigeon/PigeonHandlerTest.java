/*
 * Tests PigeonHandler one behaviour at a time under Robolectric, which supplies real activities
 * and views in the JVM: message and report encoding, storage deletion that replies on success and
 * on failure, focus lookup, component creation through different factories, an already completed
 * async result, and turning pigeon replies into errors. Each handler is built with an integer, and
 * the tests show that this number selects what the handler does; for example, 26 and 27 reach
 * different sessions factories.
 */
package webview.pigeon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebStorage;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.database.DatabaseRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PigeonHandlerTest {

    @Test
    public void applyEncodesStoredMessagesAndReports() {
        proto.StoredMessage message = new proto.StoredMessage();
        message.text = "hi";
        // Compares the exact byte array produced for a message whose text is "hi".
        assertArrayEquals(new byte[] {10, 2, 'h', 'i'}, (byte[]) new PigeonHandler(14).apply(message));

        report.Report report = new report.Report();
        report.values.put("crashes", 2);
        // Handler 0 encodes the report's values map as compact JSON text.
        assertEquals("{\"crashes\":2}", new String((byte[]) new PigeonHandler(0).apply(report), StandardCharsets.UTF_8));
    }

    @Test
    public void deleteStorageRepliesOnceOnBothPaths() {
        List<Object> replies = new ArrayList<>();
        // A one-element array, because the anonymous class can only capture an effectively final
        // local, yet it still has to count calls.
        int[] deleted = {0};
        new PigeonHandler(0).deleteStorage(List.of(new WebStorage() {
            @Override
            public void deleteAllData() {
                deleted[0]++;
            }
        }), replies::add);
        assertEquals(1, deleted[0]);
        // The cast makes a list holding one null element; without it, Arrays.asList would treat
        // null as the whole varargs array.
        assertEquals(Arrays.asList((Object) null), replies.get(0));

        new PigeonHandler(0).deleteStorage(List.of(new WebStorage() {
            @Override
            public void deleteAllData() {
                throw new IllegalStateException("gone");
            }
        }), replies::add);
        // Index 1 is the reply from the failing call, since the successful call added the only
        // earlier entry.
        List<?> error = (List<?>) replies.get(1);
        // The error list holds the exception's simple class name, then its toString, then details
        // that start with the cause and the stack trace.
        assertEquals("IllegalStateException", error.get(0));
        assertEquals("java.lang.IllegalStateException: gone", error.get(1));
        assertTrue(((String) error.get(2)).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: gone"));
    }

    @Test
    public void isFocusedFollowsTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        EditText first = new EditText(activity);
        EditText second = new EditText(activity);
        layout.addView(first);
        layout.addView(second);
        // Setting the layout as content puts both fields in the activity's window, so focus can
        // move between them.
        activity.setContentView(layout);
        PigeonHandler handler = new PigeonHandler(0);
        second.requestFocus();
        // Focus sits on the other field, so the handler must report false for this one.
        assertFalse(handler.isFocused(first));
        first.requestFocus();
        assertTrue(handler.isFocused(first));
    }

    @Test
    public void createComponentReachesEachFactory() {
        Set<Object> versions = Set.of(new versions.LibraryVersion("webview", "4.0"));
        components.ComponentSource container = new components.ComponentSource() {
            @Override
            public <T> Set<T> allOf(Class<T> type) {
                // Only LibraryVersion lookups return the test set; every other type gets an empty
                // set.
                return type == versions.LibraryVersion.class ? (Set<T>) versions : Set.of();
            }
        };
        versions.VersionReporter first = (versions.VersionReporter) new PigeonHandler(23).createComponent(container);
        versions.VersionReporter second = (versions.VersionReporter) new PigeonHandler(23).createComponent(container);
        // The reporter keeps the very set instance the container returned.
        assertSame(versions, first.versions);
        // Two separate handlers with 23 yield reporters that share one registry object.
        assertSame(first.registry, second.registry);

        // 26 reaches factory "b" and 27 reaches factory "a" of the sessions registrar.
        assertEquals("b", ((FirebaseSessionsRegistrar) new PigeonHandler(26).createComponent(container)).factory);
        assertEquals("a", ((FirebaseSessionsRegistrar) new PigeonHandler(27).createComponent(container)).factory);
        // Handler 3 goes to the database factory, which keeps the container it was given.
        assertSame(container, ((DatabaseRegistrar) new PigeonHandler(3).createComponent(container)).container);
    }

    @Test
    public void buildResultIsCompletedWithNull() {
        // The result is already complete when buildResult returns, and it carries null.
        tasks.AsyncResult result = new PigeonHandler(0).buildResult(new state.LoadedState());
        assertTrue(result.complete);
        assertNull(result.result);
    }

    @Test
    public void handleNewInstanceRaisesErrorsFromTheReply() {
        // A three-element reply list becomes a PigeonError with code, message and details taken in
        // order.
        PigeonError error = assertThrows(PigeonError.class, () -> new PigeonHandler(5).handleNewInstance(List.of("bad-id", "WebStorage", "type")));
        assertEquals("bad-id", error.getCode());
        assertEquals("WebStorage", error.getMessage());
        assertEquals("type", error.getDetails());

        // A reply that is not a list gives a channel-error that names the new-instance channel,
        // with empty details.
        PigeonError connection = assertThrows(PigeonError.class, () -> new PigeonHandler(7).handleNewInstance("no list"));
        assertEquals("channel-error", connection.getCode());
        assertEquals("Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.", connection.getMessage());
        assertEquals("", connection.getDetails());

        // A one-element reply must return without throwing; the test fails only if an exception
        // escapes.
        new PigeonHandler(8).handleNewInstance(List.of("ok"));
    }
}
