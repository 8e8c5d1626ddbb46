/*
 * One click listener shared by five adapters, with kind choosing the adapter type and what the
 * click does: 2 for EpgChannelAdapter, 3 for MovieAdapter, 1 for DateAdapter, 0 for CastAdapter
 * and any other value for MovieGridAdapter. Adapters that keep a selection move it to the clicked
 * row and refresh the old and new rows before calling their callback. The callbacks get TRUE to
 * mark a click.
 */
package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CastModel;
import com.fenvozo.livestore.models.CatchupModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.MovieModel;

public final class MultiClickListener
implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;
    public final Object target;

    public MultiClickListener(RecyclerView.Adapter adapter, int position, Object item, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.position = position;
        this.target = item;
    }

    /**
     * Same as the other constructor with item and position swapped in the parameter list, so
     * callers can pass either order.
     */
    public MultiClickListener(RecyclerView.Adapter adapter, Object item, int position, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.target = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 2: {
                EpgChannelAdapter channelAdapter = (EpgChannelAdapter) this.owner;
                int position = this.position;
                EPGChannel channel = (EPGChannel) this.target;
                // Both the old and the new row are refreshed so the old one loses its selected
                // look; e.g. moving from 4 to 7 rebinds rows 4 and 7.
                int previous = channelAdapter.selectedPosition;
                channelAdapter.selectedPosition = position;
                channelAdapter.notifyItemChanged(previous);
                channelAdapter.notifyItemChanged(channelAdapter.selectedPosition);
                // The third argument TRUE marks a click; MultiFocusListener sends FALSE for focus.
                channelAdapter.onChannelClick.invoke(channel, position, Boolean.TRUE, Boolean.FALSE);
                break;
            }
            case 3: {
                MovieAdapter movieAdapter = (MovieAdapter) this.owner;
                MovieModel movieModel = (MovieModel) this.target;
                int position = this.position;
                movieAdapter.itemCallback.invoke(movieModel, position, Boolean.TRUE);
                break;
            }
            // default runs for any kind the numbered cases don't match, even though it is written
            // before two of them.
            default: {
                MovieGridAdapter movieGridAdapter = (MovieGridAdapter) this.owner;
                int position = this.position;
                MovieModel movieModel = (MovieModel) this.target;
                int previous = movieGridAdapter.selectedPosition;
                movieGridAdapter.selectedPosition = position;
                movieGridAdapter.notifyItemChanged(previous);
                movieGridAdapter.notifyItemChanged(movieGridAdapter.selectedPosition);
                // Grid clicks go through the adapter's listener with only the movie and the
                // position, and no click flag.
                movieGridAdapter.listener.onItemClick(movieModel, position);
                break;
            }
            case 1: {
                DateAdapter dateAdapter = (DateAdapter) this.owner;
                int position = this.position;
                CatchupModel date = (CatchupModel) this.target;
                int previous = dateAdapter.selectedIndex;
                dateAdapter.selectedIndex = position;
                // -1 means nothing was selected before
                if (previous != -1) {
                    dateAdapter.notifyItemChanged(previous);
                }
                dateAdapter.notifyItemChanged(dateAdapter.selectedIndex);
                dateAdapter.onDateClick.invoke(date, position, Boolean.TRUE);
                break;
            }
            case 0: {
                CastAdapter castAdapter = (CastAdapter) this.owner;
                CastModel castModel = (CastModel) this.target;
                int position = this.position;
                castAdapter.onCastClick.invoke(castModel, position, Boolean.TRUE);
            }
        }
    }
}
