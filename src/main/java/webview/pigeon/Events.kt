/*
 * Three singleton objects, each exposing one fixed integer event code.
 */
package webview.pigeon

object WebViewEvents {
    val eventCode = 8
}

object WebViewClientCompatEvents {
    val eventCode = 10
}

object WebViewClientEvents {
    val eventCode = 11
}
