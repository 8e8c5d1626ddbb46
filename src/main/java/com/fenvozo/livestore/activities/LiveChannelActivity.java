/*
 * Shows the TV channels of one live category in a list, plays the chosen one in ExoPlayer, and
 * handles digit entry, favourite and lock toggles, catch-up and an info overlay. onCreate clamps
 * the saved category position, queries that category's channels through LiveActivity.channelsOf,
 * and plays the first channel through ChannelClick so the PIN rule applies to it too. Clicks, PIN
 * acceptance, the catch-up result and channelChangeRunnable all end in playChannel, which records
 * infoSource, builds the stream URL, hands the current player to LiveActivity.play, refreshes the
 * info text and the guide. Timed work for number entry, info hiding and search is posted on one
 * main-looper handler, which onDestroy clears before releasing the player.
 */
package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.WordModels;
import com.fenvozo.livestore.view.LiveVerticalGridView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.khjqrtzv.glass.R;

import java.util.List;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.db.RealmController;
import app.listeners.ActionRunnable;
import app.listeners.DeferredAction2;
import app.listeners.LiveChannelTickRunnable;
import app.listeners.ViewActionListener;
import app.ui.lists.EpgChannelAdapter;
import io.realm.RealmResults;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * TV channel list of one category (the live category position saved by CategoryActivity) with the
 * player, the playing channel's programme guide, its catch-up, number entry (LiveChannelTickRunnable 0)
 * and an info overlay that hides itself (mode 1).
 */
public class LiveChannelActivity extends AppCompatActivity {
    public AppConfigStore preferenceHelper;
    public WordModels wordModels;
    public List<CategoryModel> categories;
    public int categoryPosition;
    public RealmResults<EPGChannel> channels;
    public EpgChannelAdapter channelAdapter;
    public LiveVerticalGridView channelListView;
    public RecyclerView epgList;
    public ActivityResultLauncher<Intent> catchUpLauncher;
    public StyledPlayerView playerView;
    public ExoPlayer player;
    public String streamUrl;
    /**
     * Bound to the main looper so every posted tick runs on the UI thread, and onDestroy can drop
     * them all with one call.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    // search debounce (ActionRunnable 0)
    public int countdown;
    public Runnable delayedRunnable;
    // number entry
    public Runnable numberInputRunnable;
    /**
     * -1 until the first digit; enterDigit sets it to 2 ticks.
     */
    public int numberInputCountdown = -1;
    public int enteredNumber;
    /**
     * Built up digit by digit and capped at 5 digits by enterDigit.
     */
    public String numberInput = "";
    public EPGChannel selectedChannel;
    public int selectedPosition;
    public TextView numberTextView;
    // info overlay
    public Runnable channelChangeRunnable;
    public Runnable infoHideRunnable;
    /**
     * -1 until restartInfoTimer first sets it to 5 ticks.
     */
    public int infoHideCountdown = -1;
    /**
     * The channel last passed to playChannel; catch-up, its result and channelChangeRunnable all
     * replay or use this one.
     */
    public EPGChannel infoSource;
    public View infoLayout;
    public TextView infoNameText;
    public boolean infoEnabled = true;
    public int focusState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_channel);
        preferenceHelper = new AppConfigStore(this);
        wordModels = ModelsProvider.getWordModels(this);
        channelListView = findViewById(R.id.channel_list);
        playerView = findViewById(R.id.player_view);
        numberTextView = findViewById(R.id.txt_number);
        infoLayout = findViewById(R.id.ly_info);
        infoNameText = findViewById(R.id.txt_channel_name);
        epgList = findViewById(R.id.epg_list);
        // back from catch-up, whose opening released the player
        catchUpLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> playChannel(infoSource));
        findViewById(R.id.btn_catch_up).setOnClickListener(v -> {
            // The player is released only when openCatchUp reports that catch-up was opened;
            // otherwise live playback continues.
            if (infoSource != null && LiveActivity.openCatchUp(this, catchUpLauncher, infoSource)) player.release();
        });
        categories = preferenceHelper.getCategories();
        // Clamps a saved position that is past the end of the list, e.g. a saved 7 with 5
        // categories becomes 4.
        categoryPosition = Math.min(preferenceHelper.getCategoryPosition(), categories.size() - 1);
        // The empty filter text gives the whole category; search passes typed text through the
        // same call.
        channels = LiveActivity.channelsOf(preferenceHelper, categories, categoryPosition, "");
        channelAdapter = new EpgChannelAdapter(this, channels, -1, new ChannelClick());
        channelListView.setAdapter(channelAdapter);
        numberInputRunnable = new LiveChannelTickRunnable(this, 0);
        infoHideRunnable = new LiveChannelTickRunnable(this, 1);
        // Reads infoSource when it runs, not when it is created, so it plays whatever channel is
        // current at that moment.
        channelChangeRunnable = () -> playChannel(infoSource);
        // the first channel, as a click plays it (a locked one asks the PIN first)
        if (channels.size() > 0) new ChannelClick().invoke(channels.get(0), 0, true, false);
    }

    /**
     * Kotlin Function4 callback shared by the adapter and onCreate; a long press wins over a
     * click, and Boolean.TRUE.equals treats null flags as false, so a call with neither flag does
     * nothing.
     */
    public final class ChannelClick implements Function4<EPGChannel, Integer, Boolean, Boolean, Unit> {
        @Override
        public Unit invoke(EPGChannel channel, Integer position, Boolean clicked, Boolean longPress) {
            if (Boolean.TRUE.equals(longPress)) {
                toggleFavorite(position);
            } else if (Boolean.TRUE.equals(clicked)) {
                // Recorded before the PIN check, so the menu key's lock toggle targets this row
                // even while the PIN is pending.
                selectedPosition = position;
                if (asksPin(channel)) {
                    requestPinForChannel(channel, position, 1);
                } else {
                    playChannel(channel);
                    // The row is highlighted only after playing here; on the PIN path
                    // requestPinForChannel highlights it once the PIN is accepted.
                    channelAdapter.setSelectedPosition(position);
                }
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Digit key codes are contiguous, so subtraction gives the digit, e.g. KEYCODE_7 minus
        // KEYCODE_0 is 7; returning true consumes the key.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            enterDigit(keyCode - KeyEvent.KEYCODE_0);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key toggles the lock of the last clicked row, not of a focused one.
            toggleLock(selectedPosition);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // a digit of the channel number; the channel is tuned 2 s after the last digit
    public void enterDigit(int digit) {
        // A sixth digit starts a new number, e.g. "12345" then 6 gives "6", which keeps parseInt
        // within int range.
        if (numberInput.length() >= 5) numberInput = "";
        numberInput = numberInput + digit;
        // Leading zeros drop out of the number, e.g. "007" gives 7.
        enteredNumber = Integer.parseInt(numberInput);
        selectedChannel = null;
        numberTextView.setText(numberInput);
        numberTextView.setVisibility(View.VISIBLE);
        numberInputCountdown = 2;
        // Removing the pending tick before posting restarts the countdown from the newest digit,
        // so only one tick chain runs.
        handler.removeCallbacks(numberInputRunnable);
        handler.postDelayed(numberInputRunnable, 1000);
    }

    // search text, debounced by ActionRunnable 0
    public void search(String input) {
        countdown = 1;
        // Drops any search still pending, so only the newest text reaches onDelayFinished.
        handler.removeCallbacks(delayedRunnable);
        delayedRunnable = new ActionRunnable(this, input, 0);
        handler.post(delayedRunnable);
    }

    public void onDelayFinished(String input) {
        // Re-runs the query for the same category with the typed text and hands the new results to
        // the adapter.
        channels = LiveActivity.channelsOf(preferenceHelper, categories, categoryPosition, input);
        channelAdapter.updateChannels(channels, -1);
    }

    public static boolean isLockedCategory(String id, String name) {
        // A null name counts as empty, so only the id can lock the category; lowercasing makes the
        // match case-insensitive, e.g. "Adult Movies" contains "adult" and is locked.
        String lower = name == null ? "" : name.toLowerCase();
        return "lock_id".equals(id) || lower.contains("adult") || lower.contains("xxx") || lower.contains("18+");
    }

    // parental control asks the PIN for a channel of a locked category and for a locked channel
    public boolean asksPin(EPGChannel channel) {
        // Always false when parental control is off; otherwise the channel's category or the
        // channel itself in the current category must be locked.
        return preferenceHelper.isParentalControl() && (isLockedCategory(channel.getCategory_id(), channel.getCategory_name())
                || LiveActivity.isLockedChannel(channel, categories.get(categoryPosition)));
    }

    public void playChannel(EPGChannel channel) {
        // Guards the catch-up result and channelChangeRunnable, which can fire before any channel
        // has played.
        if (channel == null) return;
        infoSource = channel;
        streamUrl = LiveActivity.streamUrl(preferenceHelper, channel.getStream_id());
        // play receives the current player and returns the one to keep, so the next call and
        // onDestroy work on the same instance.
        player = LiveActivity.play(this, playerView, player, streamUrl);
        refreshInfo(channel);
        LiveActivity.channelStarted(preferenceHelper, channel, epgList);
    }

    public void refreshInfo(EPGChannel channel) {
        // The overlay shows number then name, e.g. "101 News".
        if (channel != null) infoNameText.setText(channel.getNum() + " " + channel.getName());
    }

    public void scrollToChannel(int position) {
        channelAdapter.setSelectedPosition(position);
        channelListView.scrollToPosition(position);
    }

    public void restartInfoTimer() {
        // Five ticks of the overlay timer; the first tick is posted at once, and removing the
        // pending one keeps a single chain.
        infoHideCountdown = 5;
        handler.removeCallbacks(infoHideRunnable);
        handler.post(infoHideRunnable);
    }

    public void requestPinForChannel(EPGChannel channel, int position, int from) {
        // On an accepted PIN the position is stored again, the channel plays and the list scrolls
        // to and highlights it.
        LiveActivity.askPin(this, () -> {
            selectedPosition = position;
            playChannel(channel);
            scrollToChannel(position);
        });
    }

    public void updateFocus(boolean infoFocused) {
        if (infoFocused) infoLayout.requestFocus();
        else channelListView.requestFocus();
    }

    public void toggleFavorite(int position) {
        EPGChannel channel = channels.get(position);
        // Flips the favourite flag in an asynchronous Realm transaction; DeferredAction2 gets the
        // position and mode 0 for the success callback.
        RealmController.getInstance().realm.executeTransactionAsync(realm -> channel.setIs_favorite(!channel.is_favorite()), new DeferredAction2(this, position, 0));
    }

    public void toggleLock(int position) {
        EPGChannel channel = channels.get(position);
        // Same pattern for the lock flag, with ViewActionListener and mode 1 as the success
        // callback.
        RealmController.getInstance().realm.executeTransactionAsync(realm -> channel.setIs_locked(!channel.is_locked()), new ViewActionListener(this, position, 1));
    }

    @Override
    protected void onDestroy() {
        // Callbacks go first so no tick runs against a released player or destroyed views.
        handler.removeCallbacksAndMessages(null);
        if (player != null) player.release();
        super.onDestroy();
    }
}
