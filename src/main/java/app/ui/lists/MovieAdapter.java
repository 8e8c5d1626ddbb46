/*
 * Shows movie tiles with name, rating and artwork from a list held by reference; a null list shows
 * no rows. Each bind attaches focus, click and touch listeners that capture the movie and its
 * position at bind time. On touch, MovieTouchListener highlights the tile on press, and on release
 * it calls itemCallback with TRUE.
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

import com.fenvozo.livestore.models.MovieModel;
import com.khjqrtzv.glass.R;

import images.ImageLoader;

import java.util.List;

import app.views.ViewInflater;

public final class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<MovieModel> movies;
    /**
     * Receives the movie, its position, and a flag; MovieTouchListener passes TRUE when a touch is
     * released.
     */
    public Function3<MovieModel, Integer, Boolean, Unit> itemCallback;

    public MovieAdapter(Context context, List<MovieModel> movies, Function3<MovieModel, Integer, Boolean, Unit> callback) {
        this.context = context;
        this.movies = movies;
        this.itemCallback = callback;
    }

    @Override
    public final int getItemCount() {
        List<MovieModel> list = this.movies;
        return list == null ? 0 : list.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MovieViewHolder holder = (MovieViewHolder) viewHolder;
        MovieModel movie = movies.get(position);
        holder.nameView.setText(movie.getName());
        // If reading or setting the rating throws, the rating shows "N/A" instead.
        try {
            holder.ratingView.setText(movie.getRating());
        } catch (Exception unused) {
            holder.ratingView.setText("N/A");
        }
        // Both image views of the row are passed, together with the movie's icon URL.
        ImageLoader.load(context, holder.channelImage, movie.getStream_icon(), holder.logoImage);
        // Listeners are replaced on every bind, so a recycled row never keeps an earlier movie or
        // position.
        holder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, movie, position, holder, 2));
        holder.itemView.setOnClickListener(new MultiClickListener(this, movie, position, 3));
        holder.itemView.setOnTouchListener(new MovieTouchListener(this, holder, movie, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item_home_vod layout as SeriesAdapter, so both holders look up the same
        // view ids.
        return new MovieViewHolder(ViewInflater.inflate(parent, R.layout.item_home_vod, parent, false));
    }

    public final class MovieViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView channelImage;
        public ImageView logoImage;
        public TextView ratingView;

        public MovieViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
            channelImage = itemView.findViewById(R.id.image_channel);
            logoImage = itemView.findViewById(R.id.image_logo);
            ratingView = itemView.findViewById(R.id.txt_rating);
        }
    }
}
