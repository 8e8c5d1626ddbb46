/*
 * Turns key presses in a dialog into focus moves, with the behaviour chosen by kind at
 * construction and the host cast to the matching fragment type. Kind 0 serves LanguageFragment,
 * kind 1 a SearchChannelFragment, and any other value a ColorPickerFragment; a host of the wrong
 * type makes the cast throw ClassCastException. Focus moves happen only on ACTION_DOWN, and a true
 * return consumes the key so the dialog does not process it further.
 */
package app.settings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import app.callbacks.ColorPickerCallback;

public final class FragmentKeyListener implements DialogInterface.OnKeyListener {

    public final DialogFragment host;
    public final int kind;

    public FragmentKeyListener(DialogFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (kind) {
            case 0:
                LanguageFragment languageFragment = (LanguageFragment) host;

                // Set true only when focus actually moves, so left and right pressed while a
                // button has focus stay unconsumed and follow normal navigation.
                boolean handled = false;

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (languageFragment.recyclerView.hasFocus()) {
                                languageFragment.okButton.requestFocus();
                                handled = true;
                                break;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Left from the list goes to OK and right goes to Cancel, whatever row
                            // is focused.
                            if (languageFragment.recyclerView.hasFocus()) {
                                languageFragment.cancelButton.requestFocus();
                                handled = true;
                                break;
                            }
                            break;

                    }

                }
                return handled;
            case 1:
                SearchChannelFragment searchFragment = (SearchChannelFragment) host;

                boolean searchHandled = false;

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Up from the grid jumps to the search input; every other key, and up
                            // from elsewhere, returns false.
                            if (searchFragment.channelGrid.hasFocus()) {
                                searchFragment.searchInput.requestFocus();
                                searchHandled = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return searchHandled;
            default:
                ColorPickerFragment colorPicker = (ColorPickerFragment) host;

                boolean pickerHandled = false;

                // On back, resets both swatches of the settings fragment behind the picker's
                // dismiss listener to the colours stored in prefs; Color.parseColor throws
                // IllegalArgumentException if a stored value cannot be parsed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    SubtitleSettingsFragment settingsFragment = (SubtitleSettingsFragment) ((ColorPickerCallback) colorPicker.dismissListener).target;
                    settingsFragment.subtitleColorSwatch.setBackgroundColor(Color.parseColor(settingsFragment.prefs.getSubtitleColor()));
                    settingsFragment.bgColorSwatch.setBackgroundColor(Color.parseColor(settingsFragment.prefs.getSubtitleBgColor()));
                }
                // Returns false even after resetting the swatches, so the back key goes on to its
                // normal handling.
                return false;
        }
    }
}
