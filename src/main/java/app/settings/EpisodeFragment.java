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

import app.storage.ModelsProvider;

import java.util.List;

public class EpisodeFragment extends androidx.fragment.app.l_2 {
    public List<EpisodeModel> episodes;
    public int season;
    public int selectedIndex;
    public TextView episodesLabel;
    public TextView seeAllLabel;
    public EpisodeAdapter adapter;
    public ImageButton closeButton;
    public RecyclerView episodesList;
    public WordModels words = new WordModels();
    public EpisodeListener listener;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void C(Bundle savedInstanceState) {
        super.C(savedInstanceState);
        super.f0();
    }

    @Override
    public final View D(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_episode, container, false);

        words = ModelsProvider.getWordModels(m());
        episodesLabel = view.findViewById(R.id.str_episodes);
        seeAllLabel = view.findViewById(R.id.txt_see_all);
        closeButton = view.findViewById(R.id.btn_close);
        episodesList = view.findViewById(R.id.recycler_episodes);

        episodesLabel.setText(words.getStr_more_episodes());
        seeAllLabel.setText(words.getSee_all());

        closeButton.setOnTouchListener(new BackButtonTouchListener(this));
        seeAllLabel.setOnTouchListener(new ActionTouchListener(this, 0));

        Context context = m();

        SelectionCallback onSelect = new SelectionCallback(this, 1);
        adapter = new EpisodeAdapter(context, episodes, season, selectedIndex, onSelect);

        m();
        episodesList.setLayoutManager(new LinearLayoutManager(0));
        episodesList.setHasFixedSize(true);
        episodesList.setAdapter(adapter);
        episodesList.e0(selectedIndex);
        episodesList.requestFocus();
        m0.setOnKeyListener(new DialogKeyListener(this, 1));
        return view;
    }



    public interface EpisodeListener {

    }

}
