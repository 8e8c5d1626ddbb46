/*
 * Shows Realm series results as cells, with the layout fixed through gridMode at construction. A
 * focused cell records its index in selectedPosition, and any focus change calls
 * notifyDataSetChanged. The bind of that index then styles the highlighted cell and reports it
 * through listener.onItemSelected, while every other cell is shrunk and its name's marquee turned
 * off. Clicks and long presses pass the bound item and position to the listener.
 */
package app.ui.lists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import images.ImageLoader;
import app.views.ViewInflater;

import com.fenvozo.livestore.models.SeriesModel;
import com.khjqrtzv.glass.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class SeriesGridAdapter extends RealmBaseAdapter {
    /**
     * Must be set before binding reaches the selected cell or a cell is clicked, because each use
     * calls it without a null check.
     */
    public SeriesListener listener;
    /**
     * Starts at -1, an index no row has, so every cell binds unhighlighted at first.
     */
    public int selectedPosition = -1;
    public Context context;
    public boolean gridMode = false;

    public SeriesGridAdapter(Context context, io.realm.RealmResults<SeriesModel> data, boolean gridMode) {
        super(data);
        this.context = context;
        this.gridMode = gridMode;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SeriesViewHolder holder = (SeriesViewHolder) viewHolder;
        SeriesModel item = (SeriesModel) getItem(position);

        holder.nameText.setText(item.getName());
        try {
            // The rating goes through String.valueOf before setText; if any of this throws, N/A is
            // shown.
            holder.ratingText.setText(String.valueOf(item.getRating()));
        } catch (Exception e) {
            holder.ratingText.setText("N/A");
        }

        if (item.isIs_favorite()) {
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favIcon.setVisibility(View.GONE);
        }
        ImageLoader.load(context, holder.vodImage, item.getStream_icon(), holder.logoImage);
        holder.itemView.setOnClickListener((view) -> {
            listener.onItemClick(item, position);
        });

        // The listener keeps the index it was bound with. A later rebind at another position
        // installs a new listener with the new index.
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                selectedPosition = position;
            }
            // Runs on focus loss too, so the previously highlighted cell gets restyled;
            // selectedPosition itself changes only when a cell gains focus.
            notifyDataSetChanged();
        });
        holder.itemView.setOnLongClickListener((view) -> {
            listener.onItemLongClick(item, position);
            return true;
        });
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
            holder.nameText.setSelected(true);
            holder.itemView.setScaleX(1);
            holder.itemView.setScaleY(1);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            // Because this is called from bind, it repeats whenever this cell is rebound, for
            // example after each focus change in the list.
            listener.onItemSelected(position);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.item_group_bg);
            holder.itemView.setScaleX((float) 0.95);
            holder.itemView.setScaleY((float) 0.95);
            // Clearing the selected state stops the marquee on a recycled holder that was last
            // bound as the selected cell.
            holder.nameText.setSelected(false);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (gridMode)
            return new SeriesViewHolder(ViewInflater.inflate(parent, R.layout.item_vod_grid, parent, false));
        else
            return new SeriesViewHolder(ViewInflater.inflate(parent, R.layout.item_vod, parent, false));
    }

    public interface SeriesListener {
        void onItemSelected(int position);

        void onItemClick(SeriesModel item, int position);

        void onItemDetails(SeriesModel item);

        void onItemLongClick(SeriesModel item, int position);
    }

    public final class SeriesViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView vodImage;
        public RoundedImageView logoImage;
        public TextView nameText;
        public ImageView favIcon;
        public TextView ratingText;

        public SeriesViewHolder(@NonNull View view) {
            super(view);
            vodImage = view.findViewById(R.id.image_vod);
            logoImage = view.findViewById(R.id.image_logo);
            nameText = view.findViewById(R.id.txt_name);
            favIcon = view.findViewById(R.id.image_fav);
            ratingText = view.findViewById(R.id.txt_rating);
        }
    }

}
