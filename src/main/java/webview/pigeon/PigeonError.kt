package webview.pigeon

/**
 * An error with a code and details, sent back over a pigeon channel.
 */
class PigeonError(
    val code: String,
    override val message: String?,
    val details: Any?
) : Throwable()
