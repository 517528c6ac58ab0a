package keyboard;

import android.view.KeyEvent;

import java.util.HashMap;

/**
 * Keeps the keys that are down, as scan code to key code.
 */
public class KeyTracker implements KeyResponder {

    public final HashMap<Long, Long> pressedKeys = new HashMap<>();

    @Override
    public void handleEvent(KeyEvent event) {
        // Keyed by scan code, so two keys sharing a key code are tracked apart.
        Long scanCode = (long) event.getScanCode();
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            pressedKeys.put(scanCode, (long) event.getKeyCode());
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // An up with no matching down changes nothing; other actions leave the map as it is.
            pressedKeys.remove(scanCode);
        }
    }
}
