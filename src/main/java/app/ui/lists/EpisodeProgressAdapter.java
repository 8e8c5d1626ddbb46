/*
 * Lists the episodes of one season with number, title, plot, artwork and a resume progress bar.
 * Progress is looked up in AppConfigStore's resume entries under a key built from userName +
 * seasonName + episode title. The same key is rebuilt by FocusChangeListener (kind 0) to decide
 * whether the bar shows on focus changes, so both places must build it the same way. setEpisodes
 * swaps the season, which also changes every key.
 */
package app.ui.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.fenvozo.livestore.models.EpisodeModel;
import com.fenvozo.livestore.models.ResumeModel;
import com.khjqrtzv.glass.R;

import app.data.AppConfigStore;

import java.util.Iterator;
import java.util.List;

import app.views.ViewInflater;

public final class EpisodeProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<EpisodeModel> episodes;
    public String userName;
    public String seasonName;
    public Function3<EpisodeModel, Integer, Boolean, Unit> itemCallback;
    /**
     * Built from the constructor's context; every progress lookup reads its resume entries.
     */
    public AppConfigStore resumeStore;

    public EpisodeProgressAdapter(Context context, List<EpisodeModel> episodes, String userName, String seasonName, Function3<EpisodeModel, Integer, Boolean, Unit> callback) {
        this.context = context;
        this.episodes = episodes;
        this.userName = userName;
        this.seasonName = seasonName;
        this.itemCallback = callback;
        this.resumeStore = new AppConfigStore(context);
    }

    @Override
    public final int getItemCount() {
        List<EpisodeModel> list = this.episodes;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        final EpisodeProgressAdapter adapter = this;
        final EpisodeProgressViewHolder holder = (EpisodeProgressViewHolder) genericHolder;
        final EpisodeModel episode = adapter.episodes.get(position);
        holder.numberView.setText(episode.getEpisode_num());
        holder.nameView.setText(episode.getTitle());
        // Cleared first, so a recycled row doesn't keep the previous episode's plot when this
        // episode has no info.
        holder.descriptionView.setText("");
        if (episode.getInfo() != null) {
            holder.descriptionView.setText(episode.getInfo().getPlot());
        }
        // The image URL is loaded only when info exists and the URL is non-null and non-empty.
        // Otherwise the local episode icon is loaded directly.
        boolean hasInfoImage = episode.getInfo() != null
                && episode.getInfo().getMovie_image() != null
                && !episode.getInfo().getMovie_image().isEmpty();
        if (hasInfoImage) {
            // The episode icon is both the placeholder while loading and the fallback if the load
            // fails.
            RequestBuilder request =
                    Glide.with(adapter.context)
                            .load(episode.getInfo().getMovie_image())
                            .error(R.drawable.episode_icon)
                    .placeholder(R.drawable.episode_icon);
            request.into(holder.logoImage);
        } else {
            Glide.with(adapter.context)
                            .load(Integer.valueOf(R.drawable.episode_icon))
                            .error(R.drawable.episode_icon)
                    .into(holder.logoImage);
        }
        // Resume progress is stored under the user, playlist and episode title combined
        int progress = adapter.getProgress(adapter.userName + adapter.seasonName + episode.getTitle());
        // The stored value goes straight into the progress bar, so it must use the bar's own
        // scale.
        holder.progressBar.setProgress(progress);
        // The lookup runs a second time here, scanning the store again. The bar is visible only
        // for a positive value; 0 or no entry hides it.
        if (adapter.getProgress(adapter.userName + adapter.seasonName + episode.getTitle()) > 0) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        // Kind 0 selects the episode branch of FocusChangeListener; the position is the one
        // captured at bind time.
        holder.itemView.setOnFocusChangeListener(new FocusChangeListener(adapter, episode, position, holder, 0));
        holder.itemView.setOnClickListener(new ItemClickListener(adapter, episode, position, 3));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_episode, parent, false);
        return new EpisodeProgressViewHolder(view);
    }

    /**
     * Scans the resume entries in order and returns the stored value of the first whose name
     * equals key, ignoring case. It returns 0 when none match. For example, userName "anna",
     * seasonName "S1" and title "Pilot" give the key "annaS1Pilot".
     */
    public final int getProgress(String key) {
        Iterator<ResumeModel> iterator = this.resumeStore.getResumeMovies().iterator();
        while (iterator.hasNext()) {
            ResumeModel resume = iterator.next();
            if (resume.getName().equalsIgnoreCase(key)) {
                return resume.getPro();
            }
        }
        return 0;
    }

    /**
     * Changing seasonName changes every progress key, so all rows are redrawn.
     */
    public final void setEpisodes(List<EpisodeModel> episodes, String seasonName) {
        this.episodes = episodes;
        this.seasonName = seasonName;
        notifyDataSetChanged();
    }

    public final class EpisodeProgressViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoImage;
        public TextView nameView;
        public TextView numberView;
        public TextView descriptionView;
        public ProgressBar progressBar;

        public EpisodeProgressViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.image_logo);
            nameView = itemView.findViewById(R.id.txt_name);
            numberView = itemView.findViewById(R.id.txt_num);
            descriptionView = itemView.findViewById(R.id.txt_description);
            progressBar = itemView.findViewById(R.id.seekbar);
        }
    }
}
