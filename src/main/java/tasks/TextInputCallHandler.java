/*
 * Handles TextInput.show and TextInput.hide through the InputMethodManager of the view's context,
 * replying success with null; any other method replies notImplemented and returns before that.
 */
package tasks;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.platform.PlatformChannelHandler;

/**
 * Shows or hides the soft keyboard for the View in the owner's first field.
 */
public class TextInputCallHandler implements messages.CallHandler {

    public final PlatformChannelHandler owner;
    public final int kind;

    public TextInputCallHandler(PlatformChannelHandler owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(calls.CallRequest call, channels.CallResult result) {
        View view = (View) owner.primary;
        InputMethodManager inputMethodManager = view.getContext().getSystemService(InputMethodManager.class);
        switch ((String) call.method) {
            case "TextInput.show":
                // The view takes focus before showSoftInput, which acts on the view the input
                // method is serving.
                view.requestFocus();
                inputMethodManager.showSoftInput(view, 0);
                break;
            case "TextInput.hide":
                // Hiding goes by the view's window token rather than by the view.
                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                break;
            default:
                result.notImplemented();
                return;
        }
        result.success(null);
    }
}
