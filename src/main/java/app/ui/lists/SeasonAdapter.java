/*
 * Lists seasons and colors the selected one yellow and all others white. Focusing a row sends the
 * Season and its index to the listener with false. A tap goes to ClickHandler with type 2, which
 * calls setSelectedPosition and then calls the listener with true. Focus also swaps the row
 * background between the channel color and transparent.
 */
package app.ui.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.views.ViewInflater;

import com.fenvozo.livestore.models.Season;
import com.khjqrtzv.glass.R;

import java.util.List;

public final class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder> {
    public Context context;
    public List<Season> seasons;
    public kotlin.jvm.functions.Function3<Season, Integer, Boolean, kotlin.Unit> listener;
    /**
     * Starts at 0, so the first season is highlighted until another is chosen; a value of -1 means
     * none and skips refreshing a previous row.
     */
    public int selectedPosition = 0;

    public SeasonAdapter(Context context, List<Season> seasons, kotlin.jvm.functions.Function3<Season, Integer, Boolean, kotlin.Unit> listener) {
        this.context = context;
        this.seasons = seasons;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return seasons == null ? 0 : seasons.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonViewHolder holder, int position) {
        Season item = seasons.get(position);
        holder.nameText.setText(item.getName());
        // The focus lambda and the direct call below share updateItemState, so a row keeps a
        // matching look whether focus changes or the row is rebound.
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> updateItemState(holder, position, hasFocus));
        // If the row being bound already has focus, this call also invokes the listener with false
        // again.
        updateItemState(holder, position, holder.itemView.isFocused());
        holder.itemView.setOnClickListener(new ClickHandler(this, position, 2));
    }

    @NonNull
    @Override
    public SeasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeasonViewHolder(ViewInflater.inflate(parent, R.layout.item_season, parent, false));
    }

    public final class SeasonViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public SeasonViewHolder(@NonNull View view) {
            super(view);
            nameText = view.findViewById(R.id.txt_name);
        }
    }

    /**
     * Replaces the list and rebinds every row; selectedPosition is kept, so it now refers to
     * whatever season sits at that index.
     */
    public void setSeasons(List<Season> seasons) {
        this.seasons = seasons;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        // Skipping -1 avoids notifying an index that has no row.
        if (previous != -1) notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    public void updateItemState(SeasonViewHolder holder, int position, boolean hasFocus) {
        if (hasFocus) {
            Season season = seasons.get(position);
            listener.invoke(season, position, false);
            holder.itemView.setBackgroundResource(R.color.item_channel_bg);
        } else {
            holder.itemView.setBackgroundResource(R.color.trans_parent);
        }
        // Text color is resolved through the stored context on every call; yellow marks the
        // selected index and white marks all others.
        holder.nameText.setTextColor(position == selectedPosition ? context.getResources().getColor(R.color.yellow) : context.getResources().getColor(R.color.white));
    }
}
