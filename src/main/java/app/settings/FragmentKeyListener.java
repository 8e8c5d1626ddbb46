package app.settings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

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
                LanguageFragment frag = (LanguageFragment) host;

                int MODE = LanguageFragment.DEFAULT_MODE;
                boolean b = false;

                Objects.requireNonNull(frag);

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (frag.recyclerView.hasFocus()) {
                                frag.okButton.requestFocus();
                                b = true;
                                break;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (frag.recyclerView.hasFocus()) {
                                frag.cancelButton.requestFocus();
                                b = true;
                                break;
                            }
                            break;

                    }

                }
                return b;
            case 1:
                SearchChannelFragment frag2 = (SearchChannelFragment) host;

                int MODE2 = SearchChannelFragment.NO_POSITION;
                boolean c = false;

                Objects.requireNonNull(frag2);

                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (frag2.channelGrid.hasFocus()) {
                                frag2.searchInput.requestFocus();
                                c = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return c;
            default:
                ColorPickerFragment frag3 = (ColorPickerFragment) host;

                int MODE3 = ColorPickerFragment.DEFAULT_POS;
                boolean d = false;

                Objects.requireNonNull(frag3);

                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    SubtitleSettingsFragment settingsFragment = (SubtitleSettingsFragment) ((ColorPickerCallback) frag3.dismissListener).target;
                    settingsFragment.subtitleColorSwatch.setBackgroundColor(Color.parseColor(settingsFragment.prefs.getSubtitleColor()));
                    settingsFragment.bgColorSwatch.setBackgroundColor(Color.parseColor(settingsFragment.prefs.getSubtitleBgColor()));
                }
                return false;
        }
    }
}
