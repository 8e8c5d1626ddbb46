/*
 * The opener sets groupName and, if wanted, listener before showing the dialog. onCreateView reads
 * the group's stored names from AppConfigStore and every EPGChannel from the Realm singleton. It
 * then builds two lists: the chosen names, and all channels with a flag for each position.
 * selectedNames is the single source of both lists. Each toggle goes through refresh, which
 * redraws the count and both lists, saves, and notifies the listener in one pass.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.EPGChannel;
import com.khjqrtzv.glass.R;

import java.util.ArrayList;
import java.util.List;

import app.data.AppConfigStore;
import app.db.RealmController;
import app.listeners.AddChannelCallback;
import app.ui.lists.ChannelSelectAdapter;
import kotlin.Unit;

/**
 * The channels of one custom group (AddGroupActivity, tag "fragment_add_channel"): a click on a
 * channel adds or removes it, "search" opens SearchChannelFragment, whose picks come back through
 * ChannelSelectionTarget. Every change is saved at once; at most 300 channels.
 */
public class ChannelSelectionFragment extends DialogFragment {
    /**
     * Must be set before the view is created, because it is both the group whose names are loaded
     * and, through categoryId, the key they are saved under.
     */
    public String groupName;
    public int groupPosition;
    public AddChannelCallback listener;
    public String categoryId;
    public List<String> selectedNames = new ArrayList<>();
    public List<EPGChannel> channels = new ArrayList<>();
    /**
     * Parallel to channels by position, and true where a channel is not chosen. It starts empty
     * and is replaced as a whole by every refresh.
     */
    public boolean[] unselected = new boolean[0];
    public TextView countLabel;
    public SelectedAdapter selectedAdapter;
    public ChannelSelectAdapter channelAdapter;
    public AppConfigStore configStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_channel, container, false);
        configStore = new AppConfigStore(requireContext());
        // saveSelection then writes back under the same group the names were read from.
        categoryId = groupName;
        selectedNames = new ArrayList<>(configStore.getChannelNamesOfGroup(groupName));
        // Copying into an ArrayList fixes the channel count and order while the dialog is open, so
        // positions in unselected stay aligned with it.
        channels = new ArrayList<>(RealmController.getInstance().realm.where(EPGChannel.class).findAll());
        countLabel = view.findViewById(R.id.txt_count);
        RecyclerView selectedList = view.findViewById(R.id.selected_list);
        selectedList.setLayoutManager(new LinearLayoutManager(requireContext()));
        selectedAdapter = new SelectedAdapter();
        selectedList.setAdapter(selectedAdapter);
        RecyclerView channelList = view.findViewById(R.id.channel_list);
        channelList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter first gets the empty flags array; the refresh at the end of onCreateView
        // hands it the real one. The callback returns Unit because it is a Kotlin function type,
        // and only clicked events toggle.
        channelAdapter = new ChannelSelectAdapter(requireContext(), channels, unselected, (channel, position, clicked) -> {
            if (clicked) toggle(channel);
            return Unit.INSTANCE;
        });
        channelList.setAdapter(channelAdapter);
        view.findViewById(R.id.btn_search).setOnClickListener(v -> {
            SearchChannelFragment search = new SearchChannelFragment();
            search.callback = new ChannelSelectionTarget(this);
            // The search dialog gets a copy, so its changes reach this fragment only through
            // ChannelSelectionTarget.
            search.selectedChannels = new ArrayList<>(selectedNames);
            search.show(getParentFragmentManager(), "fragment_search_channel");
        });
        // OK only closes the dialog, because each change has already been saved by refresh.
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
        refresh();
        return view;
    }

    /**
     * Matching is by name, so two channels with the same name are chosen or dropped together. With
     * 300 names chosen, clicking an unchosen channel adds nothing, but refresh still runs;
     * clicking a chosen one drops the count to 299.
     */
    public void toggle(EPGChannel channel) {
        if (selectedNames.contains(channel.getName())) {
            selectedNames.remove(channel.getName());
        } else if (selectedNames.size() < 300) {
            selectedNames.add(channel.getName());
        }
        refresh();
    }

    // shows and saves the current choice
    public void refresh() {
        // Shows the count against the fixed limit, for example "12/300".
        countLabel.setText(selectedNames.size() + "/" + 300);
        selectedAdapter.setItems(selectedNames);
        configStore.saveSelection(categoryId, selectedNames);
        // Rebuilt at the current channel count each time. For example, channels [A, B, C] with [B]
        // chosen give [true, false, true].
        unselected = new boolean[channels.size()];
        for (int i = 0; i < channels.size(); i++) {
            unselected[i] = !selectedNames.contains(channels.get(i).getName());
        }
        channelAdapter.setChannels(channels, unselected);
        // Also runs during onCreateView, so the listener hears of a save as soon as the dialog
        // opens.
        if (listener != null) listener.onChannelsSaved();
    }

    // names of the chosen channels
    public static final class SelectedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<String> items = new ArrayList<>();

        public void setItems(List<String> items) {
            // Copied, so later edits to selectedNames show only after the next setItems, which
            // redraws every row.
            this.items = new ArrayList<>(items);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are bare TextViews made in code. The empty anonymous subclass is needed because
            // ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
