/*
 * Shows a title-less dialog that lists channels and narrows the list as the user types into a
 * search box. newInstance fills the public fields, and onCreateView reads them to build the view
 * and calls filterChannels once with an empty filter; each later edit of the box calls it again
 * with the whole text. filterChannels queries either a named custom group or the fragment's
 * category and puts a fresh adapter into the grid each time. On TV devices the grid gets one
 * column, no looping and a selection listener, while other devices use a plain vertical linear
 * layout.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.WordModels;
import com.fenvozo.livestore.view.LiveVerticalGridView;
import com.khjqrtzv.glass.R;

import io.realm.RealmResults;

import java.util.List;

import app.data.AppConfigStore;
import app.db.RealmController;
import app.data.ModelsProvider;
import app.listeners.ActionListener;
import app.ui.lists.EpgChannelAdapter;

public class ChannelSearchFragment extends DialogFragment {

    public Context context;
    public CategoryModel category;
    /**
     * Replaced on every filterChannels call, so it always holds the result for the latest search
     * text.
     */
    public RealmResults<EPGChannel> channels;


    public EditText searchBox;
    public LiveVerticalGridView channelGrid;
    public boolean showHidden;
    /**
     * From 5 up it indexes the custom group list, so 5 maps to the first group name; below 5, or
     * past the last custom group, the category query is used.
     */
    public int sourceType = 0;
    public AppConfigStore dataStore;
    public WordModels words = new WordModels();
    public int selectedPosition = -1;

    public static final int DEFAULT_MODE = 0;

    public ChannelSearchFragment() {
    }

    /**
     * The arguments go into plain fields rather than a Bundle, so they do not survive recreation;
     * that is why onCreateView checks context before doing anything.
     */
    public static ChannelSearchFragment newInstance(final Context context, final CategoryModel category,
                                      final int sourceType, final boolean showHidden) {
        ChannelSearchFragment fragment = new ChannelSearchFragment();
        fragment.context = context;
        fragment.category = category;
        fragment.showHidden = showHidden;
        fragment.sourceType = sourceType;
        return fragment;
    }

    /**
     * Public and left for the opener to set; nothing in this class assigns it.
     */
    public ChannelSelectListener channelListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // recreated by the system (rotation, process death) it has lost what its opener set: it closes
        if (context == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Must be assigned before the first filterChannels call below, which reads the custom
        // group names from it.
        dataStore = new AppConfigStore(context);
        words =ModelsProvider.getWordModels(context);
        searchBox = view.findViewById(R.id.et_search);
        channelGrid = view.findViewById(R.id.recycler_channels);

        if(ModelsProvider.isTv(context)){
            channelGrid.setNumColumns(1);
            channelGrid.setLoop(false);
            channelGrid.setPreserveFocusAfterLayout(true);
            // A one-element array gives ChildSelectedListener a mutable slot it can keep between
            // selection callbacks.
            final View[] previous = new View[1];
            channelGrid.setOnChildViewHolderSelectedListener(new ChildSelectedListener( previous));
        }else{
            channelGrid.setLayoutManager(new LinearLayoutManager(requireContext(),RecyclerView.VERTICAL,false));

        }

        // implement live search functionality
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, so each keystroke re-runs the Realm query and builds a
                // new adapter for the full current text.
                filterChannels(s.toString());
            }
        });

        // Fills the grid before any typing; the empty string is passed straight through to the
        // query.
        filterChannels("");
        // the search box does not take focus in this mode
        if (ModelsProvider.isTv(context))
            searchBox.setFocusable(false);

        channelGrid.requestFocus();

        // requireDialog throws IllegalStateException when there is no dialog; DialogFragment
        // creates it before onCreateView when the fragment is shown as a dialog.
        requireDialog().setOnKeyListener(new FragmentKeyHandler( this, 1));
        return view;
    }

    public interface ChannelSelectListener {
        void onChannelSelected(EPGChannel channel);
    }

    /**
     * Example: with three custom group names the custom range is 5 to 7, so sourceType 6 passes 4
     * < 6 < 8 and reads group index 1, while sourceType 8 falls to the category query; with no
     * custom groups the upper bound is 5, so every sourceType uses the category query.
     */
    public final void filterChannels(String filter) {


        // source types after the first five refer to custom groups
        if (sourceType > 4 && sourceType < 5 + dataStore.getCustomGroupNames().size()) {
            if (dataStore.getCustomGroupNames().size() > 0) {

                String groupName = dataStore.getCustomGroupNames().get(sourceType - 5);

                List<String> channelNames = dataStore.getChannelNamesOfGroup(groupName);
                channels = RealmController.getInstance().getChannelsByNames(channelNames, filter);
            }

        } else {
            channels = RealmController.getInstance().getChannelsByCategory(category, filter, showHidden, 0);
        }

        EpgChannelAdapter channelAdapter= new EpgChannelAdapter(context, channels,-1, new ActionListener(this, 13));

        // Replaces whatever adapter the grid held, so the list is rebuilt from scratch on each
        // call.
        channelGrid.setAdapter(channelAdapter);




    }
}
