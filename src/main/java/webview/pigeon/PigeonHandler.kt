/*
 * Gathers several unrelated callback interfaces in one class and picks what each callback does by
 * the integer kind given at construction. apply turns a value into bytes, either as a serialized
 * protobuf StoredMessage or as a Report encoded as UTF-8 JSON. createComponent builds or hands off
 * component instances from a ComponentSource, and handleNewInstance turns error replies or missing
 * replies on message channels into PigeonError values. deleteStorage clears a WebStorage and
 * answers through a ReplyCallback. Because kind never changes, each instance follows one fixed
 * branch of every when.
 */
package webview.pigeon

import android.view.View
import android.webkit.WebStorage
import callbacks.FailureListener
import callbacks.ViewCondition
import channel.MessageHandler
import channel.ReplyReceiver
import com.google.android.gms.internal.measurement.a2_2
import com.google.firebase.database.DatabaseRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.MessageLite
import completion.CompletedResults
import components.ComponentCreator
import components.ComponentSource
import messaging.ReplyCallback
import pigeonsupport.PigeonErrors
import proto.StoredMessage
import report.Report
import sender.ReportSender
import serialization.ReportJson
import state.LoadedState
import tasks.AsyncResult
import tasks.ResultContinuation
import transform.PayloadTransformer
import versions.LibraryVersion
import versions.VersionRegistry
import versions.VersionReporter
import java.io.IOException
import java.nio.charset.Charset

class PigeonHandler(
    val kind : Int,
) : MessageHandler,
    ViewCondition,
    ComponentCreator,
    FailureListener,
    ReplyReceiver,
    PayloadTransformer,
    ResultContinuation {

    /**
     * Drops the source argument and keeps only kind.
     */
    constructor(source: Any?, kind: Int) : this(kind)

    override fun apply(o: Any?): Any? {
        // Only kind 14 takes the protobuf path. Every other kind, including unlisted ones, casts
        // the input to a nullable Report and encodes it as JSON.
        return when (kind) {
            14 -> {
                // Serializes the message into an array of exactly its serialized size.
                val message: MessageLite = o as StoredMessage
                try {
                    // The size is read before writing so the array fits the message exactly. For
                    // example, a 12-byte message gets ByteArray(12).
                    val size = message.serializedSize
                    val bytes = ByteArray(size)
                    val output = CodedOutputStream.newInstance(bytes)
                    message.writeTo(output)
                    // Catches writeTo producing fewer bytes than serializedSize promised, which
                    // would otherwise leave trailing zero bytes in the array.
                    if (size - output.totalBytesWritten != 0) {
                        throw IllegalStateException("Did not write as much data as expected.")
                    }
                    bytes
                } catch (e: IOException) {
                    throw RuntimeException(
                        "Serializing " + StoredMessage::class.java.name
                                + " to a byte array threw an IOException (should never happen).",
                        e
                    )
                }
            }
            else -> {
               (o as Report?).run {
                   // Fails with a NullPointerException when the shared transform is missing.
                   ReportSender.transform.javaClass
                   // Inside run, this is the Report or null. The encoder's string is turned into
                   // UTF-8 bytes, so a character such as é becomes two bytes.
                   ReportJson.encoder.encode(this).toByteArray(Charset.forName("UTF-8"))
               }
            }
        }
    }

    override fun deleteStorage(instance: Any?, result: ReplyCallback) {
        // The arguments arrive as a list whose first element is the WebStorage. These casts run
        // outside the try, so a malformed argument list throws to the caller instead of producing
        // an error reply.
        val instanceArg = (instance as List<*>)[0]
        val webStorage = instanceArg as WebStorage
        val wrapped: List<Any?> = try {
            webStorage.deleteAllData()
            // Success is sent as a one-element list holding null. handleNewInstance reads the same
            // shape: a list of size one carries no error.
            listOf(null)
        } catch (exception: Throwable) {
            // Any Throwable from deleteAllData is caught here and replaced by the error list from
            // PigeonErrors.wrapError.
            PigeonErrors.wrapError(exception)
        }
        // Both the success path and the error path reach this single reply, so the callback is
        // answered once per call.
        result.reply(wrapped)
    }

    override fun onError(exception: Exception?) {
    }

    override fun isFocused(view: View): Boolean {
        // View.hasFocus is true when this view or one of its descendants holds focus.
        return view.hasFocus()
    }

    override fun createComponent(container: ComponentSource): Any? {
        // Kind 23 builds a VersionReporter and kinds 26 and 27 hand off to the registrar. Every
        // other kind falls through to DatabaseRegistrar.a.
        return when (kind) {
            23 -> {
                // Collects every LibraryVersion the container provides, and the reporter receives
                // them as one set.
                val versionsSet = container.allOf(LibraryVersion::class.java)
                // Lazily creates the shared registry under a class lock.
                var registry = VersionRegistry.instance
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        // The instance is read again under the lock. A thread that waited on the
                        // lock then finds the registry another thread already stored and does not
                        // create a second one.
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                // Each call creates a new VersionReporter, but all of them share the registry held
                // in VersionRegistry.instance.
                VersionReporter(versionsSet, registry)
            }
            26 -> FirebaseSessionsRegistrar.b(container)
            27 -> FirebaseSessionsRegistrar.a(container)
            else -> DatabaseRegistrar.a(container)
        }
    }

    override fun buildResult(o: Any?): AsyncResult {
        // The input serves only as the run receiver. The result is a completed AsyncResult holding
        // null, whatever o is.
        return (o as LoadedState?).run { CompletedResults.of(null) }
    }

    // A list reply with more than one element carries an error; a non-list reply means the channel failed.
    override fun handleNewInstance(o: Any?) {
        // Each kind only changes the channel name used in the connection error. Kinds without
        // their own branch, such as 6, 12 and above, or negative values, go to else and report the
        // WebViewPoint channel.
        when (kind) {
            0 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        // The three list elements are taken in order. For example, a reply
                        // listOf("a", "b", null) has size 3 and becomes PigeonError("a", "b",
                        // null). A reply listOf(null) has size 1 and leads to no call at all.
                        val pigeonIdentifierArg = o[0] as String
                        val classNameArg = o[1] as String
                        val errorTypeArg = o[2] as String?
                        a2_2.j(PigeonError(pigeonIdentifierArg, classNameArg, errorTypeArg))
                    }
                } else {
                    // Any reply that is not a list, null included, is treated as a lost
                    // connection, and the error names the channel that gave no usable reply.
                    a2_2.j(PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceError.pigeon_newInstance"))
                }
            }
            1 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val pigeonIdentifierArg = o[0] as String
                        val classNameArg = o[1] as String
                        val errorTypeArg = o[2] as String?
                        a2_2.j(PigeonError(pigeonIdentifierArg, classNameArg, errorTypeArg))
                    }
                } else {
                    a2_2.j(PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceErrorCompat.pigeon_newInstance"))
                }
            }
            2 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val pigeonIdentifierArg = o[0] as String
                        val classNameArg = o[1] as String
                        val errorTypeArg = o[2] as String?
                        a2_2.j(PigeonError(pigeonIdentifierArg, classNameArg, errorTypeArg))
                    }
                } else {
                    a2_2.j(PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance"))
                }
            }
            3 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val pigeonIdentifierArg = o[0] as String
                        val classNameArg = o[1] as String
                        val errorTypeArg = o[2] as String?
                        a2_2.j(PigeonError(pigeonIdentifierArg, classNameArg, errorTypeArg))
                    }
                } else {
                    a2_2.j(PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance"))
                }
            }
            4 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val pigeonIdentifierArg = o[0] as String
                        val classNameArg = o[1] as String
                        val errorTypeArg = o[2] as String?
                        a2_2.j(PigeonError(pigeonIdentifierArg, classNameArg, errorTypeArg))
                    }
                } else {
                    a2_2.j(PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance"))
                }
            }
            5 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val pigeonIdentifierArg = o[0] as String
                        val classNameArg = o[1] as String
                        val errorTypeArg = o[2] as String?
                        a2_2.j(PigeonError(pigeonIdentifierArg, classNameArg, errorTypeArg))
                    }
                } else {
                    a2_2.j(PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance"))
                }
            }
            7 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val pigeonIdentifierArg = o[0] as String
                        val classNameArg = o[1] as String
                        val errorTypeArg = o[2] as String?
                        a2_2.j(PigeonError(pigeonIdentifierArg, classNameArg, errorTypeArg))
                    }
                } else {
                    a2_2.j(PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance"))
                }
            }
            8 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val pigeonIdentifierArg = o[0] as String
                        val classNameArg = o[1] as String
                        val errorTypeArg = o[2] as String?
                        a2_2.j(PigeonError(pigeonIdentifierArg, classNameArg, errorTypeArg))
                        WebViewEvents.eventCode
                    } else {
                        WebViewEvents.eventCode
                    }
                } else {
                    // Unlike the pigeon_newInstance branches, kind 8 names the onScrollChanged
                    // channel. All three of its paths read WebViewEvents.eventCode after the error
                    // handling.
                    a2_2.j(PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebView.onScrollChanged"))
                    WebViewEvents.eventCode
                }
            }
            9 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val pigeonIdentifierArg = o[0] as String
                        val classNameArg = o[1] as String
                        val errorTypeArg = o[2] as String?
                        a2_2.j(PigeonError(pigeonIdentifierArg, classNameArg, errorTypeArg))
                    }
                } else {
                    a2_2.j(PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance"))
                }
            }
            10 -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val pigeonIdentifierArg = o[0] as String
                        val classNameArg = o[1] as String
                        val errorTypeArg = o[2] as String?
                        a2_2.j(PigeonError(pigeonIdentifierArg, classNameArg, errorTypeArg))
                        WebViewClientCompatEvents.eventCode
                    } else {
                        WebViewClientCompatEvents.eventCode
                    }
                } else {
                    // Kinds 10 and 11 differ only in the channel name
                    // (onReceivedRequestErrorCompat here, onReceivedRequestError for 11) and in
                    // which events object's eventCode they read.
                    a2_2.j(PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestErrorCompat"))
                    WebViewClientCompatEvents.eventCode
                }
            }
            11 -> {

                if (o is List<*>) {
                    if (o.size > 1) {
                        val pigeonIdentifierArg = o[0] as String
                        val classNameArg = o[1] as String
                        val errorTypeArg = o[2] as String?
                        a2_2.j(PigeonError(pigeonIdentifierArg, classNameArg, errorTypeArg))
                        WebViewClientEvents.eventCode
                    } else {
                        WebViewClientEvents.eventCode
                    }
                } else {
                    a2_2.j(PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError"))
                    WebViewClientEvents.eventCode
                }
            }
            else -> {
                if (o is List<*>) {
                    if (o.size > 1) {
                        val pigeonIdentifierArg = o[0] as String
                        val classNameArg = o[1] as String
                        val errorTypeArg = o[2] as String?
                        a2_2.j(PigeonError(pigeonIdentifierArg, classNameArg, errorTypeArg))
                    }
                } else {
                    // For example, kind 6 arriving with a null reply reaches this line and reports
                    // the WebViewPoint pigeon_newInstance channel.
                    a2_2.j(PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance"))
                }
            }
        }
    }
}
