/*
 * Shows a horizontal strip of a season's episodes, with the current one scrolled into view, plus a
 * localized heading, a see-all label and a close button. The opener sets episodes, season,
 * selectedIndex and listener before showing. Touches on the close button and see-all label go to
 * BackButtonTouchListener and ActionTouchListener kind 0. Episode picks go to SelectionCallback
 * kind 1, and dialog keys to DialogKeyListener kind 1.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.lists.EpisodeAdapter;

import com.fenvozo.livestore.models.EpisodeModel;
import com.fenvozo.livestore.models.WordModels;
import com.khjqrtzv.glass.R;

import app.data.ModelsProvider;

import java.util.List;

public class EpisodeFragment extends androidx.fragment.app.DialogFragment {
    public List<EpisodeModel> episodes;
    public int season;
    public int selectedIndex;
    public TextView episodesLabel;
    public TextView seeAllLabel;
    public EpisodeAdapter adapter;
    public ImageButton closeButton;
    public RecyclerView episodesList;
    public WordModels words = new WordModels();
    /**
     * Must be a SeriesEpisodeListener when see-all is released, because ActionTouchListener casts
     * it to one.
     */
    public EpisodeListener listener;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_episode, container, false);

        words = ModelsProvider.getWordModels(requireContext());
        episodesLabel = view.findViewById(R.id.str_episodes);
        seeAllLabel = view.findViewById(R.id.txt_see_all);
        closeButton = view.findViewById(R.id.btn_close);
        episodesList = view.findViewById(R.id.recycler_episodes);

        episodesLabel.setText(words.getStr_more_episodes());
        seeAllLabel.setText(words.getSee_all());

        closeButton.setOnTouchListener(new BackButtonTouchListener(this));
        seeAllLabel.setOnTouchListener(new ActionTouchListener(this, 0));

        Context context = requireContext();

        SelectionCallback onSelect = new SelectionCallback(this, 1);
        adapter = new EpisodeAdapter(context, episodes, season, selectedIndex, onSelect);

        episodesList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        // Tells RecyclerView that item changes don't resize the list itself, so it can skip full
        // relayouts.
        episodesList.setHasFixedSize(true);
        episodesList.setAdapter(adapter);
        // Brings the selected item into view. For example, index 5 scrolls until the sixth episode
        // is shown.
        episodesList.scrollToPosition(selectedIndex);
        episodesList.requestFocus();
        // requireDialog succeeds here because DialogFragment creates its dialog before
        // onCreateView runs.
        requireDialog().setOnKeyListener(new DialogKeyListener(this, 1));
        return view;
    }



    public interface EpisodeListener {

    }

}
