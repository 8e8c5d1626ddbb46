/*
 * Lists resolution names in a single-column, title-less dialog with one row preselected, and
 * reports the chosen position to selectionListener. The opener sets context, resolutions,
 * selectedIndex and selectionListener directly on the fields before showing it. Without context
 * the dialog dismisses itself in onCreateView.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.lists.ChoiceAdapter;
import com.app.glass.R;
import com.fenvozo.livestore.models.WordModels;
import app.data.ModelsProvider;

import java.util.List;

public class ResolutionFragment extends DialogFragment {

    /**
     * Row labels; the position passed to selectionListener is an index into this list.
     */
    public List<String> resolutions;

    public int selectedIndex = 0;
    public WordModels strings = new WordModels();
    public TrackSelectedListener selectionListener;
    public TextView headerText;
    public RecyclerView resolutionList;
    public Context context;
    public ChoiceAdapter adapter;
    public static final int DEFAULT_INDEX = 0;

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
        View v = inflater.inflate(R.layout.fragment_audio_track, container, false);
        strings = ModelsProvider.getWordModels(context);
        headerText = v.findViewById(R.id.txt_header);
        resolutionList = v.findViewById(R.id.recyclerGroups);

        // A fixed English title, unlike the colour and subtitle-track dialogs, which take theirs
        // from strings.
        headerText.setText("Resolution");

        // The callback only forwards the position, so dismissing the dialog is left to the
        // listener. With a null listener a choice does nothing here.
        adapter = new ChoiceAdapter(resolutions, selectedIndex, (pos, isCheck) -> {
            if (selectionListener != null) {
                selectionListener.onIndexSelected(pos);
            }
            return null;
        });

        resolutionList.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        resolutionList.setAdapter(adapter);
        // Brings the preselected row into view, and requestFocus then lets remote or keyboard
        // navigation start inside the list.
        resolutionList.scrollToPosition(selectedIndex);
        resolutionList.requestFocus();

        return v;
    }

    public interface TrackSelectedListener {
        void onIndexSelected(int index);
    }
}
