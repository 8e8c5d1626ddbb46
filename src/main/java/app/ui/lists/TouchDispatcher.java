/*
 * Turns raw touches on a row into background changes and an item callback, for home live tiles
 * (kind 0) and series rows (any other kind). Both branches follow the same order: a press shows
 * the focused background, a release or cancel restores the normal one, and only a release invokes
 * the adapter's callback with the row's data, position and true. The data field holds the row's
 * RealmObject and is cast to EPGChannel or SeriesModel to match the kind.
 */
package app.ui.lists;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.SeriesModel;
import com.streaming.glass.R;

import io.realm.RealmObject;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder holder;
    public final RealmObject data;
    public final int position;

    public TouchDispatcher(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, RealmObject data, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.data = data;
        this.position = position;
    }

    // Only ACTION_DOWN is consumed; the item callback fires on ACTION_UP.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0: {
                HomeLiveAdapter homeLiveAdapter = (HomeLiveAdapter) this.owner;
                HomeLiveAdapter.LiveViewHolder holder = (HomeLiveAdapter.LiveViewHolder) this.holder;
                EPGChannel channel = (EPGChannel) this.data;
                int position = this.position;
                // Worked example: ACTION_CANCEL resets the background here, then matches neither
                // DOWN nor UP below, so the method returns false without invoking the callback.
                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                    holder.itemView.setBackgroundResource(R.drawable.search_item_bg);

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.itemView.setBackgroundResource(R.drawable.search_focused_bg);
                } else {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        holder.itemView.setBackgroundResource(R.drawable.search_item_bg);
                        // The channel and position are those captured at bind, not read again from
                        // the adapter's list.
                        homeLiveAdapter.onChannelClick.invoke(channel, position, true);
                    }
                    // Move and any other action also return false, which leaves them to the view.
                    return false;
                }

                return true;
            }
            default: {
                SeriesAdapter seriesAdapter = (SeriesAdapter) this.owner;
                SeriesAdapter.SeriesViewHolder holder = (SeriesAdapter.SeriesViewHolder) this.holder;
                SeriesModel series = (SeriesModel) this.data;

                int position = this.position;

                if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                    holder.itemView.setBackgroundResource(R.drawable.search_item_bg);

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.itemView.setBackgroundResource(R.drawable.search_focused_bg);
                } else {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        holder.itemView.setBackgroundResource(R.drawable.search_item_bg);
                        // Same steps as kind 0, but the release goes to the SeriesAdapter's
                        // itemCallback with the SeriesModel.
                        seriesAdapter.itemCallback.invoke(series, position, true);
                    }
                    return false;
                }
                return true;
            }
        }
    }
}
