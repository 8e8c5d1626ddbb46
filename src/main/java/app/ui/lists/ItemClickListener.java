/*
 * Turns a row tap into a call on the owning adapter's callback. The kind given to the constructor
 * picks the adapter and model types: 1 channel select, 2 player episodes, 3 episode progress, 4
 * home live channels, 5 series, and any other value a category list whose selection also moves.
 * Adapter, item and position are captured when the row is bound, so the callback gets the values
 * from that bind.
 */
package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.EpisodeModel;
import com.fenvozo.livestore.models.SeriesModel;

/**
 * One click listener shared by several adapters. kind decides what type owner is cast to; every
 * kind reports the row with TRUE as the third argument to mark it as a click.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;
    public final Object target;

    /**
     * Both constructors fill the same four fields. They differ only in whether position or item
     * comes second, so callers can pass either order.
     */
    public ItemClickListener(RecyclerView.Adapter adapter, int position, Object item, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.position = position;
        this.target = item;
    }

    public ItemClickListener(RecyclerView.Adapter adapter, Object item, int position, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.target = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Kind must match both the owner's type and the target's type, or the casts below throw
        // ClassCastException on the first tap.
        switch (this.kind) {
            case 1: {
                ChannelSelectAdapter channelSelectAdapter = (ChannelSelectAdapter) this.owner;
                EPGChannel channel = (EPGChannel) this.target;
                int position = this.position;
                channelSelectAdapter.onChannelSelected.invoke(channel, position, Boolean.TRUE);
                break;
            }
            case 2: {
                SeriesPlayerEpisodeAdapter playerEpisodeAdapter = (SeriesPlayerEpisodeAdapter) this.owner;
                EpisodeModel episode = (EpisodeModel) this.target;
                int position = this.position;
                // SeriesPlayerEpisodeAdapter binds its rows with kind 2, so its episode taps reach
                // this branch.
                playerEpisodeAdapter.itemCallback.invoke(episode, position, Boolean.TRUE);
                break;
            }
            case 3: {
                EpisodeProgressAdapter progressAdapter = (EpisodeProgressAdapter) this.owner;
                EpisodeModel episode = (EpisodeModel) this.target;
                int position = this.position;
                progressAdapter.itemCallback.invoke(episode, position, Boolean.TRUE);
                break;
            }
            case 4: {
                HomeLiveAdapter homeLiveAdapter = (HomeLiveAdapter) this.owner;
                EPGChannel channel = (EPGChannel) this.target;
                int position = this.position;
                homeLiveAdapter.onChannelClick.invoke(channel, position, Boolean.TRUE);
                break;
            }
            case 5: {
                SeriesAdapter seriesAdapter = (SeriesAdapter) this.owner;
                SeriesModel series = (SeriesModel) this.target;
                int position = this.position;
                seriesAdapter.itemCallback.invoke(series, position, Boolean.TRUE);
                break;
            }
            default: {
                // kind 6: the clicked category becomes the selected (yellow) row
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.owner;
                CategoryModel category = (CategoryModel) this.target;
                int position = this.position;
                // The old index is read before it is overwritten so the row that loses the
                // highlight can be rebound. Example: with the selection at 1, a tap on 4 redraws
                // rows 1 and 4, then the callback gets (category, 4, TRUE).
                int previous = categoryAdapter.selectedPosition;
                categoryAdapter.selectedPosition = position;
                categoryAdapter.notifyItemChanged(previous);
                categoryAdapter.notifyItemChanged(categoryAdapter.selectedPosition);
                categoryAdapter.itemCallback.invoke(category, position, Boolean.TRUE);
            }
        }
    }
}
