/*
 * Shows series tiles with name, rating and artwork from a list held by reference; a null list
 * shows no rows. Focus goes through FocusChangeListener kind 3, which reports the series with
 * FALSE and swaps between the search backgrounds. Clicks and touches are passed to
 * ItemClickListener and TouchDispatcher. Every listener captures the series and its position at
 * bind time.
 */
package app.ui.lists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

import com.fenvozo.livestore.models.SeriesModel;
import com.khjqrtzv.glass.R;

import images.ImageLoader;

import java.util.List;

import app.views.ViewInflater;

public final class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<SeriesModel> seriesList;
    /**
     * Receives the series, its position, and a flag; the focus handler passes FALSE.
     */
    public Function3<SeriesModel, Integer, Boolean, Unit> itemCallback;

    public SeriesAdapter(Context context, List<SeriesModel> seriesList, Function3<SeriesModel, Integer, Boolean, Unit> callback) {
        this.context = context;
        this.seriesList = seriesList;
        this.itemCallback = callback;
    }

    @Override
    public final int getItemCount() {
        List<SeriesModel> list = this.seriesList;
        return list == null ? 0 : list.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SeriesViewHolder viewHolder = (SeriesViewHolder) holder;
        final SeriesModel series = this.seriesList.get(position);
        viewHolder.nameView.setText(series.getName());
        try {
            // The rating is converted with String.valueOf. Anything thrown while reading or
            // setting it shows "N/A".
            viewHolder.ratingView.setText(String.valueOf(series.getRating()));
        } catch (Exception e) {
            viewHolder.ratingView.setText("N/A");
        }
        ImageLoader.load(context, viewHolder.channelImage, series.getStream_icon(), viewHolder.logoImage);
        // Listeners are replaced on every bind, so a recycled tile never refers to an earlier
        // series or position.
        viewHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(this, series, position, viewHolder, 3));
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, series, position, 5));
        viewHolder.itemView.setOnTouchListener(new TouchDispatcher(this, viewHolder, series, position, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as MovieAdapter, so the holder below finds the same view ids.
        View view = ViewInflater.inflate(parent, R.layout.item_home_vod, parent, false);
        return new SeriesViewHolder(view);
    }

    public final class SeriesViewHolder extends RecyclerView.ViewHolder {
        public ImageView channelImage;
        public ImageView logoImage;
        public TextView nameView;
        public TextView ratingView;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
            channelImage = itemView.findViewById(R.id.image_channel);
            logoImage = itemView.findViewById(R.id.image_logo);
            ratingView = itemView.findViewById(R.id.txt_rating);
        }
    }
}
