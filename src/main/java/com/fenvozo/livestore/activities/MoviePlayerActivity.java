package com.fenvozo.livestore.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvozo.livestore.models.WordModels;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.khjqrtzv.glass.R;

import app.base.BaseActivity;
import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.listeners.MoviePlaybackListener;
import app.settings.ExitFragment;

public class MoviePlayerActivity extends BaseActivity implements app.network.LoginValidator.LoginResultListener {
    public static int MODE;
    public AppConfigStore preferenceHelper;
    public AppConfigStore config;
    public WordModels wordModel;
    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public StyledPlayerView playerView;
    public AspectRatioFrameLayout aspectRatioFrame;
    public LinearLayout controlLayout;
    public TextView resizeModeText;
    public TextView nameText;
    public ExitFragment exitFragment;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable hideResizeTextRunnable;
    public int resizeTextCountdown;
    public int resizeModeIndex;
    public long lastPosition;
    public String movieName;
    public String streamId;
    public String streamUrl;
    public final Runnable hideControlRunnable = new Runnable() {
        @Override
        public void run() {
            controlLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);
        preferenceHelper = new AppConfigStore(this);
        config = preferenceHelper;
        wordModel = ModelsProvider.getWordModels(this);
        playerView = findViewById(R.id.player_view);
        app.settings.SubtitleSettingsFragment.applyLook(config, playerView.getSubtitleView());
        aspectRatioFrame = findViewById(R.id.aspect_frame);
        controlLayout = findViewById(R.id.ly_control);
        resizeModeText = findViewById(R.id.txt_resize);
        nameText = findViewById(R.id.txt_movie_name);
        movieName = getIntent().getStringExtra("name");
        streamId = getIntent().getStringExtra("stream_id");
        String extension = getIntent().getStringExtra("extension");
        lastPosition = getIntent().getLongExtra("position", 0L);
        nameText.setText(movieName);
        streamUrl = config.getBaseUrl() + "/movie/" + config.getUsername() + "/" + config.getPassword() + "/" + streamId + "." + (extension == null ? "mp4" : extension);
        if (lastPosition > 0) {
            exitFragment = ExitFragment.newInstance(movieName, "Resume", "Resume", "Restart");
            exitFragment.listener = new MoviePlaybackListener(this, streamUrl);
            exitFragment.show(getSupportFragmentManager(), "resume");
        } else {
            playStream(streamUrl, 0L);
            startHideTimer();
        }
    }

    public void playStream(String url, long position) {
        releasePlayer();
        trackSelector = new DefaultTrackSelector(this);
        player = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
        player.prepare();
        if (position > 0) {
            player.seekTo(position);
        }
        player.setPlayWhenReady(true);
    }

    public void startHideTimer() {
        handler.removeCallbacks(hideControlRunnable);
        handler.postDelayed(hideControlRunnable, 5000);
    }

    @Override
    public void selectTrack(TrackGroupArray trackGroups, int type, int groupIndex, int trackIndex) {
        if (trackSelector == null) {
            return;
        }
        int trackType = type == 3 ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_AUDIO;
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        if (trackGroups == null || groupIndex < 0) {
            builder.setTrackTypeDisabled(trackType, true);
        } else {
            builder.setTrackTypeDisabled(trackType, false);
            builder.setOverrideForType(new TrackSelectionOverride(trackGroups.get(groupIndex), trackIndex));
        }
        trackSelector.setParameters(builder.build());
    }

    public void releasePlayer() {
        if (player != null) {
            lastPosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onResponse(org.json.JSONObject response, int requestCode) {
    }
}
