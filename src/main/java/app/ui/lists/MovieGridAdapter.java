/*
 * Shows Realm movie results as poster rows or grid cells, chosen once through gridMode. Focus
 * drives selection: a row that gains focus stores its position in selectedPosition, and every
 * focus change rebinds all rows. When the stored row is bound it is drawn full size with the
 * selected background, and listener.onItemSelected is called. Taps and long presses go straight to
 * the listener with the item and position from that bind.
 */
package app.ui.lists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import images.ImageLoader;
import app.views.ViewInflater;

import com.fenvozo.livestore.models.MovieModel;
import com.khjqrtzv.glass.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class MovieGridAdapter extends RealmBaseAdapter {
    /**
     * Must be assigned before any row is tapped or the selected row is bound, because every
     * listener call uses it without a null check.
     */
    public MovieListener listener;
    /**
     * -1 matches no position, so no row is highlighted until one gains focus.
     */
    public int selectedPosition = -1;
    public Context context;
    public boolean gridMode = false;

    public MovieGridAdapter(Context context, io.realm.RealmResults<MovieModel> data, boolean gridMode) {
        super(data);
        this.context = context;
        this.gridMode = gridMode;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MovieViewHolder holder = (MovieViewHolder) viewHolder;
        MovieModel item = (MovieModel) getItem(position);

        holder.nameText.setText(item.getName());
        // If reading or showing the rating throws, the row shows N/A and the rest of the bind
        // still runs.
        try {
            holder.ratingText.setText(item.getRating());
        } catch (Exception e) {
            holder.ratingText.setText("N/A");
        }

        if (item.isIs_favorite()) {
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favIcon.setVisibility(View.GONE);
        }
        // A progress of 0 hides the bar. Any other value, say 40, becomes the bar's progress and
        // the bar is shown.
        if (item.getPro() == 0) {
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.progressBar.setProgress(item.getPro());
            holder.progressBar.setVisibility(View.VISIBLE);
        }

        ImageLoader.load(context, holder.vodImage, item.getStream_icon(), holder.logoImage);
        holder.itemView.setOnClickListener((view) -> {
            listener.onItemClick(item, position);
        });

        // Losing focus also triggers a full rebind so the old row can redraw. selectedPosition
        // keeps the last focused row even after focus leaves the list.
        holder.itemView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                selectedPosition = position;
            }
            notifyDataSetChanged();
        });
        holder.itemView.setOnLongClickListener((view) -> {
            listener.onItemLongClick(item, position);
            return true;
        });
        // Unselected rows shrink to 0.95 scale and take the group background, so the selected row
        // at full scale stands out. onItemSelected fires on every bind of that row, not once per
        // focus change.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(R.drawable.item_vod_selected_bg);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.nameText.setSelected(true);
            holder.itemView.setScaleX(1);
            holder.itemView.setScaleY(1);
            listener.onItemSelected(position);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.item_group_bg);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.itemView.setScaleX((float) 0.95);
            holder.itemView.setScaleY((float) 0.95);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // gridMode is set only in the constructor, so every holder of one adapter uses the same
        // layout.
        if (gridMode) {
            return new MovieViewHolder(ViewInflater.inflate(parent, R.layout.item_vod_grid, parent, false));
        } else
            return new MovieViewHolder(ViewInflater.inflate(parent, R.layout.item_vod, parent, false));
    }

    public interface MovieListener {
        void onItemSelected(int position);

        void onItemClick(MovieModel item, int position);

        void onItemLongClick(MovieModel item, int position);

        void onItemDetails(MovieModel item, int position);
    }

    public final class MovieViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView vodImage;
        public RoundedImageView logoImage;
        public TextView nameText;
        public ImageView favIcon;
        public ProgressBar progressBar;
        public TextView ratingText;


        public MovieViewHolder(@NonNull View view) {
            super(view);
            vodImage = view.findViewById(R.id.image_vod);
            logoImage = view.findViewById(R.id.image_logo);
            nameText = view.findViewById(R.id.txt_name);
            favIcon = view.findViewById(R.id.image_fav);
            progressBar = view.findViewById(R.id.seekBar);
            ratingText = view.findViewById(R.id.txt_rating);
        }
    }

}
