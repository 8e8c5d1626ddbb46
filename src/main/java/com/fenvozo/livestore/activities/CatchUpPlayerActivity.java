/*
 * Builds a timeshift URL for one archived programme and plays it through LiveActivity.play. It
 * passes the current player in and keeps the one that comes back. The programme list and index
 * come from the intent, and currentIndex tracks what is playing so the exit dialog can tell
 * whether a next programme exists. The player is released only when the activity is destroyed.
 */
package com.fenvozo.livestore.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvozo.livestore.models.CatchUpEpg;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.khjqrtzv.glass.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.data.AppConfigStore;
import app.listeners.CatchUpPlayerListener;
import app.settings.CatchUpExitFragment;
import utils.DeviceUtils;

/**
 * Plays archived programmes of a channel (extras stream_id, programs as JSON, position) from the
 * server's timeshift; at the end or on back CatchUpExitFragment offers "exit" or "play next".
 */
public class CatchUpPlayerActivity extends AppCompatActivity {
    public AppConfigStore preferenceHelper;
    public String streamId;
    public List<CatchUpEpg> programList = new ArrayList<>();
    public int currentIndex;
    public StyledPlayerView playerView;
    public TextView titleText;
    public ExoPlayer player;
    public String streamUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_player);
        preferenceHelper = new AppConfigStore(this);
        playerView = findViewById(R.id.player_view);
        titleText = findViewById(R.id.txt_title);
        streamId = getIntent().getStringExtra("stream_id");
        String programs = getIntent().getStringExtra("programs");
        if (programs != null) {
            programList = new Gson().fromJson(programs, new TypeToken<List<CatchUpEpg>>() {}.getType());
        }
        currentIndex = getIntent().getIntExtra("position", 0);
        // An index past the end of the list, or a missing programs extra, leaves the screen open
        // with nothing playing.
        if (currentIndex < programList.size()) playProgram(currentIndex);
    }

    // <server>/timeshift/<user>/<pass>/<minutes>/<yyyy-MM-dd:HH-mm>/<stream_id>.ts
    public void playProgram(int index) {
        currentIndex = index;
        CatchUpEpg program = programList.get(index);
        // The duration in whole minutes, at least 1. For example, start 3600 and stop 9000 give
        // 5400 s, which is 90 minutes.
        long minutes = Math.max(1, (program.getStop_timestamp() - program.getStart_timestamp()) / 60);
        // The start is formatted in the device's time zone, with dashes instead of colons inside
        // the time.
        String start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(new Date(program.getStart_timestamp() * 1000L));
        streamUrl = preferenceHelper.getBaseUrl() + "/timeshift/" + preferenceHelper.getUsername() + "/" + preferenceHelper.getPassword()
                + "/" + minutes + "/" + start + "/" + streamId + ".ts";
        titleText.setText(DeviceUtils.decodeGuideText(program.getTitle()));
        player = LiveActivity.play(this, playerView, player, streamUrl);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // Reaching the end opens the same dialog as the back key, so a finished programme
                // never closes the screen by itself.
                if (state == Player.STATE_ENDED) showExit();
            }
        });
    }

    public void showExit() {
        // Tells the dialog whether a next programme exists; with 3 programmes, index 2 is the
        // last.
        boolean last = currentIndex >= programList.size() - 1;
        CatchUpExitFragment fragment = CatchUpExitFragment.newInstance(DeviceUtils.decodeGuideText(programList.get(currentIndex).getTitle()).toString(), "", last);
        fragment.listener = new CatchUpPlayerListener(this);
        fragment.show(getSupportFragmentManager(), "fragment_exit");
    }

    @Override
    public void onBackPressed() {
        showExit();
    }

    @Override
    protected void onDestroy() {
        if (player != null) player.release();
        super.onDestroy();
    }
}
