/*
 * Lists catch-up dates as a weekday and a date label. Focus is the main signal. A FocusDispatcher
 * of kind 0 routes focus changes to updateItemState, which reports a focused date to onDateClick
 * with false as the third argument and shades the row. highlightedIndex marks one date in yellow.
 * Clicks go to a separate listener that carries the date and its position.
 */
package app.ui.lists;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CatchupModel;
import com.streaming.glass.R;

import java.util.List;

import kotlin.jvm.functions.Function3;
import app.views.ViewInflater;
import kotlin.Unit;

public final class DateAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<CatchupModel> dates;
    public Function3<CatchupModel, Integer, Boolean, Unit> onDateClick;
    /**
     * Reset to -1 whenever a row gains focus.
     */
    public int selectedIndex = -1;
    /**
     * Row whose date text is drawn in yellow; -1 means none. A change shows at the next bind or
     * focus change of that row.
     */
    public int highlightedIndex = -1;

    public DateAdapter(Context context, List<CatchupModel> dates, Function3<CatchupModel, Integer, Boolean, Unit> onDateClick) {
        this.context = context;
        this.dates = dates;
        this.onDateClick = onDateClick;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = ViewInflater.inflate(viewGroup, R.layout.item_date, viewGroup, false);
        return new DateViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DateViewHolder holder = (DateViewHolder) viewHolder;
        CatchupModel dateData = dates.get(position);
        holder.weekText.setText(dateData.getDayofweek());
        holder.dateText.setText(dateData.getName());

        holder.itemView.setOnFocusChangeListener(new FocusDispatcher(this, holder, position, 0));
        holder.itemView.setOnClickListener(new MultiClickListener(this, position, dateData, 1));

        // Applying the state at bind keeps recycled rows in step with focus. A row that is already
        // focused when it is rebound reports its date to onDateClick again.
        updateItemState(holder, position, holder.itemView.isFocused());
    }

    @Override
    public final int getItemCount() {
        return dates == null ? 0 : dates.size();
    }

    /**
     * Called both from bind and from FocusDispatcher. Losing focus only resets the background and
     * the text colour; it never invokes the callback.
     */
    public final void updateItemState(DateViewHolder holder, int position, boolean hasFocus) {

        CatchupModel dateData = dates.get(position);

        if (hasFocus) {
            selectedIndex = -1;
            onDateClick.invoke(dateData, position, false);
            holder.itemView.setBackgroundResource(R.color.item_channel_bg);
        } else {
            // Fully transparent, so the list background shows through unfocused rows.
            holder.itemView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        }

        if (highlightedIndex == position)
            holder.dateText.setTextColor(context.getResources().getColor(R.color.yellow));
        else
            holder.dateText.setTextColor(context.getResources().getColor(R.color.white));
    }

    public final class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView weekText;
        public TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            weekText = itemView.findViewById(R.id.txt_week);
            dateText = itemView.findViewById(R.id.txt_date);
        }
    }
}
