/*
 * One focus listener shared by three adapters, with kind choosing which: 0 for CastAdapter rows, 1
 * for SeriesPlayerEpisodeAdapter rows and any other value for MovieAdapter rows. Gaining focus
 * reports the row's item and position to that adapter's callback with FALSE and sets a focused
 * background; losing focus restores the normal look. The adapter, item and holder are cast to the
 * types the kind names, so a mismatched kind throws ClassCastException.
 */
package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CastModel;
import com.fenvozo.livestore.models.EpisodeModel;
import com.fenvozo.livestore.models.MovieModel;
import com.app.glass.R;

public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final Object target;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public ItemFocusListener(RecyclerView.Adapter adapter, Object item, int position, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.target = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // default is written first but runs only when kind is neither 0 nor 1; Java matches the
        // numbered cases before it whatever their order.
        switch (this.kind) {
            default: {
                MovieAdapter movieAdapter = (MovieAdapter) this.owner;
                MovieModel movieModel = (MovieModel) this.target;
                int position = this.position;
                MovieAdapter.MovieViewHolder movieViewHolder = (MovieAdapter.MovieViewHolder) this.holder;
                if (hasFocus) {
                    // FALSE marks a focus event; MultiClickListener calls the same MovieAdapter
                    // and CastAdapter callbacks with TRUE on click.
                    movieAdapter.itemCallback.invoke(movieModel, position, Boolean.FALSE);
                    movieViewHolder.itemView.setBackgroundResource(R.drawable.search_focused_bg);
                } else {
                    movieViewHolder.itemView.setBackgroundResource(R.drawable.search_item_bg);
                }
                break;
            }
            case 1: {
                SeriesPlayerEpisodeAdapter playerEpisodeAdapter = (SeriesPlayerEpisodeAdapter) this.owner;
                EpisodeModel episodeModel = (EpisodeModel) this.target;
                int position = this.position;
                SeriesPlayerEpisodeAdapter.EpisodeViewHolder episodeViewHolder = (SeriesPlayerEpisodeAdapter.EpisodeViewHolder) this.holder;
                if (hasFocus) {
                    playerEpisodeAdapter.itemCallback.invoke(episodeModel, position, Boolean.FALSE);
                    episodeViewHolder.itemView.setBackgroundResource(R.drawable.item_episode_selected_bg);
                } else {
                    episodeViewHolder.itemView.setBackgroundResource(R.drawable.item_episode_bg);
                }
                break;
            }
            case 0: {
                CastAdapter castAdapter = (CastAdapter) this.owner;
                CastModel castModel = (CastModel) this.target;
                int position = this.position;
                CastAdapter.CastViewHolder castViewHolder = (CastAdapter.CastViewHolder) this.holder;
                // Focused cast items are shown at full size, others slightly shrunk
                if (hasFocus) {
                    castAdapter.onCastClick.invoke(castModel, position, Boolean.FALSE);
                    castViewHolder.itemView.setScaleX(1.0f);
                    castViewHolder.itemView.setScaleY(1.0f);
                    castViewHolder.itemView.setBackgroundResource(R.drawable.portal_bg_up);
                } else {
                    // Unfocused cast items draw at 95 percent size, so a 200-pixel-wide item draws
                    // 190 pixels wide, while their layout size stays the same.
                    castViewHolder.itemView.setScaleX(0.95f);
                    castViewHolder.itemView.setScaleY(0.95f);
                    castViewHolder.itemView.setBackgroundResource(R.color.trans_parent);
                }
            }
        }
    }
}
