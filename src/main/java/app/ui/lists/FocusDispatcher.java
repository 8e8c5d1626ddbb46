package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.streaming.glass.R;

/**
 * One focus listener shared by several adapters. The holder and position are fixed when the row is
 * bound.
 */
public final class FocusDispatcher implements View.OnFocusChangeListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder holder;
    public final int position;

    public FocusDispatcher(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    // kind selects which adapter this focus change belongs to.
    @Override
    public final void onFocusChange(View view, boolean z) {
        // Kind 0 expects a DateAdapter, kind 1 a SeasonAdapter, and any other value a
        // SeriesGridAdapter, each with its matching holder type.
        switch (this.kind) {
            case 0: {
                ((DateAdapter) this.owner).updateItemState((DateAdapter.DateViewHolder) this.holder, this.position, z);
                return;
            }
            case 1: {
                ((SeasonAdapter) this.owner).updateItemState((SeasonAdapter.SeasonViewHolder) this.holder, this.position, z);
                return;
            }
            default: {
                SeriesGridAdapter thisAdapter = (SeriesGridAdapter) this.owner;
                SeriesGridAdapter.SeriesViewHolder holder = (SeriesGridAdapter.SeriesViewHolder) this.holder;
                int i = this.position;
                // A focused row is drawn at full scale with the selected background. An unfocused
                // row shrinks to 0.95. The text color is white in both states.
                if (z) {
                    holder.nameText.setTextColor(thisAdapter.context.getResources().getColor(R.color.white));
                    holder.itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    // Selecting the TextView lets a marquee title scroll while the row has focus.
                    holder.nameText.setSelected(true);
                    holder.itemView.setScaleX(1.0f);
                    holder.itemView.setScaleY(1.0f);
                    // The listener runs only when focus is gained, not when it is lost.
                    thisAdapter.listener.onItemSelected(i);
                } else {
                    holder.nameText.setTextColor(thisAdapter.context.getResources().getColor(R.color.white));
                    holder.itemView.setBackgroundResource(R.drawable.item_group_bg);
                    holder.itemView.setScaleX(0.95f);
                    holder.itemView.setScaleY(0.95f);
                    holder.nameText.setSelected(false);
                }
            }
        }
    }
}
