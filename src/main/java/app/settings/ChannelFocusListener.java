package app.settings;

import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Marks the selected row of a leanback grid; previous[0] keeps the row selected before, whose state
 * is cleared.
 */
public final class ChannelFocusListener extends OnChildViewHolderSelectedListener {
    public final View[] previous;

    public ChannelFocusListener(View[] previous) {
        this.previous = previous;
    }

    @Override
    public final void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        if (previous[0] != null) {
            previous[0].setSelected(false);
        }
        if (child != null) {
            child.itemView.setSelected(true);
            previous[0] = child.itemView;
        }
    }
}
