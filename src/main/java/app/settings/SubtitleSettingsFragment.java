/*
 * Shows the subtitle settings dialog: an on/off row, a size stepper and two rows that open
 * ColorPickerFragment for the text or background colour. onCreateView reads the stored size and
 * enabled flag from AppConfigStore, sets the step and bounds for TV or phone, and fills in the
 * labels and colour swatches. onClick then writes each change straight back to the store.
 * applyLook is a static helper that puts the stored colours and size onto an ExoPlayer
 * SubtitleView.
 */
package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.callbacks.ColorPickerCallback;
import com.app.glass.R;
import com.fenvozo.livestore.models.WordModels;
import helpers.FragmentHelper;
import app.data.AppConfigStore;
import app.data.ModelsProvider;

public class SubtitleSettingsFragment extends DialogFragment
implements View.OnClickListener {
    public TextView headerText;
    public TextView enableLabel;
    public TextView sizeLabel;
    public TextView textColorLabel;
    public TextView bgColorLabel;
    public TextView sizeValueText;
    public ConstraintLayout enableRow;
    public ConstraintLayout textColorRow;
    public ConstraintLayout bgColorRow;
    public ImageButton minusButton;
    public ImageButton plusButton;
    public ImageView subtitleColorSwatch;
    public ImageView bgColorSwatch;
    /**
     * Created in onCreateView before any click listener is attached, so onClick can rely on it.
     */
    public AppConfigStore prefs;
    public SwitchCompat enableSwitch;
    public Context context;
    /**
     * Local copy of the stored flag, flipped by the enable row and written back on every flip.
     */
    public boolean subtitlesEnabled = false;
    public int subtitleSize;

    /**
     * Size step and bounds. onCreateView replaces these starting values according to whether the
     * device is a TV.
     */
    public int step = 5;
    public int minimum = 6;
    public int maximum = 60;
    public WordModels strings = new WordModels();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // recreated by the system (rotation, process death) it has lost what its opener set: it closes
        if (context == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_subtitle, container, false);
        prefs = new AppConfigStore(this.context);
        strings = ModelsProvider.getWordModels(this.context);

        // TV uses step 5 with an upper bound of 1000; phones use step 2 with an upper bound of 60;
        // both have a lower bound of 6.
        if (ModelsProvider.isTv(this.context)) {
            step = 5;
            minimum = 6;
            maximum = 1000;
        } else {
            step = 2;
            minimum = 6;
            maximum = 60;
        }

        subtitleSize = prefs.getSubtitleSize();
        subtitlesEnabled = prefs.isSubtitleEnabled();

        headerText = view.findViewById(R.id.txt_header);
        enableLabel = view.findViewById(R.id.str_enable);
        sizeLabel = view.findViewById(R.id.str_subtitle_size);
        textColorLabel = view.findViewById(R.id.str_text_color);
        bgColorLabel = view.findViewById(R.id.str_bg_color);
        sizeValueText = view.findViewById(R.id.txt_subtitle_size);
        enableRow = view.findViewById(R.id.ly_enable);
        textColorRow = view.findViewById(R.id.ly_text_color);
        bgColorRow = view.findViewById(R.id.ly_bg_color);
        minusButton = view.findViewById(R.id.btn_minus);
        plusButton = view.findViewById(R.id.btn_plus);
        subtitleColorSwatch = view.findViewById(R.id.image_subtitle_color);
        bgColorSwatch = view.findViewById(R.id.image_background_color);
        enableSwitch = view.findViewById(R.id.switch_subtitle);

        enableRow.setOnClickListener(this);
        textColorRow.setOnClickListener(this);
        bgColorRow.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);

        sizeLabel.setText(strings.getSubtitel_size());
        headerText.setText(strings.getSubtitle_settings());
        enableLabel.setText(strings.getEnable_subtitles());
        textColorLabel.setText(strings.getSubtitel_color());
        bgColorLabel.setText(strings.getSubtitel_background());
        // The size is labelled in pt, while the ColorPickerFragment preview draws it in
        // millimetres and applyLook in sp.
        sizeValueText.setText(subtitleSize + "pt");
        enableSwitch.setChecked(subtitlesEnabled);

        // Color.parseColor throws IllegalArgumentException on a stored string it cannot parse.
        subtitleColorSwatch.setBackgroundColor(Color.parseColor(prefs.getSubtitleColor()));
        bgColorSwatch.setBackgroundColor(Color.parseColor(prefs.getSubtitleBgColor()));
        return view;
    }

    /**
     * Opens the colour picker for the text colour (true) or the background colour (false), passing
     * context and mode through the picker's public fields before show().
     */
    public final void openColorPicker(boolean isTextColor) {
        FragmentManager fm = this.getParentFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // When a picker already exists under this tag, it is passed with the new transaction to
        // FragmentHelper.removeFragment and the method returns without opening another picker.
        Fragment prev = fm.findFragmentByTag("fragment_subtitle_color");
        if (prev != null) {
            FragmentHelper.removeFragment(ft, prev);
            return;
        }
        ColorPickerFragment dialogFragment = new ColorPickerFragment();
        dialogFragment.context = this.requireContext();
        dialogFragment.isTextColorMode = isTextColor;
        dialogFragment.dismissListener = new ColorPickerCallback(this);
        dialogFragment.show(fm, "fragment_subtitle_color");
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_minus: {
                // A step down is taken only while the size stays above minimum + step. On a phone
                // (step 2, minimum 6), 10 goes to 8, and 8 then stays 8 because 8 > 8 fails.
                if (subtitleSize > minimum + step) {
                    subtitleSize -= step;
                    sizeValueText.setText(subtitleSize + "pt");
                    prefs.setSubtitleSize(subtitleSize);
                }
                break;
            }
            case R.id.btn_plus: {
                // Steps up follow the same rule: on a phone (step 2, maximum 60), 56 goes to 58,
                // and 58 stays because 58 < 58 fails. Each accepted step is saved at once.
                if (subtitleSize < maximum - step) {
                    subtitleSize += step;
                    sizeValueText.setText(subtitleSize + "pt");
                    prefs.setSubtitleSize(subtitleSize);
                }
                break;
            }
            case R.id.ly_bg_color: {
                openColorPicker(false);
                break;
            }
            case R.id.ly_enable: {
                subtitlesEnabled = !subtitlesEnabled;
                enableSwitch.setChecked(subtitlesEnabled);
                // Written through the store's preferences field under subtitle_enable; apply()
                // saves asynchronously.
                prefs.preferences.edit().putBoolean("subtitle_enable", subtitlesEnabled).apply();
                break;
            }
            case R.id.ly_text_color: {
                openColorPicker(true);
                break;
            }
        }
    }

    // the look chosen here (colour, background, size) on a player's subtitle view
    public static void applyLook(AppConfigStore prefs, com.google.android.exoplayer2.ui.SubtitleView view) {
        // Window colour transparent and edge type none, so only the text and background colours
        // show. The text size is set in sp, unlike the millimetre preview in ColorPickerFragment.
        view.setStyle(new com.google.android.exoplayer2.ui.CaptionStyleCompat(Color.parseColor(prefs.getSubtitleColor()), Color.parseColor(prefs.getSubtitleBgColor()),
                Color.TRANSPARENT, com.google.android.exoplayer2.ui.CaptionStyleCompat.EDGE_TYPE_NONE, Color.BLACK, null));
        view.setFixedTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, prefs.getSubtitleSize());
    }
}
