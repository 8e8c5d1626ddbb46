/*
 * Forwards a row tap to one of two adapters according to kind. Kind 2 calls
 * EpisodeAdapter.onEpisodeClick with the episode and position, while any other kind calls
 * CatchUpAdapter.onProgramSelected with the program, position and TRUE.
 */
package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CatchUpEpg;
import com.fenvozo.livestore.models.EpisodeModel;

/**
 * Click listener shared by EpisodeAdapter (kind 2) and CatchUpAdapter (any other kind).
 */
public final class ModelClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final Object target;
    public final int position;

    /**
     * Item and position come from the bind that created the listener, and owner must be the
     * adapter type that matches kind.
     */
    public ModelClickListener(RecyclerView.Adapter adapter, Object item, int position, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.target = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 2: {
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) this.owner;
                EpisodeModel episode = (EpisodeModel) this.target;
                int position = this.position;
                // This callback takes only two arguments, so unlike the other branch no click flag
                // is passed.
                episodeAdapter.onEpisodeClick.invoke(episode, position);
                break;
            }
            default: {
                // kind 3
                CatchUpAdapter catchUpAdapter = (CatchUpAdapter) this.owner;
                CatchUpEpg catchUpEpg = (CatchUpEpg) this.target;
                int position = this.position;
                catchUpAdapter.onProgramSelected.invoke(catchUpEpg, position, Boolean.TRUE);
            }
        }
    }
}
