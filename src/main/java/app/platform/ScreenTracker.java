package app.platform;

import android.os.Bundle;

public final class ScreenTracker extends MeasurementComponent {

    public Bundle lastScreenView;

    public ScreenTracker(MeasurementHost host) {
        super(host);
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    /**
     * The current screen's name and class go into the event, which is kept as the last screen
     * view.
     */
    public void logScreenView(ScreenDescriptor current, ScreenDescriptor previous, long timestampMillis, boolean manual, Bundle event) {
        // The event Bundle itself is changed and kept, not copied, so later changes to it show in
        // lastScreenView.
        event.putString("screen_name", current.screenName);
        event.putString("screen_class", current.screenClass);
        lastScreenView = event;
    }
}
