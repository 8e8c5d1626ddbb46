package app.settings;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

// Single-choice dialog whose choice is kept in selectedIndex (DispatchAdapter default kind).
public class OptionFragment extends DialogFragment {
    public static final int DEFAULT_VALUE = 0;
    public int selectedIndex = DEFAULT_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }
}
