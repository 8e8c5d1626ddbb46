/*
 * Runs the phone live-TV screen: a horizontal category row, the chosen category's channels
 * filtered by the search box, the programme guide and an inline player. Category and channel
 * choices pass the parental-control PIN check through LiveActivity's static helpers, which also
 * build the channel queries, stream URLs and player. The playing channel is kept for the
 * favourite, lock and catch-up buttons. Opening My Groups or catch-up releases the player, and
 * groupLauncher's result reloads the categories and replays that channel. Favourite and lock
 * changes run as Realm background transactions, each handed a callback that holds the row index.
 */
package com.fenvozo.livestore.activities.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.activities.AddGroupActivity;
import com.fenvozo.livestore.activities.LiveActivity;
import com.fenvozo.livestore.activities.LiveChannelActivity;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.khjqrtzv.glass.R;

import java.util.List;

import app.data.AppConfigStore;
import app.db.RealmController;
import app.listeners.ActionCallback;
import app.listeners.ViewClickListener;
import app.listeners.DeferredAction2;
import app.ui.lists.CategoryListAdapter;
import app.ui.lists.EpgChannelAdapter;
import io.realm.RealmResults;
import kotlin.Unit;

/**
 * Phone live screen: categories, channels, the playing channel's programme guide and the player;
 * a tap on the player goes full screen, and in full screen shows the controls for a while (ClickRouter 3).
 */
public class LiveChannelMobileActivity extends AppCompatActivity {
    public AppConfigStore config;
    public List<CategoryModel> categories;
    public int categoryIndex;
    public RealmResults<EPGChannel> channelResults;
    public EpgChannelAdapter channelAdapter;
    public CategoryListAdapter categoryAdapter;
    public RecyclerView channelList;
    public RecyclerView categoryList;
    public RecyclerView epgList;
    public ActivityResultLauncher<Intent> groupLauncher;
    public EditText searchText;
    public StyledPlayerView playerView;
    public ExoPlayer player;
    public String streamUrl;
    public int channelPosition;
    public EPGChannel playingChannel;
    public boolean isFullScreen;
    public View controlsView;
    public View listLayout;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable hideControlsTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_mobile);
        config = new AppConfigStore(this);
        channelList = findViewById(R.id.channel_list);
        categoryList = findViewById(R.id.category_list);
        searchText = findViewById(R.id.et_search);
        playerView = findViewById(R.id.player_view);
        epgList = findViewById(R.id.epg_list);
        controlsView = findViewById(R.id.ly_control);
        listLayout = findViewById(R.id.ly_list);
        hideControlsTask = () -> controlsView.setVisibility(View.GONE);
        // Taps on the player area go to ViewClickListener kind 1.
        findViewById(R.id.ly_touch).setOnClickListener(new ViewClickListener(this, 1));
        findViewById(R.id.btn_fav).setOnClickListener(v -> toggleFavorite(playingChannel));
        findViewById(R.id.btn_lock).setOnClickListener(v -> toggleLock(playingChannel));
        // back from My Groups or catch-up, whose opening released the player
        groupLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // The shown category is remembered by id before reloading, since groups may have been
            // added or removed and the rows shifted; rowOf finds it again in the new list.
            String shownId = categories.get(categoryIndex).getId();
            categories = config.getCategories();
            categoryAdapter.categories = categories;
            showCategory(LiveActivity.rowOf(categories, shownId));
            // The player was released on leaving, so the channel is started again on return.
            if (playingChannel != null) playChannel(playingChannel);
        });
        findViewById(R.id.btn_catch_up).setOnClickListener(v -> {
            // The player is released only when catch-up actually opened.
            if (playingChannel != null && LiveActivity.openCatchUp(this, groupLauncher, playingChannel)) player.release();
        });
        categories = config.getCategories();
        // Clamps a saved row that lies past the end: a saved 7 with 5 categories gives row 4.
        categoryIndex = Math.min(config.getCategoryPosition(), categories.size() - 1);
        categoryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        categoryAdapter = new CategoryListAdapter(this, categories, config.usesCategoryNames(), false, categoryIndex, (category, position, clicked) -> {
            if (clicked) chooseCategory(category, position);
            return Unit.INSTANCE;
        });
        categoryList.setAdapter(categoryAdapter);
        // The empty string means no search filter.
        channelResults = LiveActivity.channelsOf(config, categories, categoryIndex, "");
        channelList.setLayoutManager(new LinearLayoutManager(this));
        channelAdapter = new EpgChannelAdapter(this, channelResults, -1, (channel, position, clicked, longPress) -> {
            // Boolean.TRUE.equals treats a null flag as not clicked.
            if (Boolean.TRUE.equals(clicked)) chooseChannel(channel, position);
            return Unit.INSTANCE;
        });
        channelList.setAdapter(channelAdapter);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onSearch(s.toString());
            }
        });
        // Opens with the first channel through chooseChannel, so the PIN rule applies even then;
        // an empty category plays nothing.
        if (channelResults.size() > 0) chooseChannel(channelResults.get(0), 0);
    }

    // My Groups opens the group screen; a locked or adult category asks the PIN when parental control is on
    public void chooseCategory(CategoryModel category, int position) {
        if (position == 0) {
            // Released before leaving so the stream stops while the group screen is open; the
            // launcher's result starts it again.
            if (player != null) player.release();
            groupLauncher.launch(new Intent(this, AddGroupActivity.class));
        } else if (config.isParentalControl() && LiveChannelActivity.isLockedCategory(category.getId(), category.getName())) {
            // The category is shown only once the PIN is accepted.
            LiveActivity.askPin(this, () -> showCategory(position));
        } else {
            showCategory(position);
        }
    }

    public void showCategory(int position) {
        categoryIndex = position;
        // Moves the adapter's highlight, and the channel list reloads unfiltered for the new
        // category.
        categoryAdapter.selectedPosition = position;
        categoryAdapter.notifyDataSetChanged();
        channelResults = LiveActivity.channelsOf(config, categories, position, "");
        channelAdapter.updateChannels(channelResults, -1);
    }

    public void onSearch(String input) {
        // Search filters within the current category by running the query again.
        channelResults = LiveActivity.channelsOf(config, categories, categoryIndex, input);
        channelAdapter.updateChannels(channelResults, -1);
    }

    // a click, or the opening: a locked channel asks the PIN first when parental control is on
    public void chooseChannel(EPGChannel channel, int position) {
        // The lock is also judged against the current category.
        if (config.isParentalControl() && LiveActivity.isLockedChannel(channel, categories.get(categoryIndex))) {
            LiveActivity.askPin(this, () -> playChannel(position));
        } else {
            playChannel(position);
        }
    }

    public void playChannel(int position) {
        channelPosition = position;
        // position indexes the current channelResults, so it has to come from the same query the
        // list shows.
        channelAdapter.setSelectedPosition(position);
        playChannel(channelResults.get(position));
    }

    // the playing channel, which the buttons and the return from My Groups or catch-up act on
    public void playChannel(EPGChannel channel) {
        playingChannel = channel;
        streamUrl = LiveActivity.streamUrl(config, channel.getStream_id());
        // LiveActivity.play receives the current player and returns the one to keep, so the field
        // is replaced each time.
        player = LiveActivity.play(this, playerView, player, streamUrl);
        LiveActivity.channelStarted(config, channel, epgList);
    }

    public void toggleFavorite(EPGChannel channel) {
        if (channel == null) return;
        // The row index is taken before the write and is -1 if the channel is no longer in the
        // shown results; ActionCallback kind 4 is handed to the transaction.
        RealmController.getInstance().realm.executeTransactionAsync(realm -> channel.setIs_favorite(!channel.is_favorite()), new ActionCallback(this, channelResults.indexOf(channel), 4));
    }

    public void toggleLock(EPGChannel channel) {
        if (channel == null) return;
        // Works like toggleFavorite but for the lock flag, with DeferredAction2 kind 5.
        RealmController.getInstance().realm.executeTransactionAsync(realm -> channel.setIs_locked(!channel.is_locked()), new DeferredAction2(this, channelResults.indexOf(channel), 5));
    }

    public void scheduleHideControls() {
        // Removing first restarts the 3-second wait on every call instead of stacking hides.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 3000);
    }

    public void enterFullScreen() {
        listLayout.setVisibility(View.GONE);
        controlsView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back brings the lists and controls back instead of closing the screen.
        if (isFullScreen) {
            isFullScreen = false;
            listLayout.setVisibility(View.VISIBLE);
            controlsView.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the pending hide and frees the player before the screen goes.
        handler.removeCallbacksAndMessages(null);
        if (player != null) player.release();
        super.onDestroy();
    }
}
