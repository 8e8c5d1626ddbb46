/*
 * Applies focus feedback for several list adapters in one class, with kind choosing the adapter
 * type. Per kind, it can invoke the adapter's callback with FALSE, swap the background drawable,
 * show or hide a progress bar, or scale the row. The credit constructor stores its arguments
 * swapped: item holds the view holder and holder holds the model. Case 1 reads them back in that
 * swapped order.
 */
package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.EpisodeModel;
import com.fenvozo.livestore.models.MovieCreditModel;
import com.fenvozo.livestore.models.SeriesModel;
import com.khjqrtzv.glass.R;

import listeners.MovieCreditListener;

public final class FocusChangeListener implements View.OnFocusChangeListener {

    /**
     * Kind 0 is episodes, 1 movie credits, 2 home live channels, 3 series, and any other value
     * categories.
     */
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final Object item;
    public final int position;
    public final Object holder;

    /**
     * The payload, the holder and the owner must match the types that the chosen kind casts them
     * to, or onFocusChange throws ClassCastException.
     */
    public FocusChangeListener(RecyclerView.Adapter adapter, Object payload, int position, RecyclerView.ViewHolder viewHolder, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.item = payload;
        this.position = position;
        this.holder = viewHolder;
    }

    /**
     * Always kind 1, with the holder stored in item and the model in holder.
     */
    public FocusChangeListener(MovieCreditAdapter adapter, MovieCreditAdapter.MovieCreditViewHolder viewHolder, MovieCreditModel model, int position) {
        this.kind = 1;
        this.owner = adapter;
        this.item = viewHolder;
        this.holder = model;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                EpisodeProgressAdapter progressAdapter = (EpisodeProgressAdapter) this.owner;
                EpisodeModel episode = (EpisodeModel) this.item;
                int position = this.position;
                EpisodeProgressAdapter.EpisodeProgressViewHolder holder = (EpisodeProgressAdapter.EpisodeProgressViewHolder) this.holder;
                // On focus the episode is reported with FALSE and highlighted. The progress bar is
                // then shown only if the episode has positive progress; otherwise the bar is left
                // as it is.
                if (hasFocus) {
                    progressAdapter.itemCallback.invoke(episode, position, Boolean.FALSE);
                    holder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    if (progressAdapter.getProgress(progressAdapter.userName + progressAdapter.seasonName + episode.getTitle()) <= 0) {
                        return;
                    }
                } else {
                    // On losing focus, a row with no progress has its bar hidden, and one with
                    // progress falls through to show it.
                    holder.itemView.setBackgroundResource(R.color.item_channel_bg);
                    if (progressAdapter.getProgress(progressAdapter.userName + progressAdapter.seasonName + episode.getTitle()) <= 0) {
                        holder.progressBar.setVisibility(View.GONE);
                        return;
                    }
                }
                holder.progressBar.setVisibility(View.VISIBLE);
                return;
            case 1:
                MovieCreditAdapter creditAdapter = (MovieCreditAdapter) this.owner;
                MovieCreditAdapter.MovieCreditViewHolder creditHolder = (MovieCreditAdapter.MovieCreditViewHolder) this.item;
                MovieCreditModel credit = (MovieCreditModel) this.holder;
                // A focused credit gets full scale and the selected background, and its details
                // are shown at once.
                if (hasFocus) {
                    creditHolder.itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    creditHolder.titleView.setSelected(true);
                    creditHolder.titleView.setTextColor(creditAdapter.context.getResources().getColor(R.color.white));
                    // Unfocused credits are shrunk to 0.95, so focus reads as a slight grow.
                    creditHolder.itemView.setScaleX(1.0f);
                    creditHolder.itemView.setScaleY(1.0f);
                    ((MovieCreditListener) creditAdapter.itemCallback).activity.showCreditDetails(credit);
                } else {
                    creditHolder.itemView.setBackgroundResource(R.drawable.item_group_bg);
                    creditHolder.titleView.setTextColor(creditAdapter.context.getResources().getColor(R.color.white));
                    creditHolder.itemView.setScaleX(0.95f);
                    creditHolder.itemView.setScaleY(0.95f);
                    creditHolder.titleView.setSelected(false);
                }
                return;
            case 2:
                HomeLiveAdapter homeLiveAdapter = (HomeLiveAdapter) this.owner;
                EPGChannel channel = (EPGChannel) this.item;
                int channelPosition = this.position;
                HomeLiveAdapter.LiveViewHolder liveHolder = (HomeLiveAdapter.LiveViewHolder) this.holder;
                // Focus only reports the channel with FALSE; losing focus just restores the
                // background.
                if (hasFocus) {
                    homeLiveAdapter.onChannelClick.invoke(channel, channelPosition, Boolean.FALSE);
                    liveHolder.itemView.setBackgroundResource(R.drawable.search_focused_bg);
                    return;
                } else {
                    liveHolder.itemView.setBackgroundResource(R.drawable.search_item_bg);
                    return;
                }
            case 3:
                SeriesAdapter seriesAdapter = (SeriesAdapter) this.owner;
                SeriesModel series = (SeriesModel) this.item;
                int seriesPosition = this.position;
                SeriesAdapter.SeriesViewHolder seriesHolder = (SeriesAdapter.SeriesViewHolder) this.holder;
                // Same pattern as channels, for series rows bound by SeriesAdapter.
                if (hasFocus) {
                    seriesAdapter.itemCallback.invoke(series, seriesPosition, Boolean.FALSE);
                    seriesHolder.itemView.setBackgroundResource(R.drawable.search_focused_bg);
                    return;
                } else {
                    seriesHolder.itemView.setBackgroundResource(R.drawable.search_item_bg);
                    return;
                }
            default:
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.owner;
                CategoryModel category = (CategoryModel) this.item;
                int categoryPosition = this.position;
                CategoryAdapter.CategoryViewHolder categoryHolder = (CategoryAdapter.CategoryViewHolder) this.holder;
                // Focused and unfocused backgrounds come in grid and list pairs, chosen by the
                // adapter's gridMode.
                if (hasFocus) {
                    categoryAdapter.itemCallback.invoke(category, categoryPosition, Boolean.FALSE);
                    if (categoryAdapter.gridMode) {
                        categoryHolder.itemView.setBackgroundResource(R.drawable.item_channel_grid_selected_bg);
                        return;
                    } else {
                        categoryHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                        return;
                    }
                } else if (categoryAdapter.gridMode) {
                    categoryHolder.itemView.setBackgroundResource(R.drawable.item_channel_grid_bg);
                    return;
                } else {
                    categoryHolder.itemView.setBackgroundResource(R.color.item_channel_bg);
                    return;
                }
        }
    }
}
