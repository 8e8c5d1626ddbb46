/*
 * Shows channels on the home screen as tiles with a name and a logo. Each bind attaches focus,
 * click and touch listeners that carry this adapter, the channel and its position. Touch goes
 * through TouchDispatcher kind 0, which highlights the tile on press and invokes onChannelClick
 * with true on release. A null channel list shows no tiles.
 */
package app.ui.lists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.EPGChannel;
import com.streaming.glass.R;

import java.util.List;

import kotlin.jvm.functions.Function3;
import app.views.ViewInflater;
import images.ImageLoader;
import kotlin.Unit;

final public class HomeLiveAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<EPGChannel> channels;
    public Function3<EPGChannel, Integer, Boolean, Unit> onChannelClick;

    public HomeLiveAdapter(Context context, List<EPGChannel> channels, Function3<EPGChannel, Integer, Boolean, Unit> onChannelClick) {
        this.context = context;
        this.channels = channels;
        this.onChannelClick = onChannelClick;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_home_live, parent, false);
        return new LiveViewHolder(view);
    }

    /**
     * The lint check is suppressed because the touch listener handles taps without calling
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LiveViewHolder liveViewHolder = (LiveViewHolder) viewHolder;
        EPGChannel channel = channels.get(position);

        liveViewHolder.nameText.setText(channel.getName());
        ImageLoader.load(context, liveViewHolder.channelImage, channel.getStream_icon(), liveViewHolder.logoImage);

        liveViewHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(this, channel, position, liveViewHolder, 2));
        liveViewHolder.itemView.setOnClickListener(new ItemClickListener(this, channel, position, 4));
        // TouchDispatcher consumes ACTION_DOWN, so the view's own touch handling never sees the
        // press. A tap therefore reaches onChannelClick from the ACTION_UP branch rather than
        // through the click listener, which still serves clicks that do not come from touch.
        liveViewHolder.itemView.setOnTouchListener(new TouchDispatcher(this, liveViewHolder, channel, position, 0));
    }

    @Override
    public final int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    public final class LiveViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView channelImage;
        public ImageView logoImage;

        public LiveViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.txt_name);
            channelImage = itemView.findViewById(R.id.image_channel);
            logoImage = itemView.findViewById(R.id.image_logo);
        }
    }
}
