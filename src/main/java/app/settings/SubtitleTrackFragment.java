/*
 * Lists subtitle track names in a dialog with one track preselected and passes the chosen position
 * to a listener. newInstance stores context, tracks, selectedIndex and listener as plain fields
 * rather than as arguments. A system-recreated instance therefore has tracks null and dismisses
 * itself in onCreateView. The header text comes from strings loaded through ModelsProvider.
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

public class SubtitleTrackFragment extends DialogFragment {

    public WordModels strings = new WordModels();
    public Context context;
    public RecyclerView trackList;
    public List<String> tracks;

    public ChoiceAdapter adapter;
    public int selectedIndex = DEFAULT_POS;

    public TrackSelectedListener selectionListener;
    public TextView headerText;
    public static final int DEFAULT_POS = 0;

    /**
     * Sets every field that onCreateView reads. selectedIndex is used both by the adapter and for
     * the initial scroll.
     */
    public static SubtitleTrackFragment newInstance(Context context, List<String> tracks, int selectedIndex, TrackSelectedListener listener) {
        SubtitleTrackFragment fragment = new SubtitleTrackFragment();
        fragment.context = context;
        fragment.tracks = tracks;
        fragment.selectedIndex = selectedIndex;
        fragment.selectionListener = listener;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // recreated by the system (rotation, process death) it has lost what its opener set: it closes
        if (tracks == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View v = inflater.inflate(R.layout.fragment_subtitle_track, container, false);
        strings = ModelsProvider.getWordModels(context);
        headerText = v.findViewById(R.id.txt_header);
        trackList = v.findViewById(R.id.recyclerGroups);
        headerText.setText(strings.getSubtitle());

        // A choice only forwards its position, so closing the dialog is up to the listener; with a
        // null listener nothing happens here.
        adapter = new ChoiceAdapter(tracks, selectedIndex, (pos, isCheck) -> {
            if (selectionListener != null) {
                selectionListener.onIndexSelected(pos);
            }
            return null;
        });

        trackList.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        trackList.setAdapter(adapter);
        // Scrolls the preselected row into view, then gives the list focus so remote navigation
        // starts there.
        trackList.scrollToPosition(selectedIndex);
        trackList.requestFocus();

        return v;
    }

    public interface TrackSelectedListener {
        void onIndexSelected(int index);
    }
}
