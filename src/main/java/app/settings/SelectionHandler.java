package app.settings;

import android.content.SharedPreferences;
import android.graphics.Color;

import app.data.AppConfigStore;

public final class SelectionHandler implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final androidx.fragment.app.DialogFragment owner;

    public SelectionHandler(androidx.fragment.app.DialogFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                ExternalPlayerFragment externalPlayerFragment = (ExternalPlayerFragment) this.owner;
                Integer position = (Integer) obj;
                Boolean selected = (Boolean) obj2;
                if (selected) {
                    externalPlayerFragment.selectedIndex = position;
                }
                return null;
            }
            case 1: {
                ColorPickerFragment colorPickerFragment = (ColorPickerFragment) this.owner;
                Integer position = (Integer) obj;
                Boolean selected = (Boolean) obj2;
                if (selected) {
                    colorPickerFragment.selectedIndex = position;
                    if (colorPickerFragment.isTextColorMode) {
                        colorPickerFragment.previewText.setTextColor(Color.parseColor(colorPickerFragment.textColors[position.intValue()]));
                        AppConfigStore appConfigStore = colorPickerFragment.colorPrefs;
                        String str = colorPickerFragment.textColors[position.intValue()];
                        SharedPreferences.Editor edit = appConfigStore.preferences.edit();
                        edit.putString("subtitle_color", str);
                        edit.apply();
                    } else {
                        colorPickerFragment.previewText.setBackgroundColor(Color.parseColor(colorPickerFragment.backgroundColors[position.intValue()]));
                        AppConfigStore appConfigStore2 = colorPickerFragment.colorPrefs;
                        String str2 = colorPickerFragment.backgroundColors[position.intValue()];
                        SharedPreferences.Editor edit2 = appConfigStore2.preferences.edit();
                        edit2.putString("subtitle_bg_color", str2);
                        edit2.apply();
                    }
                }
                return null;
            }
            default: {
                SubtitleTrackFragment subtitleTrackFragment = (SubtitleTrackFragment) this.owner;
                Integer position = (Integer) obj;
                Boolean selected = (Boolean) obj2;
                if (selected) {
                    subtitleTrackFragment.dismiss();
                    int index = subtitleTrackFragment.selectedIndex = position;
                    subtitleTrackFragment.selectionListener.onIndexSelected(index);
                }
                return null;
            }
        }
    }
}
