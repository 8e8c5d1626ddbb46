/*
 * Handles clicks for three adapters in one class, with kind choosing how the stored owner adapter
 * is cast and which of its callbacks runs. Before the switch, a setting entry with id 15 is routed
 * to FormatMenu instead.
 */
package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.glass.FormatMenu;

public final class ClickListener implements View.OnClickListener {

    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;

    public ClickListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Setting entries with id 15 open the format menu instead of the regular handler
        try {
            RecyclerView.Adapter adapter = this.owner;
            if ((adapter instanceof SettingAdapter) && ((SettingAdapter) adapter).items.get(this.position).id == 15) {
                new FormatMenu(view.getContext()).onClick(view);
                return;
            }
        } catch (Throwable th) {
        }

        switch (this.kind) {
            case 0:
                // Kind 0 flips the checked flag for the row, redraws only that row, and then
                // reports the new state to the listener.
                HideCategoryAdapter hideCategoryAdapter = (HideCategoryAdapter) this.owner;
                int position = this.position;
                hideCategoryAdapter.checked[position] = !hideCategoryAdapter.checked[position];
                hideCategoryAdapter.notifyItemChanged(position);
                hideCategoryAdapter.listener.invoke(position, hideCategoryAdapter.checked[position]);
                return;
            case 1:
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.owner;
                int urlPosition = this.position;
                // Kind 1 passes the URL at the captured position with TRUE to onUrlSelected.
                playlistAdapter.onUrlSelected.invoke(playlistAdapter.urls.get(urlPosition), urlPosition, Boolean.TRUE);
                return;
            default:
                // Every other kind assumes a SettingAdapter; an owner of any other type throws
                // ClassCastException here.
                SettingAdapter settingAdapter = (SettingAdapter) this.owner;
                int settingPosition = this.position;
                settingAdapter.listener.invoke(settingAdapter.items.get(settingPosition), settingPosition, Boolean.TRUE);
        }
    }
}
