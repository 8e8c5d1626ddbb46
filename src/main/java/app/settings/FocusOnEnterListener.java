/*
 * Moves focus forward through the add-playlist form when an input field finishes. Kind 0 sends
 * focus to the password field, and any other kind to the add button. The event is consumed with
 * true only when focus moves; otherwise the default editor handling continues.
 */
package app.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class FocusOnEnterListener implements TextView.OnEditorActionListener {
    public final AddPlaylistFragment fragment;
    public final int kind;

    public FocusOnEnterListener(AddPlaylistFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 6 = IME_ACTION_DONE, 5 = IME_ACTION_NEXT; key down on ENTER (66) or DPAD_CENTER (23) also counts
        if (this.kind != 0) {
            // For the add button, DONE or NEXT is enough. Otherwise it needs a key-down of ENTER
            // or DPAD_CENTER, and a null event is rejected.
            if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_NEXT) {
                if (keyEvent == null) {
                    return false;
                }
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                int keyCode = keyEvent.getKeyCode();
                if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                    return false;
                }
            }
            fragment.addButton.requestFocus();
            return true;
        }
        // Kind 0 accepts NEXT but not DONE. So DONE here falls through to the key checks and
        // returns false when no qualifying key-down event comes with it.
        if (actionId != EditorInfo.IME_ACTION_NEXT) {
            if (keyEvent == null) {
                return false;
            }
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            int keyCode = keyEvent.getKeyCode();
            if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                return false;
            }
        }
        fragment.passwordInput.requestFocus();
        return true;
    }
}
