/*
 * Shows a list of catch-up guide entries, one row per entry, with a decoded title and a "start ~
 * stop" time range. The list is held by reference and swapped through setEpgs, which redraws every
 * row. Row 0 is drawn in yellow and takes focus when bound, and every other row is drawn in white.
 */
package app.ui.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CatchUpEpg;
import com.khjqrtzv.glass.R;

import java.util.List;

import utils.DeviceUtils;
import app.views.ViewInflater;

public final class CatchUpEpgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<CatchUpEpg> epgs;

    public CatchUpEpgAdapter(Context context, List<CatchUpEpg> epgs) {
        this.context = context;
        this.epgs = epgs;
    }

    @Override
    public final int getItemCount() {
        List<CatchUpEpg> list = this.epgs;
        // A null list counts as empty, so the adapter can be built before any guide data exists.
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        final CatchUpViewHolder holder = (CatchUpViewHolder) genericHolder;
        final CatchUpEpg epg = this.epgs.get(position);
        holder.titleView.setText(DeviceUtils.decodeGuideText(epg.getTitle()));
        // If reading or formatting the timestamps throws, the time view keeps whatever text it
        // already had.
        try {
            // The timestamps are in seconds and are scaled to milliseconds for formatting.
            // Multiplying by the long literal 1000L keeps the product in long arithmetic, so
            // 1700000000 seconds becomes 1700000000000 ms without overflowing.
            long startMillis = epg.getStart_timestamp() * 1000L;
            long stopMillis = epg.getStop_timestamp() * 1000L;
            String timeText = "" + DeviceUtils.formatTime(startMillis, context) + " ~ " + DeviceUtils.formatTime(stopMillis, context);
            holder.timeView.setText(timeText);
        } catch (Exception e) {
        }
        // Holders are recycled, so the white branch must reset any yellow colour left from an
        // earlier bind of row 0. requestFocus runs each time row 0 is bound, not only the first
        // time.
        if (position == 0) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.itemView.requestFocus();
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_epg, parent, false);
        return new CatchUpViewHolder(view);
    }

    /**
     * The whole list is replaced and notifyDataSetChanged redraws every row, so row 0 is
     * re-highlighted and asks for focus again.
     */
    public final void setEpgs(List<CatchUpEpg> epgs) {
        this.epgs = epgs;
        notifyDataSetChanged();
    }

    public final class CatchUpViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView titleView;

        public CatchUpViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.txt_time);
            titleView = itemView.findViewById(R.id.txt_name);
        }
    }
}
