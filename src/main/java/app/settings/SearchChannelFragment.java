/*
 * Lets the user search channels and choose which ones are selected, then copies that choice back
 * into a ChannelSelectionFragment. Each text change builds a ChannelFilterRunnable and runs it at
 * once. "Select all" and "clear all" mark every channel currently in channels as chosen or not.
 * Confirm and back both write selectedChannels into the fragment reached through callback, save
 * it, rebuild that fragment's flags and dismiss. channels, the parallel flag array unselected and
 * the name list selectedChannels together form the shared state the buttons read and update.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ModelsProvider;
import app.listeners.ActionListener;
import app.ui.lists.ChannelSelectAdapter;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.WordModels;
import com.fenvozo.livestore.view.LiveVerticalGridView;
import com.google.gson.Gson;
import com.player.glass.R;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class SearchChannelFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public static final int NO_POSITION = 0;
    public AbstractList<EPGChannel> channels;
    public ChannelSelectAdapter channelAdapter;
    public SearchChannelCallback callback;
    /**
     * Parallel to channels: index i is true when channel i is not chosen. It must be at least
     * channels.size() long, or the select-all and clear-all loops throw.
     */
    public boolean[] unselected;
    public WordModels wordModels;
    public int pos;
    public List<CategoryModel> categories;
    public boolean isM3u = false;
    /**
     * Names of the chosen channels; select-all adds a name only when it is missing, so it keeps no
     * duplicates.
     */
    public List<String> selectedChannels = new ArrayList<>();
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that built the
     * fragment.
     */
    public Handler handler;
    public app.listeners.ChannelFilterRunnable runnable;
    public int grid = 2;
    public EditText searchInput;
    public LinearLayout allLayout;
    public LinearLayout clearLayout;
    public LinearLayout completeLayout;
    public LiveVerticalGridView channelGrid;
    public TextView allText;
    public TextView clearText;
    public TextView completeText;
    public TextView searchText;
    public ImageButton backButton;

    public SearchChannelFragment() {
        this.channels = new ArrayList<>();
        this.handler = new Handler();
        this.pos = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_search_channel, viewGroup, false);
        wordModels = ModelsProvider.getWordModels(requireContext());

        Context context = requireContext();
        new Gson();
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        boolean m3u = false;
        try {
            // A stored value of another type makes getBoolean throw; it is caught and the flag
            // stays false.
            m3u = sharedPreferences.getBoolean("is_m3u", false);
        } catch (Exception ignored) {
        }
        this.isM3u = m3u;

        this.allLayout = root.findViewById(R.id.ly_all);
        this.clearLayout = root.findViewById(R.id.ly_clear);
        this.completeLayout = root.findViewById(R.id.ly_complete);
        this.backButton = root.findViewById(R.id.btn_back);

        this.allLayout.setOnClickListener(this);
        this.clearLayout.setOnClickListener(this);
        this.completeLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);


        this.searchInput = root.findViewById(R.id.et_search);
        this.channelGrid = root.findViewById(R.id.channel_list);

        this.searchText = root.findViewById(R.id.txt_add);
        this.allText = root.findViewById(R.id.txt_category);
        this.clearText = root.findViewById(R.id.str_clear);
        this.completeText = root.findViewById(R.id.str_complete);

        this.searchText.setText(wordModels.getSearch());
        this.allText.setText(wordModels.getSelect_all());
        this.clearText.setText(wordModels.getClear_all());
        this.completeText.setText(wordModels.getStr_confirm());

        // The adapter starts empty with an empty flag array; content is supplied later through
        // setChannels.
        this.unselected = new boolean[0];

        this.channelAdapter = new ChannelSelectAdapter(requireContext(), new ArrayList<EPGChannel>(), this.unselected, new ActionListener(this, 14));
        this.channelGrid.setAdapter(this.channelAdapter);

        // TV devices get a one-column grid that keeps focus across layouts and reports each newly
        // selected item; other devices use a plain vertical list.
        if (ModelsProvider.isTv(requireContext())) {
            this.channelGrid.setSelectedPosition(0);
            this.channelGrid.setNumColumns(1);
            this.channelGrid.setPreserveFocusAfterLayout(true);

            // Holds the previously selected item view so the listener can clear its state
            View[] previous = {null};

            this.channelGrid.setOnChildViewHolderSelectedListener(new ChildSelectedListener(previous));
        } else {
            this.channelGrid.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        }

        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // Each edit drops any pending filter, builds a new one with kind 5 and runs it at
                // once on the calling thread instead of posting it.
                SearchChannelFragment.this.handler.removeCallbacks(SearchChannelFragment.this.runnable);
                SearchChannelFragment fragment = SearchChannelFragment.this;
                fragment.runnable = new app.listeners.ChannelFilterRunnable(SearchChannelFragment.this, 5);
                SearchChannelFragment.this.runnable.run();
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.searchInput.requestFocus();


        requireDialog().setOnKeyListener(new FragmentKeyListener(this, 1));


        return root;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            // Back and confirm do the same thing: the current choice is committed in both cases,
            // not discarded.
            case R.id.ly_complete:
                // callback must be a ChannelSelectionTarget, or this cast throws. The parent then
                // holds this same list object.
                ChannelSelectionFragment channelSelectionFragment = ((ChannelSelectionTarget) this.callback).fragment;
                channelSelectionFragment.selectedNames = this.selectedChannels;
                // Shows the count against 300, for example "12/300" when 12 channels are chosen.
                channelSelectionFragment.countLabel.setText(channelSelectionFragment.selectedNames.size() + "/" + 300);
                channelSelectionFragment.selectedAdapter.setItems(channelSelectionFragment.selectedNames);
                channelSelectionFragment.configStore.saveSelection(channelSelectionFragment.categoryId, channelSelectionFragment.selectedNames);
                // Rebuilds the parent's flags over its full channel list. For example, channels A,
                // B, C with B chosen give [true, false, true].
                channelSelectionFragment.unselected = new boolean[channelSelectionFragment.channels.size()];
                for (int i = 0; i < channelSelectionFragment.channels.size(); i++) {
                    channelSelectionFragment.unselected[i] = !channelSelectionFragment.selectedNames.contains(channelSelectionFragment.channels.get(i).getName());
                }
                channelSelectionFragment.channelAdapter.setChannels(channelSelectionFragment.channels, channelSelectionFragment.unselected);
                dismiss();
                return;
            case R.id.ly_all:
                // Only the channels currently listed here, such as search results, are added. With
                // no channels nothing changes.
                if (this.channels.size() > 0) {
                    for (int i = 0; i < this.channels.size(); i++) {
                        this.unselected[i] = false;
                        if (!this.selectedChannels.contains(this.channels.get(i).getName())) {
                            this.selectedChannels.add(this.channels.get(i).getName());
                        }
                    }
                    this.channelAdapter.setChannels(this.channels, this.unselected);
                    return;
                }
                return;
            case R.id.ly_clear:
                if (this.channels.size() > 0) {
                    for (int i = 0; i < this.channels.size(); i++) {
                        this.unselected[i] = true;
                        // List.remove drops a name's first occurrence; names chosen earlier but
                        // not listed now stay selected.
                        this.selectedChannels.remove(this.channels.get(i).getName());
                    }
                    this.channelAdapter.setChannels(this.channels, this.unselected);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Declares no methods; onClick casts callback to ChannelSelectionTarget to reach the parent
     * fragment.
     */
    public interface SearchChannelCallback {
    }
}
