/*
 * Plays a VOD stream in ExoPlayer with a DefaultTrackSelector, building a new player each time
 * playStream runs: at start, after the resume choice, and when an online subtitle arrives.
 * onCreate reads the extras, applies the subtitle look and builds the URL with movieUrl; with a
 * saved position above 0 it asks resume or restart through an ExitFragment with
 * MoviePlaybackListener, otherwise it plays from the start and schedules hiding the controls. The
 * subtitle menu lists the online subtitle languages with SubtitleSelectListener, or the stream's
 * own text tracks with SubtitleDownloadListener, and selectTrack applies a choice through the
 * selector's parameters. onResponse writes a downloaded subtitle to the cache and restarts
 * playback with it at the current position. lastPosition is shared: it comes from the intent and
 * releasePlayer overwrites it, and onDestroy saves the resume point to Realm asynchronously before
 * releasing the player.
 */
package com.fenvozo.livestore.activities;

import android.graphics.Color;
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
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.fenvozo.livestore.models.ResumeModel;
import com.fenvozo.livestore.models.SubtitleLanguageModel;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.khjqrtzv.glass.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.BaseActivity;
import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.db.RealmController;
import app.db.update.MovieResumeUpdate;
import app.listeners.MoviePlaybackListener;
import app.listeners.MoviePlayerListener;
import app.listeners.SubtitleDownloadListener;
import app.listeners.SubtitleSelectListener;
import app.settings.ExitFragment;
import app.settings.ResolutionFragment;
import app.settings.SubtitleTrackFragment;
import utils.DeviceUtils;

// Plays a movie (extras name, stream_id, extension, position): resume or restart, resize, subtitle
// tracks of the stream or online ones (extra subtitles, a SubtitleLanguageModel), resume point saved on exit.
public class MoviePlayerActivity extends BaseActivity implements app.network.ApiRequest.ResponseListener {
    public AppConfigStore preferenceHelper;
    /**
     * config and preferenceHelper refer to the same AppConfigStore.
     */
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
    /**
     * Main-looper handler for the control hide timer; onDestroy removes everything posted on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable hideResizeTextRunnable;
    public int resizeTextCountdown;
    /**
     * Passed to ResolutionFragment as the highlighted entry.
     */
    public int resizeModeIndex;
    /**
     * Milliseconds; starts as the "position" extra and is overwritten with the player's position
     * whenever the player is released.
     */
    public long lastPosition;
    public String movieName;
    public String streamId;
    public String streamUrl;
    public String tmdbId;
    public SubtitleLanguageModel subtitleModel;
    /**
     * Once set, every later playStream adds this subtitle to the media item.
     */
    public MediaItem.SubtitleConfiguration onlineSubtitle;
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
        tmdbId = getIntent().getStringExtra("tmdb_id");
        // Null when the extra is absent, and then the subtitle menu lists the stream's own text
        // tracks.
        subtitleModel = (SubtitleLanguageModel) getIntent().getSerializableExtra("subtitles");
        nameText.setText(movieName);
        applySubtitleLook();
        findViewById(R.id.btn_resize).setOnClickListener(v -> showResizeModes());
        findViewById(R.id.btn_subtitle).setOnClickListener(v -> showSubtitles());
        streamUrl = movieUrl(config, streamId, extension);
        if (lastPosition > 0) {
            // The choice is left to the dialog and its MoviePlaybackListener, which gets the
            // stream URL, so nothing plays until the viewer answers.
            exitFragment = ExitFragment.newInstance(movieName, wordModel.getStr_continue(), wordModel.getStr_continue(), "Restart");
            exitFragment.listener = new MoviePlaybackListener(this, streamUrl);
            exitFragment.show(getSupportFragmentManager(), "resume");
        } else {
            // Only this branch starts playing at once and schedules the control hiding.
            playStream(streamUrl, 0L);
            startHideTimer();
        }
    }

    // the movie's stream: its M3U entry's URL, else the server's movie/<user>/<password>/<id>.<extension>
    public static String movieUrl(AppConfigStore config, String streamId, String extension) {
        // In M3U mode the stream id is already the full URL; otherwise, e.g. base B, user U,
        // password P, id 42 and no extension give "B/movie/U/P/42.mp4".
        return config.isM3u() ? streamId : config.getBaseUrl() + "/movie/" + config.getUsername() + "/" + config.getPassword() + "/" + streamId + "." + (extension == null ? "mp4" : extension);
    }

    public void playStream(String url, long position) {
        // Releasing first stores the old player's position in lastPosition and leaves only one
        // player alive.
        releasePlayer();
        // A new selector goes with each player, so textTracks and selectTrack work on the current
        // one.
        trackSelector = new DefaultTrackSelector(this);
        player = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        playerView.setPlayer(player);
        player.setMediaItem(mediaItem(url, onlineSubtitle));
        player.prepare();
        // Seeks only for a positive position; 0 plays from the start.
        if (position > 0) {
            player.seekTo(position);
        }
        player.setPlayWhenReady(true);
    }

    // the stream with the online subtitle when there is one
    public static MediaItem mediaItem(String url, MediaItem.SubtitleConfiguration subtitle) {
        MediaItem.Builder item = new MediaItem.Builder().setUri(Uri.parse(url));
        if (subtitle != null) {
            // At most one external subtitle is attached, the latest one downloaded.
            item.setSubtitleConfigurations(Collections.singletonList(subtitle));
        }
        return item.build();
    }

    // the subtitle look chosen in the settings
    public void applySubtitleLook() {
        if (playerView.getSubtitleView() == null) {
            return;
        }
        // The colour settings are strings that must be in a form Color.parseColor accepts, such as
        // #RRGGBB; the window colour is transparent and there is no edge.
        playerView.getSubtitleView().setStyle(new CaptionStyleCompat(Color.parseColor(config.getSubtitleColor()),
                Color.parseColor(config.getSubtitleBgColor()), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.BLACK, null));
        // The size setting is applied in sp, so it follows the system font scale.
        playerView.getSubtitleView().setFixedTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, config.getSubtitleSize());
        // Disabling subtitles in the settings hides the view rather than deselecting a track.
        playerView.getSubtitleView().setVisibility(config.isSubtitleEnabled() ? View.VISIBLE : View.GONE);
    }

    public void showResizeModes() {
        ResolutionFragment fragment = new ResolutionFragment();
        fragment.context = this;
        fragment.resolutions = DeviceUtils.getResizeModes();
        fragment.selectedIndex = resizeModeIndex;
        fragment.selectionListener = new MoviePlayerListener(this);
        fragment.show(getSupportFragmentManager(), "fragment_resolution");
    }

    // the online subtitles when the movie has some, else the stream's own text tracks; the last entry turns them off
    public void showSubtitles() {
        List<String> names = new ArrayList<>();
        SubtitleTrackFragment.TrackSelectedListener listener;
        // The online list is used only when the model has at least one file; otherwise the
        // stream's tracks are listed.
        if (subtitleModel != null && !subtitleModel.getSubtitles().isEmpty()) {
            names = languages(subtitleModel);
            listener = new SubtitleSelectListener(this, names, subtitleModel.getSubtitles(), subtitleModel.getMovie_list_id(), subtitleKind());
        } else {
            TrackGroupArray groups = textTracks();
            for (int group = 0; group < groups.length; group++) {
                for (int track = 0; track < groups.get(group).length; track++) {
                    Format format = groups.get(group).getFormat(track);
                    // Label first, then language, then a number by list position, e.g. an unnamed
                    // track after two named ones becomes "Track 3".
                    names.add(format.label != null ? format.label : format.language != null ? format.language : "Track " + (names.size() + 1));
                }
            }
            // "Off" comes last, so its index equals the number of tracks listed.
            names.add("Off");
            listener = textTrackListener(names, groups);
        }
        SubtitleTrackFragment.newInstance(this, names, subtitleIndex, listener).show(getSupportFragmentManager(), "fragment_subtitle_track");
    }

    // the languages of the online subtitles, then "Off"
    public static List<String> languages(SubtitleLanguageModel model) {
        // Keeps the order of getSubtitles, so entry i in the menu names file i.
        List<String> names = new ArrayList<>();
        for (SubtitleLanguageModel.FileModel file : model.getSubtitles()) {
            names.add(file.getLanguage());
        }
        names.add("Off");
        return names;
    }

    /**
     * Fixed at 0 here and passed to SubtitleSelectListener; a subclass can return another value.
     */
    public int subtitleKind() {
        return 0;
    }

    public SubtitleTrackFragment.TrackSelectedListener textTrackListener(List<String> names, TrackGroupArray groups) {
        // Factory for the stream-track listener, kept separate so it can be overridden.
        return new SubtitleDownloadListener(this, names, groups);
    }

    // the stream's text track groups, as the track selector mapped them
    public TrackGroupArray textTracks() {
        // Empty when there is no selector yet or the tracks are not mapped yet, e.g. before the
        // player has prepared.
        MappingTrackSelector.MappedTrackInfo info = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        List<TrackGroup> groups = new ArrayList<>();
        for (int renderer = 0; info != null && renderer < info.getRendererCount(); renderer++) {
            // Groups of every text renderer are flattened in renderer order, so an index into the
            // result is not a per-renderer group index.
            if (info.getRendererType(renderer) == C.TRACK_TYPE_TEXT) {
                for (int group = 0; group < info.getTrackGroups(renderer).length; group++) {
                    groups.add(info.getTrackGroups(renderer).get(group));
                }
            }
        }
        return new TrackGroupArray(groups.toArray(new TrackGroup[0]));
    }

    public void startHideTimer() {
        // Remove then post keeps a single pending hide, 5 seconds after the latest call.
        handler.removeCallbacks(hideControlRunnable);
        handler.postDelayed(hideControlRunnable, 5000);
    }

    @Override
    public void selectTrack(TrackGroupArray trackGroups, int type, int groupIndex, int trackIndex) {
        if (trackSelector == null) {
            return;
        }
        // Any type other than text is treated as audio.
        int trackType = type == C.TRACK_TYPE_TEXT ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_AUDIO;
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        // Null groups or a negative index turn the type off, which is how "Off" is applied;
        // otherwise the type is enabled and forced to the chosen track.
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
            // The position is read before release so the next playStream or resume save can use
            // it.
            lastPosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }

    // the resume point of the movie, kept in the database and the settings
    public void saveResume() {
        // An unknown duration is not positive and gives a progress of 0; e.g. 30 of 120 minutes
        // gives 1800000*100/7200000 = 25, computed in long before the cast.
        long duration = player.getDuration();
        JsonObject resume = new JsonObject();
        resume.addProperty("name", movieName);
        resume.addProperty("tmdb_id", tmdbId);
        resume.addProperty("last_position", player.getCurrentPosition());
        resume.addProperty("pro", duration > 0 ? (int) (player.getCurrentPosition() * 100 / duration) : 0);
        // Gson turns the JSON into a ResumeModel, and MovieResumeUpdate with mode 1 writes it in
        // an asynchronous transaction reported to MoviePlayerListener.
        RealmController.getInstance().realm.executeTransactionAsync(new MovieResumeUpdate(new Gson().fromJson(resume, ResumeModel.class), 1),
                new MoviePlayerListener(this));
    }

    @Override
    public void onDestroy() {
        // Pending hides are removed first so none runs after the views are gone.
        handler.removeCallbacksAndMessages(null);
        // saveResume reads the player, so it must run before releasePlayer; a position of 0 saves
        // nothing.
        if (player != null && player.getCurrentPosition() > 0) {
            saveResume();
        }
        releasePlayer();
        super.onDestroy();
    }

    // an online subtitle (api/get-subtitle-content) written to a file; null when the answer has none
    public static MediaItem.SubtitleConfiguration subtitleFile(android.content.Context context, org.json.JSONObject response) {
        // optString returns "" for a missing key, so a missing or empty content gives null.
        if (response == null || response.optString("content").isEmpty()) {
            return null;
        }
        try {
            // Named by the answer's file_id in the cache directory, so the same id overwrites its
            // earlier file.
            File file = new File(context.getCacheDir(), "subtitle_" + response.optString("file_id") + ".srt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Written as UTF-8, and try-with-resources closes the stream even if the write
                // fails.
                out.write(response.optString("content").getBytes(StandardCharsets.UTF_8));
            }
            // Marked as SubRip with the default flag, so the player selects it without a menu
            // choice.
            return new MediaItem.SubtitleConfiguration.Builder(Uri.fromFile(file))
                    .setMimeType(com.google.android.exoplayer2.util.MimeTypes.APPLICATION_SUBRIP)
                    .setSelectionFlags(C.SELECTION_FLAG_DEFAULT).build();
        } catch (java.io.IOException e) {
            // A write failure gives null, and onResponse then leaves playback as it is.
            return null;
        }
    }

    // an online subtitle: played with the movie from where it is
    @Override
    public void onResponse(org.json.JSONObject response, int requestCode) {
        MediaItem.SubtitleConfiguration subtitle = subtitleFile(this, response);
        if (subtitle != null) {
            onlineSubtitle = subtitle;
            // Rebuilds the player with the subtitle from the current position, or from
            // lastPosition when no player exists; requestCode is not consulted.
            playStream(streamUrl, player == null ? lastPosition : player.getCurrentPosition());
        }
    }
}
