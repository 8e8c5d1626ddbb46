/*
 * Shows catch-up guide programs in a RecyclerView, one item_program row each with a decoded title,
 * a start time, an archive icon and a live badge. Focus and click go to per-row listener objects;
 * MultiFocusListener reports a focused program through onProgramSelected with FALSE and shows its
 * description. focusedPosition, highlightEnabled and liveIndex are read on every bind, so callers
 * change them and then notify the adapter to repaint rows.
 */
package app.ui.lists;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CatchUpEpg;
import com.app.glass.R;

import java.util.List;

import utils.DeviceUtils;

public final class CatchUpAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<CatchUpEpg> programs;
    public kotlin.jvm.functions.Function3<CatchUpEpg, Integer, Boolean, kotlin.Unit> onProgramSelected;
    /**
     * Row that gets the dark highlight while highlightEnabled is set; -1 matches no row.
     */
    public int focusedPosition = -1;
    public boolean highlightEnabled = false;
    /**
     * Row that gets the live badge; -1 keeps every badge hidden.
     */
    public int liveIndex = -1;

    public CatchUpAdapter(Context context, List<CatchUpEpg> list, kotlin.jvm.functions.Function3<CatchUpEpg, Integer, Boolean, kotlin.Unit> onProgramSelected) {
        this.context = context;
        this.programs = list;
        this.onProgramSelected = onProgramSelected;
    }

    @Override
    public int getItemCount() {
        List<CatchUpEpg> list = this.programs;
        // A null list counts as empty, so no row is bound before programs is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CatchUpHolder catchUpHolder = (CatchUpHolder) holder;
        CatchUpEpg catchUpEpg = this.programs.get(position);
        catchUpHolder.title.setText(DeviceUtils.decodeGuideText(catchUpEpg.getTitle()));
        // Start timestamp is in seconds
        catchUpHolder.time.setText(DeviceUtils.formatTime(catchUpEpg.getStart_timestamp() * 1000L, this.context));
        // Only a has_archive of exactly 1 shows the catch-up icon; any other value hides it.
        if (catchUpEpg.getHas_archive() == 1) {
            catchUpHolder.catchImage.setVisibility(View.VISIBLE);
        } else {
            catchUpHolder.catchImage.setVisibility(View.GONE);
        }
        if (this.liveIndex == position) {
            catchUpHolder.liveBadge.setVisibility(View.VISIBLE);
        } else {
            catchUpHolder.liveBadge.setVisibility(View.GONE);
        }
        // New listeners are made on each bind so they carry this row's program and position, not
        // those of the row a recycled holder showed before.
        catchUpHolder.itemView.setOnFocusChangeListener(new MultiFocusListener(this, catchUpEpg, position, catchUpHolder));
        catchUpHolder.itemView.setOnClickListener(new ModelClickListener(this, catchUpEpg, position, 3));
        // Every branch first resets to transparent, because reused holders could otherwise keep an
        // earlier row's highlight.
        if (this.highlightEnabled) {
            catchUpHolder.itemView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            if (position == this.focusedPosition) {
                catchUpHolder.itemView.setBackgroundColor(Color.parseColor("#2e2f2f"));
            }
        } else {
            catchUpHolder.itemView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CatchUpHolder(app.views.ViewInflater.inflate(viewGroup, R.layout.item_program, viewGroup, false));
    }

    public final class CatchUpHolder extends RecyclerView.ViewHolder {
        public TextView time;
        public TextView liveBadge;
        public TextView title;
        public TextView description;
        public ImageView catchImage;

        public CatchUpHolder(View view) {
            super(view);
            this.time = view.findViewById(R.id.txt_time);
            this.liveBadge = view.findViewById(R.id.txt_live);
            this.title = view.findViewById(R.id.txt_program);
            this.description = view.findViewById(R.id.txt_program_description);
            this.catchImage = view.findViewById(R.id.catch_image);
        }
    }
}
