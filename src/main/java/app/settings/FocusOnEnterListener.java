package app.settings;

import android.view.KeyEvent;
import android.widget.TextView;

public final class FocusOnEnterListener implements TextView.OnEditorActionListener {
    public final AddPlaylistFragment fragment;
    public final int focusNext;

    public FocusOnEnterListener(AddPlaylistFragment addPlaylistFragment, int i) {
        this.fragment = addPlaylistFragment;
        this.focusNext = i;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 = IME_ACTION_DONE, 5 = IME_ACTION_NEXT; key down on ENTER (66) or DPAD_CENTER (23) also counts
        if (this.focusNext != 0) {
            if (i != 6 && i != 5) {
                if (keyEvent == null) {
                    return false;
                }
                if (keyEvent.getAction() != 0) {
                    return false;
                }
                int keyCode = keyEvent.getKeyCode();
                if (keyCode != 66 && keyCode != 23) {
                    return false;
                }
            }
            fragment.addButton.requestFocus();
            return true;
        }
        if (i != 5) {
            if (keyEvent == null) {
                return false;
            }
            if (keyEvent.getAction() != 0) {
                return false;
            }
            int keyCode = keyEvent.getKeyCode();
            if (keyCode != 66 && keyCode != 23) {
                return false;
            }
        }
        fragment.passwordInput.requestFocus();
        return true;
    }
}
