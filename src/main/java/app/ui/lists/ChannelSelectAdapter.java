/*
 * Lists channels in a RecyclerView for picking, with a check mark on each channel whose entry in
 * the parallel unselected array is false. Binding sets the icon, the name and the check state,
 * attaches per-row focus and click listeners, and paints the focus background through
 * updateItemFocus. setChannels replaces the list and the array together and rebinds all rows.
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
import com.app.glass.R;

import java.util.ArrayList;
import java.util.List;

public final class ChannelSelectAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<EPGChannel> channels;
    /**
     * Parallel to channels: a true at index i hides channel i's check mark. It must be at least as
     * long as channels, or binding a row past its end throws.
     */
    public boolean[] unselected;
    public kotlin.jvm.functions.Function3<EPGChannel, Integer, Boolean, kotlin.Unit> onChannelSelected;

    public ChannelSelectAdapter(Context context, List<EPGChannel> list, boolean[] unselected, kotlin.jvm.functions.Function3<EPGChannel, Integer, Boolean, kotlin.Unit> onChannelSelected) {
        this.context = context;
        this.channels = list;
        this.onChannelSelected = onChannelSelected;
        this.unselected = unselected;
    }

    @Override
    public int getItemCount() {
        List<EPGChannel> list = this.channels;
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it follows the slot rather than the channel placed in it.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ChannelHolder channelHolder = (ChannelHolder) holder;
        EPGChannel channel = channels.get(position);
        channelHolder.roundIcon.setVisibility(View.VISIBLE);
        channelHolder.checkIcon.setVisibility(this.unselected[position] ? View.GONE : View.VISIBLE);
        images.ImageLoader.load(this.context, channelHolder.channelImage, channel.getStream_icon(), channelHolder.logo);
        channelHolder.name.setText(channel.getName());
        channelHolder.itemView.setOnFocusChangeListener(new FocusHandler(this, channelHolder, position, 1));
        // Applies the background for the view's present focus state, since a recycled view may
        // still hold focus or the look of a row it showed before.
        updateItemFocus(channelHolder, position, channelHolder.itemView.isFocused());
        channelHolder.itemView.setOnClickListener(new ItemClickListener(this, position, channel, 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ChannelHolder(app.views.ViewInflater.inflate(viewGroup, R.layout.item_add_channel, viewGroup, false));
    }

    /**
     * Positions at or past getItemCount are ignored. Gaining focus sets the focus drawable and
     * marks the name selected; losing it restores the plain channel colour and clears the
     * selection.
     */
    public final void updateItemFocus(ChannelHolder channelHolder, int position, boolean hasFocus) {
        if (position >= getItemCount()) {
            return;
        }
        if (hasFocus) {
            channelHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
            channelHolder.name.setSelected(true);
        } else {
            channelHolder.itemView.setBackgroundResource(R.color.item_channel_bg);
            channelHolder.name.setSelected(false);
        }
    }

    public final void setChannels(List<EPGChannel> list, boolean[] unselected) {
        // The list is copied, so later changes to the caller's list don't reach the adapter; the
        // array is stored as given.
        this.channels = new ArrayList<>(list);
        this.unselected = unselected;
        this.notifyDataSetChanged();
    }

    public final class ChannelHolder extends RecyclerView.ViewHolder {
        public ImageView channelImage;
        public ImageView roundIcon;
        public TextView name;
        public ImageView checkIcon;
        public ImageView logo;

        public ChannelHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.txt_name);
            this.channelImage = view.findViewById(R.id.image_channel);
            this.checkIcon = view.findViewById(R.id.image_check);
            this.roundIcon = view.findViewById(R.id.image_round);
            this.logo = view.findViewById(R.id.image_logo);
        }
    }
}
