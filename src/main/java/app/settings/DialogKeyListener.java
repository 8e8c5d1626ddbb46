/*
 * One key listener class shared by several dialogs, whose behaviour is fixed by kind at
 * construction. Kind 0 hands each key event to a new AddKeyHandler, and kind 2 treats target as an
 * ExitFragment. Every other kind, including the 1 and 3 named above, returns false, so the
 * dialog's default key handling runs.
 */
package app.settings;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

// Key handling of the dialogs whose behaviour is chosen by kind: 0 AddPlaylistFragment (as
// AddKeyHandler 0), 1 EpisodeFragment, 2 ExitFragment, 3 HiddenCategoriesFragment.
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;
    public final DialogFragment target;

    public DialogKeyListener(DialogFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        switch (kind) {
            case 0:
                // A new handler is made for each event, so it keeps no state from one key to the
                // next.
                return new AddKeyHandler(target, 0).onKey(dialogInterface, keyCode, event);
            case 2: {
                // ExitFragment: LEFT/RIGHT move between the buttons; BACK is the Cancel button
                ExitFragment owner = (ExitFragment) target;
                // Acting only on key-down makes each press act once, and key-up events pass
                // through unconsumed.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Returns whatever requestFocus returns, so the event stays unconsumed
                        // when focus cannot move.
                        return owner.cancelButton.requestFocus();
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return owner.okButton.requestFocus();
                    case KeyEvent.KEYCODE_BACK:
                        // performClick returns true only when Cancel has a click listener. Without
                        // one, BACK falls through to the dialog's own handling.
                        return owner.cancelButton.performClick();
                    default:
                        return false;
                }
            }
            default:
                return false;
        }
    }
}
