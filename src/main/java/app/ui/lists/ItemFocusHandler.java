package app.ui.lists;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Focus listener of SettingAdapter rows (kind 2): HolderFocusHandler's kind 2.
 */
public final class ItemFocusHandler extends HolderFocusHandler {

    public ItemFocusHandler(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder holder, int kind) {
        super(adapter, position, holder, kind);
    }
}
