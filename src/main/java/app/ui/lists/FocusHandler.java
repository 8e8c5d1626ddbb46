/*
 * Reacts to focus on a row of one of two adapters, picked by kind. Kind 1 hands off to
 * ChannelSelectAdapter.updateItemFocus with the stored holder and position, and any other kind
 * restyles a PlaylistHolder directly.
 */
package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.glass.R;

/**
 * Focus listener shared by ChannelSelectAdapter (kind 1) and the profile rows of PlaylistAdapter
 * (the three-argument constructor, kind 0).
 */
public final class FocusHandler implements View.OnFocusChangeListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public FocusHandler(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.holder = holder;
        this.position = position;
    }

    /**
     * Takes its arguments in a different order than the four-argument constructor and fixes kind
     * at 0, so a listener built here always takes the default branch.
     */
    public FocusHandler(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.kind = 0;
        this.owner = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 1: {
                ((ChannelSelectAdapter) this.owner).updateItemFocus((ChannelSelectAdapter.ChannelHolder) this.holder, this.position, hasFocus);
                break;
            }
            default: {
                PlaylistAdapter.PlaylistHolder playlistHolder = (PlaylistAdapter.PlaylistHolder) this.holder;
                // Setting the name selected runs its marquee while the row is focused and stops it
                // when focus leaves.
                playlistHolder.itemView.setBackgroundResource(hasFocus ? R.drawable.portal_bg_up : R.color.trans_parent);
                playlistHolder.name.setSelected(hasFocus);
            }
        }
    }
}
