/*
 * Handles D-pad and back keys for three dialogs and picks the dialog by mode: 0 steers focus in
 * the playlist form, 1 moves focus between a search box and a channel grid, and any other value
 * closes the password dialog on back. Each branch casts target to its dialog type, so target must
 * match the mode or a ClassCastException is thrown. Returning true consumes the key, while false
 * lets the dialog's default handling, such as normal focus search, run.
 */
package app.settings;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

public final class AddKeyHandler implements DialogInterface.OnKeyListener{

    // Selects which dialog the handler serves
    public final int mode;
    public final DialogFragment target;

    public AddKeyHandler(DialogFragment target, int mode){
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        switch (mode){
            case 0:
                {
                    AddPlaylistFragment owner = (AddPlaylistFragment) target;

                    // Only key-down events are handled here; key-up events reach the break and
                    // return false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:

                                // Consuming left on these views keeps focus from leaving them
                                // sideways; from any other view the key passes through.
                                if (owner.nameInput.hasFocus() || owner.usernameInput.hasFocus() || owner.addButton.hasFocus() || owner.addM3uButton.hasFocus()) {
                                    return true;
                                } else return false;

                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                if (owner.urlInput.hasFocus() || owner.passwordInput.hasFocus() || owner.addButton.hasFocus() || owner.addXtremeButton.hasFocus()) {
                                    return true;
                                } else return false;


                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                if (owner.backButton.hasFocus()){
                                    // The back button is made unfocusable while focus is below it,
                                    // so default navigation cannot land on it; the up branch makes
                                    // it focusable again.
                                    owner.backButton.setFocusable(false);
                                    if (owner.isXtreamMode) owner.addXtremeButton.requestFocus();
                                    else owner.addM3uButton.requestFocus();
                                    return true;
                                }

                                else return false;

                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (owner.addM3uButton.hasFocus() || owner.addXtremeButton.hasFocus()){
                                    owner.backButton.setFocusable(true);
                                    owner.backButton.requestFocus();
                                    return true;
                                }else return false;

                        }
                    }
                }
                break;

            case 1 :
                {
                    ChannelSearchFragment owner = (ChannelSearchFragment) target;

                    if (event.getAction() != KeyEvent.ACTION_DOWN)return false;
                    switch (keyCode){

                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Up returns to the search box only from the first grid cell
                            // (selectedPosition 0); anywhere else the grid handles up itself.
                            if (owner.channelGrid.hasFocus() && owner.selectedPosition==0){
                                owner.searchBox.setFocusable(true);
                                owner.searchBox.requestFocus();
                                return true;
                            }else return false;

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (owner.searchBox.hasFocus()){
                                // The search box stays unfocusable while focus is in the grid, so
                                // the grid can reach it only through the up branch above.
                                owner.searchBox.setFocusable(false);
                                owner.channelGrid.requestFocus();
                                return true;
                            }else return false;

                    }
                }
                break;

            default : {
                {
                    ChangePasswordFragment owner = (ChangePasswordFragment) target;
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return false;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:

                            // Back closes the dialog and is consumed; every other key is left to
                            // the dialog.
                            owner.dismiss();


                            return true;
                        default:
                            return false;
                    }
                }

            }

        }
        return false;

    }
}
