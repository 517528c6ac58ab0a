package app.platform;

/**
 * A component that reports itself unsupported and owns one Uploader created with it.
 */
public final class UploadCoordinator extends MeasurementComponent {

    public final Uploader uploader = new Uploader();

    public UploadCoordinator(MeasurementHost host) {
        super(host);
    }

    @Override
    public boolean isSupported() {
        return false;
    }
}
