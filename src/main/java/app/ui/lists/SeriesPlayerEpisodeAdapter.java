/*
 * Binds a season's episodes into thumbnail rows for the player. Each bind builds the label from
 * seasonNumber and the row position, picks the thumbnail according to the stored playlist mode,
 * and wires clicks to ItemClickListener kind 2, which passes the episode, position and TRUE to
 * itemCallback. The row at selectedPosition asks for focus and shows the play icon; the other rows
 * hide it.
 */
package app.ui.lists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

import com.fenvozo.livestore.models.EpisodeModel;
import com.khjqrtzv.glass.R;
import com.makeramen.roundedimageview.RoundedImageView;

import images.ImageLoader;

import java.util.List;

import app.views.ViewInflater;

public final class SeriesPlayerEpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Zero-based and not set by the constructor, so it stays 0 until the caller assigns it.
     */
    public int seasonNumber;
    public Context context;
    public List<EpisodeModel> episodes;
    public int selectedPosition;
    public Function3<EpisodeModel, Integer, Boolean, Unit> itemCallback;

    public SeriesPlayerEpisodeAdapter(Context context, List<EpisodeModel> episodes, Function3<EpisodeModel, Integer, Boolean, Unit> callback) {
        this.context = context;
        this.episodes = episodes;
        // -1 matches no row, so no row takes focus or shows the play icon until the caller sets a
        // position.
        this.selectedPosition = -1;
        this.itemCallback = callback;
    }

    @Override
    public final int getItemCount() {
        List<EpisodeModel> list = this.episodes;
        return list == null ? 0 : list.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        final EpisodeViewHolder holder = (EpisodeViewHolder) genericHolder;
        final EpisodeModel episode = this.episodes.get(position);
        // Both numbers are shown one-based: seasonNumber 0 at position 2 gives "S1 .E3".
        holder.titleView.setText(String.format("S%d .E%d", seasonNumber + 1, position + 1));
        // The m3u flag is read from preferences on every bind, and a failed read leaves it false.
        SharedPreferences prefs = this.context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        boolean isM3u = false;
        try {
            isM3u = prefs.getBoolean("is_m3u", false);
        } catch (Exception e) {
        }
        // An m3u playlist, or an episode with no info, uses the stream icon; otherwise the info's
        // movie image is shown.
        String imageUrl = isM3u || episode.getInfo() == null
                ? episode.getStream_icon()
                : episode.getInfo().getMovie_image();
        ImageLoader.load(this.context, holder.episodeImage, imageUrl, holder.logoImage);
        holder.itemView.setOnClickListener(new ItemClickListener(this, episode, position, 2));
        holder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, episode, position, holder, 1));
        if (this.selectedPosition == position) {
            // Setting selectedPosition alone does not move focus. The row takes focus only when it
            // is bound, for example after a notify call.
            holder.itemView.requestFocus();
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_episode_play, parent, false);
        return new EpisodeViewHolder(view);
    }

    public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RoundedImageView episodeImage;
        public RoundedImageView logoImage;
        public ImageView playIcon;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_name);
            episodeImage = itemView.findViewById(R.id.image_episode);
            logoImage = itemView.findViewById(R.id.image_logo);
            playIcon = itemView.findViewById(R.id.image_play);
        }
    }
}
