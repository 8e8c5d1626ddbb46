package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.EPGChannel;

/**
 * Long-press listener of EpgChannelAdapter rows (kind 1). A long press is the only report with
 * TRUE as the fourth argument; it is not a click, so the third argument is FALSE.
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final Object target;
    public final int position;

    public LongClickListener(RecyclerView.Adapter adapter, Object item, int position, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.target = item;
        this.position = position;
    }

    // Returning true consumes the press, so no click follows it.
    @Override
    public boolean onLongClick(View view) {
        switch (this.kind) {
            default: {
                EpgChannelAdapter channelAdapter = (EpgChannelAdapter) this.owner;
                EPGChannel channel = (EPGChannel) this.target;
                int position = this.position;
                channelAdapter.onChannelClick.invoke(channel, position, Boolean.FALSE, Boolean.TRUE);
                return true;
            }
        }
    }
}
