/*
 * Lists saved playlist entries in a RecyclerView, followed by two action rows: add playlist and
 * request playlist. Type 1 rows show a playlist's name, either a protected label or a service
 * name, and a connected marker on selectedPosition. Type 0 rows are the two action rows, made
 * focusable and given key, click and focus listeners. Row labels come from the WordModels loaded
 * in the constructor.
 */
package app.ui.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.AppInfoModel;
import com.fenvozo.livestore.models.WordModels;
import com.telvito.UrlDisplay;
import com.app.glass.R;

import java.util.ArrayList;
import java.util.List;

import app.data.ModelsProvider;
import utils.DeviceUtils;

public final class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the two trailing action rows; playlist rows use 1.
     */
    public static final int TYPE_ADD = 0;
    /**
     * Row that shows the connected label; -1 shows it on none.
     */
    public int selectedPosition = -1;
    public WordModels words = new WordModels();
    public List<AppInfoModel.UrlModel> urls;
    public kotlin.jvm.functions.Function3<AppInfoModel.UrlModel, Integer, Boolean, kotlin.Unit> onUrlSelected;

    public PlaylistAdapter(List<AppInfoModel.UrlModel> list,
                           Context context, int selectedPosition,
                           kotlin.jvm.functions.Function3<AppInfoModel.UrlModel, Integer, Boolean,
                                   kotlin.Unit> onUrlSelected) {
        // The list is copied, so the caller's later edits don't change the rows shown.
        this.urls = new ArrayList<>(list);
        this.onUrlSelected = onUrlSelected;
        this.selectedPosition = selectedPosition;
        this.words = ModelsProvider.getWordModels(context);
    }

    // Two extra rows follow the playlists: "add playlist" and "request playlist"
    @Override
    public int getItemCount() {
        List<AppInfoModel.UrlModel> list = this.urls;
        // E.g. three playlists give five rows: 0 to 2 are playlists, 3 is add and 4 is request. A
        // null list gives zero rows, action rows included.
        return list == null ? 0 : list.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position from urls.size() on is an action row.
        return position >= this.urls.size() ? TYPE_ADD : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            PlaylistHolder playlistHolder;
            int visibility = View.GONE;
            playlistHolder = (PlaylistHolder) holder;
            // An is_protected of "1", in any letter case, hides the URL behind a fixed label; any
            // other value shows the service name unless shouldHideUrl says to hide it.
            if (this.urls.get(position).getIs_protected().equalsIgnoreCase("1")) {
                playlistHolder.url.setText("Protected");
                playlistHolder.url.setVisibility(View.VISIBLE);
            } else {
                playlistHolder.url.setText(UrlDisplay.serviceNameOf(this.urls.get(position).getUrl()));
                playlistHolder.url.setVisibility(View.VISIBLE);
                if (DeviceUtils.shouldHideUrl()) {
                    playlistHolder.url.setVisibility(View.GONE);
                }
            }
            // A null or blank name shows "Profile"; otherwise the name is shown trimmed.
            playlistHolder.name.setText(this.urls.get(position).getName() == null ? "Profile" : this.urls.get(position).getName().trim().length() > 0 ? this.urls.get(position).getName().trim() : "Profile");
            TextView connectedText = playlistHolder.connected;
            // visibility starts as GONE, so only the selected row shows its connected label and
            // recycled holders are reset.
            if (this.selectedPosition == position) {
                visibility = View.VISIBLE;
            }
            connectedText.setVisibility(visibility);
            playlistHolder.itemView.setOnClickListener(new
                    ClickListener(this, position, 1));
            playlistHolder.itemView.setOnFocusChangeListener(
                    new FocusHandler(this, position, holder));
        } else if (holder.getItemViewType() == TYPE_ADD) {
            AddPlaylistHolder addPlaylistHolder = (AddPlaylistHolder) holder;
            // The first action row, at urls.size(), takes the add_playlist text from words; the
            // row after it always shows the fixed Request Playlist text.
            addPlaylistHolder.title.setText(position == this.urls.size() ?
                    this.words.getAdd_playlist() : "Request Playlist");
            View view = addPlaylistHolder.itemView;
            // Focusable for D-pad navigation but not in touch mode, so a touch clicks without
            // first taking focus.
            view.setFocusable(true);
            view.setFocusableInTouchMode(false);
            view.setClickable(true);
            view.setEnabled(true);
            addPlaylistHolder.itemView.setOnKeyListener(
                    new DpadKeyListener(position, position == this.urls.size()));

            addPlaylistHolder.itemView.setOnClickListener(new ClickHandler(this, position, 1));
            addPlaylistHolder.itemView.setOnFocusChangeListener(new
                    HolderFocusHandler(this, position, holder, 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return viewType == TYPE_ADD ? new AddPlaylistHolder(app.views.ViewInflater.inflate(viewGroup,
                R.layout.portal_item_add, viewGroup, false)) : new
                PlaylistHolder(app.views.ViewInflater.inflate(viewGroup, R.layout.portal_item,
                viewGroup, false));
    }

    public final class AddPlaylistHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public AddPlaylistHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.txt_name);
        }
    }

    public final class PlaylistHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView connected;
        public TextView url;

        public PlaylistHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.txt_name);
            this.url = view.findViewById(R.id.txt_url);
            this.connected = view.findViewById(R.id.txt_connected);
        }
    }
}
