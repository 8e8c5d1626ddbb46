package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder type of FocusHighlighter kind 1; no adapter in the app builds rows of it.
 */
public final class ListItemAdapter {

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
