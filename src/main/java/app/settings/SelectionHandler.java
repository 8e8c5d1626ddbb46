/*
 * A two-argument Kotlin callback taking a position and a selected flag, where the kind picks the
 * dialog it acts on. Kind 0 records a choice index. Kind 1 applies a subtitle colour to a preview
 * and stores it. Any other kind dismisses a subtitle track dialog and reports the pick. A call
 * with selected false changes nothing, and every branch returns null. The owner is cast per kind,
 * so the constructor's fragment must match its kind.
 */
package app.settings;

import android.content.SharedPreferences;
import android.graphics.Color;

import app.data.AppConfigStore;

public final class SelectionHandler implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final androidx.fragment.app.DialogFragment owner;

    public SelectionHandler(androidx.fragment.app.DialogFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                ChoiceFragment choiceFragment = (ChoiceFragment) this.owner;
                Integer position = (Integer) first;
                Boolean selected = (Boolean) second;
                // Both arguments are unboxed, so they must be non-null Integer and Boolean values.
                if (selected) {
                    choiceFragment.selectedIndex = position;
                }
                return null;
            }
            case 1: {
                ColorPickerFragment colorPickerFragment = (ColorPickerFragment) this.owner;
                Integer position = (Integer) first;
                Boolean selected = (Boolean) second;
                if (selected) {
                    colorPickerFragment.selectedIndex = position;
                    // isTextColorMode chooses both the palette and the preference key: text
                    // colours go to subtitle_color, backgrounds to subtitle_bg_color. The position
                    // indexes the matching array; for example, position 2 takes textColors[2].
                    if (colorPickerFragment.isTextColorMode) {
                        // Color.parseColor throws IllegalArgumentException on a string it can't
                        // parse, so palette entries must be colour strings such as #RRGGBB.
                        colorPickerFragment.previewText.setTextColor(Color.parseColor(colorPickerFragment.textColors[position.intValue()]));
                        AppConfigStore appConfigStore = colorPickerFragment.colorPrefs;
                        String color = colorPickerFragment.textColors[position.intValue()];
                        SharedPreferences.Editor editor = appConfigStore.preferences.edit();
                        editor.putString("subtitle_color", color);
                        // apply writes asynchronously: the preview changes at once while the saved
                        // value reaches storage in the background.
                        editor.apply();
                    } else {
                        colorPickerFragment.previewText.setBackgroundColor(Color.parseColor(colorPickerFragment.backgroundColors[position.intValue()]));
                        AppConfigStore appConfigStore = colorPickerFragment.colorPrefs;
                        String color = colorPickerFragment.backgroundColors[position.intValue()];
                        SharedPreferences.Editor editor = appConfigStore.preferences.edit();
                        editor.putString("subtitle_bg_color", color);
                        editor.apply();
                    }
                }
                return null;
            }
            default: {
                SubtitleTrackFragment subtitleTrackFragment = (SubtitleTrackFragment) this.owner;
                Integer position = (Integer) first;
                Boolean selected = (Boolean) second;
                if (selected) {
                    // The dialog is dismissed before the listener hears the index, which is also
                    // kept in selectedIndex.
                    subtitleTrackFragment.dismiss();
                    int index = subtitleTrackFragment.selectedIndex = position;
                    subtitleTrackFragment.selectionListener.onIndexSelected(index);
                }
                return null;
            }
        }
    }
}
