/*
 * Shows a five-column grid of subtitle colours in a title-less dialog and preselects the colour
 * stored in preferences. The opener must set context and isTextColorMode before show().
 * onCreateView then takes the text or background colour array from resources and finds the saved
 * value in it. It hands that array, the found index and a selection handler to
 * SubtitleColorAdapter. A preview line shows both current colours and the current size read
 * through AppConfigStore, and a key listener is set on the dialog.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.lists.SubtitleColorAdapter;
import com.app.glass.R;
import com.fenvozo.livestore.models.WordModels;
import com.fenvozo.livestore.view.LiveVerticalGridView;
import com.google.gson.Gson;
import app.data.AppConfigStore;
import app.data.ModelsProvider;

public class ColorPickerFragment extends DialogFragment {

    /**
     * Built in onCreateView from context, and supplies the colours and size for the preview line.
     */
    public AppConfigStore colorPrefs;

    public LiveVerticalGridView colorGrid;
    public ColorPickerListener dismissListener;
    public WordModels strings = new WordModels();
    /**
     * Index of the saved colour within the array being shown, recomputed in every onCreateView; it
     * is 0 when the saved value is not in the array.
     */
    public int selectedIndex = DEFAULT_POS;
    // true for editing the main text color, false for the background color.
    public boolean isTextColorMode = true;
    public TextView previewText;
    public String[] textColors;
    public String[] backgroundColors;
    public Context context;
    public TextView headerText;
    public static final int DEFAULT_POS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // recreated by the system (rotation, process death) it has lost what its opener set: it closes
        if (context == null) {
            dismissAllowingStateLoss();
            return null;
        }

        View rootView = inflater.inflate(R.layout.fragment_select_color, container, false);
        colorPrefs = new AppConfigStore(context);
        strings = ModelsProvider.getWordModels(context);
        headerText = rootView.findViewById(R.id.txt_header);
        previewText = rootView.findViewById(R.id.txt_subtitle);
        colorGrid = rootView.findViewById(R.id.recycler_colors);

        // On TV the grid is set up through its own setters: five columns, looping off and focus
        // preserved after layout. Elsewhere a plain GridLayoutManager gives the same five columns.
        if (ModelsProvider.isTv(context)) {
            colorGrid.setNumColumns(5);
            colorGrid.setLoop(false);
            colorGrid.setPreserveFocusAfterLayout(true);
            // One-slot holder handed to the selection listener so it has somewhere to keep a view.
            View[] focusedView = new View[1];
            colorGrid.setOnChildViewHolderSelectedListener(new ChildSelectedListener(focusedView));
        } else {
            colorGrid.setLayoutManager(new GridLayoutManager(context, 5));
            colorGrid.setHasFixedSize(true);
        }

        if (isTextColorMode) {
            headerText.setText(strings.getSubtitel_color());
        } else {
            headerText.setText(strings.getSubtitel_background());
        }

        textColors = getResources().getStringArray(R.array.subtitle_colors);
        backgroundColors = getResources().getStringArray(R.array.subtitle_background_colors);

        // Matching is case-insensitive, so a saved "#FFFFFF" matches "#ffffff" in the array. With
        // no match at all, index stays 0 and the first entry is preselected.
        int index = 0;
        if (isTextColorMode) {
            new Gson();
            SharedPreferences preferences = this.context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
            String savedColor = "#ffffff";
            // SharedPreferences.getString throws ClassCastException when the key holds a
            // non-string value, which the catch below absorbs.
            try {
                savedColor = preferences.getString("subtitle_color", "#ffffff");
            } catch (Exception e) {
                // keep the default color when the stored value can't be read
            }
            for (int i = 0; i < textColors.length; i++) {
                if (savedColor.equalsIgnoreCase(textColors[i])) {
                    index = i;
                    break;
                }
            }
        } else {
            new Gson();
            // Same lookup as the text branch, but against the background array and the
            // subtitle_bg_color key with its own default.
            SharedPreferences preferences = this.context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
            String savedColor = "#00ffffff";
            try {
                savedColor = preferences.getString("subtitle_bg_color", "#00ffffff");
            } catch (Exception e) {
                // keep the default color when the stored value can't be read
            }
            for (int i = 0; i < backgroundColors.length; i++) {
                if (savedColor.equalsIgnoreCase(backgroundColors[i])) {
                    index = i;
                    break;
                }
            }
        }
        selectedIndex = index;

        // The preview always shows both colours from AppConfigStore whatever the mode, and sizes
        // the text in millimetres.
        previewText.setBackgroundColor(Color.parseColor(colorPrefs.getSubtitleBgColor()));
        previewText.setTextColor(Color.parseColor(colorPrefs.getSubtitleColor()));
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_MM, colorPrefs.getSubtitleSize());

        // The array passed matches the mode, so selectedIndex refers to an entry of the same array
        // the adapter shows.
        SubtitleColorAdapter adapter = new SubtitleColorAdapter(isTextColorMode ? textColors : backgroundColors, selectedIndex, new SelectionHandler(this, 1));

        colorGrid.setAdapter(adapter);

        requireDialog().setOnKeyListener(new FragmentKeyListener(this, 2));

        return rootView;
    }

    public interface ColorPickerListener {}
}
