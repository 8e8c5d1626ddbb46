/*
 * Plays live channels on a TV layout. onCreate loads the stored category menu, clamps the saved
 * row to it, lists that row's channels and plays either the channel named in the intent or the
 * first one through ChannelClick. ChannelClick asks for the PIN when parental control is on and
 * the channel is locked. playChannel records the position and channel, updates the header and
 * calls startChannel. startChannel builds the stream URL, replaces the ExoPlayer, marks the
 * channel recent and loads its short guide. The static helpers take all their state as arguments,
 * and LiveResultListener receives both the category adapter's callbacks and the launcher's
 * results.
 */
package com.fenvozo.livestore.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CatchUpEpg;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.WordModels;
import com.fenvozo.livestore.view.LiveVerticalGridView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.khjqrtzv.glass.R;

import java.util.Arrays;
import java.util.List;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.db.RealmController;
import app.listeners.ActionCallback;
import app.listeners.LiveResultListener;
import app.listeners.ViewActionListener;
import app.network.XtreamApi;
import app.settings.PinDialog;
import app.ui.lists.CatchUpEpgAdapter;
import app.ui.lists.CategoryListAdapter;
import app.ui.lists.EpgChannelAdapter;
import io.realm.RealmResults;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * TV live screen: the category menu (0 add group, 3 favourites, 4 locked, 5… custom groups), the
 * channel list, the playing channel's programme guide and the player. A click plays a channel, a long
 * press toggles its favourite mark; the lock button toggles its lock, the catch-up button opens its archive.
 */
public class LiveActivity extends AppCompatActivity {
    public AppConfigStore preferenceHelper;
    public WordModels languageModel;
    public List<CategoryModel> categories;
    /**
     * The menu row whose channels are listed; onCreate clamps the saved value to the menu's last
     * row.
     */
    public int categoryPosition;
    public Integer focusedCategory = 0;
    /**
     * Index in channels of the playing channel; saveResumeChannel stores it.
     */
    public int channelPosition;
    /**
     * The shown row's Realm query results, replaced by showCategory.
     */
    public RealmResults<EPGChannel> channels;
    /**
     * Null until the first channel plays; the lock button, the catch-up button and
     * playChannelRunnable all check for that.
     */
    public EPGChannel currentChannel;
    public String channelName = "";
    public String groupTitle = "";
    public boolean isSearchResult;
    public LiveVerticalGridView channelList;
    public LiveVerticalGridView categoryList;
    public RecyclerView epgList;
    public EditText searchText;
    public TextView channelNameText;
    public TextView epgText;
    public ImageView favoriteIcon;
    public View menuLayout;
    public StyledPlayerView playerView;
    public ExoPlayer player;
    public String streamUrl;
    public EpgChannelAdapter channelAdapter;
    public CategoryListAdapter categoryAdapter;
    /**
     * One launcher, shared by the add-group screen and the catch-up archive, whose results go to
     * LiveResultListener.
     */
    public ActivityResultLauncher<Intent> addGroupLauncher;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replays currentChannel when posted; playChannel removes any pending copy first.
     */
    public Runnable playChannelRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        preferenceHelper = new AppConfigStore(this);
        languageModel = ModelsProvider.getWordModels(this);
        channelList = findViewById(R.id.channel_list);
        categoryList = findViewById(R.id.category_list);
        searchText = findViewById(R.id.et_search);
        channelNameText = findViewById(R.id.txt_channel_name);
        epgText = findViewById(R.id.txt_epg);
        favoriteIcon = findViewById(R.id.image_fav);
        menuLayout = findViewById(R.id.ly_menu);
        playerView = findViewById(R.id.player_view);
        epgList = findViewById(R.id.epg_list);
        LiveResultListener resultListener = new LiveResultListener(this);
        addGroupLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultListener);
        categories = preferenceHelper.getCategories();
        // For example, a saved row 7 with a five-row menu becomes row 4.
        categoryPosition = Math.min(preferenceHelper.getCategoryPosition(), categories.size() - 1);
        categoryAdapter = new CategoryListAdapter(this, categories, preferenceHelper.usesCategoryNames(), false, categoryPosition, resultListener);
        categoryList.setAdapter(categoryAdapter);
        channels = channelsOf(preferenceHelper, categories, categoryPosition, "");
        channelAdapter = new EpgChannelAdapter(this, channels, -1, new ChannelClick());
        channelList.setAdapter(channelAdapter);
        findViewById(R.id.btn_lock).setOnClickListener(v -> toggleLock(currentChannel));
        findViewById(R.id.btn_catch_up).setOnClickListener(v -> {
            // The player is released only when the archive actually opened, meaning the channel
            // has tv_archive set to "1".
            if (currentChannel != null && openCatchUp(this, addGroupLauncher, currentChannel)) releasePlayer();
        });
        playChannelRunnable = () -> {
            if (currentChannel != null) startChannel(currentChannel.getStream_id());
        };
        // the channel the intent names, or the first, as a click plays it (a locked one asks the PIN first)
        if (channels.size() > 0) {
            int start = startPosition(this, channels);
            // Passing clicked as true sends the start channel through the same PIN check as a tap.
            new ChannelClick().invoke(channels.get(start), start, true, false);
        }
    }

    // click plays (or selects), long press toggles the favourite mark
    public final class ChannelClick implements Function4<EPGChannel, Integer, Boolean, Boolean, Unit> {
        @Override
        public Unit invoke(EPGChannel channel, Integer position, Boolean clicked, Boolean longPress) {
            // The long press is checked first, so a long press never also plays the channel.
            if (Boolean.TRUE.equals(longPress)) {
                toggleFavorite(position);
            } else if (Boolean.TRUE.equals(clicked)) {
                // The PIN is asked only when parental control is on, the channel is locked and the
                // shown row is not the Locked row.
                if (preferenceHelper.isParentalControl() && isLockedChannel(channel, categories.get(categoryPosition))) {
                    askPin(LiveActivity.this, () -> playChannel(channel, position));
                } else {
                    playChannel(channel, position);
                }
            }
            return Unit.INSTANCE;
        }
    }

    public void playChannel(EPGChannel channel, int position) {
        channelPosition = position;
        currentChannel = channel;
        selectChannel(position);
        updateChannel(channel);
        // Removes any pending delayed start, so the channel is not started a second time after
        // this direct start.
        handler.removeCallbacks(playChannelRunnable);
        startChannel(channel.getStream_id());
    }

    public void toggleFavorite(int position) {
        EPGChannel channel = channels.get(position);
        // Flips the mark in an async transaction; ActionCallback receives the row position.
        RealmController.getInstance().realm.executeTransactionAsync(realm -> channel.setIs_favorite(!channel.is_favorite()), new ActionCallback(this, position, 0));
        setFavoriteIcon(channel.is_favorite());
    }

    // the lock mark of the playing channel, whichever list is shown
    public void toggleLock(EPGChannel channel) {
        if (channel == null) return;
        // indexOf gives -1 when the playing channel is not in the list currently shown.
        RealmController.getInstance().realm.executeTransactionAsync(realm -> channel.setIs_locked(!channel.is_locked()), new ViewActionListener(this, channels.indexOf(channel), 0));
    }

    // an M3U entry's stream_id is its URL (Loader.fromPlaylist)
    public static String streamUrl(AppConfigStore config, String streamId) {
        // For base B, user U, password P and stream id 101, this gives B/live/U/P/101.ts.
        return config.isM3u() ? streamId : config.getBaseUrl() + "/live/" + config.getUsername() + "/" + config.getPassword() + "/" + streamId + ".ts";
    }

    // the channels of row position of the category menu: rows 5 to 4+n are the custom groups
    public static RealmResults<EPGChannel> channelsOf(AppConfigStore config, List<CategoryModel> categories, int position, String search) {
        List<String> groups = config.getCustomGroupNames();
        // Rows 0 to 4 are fixed. With two custom groups, rows 5 and 6 map to groups 0 and 1, and
        // every other row is looked up as a category.
        if (position > 4 && position < groups.size() + 5) {
            return RealmController.getInstance().getChannelsByNames(config.getChannelNamesOfGroup(groups.get(position - 5)), search);
        }
        // Category rows honour the name setting and the stored sort mode.
        return RealmController.getInstance().getChannelsByCategory(categories.get(position), search, config.usesCategoryNames(), config.getSortMode());
    }

    // the row of the category with this id in a (new) menu, else All
    public static int rowOf(List<CategoryModel> categories, String id) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId().equals(id)) return i;
        }
        return 1;
    }

    // a locked channel asks the PIN outside the Locked row, which was opened with it
    public static boolean isLockedChannel(EPGChannel channel, CategoryModel shown) {
        // A locked channel asks for the PIN in Favourites, but not when the Locked row is shown.
        return channel.is_locked() && !"lock_id".equals(shown.getId());
    }

    // the channel the intent names (a home screen item), else the first
    public static int startPosition(android.app.Activity activity, List<EPGChannel> channels) {
        String streamId = activity.getIntent().getStringExtra("stream_id");
        for (int i = 0; i < channels.size(); i++) {
            // Without a stream_id extra, streamId is null, nothing matches and position 0 is
            // returned.
            if (channels.get(i).getStream_id().equals(streamId)) return i;
        }
        return 0;
    }

    // a fresh player on the view, playing url
    public static ExoPlayer play(Context context, StyledPlayerView view, ExoPlayer old, String url) {
        // The old player is released before the new one is built, so two players never play at
        // once.
        if (old != null) old.release();
        ExoPlayer player = new ExoPlayer.Builder(context).build();
        view.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
        return player;
    }

    // a channel that starts playing joins Recently Viewed (last played first; its name is kept for the
    // next download) and its programme guide is shown in epgList
    public static void channelStarted(AppConfigStore config, EPGChannel channel, RecyclerView epgList) {
        // The time is taken before the async transaction, so recent_pos orders channels by when
        // they started.
        long now = System.currentTimeMillis();
        RealmController.getInstance().realm.executeTransactionAsync(realm -> {
            channel.setIs_recent(true);
            channel.setRecent_pos(now);
        });
        List<String> recents = config.getRecentList();
        // The name list keeps no duplicates, and a replayed channel keeps its first place in it.
        if (!recents.contains(channel.getName())) {
            recents.add(channel.getName());
            config.saveRecentChannels(recents);
        }
        // The guide list is emptied at once and filled only when the short guide arrives; for M3U
        // playlists it stays empty.
        CatchUpEpgAdapter adapter = new CatchUpEpgAdapter(epgList.getContext(), null);
        epgList.setAdapter(adapter);
        if (config.isM3u()) return;
        XtreamApi.create(config.getBaseUrl()).getShortEpg(config.getUsername(), config.getPassword(), channel.getStream_id()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null body or a failed call leaves the guide empty.
                if (response.body() != null) {
                    adapter.setEpgs(Arrays.asList(new Gson().fromJson(response.body().get("epg_listings"), CatchUpEpg[].class)));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    // the archive of a channel with tv_archive; CatchUpActivity answers the launcher when it closes
    public static boolean openCatchUp(Activity activity, ActivityResultLauncher<Intent> launcher, EPGChannel channel) {
        // Only the exact value "1" counts as having an archive.
        if (!"1".equals(channel.getTv_archive())) return false;
        launcher.launch(new Intent(activity, CatchUpActivity.class).putExtra("stream_id", channel.getStream_id()).putExtra("name", channel.getName()));
        return true;
    }

    // the parental PIN, then accepted
    public static void askPin(AppCompatActivity activity, Runnable accepted) {
        WordModels words = ModelsProvider.getWordModels(activity);
        // The stored password is the PIN the dialog compares the input against.
        PinDialog.newInstance(new AppConfigStore(activity).getStoredPassword(), new PinDialog.PinDialogListener() {
            @Override
            public void onPinRequired() {
                Toast.makeText(activity, words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPinIncorrect() {
                Toast.makeText(activity, words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPinAccepted() {
                accepted.run();
            }
        }).show(activity.getSupportFragmentManager(), "fragment_pin");
    }

    public void startChannel(String streamId) {
        // The URL is built first, then the player is replaced, then the channel is recorded as
        // recent and its guide loaded.
        streamUrl = streamUrl(preferenceHelper, streamId);
        player = play(this, playerView, player, streamUrl);
        channelStarted(preferenceHelper, currentChannel, epgList);
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // the last channel watched, for the "resume" row
    public void saveResumeChannel() {
        if (currentChannel == null) return;
        // Stores only the row index within the shown category, not the channel itself.
        preferenceHelper.setChannelPosition(channelPosition);
    }

    public void showParentalDialog(Integer position) {
        // After a correct PIN, the row is shown and its first channel selected.
        askPin(this, () -> {
            showCategory(position);
            channelList.setSelectedPosition(0);
        });
    }

    // the channels of row position of the menu, which shows it selected
    public void showCategory(int position) {
        categoryPosition = position;
        categoryAdapter.selectedPosition = position;
        // Redraws the menu so the new selection is visible.
        categoryAdapter.notifyDataSetChanged();
        channels = channelsOf(preferenceHelper, categories, position, "");
        // -1 leaves no channel selected in the new list.
        channelAdapter.updateChannels(channels, -1);
    }

    public void resetSearch() {
        searchText.setText("");
    }

    public void updateChannel(EPGChannel channel) {
        // A null argument falls back to the playing channel; with neither, nothing changes.
        if (channel == null) channel = currentChannel;
        if (channel == null) return;
        channelName = channel.getName();
        channelNameText.setText(channelName);
        setFavoriteIcon(channel.is_favorite());
        updateEpg(channel);
    }

    public void setFavoriteIcon(boolean favorite) {
        favoriteIcon.setVisibility(favorite ? View.VISIBLE : View.GONE);
    }

    public void selectChannel(int position) {
        channelPosition = position;
        channelAdapter.setSelectedPosition(position);
        channelList.setSelectedPosition(position);
    }

    public void updateEpg(EPGChannel channel) {
        // Shows groupTitle rather than anything read from the channel; a null channel clears the
        // text.
        epgText.setText(channel == null ? "" : groupTitle);
    }

    public void setMenuVisible(boolean visible) {
        menuLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // the menu that LiveResultListener hides comes back with OK, MENU or Back
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int key = event.getKeyCode();
        // While the menu is hidden, OK, Enter, Menu and Back are consumed on both down and up.
        // Only the up event reopens the menu, so one press shows it once and Back does not leave
        // the screen.
        if (menuLayout.getVisibility() != View.VISIBLE && (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER
                || key == KeyEvent.KEYCODE_MENU || key == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                setMenuVisible(true);
                channelList.requestFocus();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Drops pending runnables, so no channel starts after destruction; the player is released
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }
}
