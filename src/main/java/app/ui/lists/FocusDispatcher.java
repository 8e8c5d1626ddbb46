/*
 * Routes a row's focus change to the adapter it was built for, using the kind number given at bind
 * time to choose the adapter and holder types. Date and season rows defer to their adapter's
 * updateItemState. Series grid rows are restyled here and, on gaining focus, reported to the
 * adapter's listener. A kind that does not match the owner's real type fails with
 * ClassCastException at the cast.
 */
package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.streaming.glass.R;

public final class FocusDispatcher implements View.OnFocusChangeListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder holder;
    /**
     * Captured at bind and passed on unchanged.
     */
    public final int position;

    public FocusDispatcher(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    // kind selects which adapter this focus change belongs to.
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Kind 0 expects a DateAdapter, kind 1 a SeasonAdapter, and any other value a
        // SeriesGridAdapter, each with its matching holder type.
        switch (this.kind) {
            case 0: {
                ((DateAdapter) this.owner).updateItemState((DateAdapter.DateViewHolder) this.holder, this.position, hasFocus);
                return;
            }
            case 1: {
                ((SeasonAdapter) this.owner).updateItemState((SeasonAdapter.SeasonViewHolder) this.holder, this.position, hasFocus);
                return;
            }
            default: {
                SeriesGridAdapter seriesAdapter = (SeriesGridAdapter) this.owner;
                SeriesGridAdapter.SeriesViewHolder holder = (SeriesGridAdapter.SeriesViewHolder) this.holder;
                int position = this.position;
                // Worked example: a focused tile is drawn at full size with the selected
                // background, and an unfocused one at 95 percent with the group background, so
                // moving focus between two tiles swaps these states. The text stays white either
                // way.
                if (hasFocus) {
                    holder.nameText.setTextColor(seriesAdapter.context.getResources().getColor(R.color.white));
                    holder.itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    holder.nameText.setSelected(true);
                    holder.itemView.setScaleX(1.0f);
                    holder.itemView.setScaleY(1.0f);
                    // Only gaining focus is reported; losing it changes the styling alone.
                    seriesAdapter.listener.onItemSelected(position);
                } else {
                    holder.nameText.setTextColor(seriesAdapter.context.getResources().getColor(R.color.white));
                    holder.itemView.setBackgroundResource(R.drawable.item_group_bg);
                    holder.itemView.setScaleX(0.95f);
                    holder.itemView.setScaleY(0.95f);
                    holder.nameText.setSelected(false);
                }
            }
        }
    }
}
