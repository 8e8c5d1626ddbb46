/*
 * Binds ActionItem entries to setting rows with an icon, a title and an update marker on the row
 * at updatePosition. Focus changes go to ItemFocusHandler and taps go to ClickListener, both given
 * type 2, this adapter and the position. setItems swaps the list and rebinds all rows.
 */
package app.ui.lists;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.models.ActionItem;
import app.views.ViewInflater;

import com.khjqrtzv.glass.R;

import java.util.List;

public final class SettingAdapter extends RecyclerView.Adapter {
    public List<ActionItem> items;
    public kotlin.jvm.functions.Function3<ActionItem, Integer, Boolean, kotlin.Unit> listener;

    /**
     * Index of the row that shows the update marker; 0 or any negative value shows none, because
     * the bind check requires a positive match.
     */
    public int updatePosition = 0;

    public SettingAdapter(List<ActionItem> items, int updatePosition, kotlin.jvm.functions.Function3<ActionItem, Integer, Boolean, kotlin.Unit> listener) {
        this.items = items;
        this.updatePosition = updatePosition;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // items must not be null here, because its size is read directly.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it identifies an entry only while the list order stays the
        // same.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates SettingViewHolder instances.
        SettingViewHolder holder = (SettingViewHolder) viewHolder;

        holder.icon.setImageResource(items.get(position).icon);
        holder.title.setText(items.get(position).title);

        // the update mark is never shown on the first entry
        if (updatePosition > 0 && updatePosition == position) {
            holder.updateIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE is set explicitly because holders are recycled, and a holder that once showed
            // the marker would otherwise keep showing it.
            holder.updateIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnFocusChangeListener(new ItemFocusHandler(this, position, holder, 2));
        holder.itemView.setOnClickListener(new ClickListener(this, position, 2));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SettingViewHolder(ViewInflater.inflate(parent, R.layout.item_setting, parent, false));
    }

    public final class SettingViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public ImageView updateIcon;

        public SettingViewHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.image_setting);
            title = view.findViewById(R.id.txt_setting);
            updateIcon = view.findViewById(R.id.image_update);

        }
    }

    public void setItems(List<ActionItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
