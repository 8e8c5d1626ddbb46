/*
 * Applies focus styling to a row holder chosen by kind. Kind 2 treats the holder as a
 * SettingViewHolder and every other kind as an AddPlaylistHolder. Both paths swap the row
 * background and flip the title's selected state to match focus.
 */
package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.glass.R;

/**
 * Focus listener of the "add playlist" and "request playlist" rows of PlaylistAdapter (kind 1) and of
 * SettingAdapter rows (kind 2, through ItemFocusHandler): focus highlight and title marquee.
 */
public class HolderFocusHandler implements View.OnFocusChangeListener {
    /**
     * Fixed at construction. The holder passed in must match it, or the cast in onFocusChange
     * throws ClassCastException.
     */
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public HolderFocusHandler(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 2: {
                SettingAdapter.SettingViewHolder settingHolder = (SettingAdapter.SettingViewHolder) this.holder;
                settingHolder.itemView.setBackgroundResource(hasFocus ? R.drawable.live_teim_focus_bg : R.color.trans_parent);
                settingHolder.title.setSelected(hasFocus);
                // Without this return the case would fall through into the default branch and cast
                // the setting holder as an add-playlist holder.
                return;
            }
            default: {
                PlaylistAdapter.AddPlaylistHolder addPlaylistHolder = (PlaylistAdapter.AddPlaylistHolder) this.holder;
                addPlaylistHolder.itemView.setBackgroundResource(hasFocus ? R.drawable.portal_bg_up : R.color.trans_parent);
                addPlaylistHolder.title.setSelected(hasFocus);
            }
        }
    }
}
