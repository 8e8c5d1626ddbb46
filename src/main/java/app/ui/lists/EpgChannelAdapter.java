/*
 * Shows live channels as rows with a name, number, logo and icons for favourite, locked and
 * archive state, and marks the selected position in yellow. The host changes the selection or the
 * data through setSelectedPosition or updateChannels. Both redraw every row, so the old and new
 * yellow rows are refreshed together. Each bind attaches new click, focus and long-click listeners
 * that carry this adapter, the channel and its position.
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

import kotlin.jvm.functions.Function4;
import app.views.ViewInflater;
import images.ImageLoader;
import kotlin.Unit;

public final class EpgChannelAdapter extends RecyclerView.Adapter {
    public int selectedPosition;
    public Context context;
    public List<EPGChannel> channels;
    public Function4<EPGChannel, Integer, Boolean, Boolean, Unit> onChannelClick;

    @SuppressLint("NotifyDataSetChanged")
    public EpgChannelAdapter(Context context, List<EPGChannel> channels, int selectedPosition, Function4<EPGChannel, Integer, Boolean, Boolean, Unit> onChannelClick){
        this.context = context;
        this.channels = channels;
        this.selectedPosition = selectedPosition;
        this.onChannelClick = onChannelClick;
    }

    /**
     * A full refresh is used because the previously selected position is not kept, so its row
     * could not be targeted alone.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and the selection together, so the yellow mark and the rows it indexes are
     * redrawn in the same pass.
     */
    public final void updateChannels(List<EPGChannel> channels, int selectedPosition) {
        this.channels = channels;
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, R.layout.item_live_channel, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
        EPGChannel channel = channels.get(position);

        channelViewHolder.nameText.setText(channel.getName());
        channelViewHolder.numText.setText(String.valueOf(channel.getNum()));
        // Each icon is set to VISIBLE or GONE on every bind; otherwise a recycled holder would
        // keep the icons of the channel it showed before.
        if (channel.is_favorite())
            channelViewHolder.favoriteIcon.setVisibility(View.VISIBLE);
        else
            channelViewHolder.favoriteIcon.setVisibility(View.GONE);
        if (channel.is_locked())
            channelViewHolder.lockIcon.setVisibility(View.VISIBLE);
        else
            channelViewHolder.lockIcon.setVisibility(View.GONE);
        // Only a value equal to "1" shows the archive icon; any other value hides it.
        if (channel.getTv_archive().equalsIgnoreCase("1"))
            channelViewHolder.archiveIcon.setVisibility(View.VISIBLE);
        else
            channelViewHolder.archiveIcon.setVisibility(View.GONE);
        ImageLoader.load(context, channelViewHolder.channelImage, channel.getStream_icon(), channelViewHolder.logoImage);

        // The listeners are created anew on each bind, so the channel and position they carry are
        // those of this bind.
        channelViewHolder.itemView.setOnClickListener(new MultiClickListener(this, position, channel, 2));
        channelViewHolder.itemView.setOnFocusChangeListener(new MultiFocusListener(this, channelViewHolder, channel, position, 2));
        channelViewHolder.itemView.setOnLongClickListener(new LongClickListener(this, channel, position, 1));

        // Worked example: after setSelectedPosition(4), the full redraw colours row 4 yellow and
        // every other row white.
        if (selectedPosition == position)
            channelViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.yellow));
        else
            channelViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public final int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    /**
     * Static, unlike the other holders here, so it keeps no reference to an adapter instance.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView numText;
        public ImageView channelImage;
        public ImageView logoImage;
        public ImageView favoriteIcon;
        public ImageView archiveIcon;
        public ImageView lockIcon;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_name);
            numText = itemView.findViewById(R.id.txt_num);
            channelImage = itemView.findViewById(R.id.image_channel);
            logoImage = itemView.findViewById(R.id.image_logo);
            favoriteIcon = itemView.findViewById(R.id.image_fav);
            archiveIcon = itemView.findViewById(R.id.image_catch);
            lockIcon = itemView.findViewById(R.id.image_lock);
        }
    }
}
