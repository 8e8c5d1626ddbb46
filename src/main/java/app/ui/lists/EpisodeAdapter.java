/*
 * Shows one season's episodes as RecyclerView rows, each with a season/episode label and a cover
 * image, and marks the row at selectedIndex as the one playing. Each bind reads the is_m3u flag
 * from the PREF preferences to choose between the stream icon and the info image. Clicks go to a
 * per-row ModelClickListener.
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

import com.fenvozo.livestore.models.EpisodeModel;
import com.app.glass.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public final class EpisodeAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Zero-based; the label adds one.
     */
    public int seasonNumber;
    public int selectedIndex;
    public List<EpisodeModel> episodes;
    public kotlin.jvm.functions.Function2<EpisodeModel, Integer, kotlin.Unit> onEpisodeClick;

    public EpisodeAdapter(Context context, List<EpisodeModel> list, int seasonNumber, int selectedIndex, kotlin.jvm.functions.Function2<EpisodeModel, Integer, kotlin.Unit> onEpisodeClick) {
        this.context = context;
        this.episodes = list;
        this.onEpisodeClick = onEpisodeClick;
        this.seasonNumber = seasonNumber;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        List<EpisodeModel> list = this.episodes;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeHolder episodeHolder = (EpisodeHolder) holder;
        EpisodeModel episodeModel = this.episodes.get(position);
        // Both numbers are shown one-based: season 0 and position 2 give "S1 .E3".
        episodeHolder.title.setText(String.format("S%d .E%d", this.seasonNumber + 1, position + 1));
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        boolean isM3u = false;
        // If is_m3u is stored as another type, getBoolean throws ClassCastException; that or any
        // other failure leaves isM3u false.
        try {
            isM3u = sharedPreferences.getBoolean("is_m3u", false);
        } catch (Exception ignored) {
        }
        // M3U sources and episodes without info use the stream icon
        String imageUrl = (isM3u || episodeModel.getInfo() == null) ? episodeModel.getStream_icon() : episodeModel.getInfo().getMovie_image();
        images.ImageLoader.load(this.context, episodeHolder.cover, imageUrl, episodeHolder.logo);
        episodeHolder.itemView.setOnClickListener(new ModelClickListener(this, episodeModel, position, 2));
        // The selected row gets the play icon, asks for focus and uses the selected background,
        // then returns before the reset below.
        if (this.selectedIndex == position) {
            episodeHolder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play, 0, 0, 0);
            episodeHolder.itemView.requestFocus();
            episodeHolder.itemView.setBackgroundResource(R.drawable.item_episode_selected_bg);
            return;
        }
        // Rows that aren't selected clear the icon and the background explicitly, because a
        // recycled holder may have shown the selected row.
        episodeHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        episodeHolder.itemView.setBackgroundResource(R.drawable.item_episode_bg);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new EpisodeHolder(app.views.ViewInflater.inflate(viewGroup, R.layout.item_episode_play, viewGroup, false));
    }

    public final class EpisodeHolder extends RecyclerView.ViewHolder {
        public RoundedImageView cover;
        public TextView title;
        public ImageView logo;

        public EpisodeHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.txt_name);
            this.cover = view.findViewById(R.id.image_episode);
            this.logo = view.findViewById(R.id.image_logo);
        }
    }
}
