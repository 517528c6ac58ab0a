/*
 * Turns any Throwable into a three-item list of code, message and details, and builds the error
 * reported when a channel cannot connect.
 */
package pigeonsupport

import android.util.Log
import webview.pigeon.PigeonError

object PigeonErrors {

    /** A PigeonError keeps its own code, message and details; any other error is described. */
    fun wrapError(exception: Throwable): List<Any?> {
        return if (exception is PigeonError) {
            listOf(exception.code, exception.message, exception.details)
        } else {
            // Other throwables use the simple class name as code, toString as message, and cause
            // plus stack trace as details.
            listOf(
                exception.javaClass.simpleName,
                exception.toString(),
                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
            )
        }
    }

    fun connectionError(channelName: String): PigeonError {
        return PigeonError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
    }
}
