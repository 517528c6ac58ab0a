package sender;

public final class ReportSender {

    /** The transform that turns a Report into the bytes sent. */
    public static final transform.PayloadTransformer transform = new webview.pigeon.PigeonHandler(13);
}
