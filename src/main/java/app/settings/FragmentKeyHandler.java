/*
 * Another shared key listener that picks its behaviour by kind. Kind 1 hands each event to a new
 * AddKeyHandler built with kind 1. Kind 4 closes the target on a BACK key-down, and all other
 * kinds and keys return false.
 */
package app.settings;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

// Key handling of the dialogs whose behaviour is chosen by kind: 1 ChannelSearchFragment (as
// AddKeyHandler 1), 4 MessageDialogFragment.
public final class FragmentKeyHandler implements DialogInterface.OnKeyListener {
    public final int kind;
    public final DialogFragment target;

    public FragmentKeyHandler(DialogFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        switch (kind) {
            case 1:
                return new AddKeyHandler(target, 1).onKey(dialogInterface, keyCode, event);
            case 4: {
                // MessageDialogFragment: BACK closes it without retrying
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    target.dismiss();
                    return true;
                }
                return false;
            }
            default:
                return false;
        }
    }
}
