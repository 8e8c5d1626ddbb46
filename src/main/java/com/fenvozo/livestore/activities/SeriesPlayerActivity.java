/*
 * Plays one episode at a time from the list passed in the intent, with resume points, subtitles,
 * resize modes and a next-episode prompt. playEpisode picks the episode and fetches its online
 * subtitles unless they are the ones the intent brought. It then either asks resume-or-restart or
 * calls startPlayback, which always releases the old player, saving its position, before building
 * a new player and track selector. When playback ends, onEpisodeEnded clears the resume point and
 * offers the following episode or finishes. Resume points live in the config's shared resume list
 * under resumeKey and are keyed by episodePosition, so that index must name the playing episode
 * before anything is saved.
 */
package com.fenvozo.livestore.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.EpisodeModel;
import com.fenvozo.livestore.models.ResumeModel;
import com.fenvozo.livestore.models.SubtitleLanguageModel;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.khjqrtzv.glass.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.data.AppConfigStore;
import app.listeners.PlayerPositionListener;
import app.listeners.SeriesNavigationCallback;
import app.listeners.SeriesPlaybackCallback;
import app.listeners.SeriesPlayerListener;
import app.listeners.SubtitleSelectListener;
import app.network.ApiRequest;
import app.network.SubtitleListRequest;
import app.settings.ExitFragment;
import app.settings.NextEpisodeFragment;
import app.settings.ResolutionFragment;
import app.settings.SubtitleTrackFragment;
import app.ui.lists.SeriesPlayerEpisodeAdapter;
import utils.DeviceUtils;

/**
 * TV episode player: plays episodes.get(episodePosition) from
 * server/series/user/pass/id.ext, offers resume-or-restart and the next episode at the end.
 * Extras: "episodes" (JSON list of EpisodeModel), "episode_pos", "season_name" (part of the resume key),
 * "subtitles" (the online subtitles of the episode at episode_pos, a SubtitleLanguageModel).
 */
public class SeriesPlayerActivity extends app.base.BaseActivity implements ApiRequest.ResponseListener {
    public AppConfigStore config;
    public List<EpisodeModel> episodes = new ArrayList<>();
    /**
     * Index in episodes of the episode being played. saveResume and onEpisodeEnded read it, while
     * playEpisode takes its own position argument and leaves this field unchanged.
     */
    public int episodePosition;
    public int focusedPosition;
    public String seriesName = "";
    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public StyledPlayerView playerView;
    public AspectRatioFrameLayout aspectRatioFrame;
    public View controlsLayout;
    public View overlayView;
    public View focusView;
    public TextView titleText;
    public TextView resizeModeText;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by showControls and dispatchKeyEvent to hide the controls after 5 seconds without a
     * key press.
     */
    public Runnable hideControlsRunnable = () -> controlsLayout.setVisibility(View.GONE);
    public Runnable hideResizeTextRunnable;
    public int resizeTextCountdown;
    public int resizeModeIndex;
    public int trackSelectionIndex;
    public int subtitleIndex;
    public ExitFragment resumeDialog;
    public NextEpisodeFragment nextDialog;
    /**
     * Saved position that playEpisode found for the current episode. onResponse starts from it
     * when no player exists yet, such as while the resume dialog is open.
     */
    public long resumePosition;
    /**
     * URL of the current episode, reused when an online subtitle restarts playback. releasePlayer
     * saves nothing while it is null.
     */
    public String streamUrl;
    public RecyclerView episodeListView;
    public SeriesPlayerEpisodeAdapter episodeAdapter;
    // the online subtitles of the episode at subtitleEpisode, and the one chosen
    public SubtitleLanguageModel subtitleModel;
    public int subtitleEpisode;
    /**
     * The online subtitle file in use. onResponse builds it, every MediaItem from startPlayback
     * carries it, and it is cleared when the episode changes.
     */
    public MediaItem.SubtitleConfiguration onlineSubtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_player);
        config = new AppConfigStore(this);
        playerView = findViewById(R.id.series_player_view);
        app.settings.SubtitleSettingsFragment.applyLook(config, playerView.getSubtitleView());
        aspectRatioFrame = findViewById(R.id.series_aspect_frame);
        controlsLayout = findViewById(R.id.series_controls);
        overlayView = findViewById(R.id.series_overlay);
        focusView = findViewById(R.id.series_focus);
        titleText = findViewById(R.id.series_episode_title);
        resizeModeText = findViewById(R.id.series_resize_text);
        episodeListView = findViewById(R.id.series_episode_list);
        String json = getIntent().getStringExtra("episodes");
        if (json != null) {
            // Without the extra the list stays empty, and playEpisode then returns at once for any
            // position.
            episodes = new Gson().fromJson(json, new TypeToken<List<EpisodeModel>>() {}.getType());
        }
        episodePosition = getIntent().getIntExtra("episode_pos", 0);
        seriesName = getIntent().getStringExtra("season_name") == null ? "" : getIntent().getStringExtra("season_name");
        subtitleModel = (SubtitleLanguageModel) getIntent().getSerializableExtra("subtitles");
        // Marks the intent's subtitles as belonging to the first episode, so playEpisode below
        // neither fetches them again nor drops them.
        subtitleEpisode = episodePosition;
        episodeAdapter = new SeriesPlayerEpisodeAdapter(this, episodes, new SeriesPlayerListener(this));
        episodeAdapter.seasonNumber = getIntent().getIntExtra("season_pos", 0);
        episodeListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        episodeListView.setAdapter(episodeAdapter);
        findViewById(R.id.series_btn_resize).setOnClickListener(v -> showResizeModes());
        findViewById(R.id.series_btn_subtitle).setOnClickListener(v -> showSubtitleTracks());
        focusView.requestFocus();
        playEpisode(episodePosition);
    }

    // an M3U episode's id is its entry's URL (SeasonActivity.showEntry)
    public String getEpisodeUrl(EpisodeModel episode) {
        // For non-M3U logins the URL is built from the saved server and credentials; for example,
        // id 42 with extension mkv gives the base followed by /series/<user>/<pass>/42.mkv.
        return config.isM3u() ? episode.getId() : config.getBaseUrl() + "/series/" + config.getUsername() + "/" + config.getPassword() + "/" + episode.getId() + "." + episode.getContainer_extension();
    }

    public String resumeKey(EpisodeModel episode) {
        // Username, season name and title are joined with no separator and compared
        // case-insensitively. The same title in another season or for another user therefore gets
        // its own entry, in the same list that holds movie resume points.
        return config.getUsername() + seriesName + episode.getTitle();
    }

    public void playEpisode(int position) {
        // Out-of-range positions do nothing, and so does any position when the list is empty.
        if (position < 0 || position >= episodes.size()) {
            return;
        }
        EpisodeModel episode = episodes.get(position);
        if (position != subtitleEpisode) {
            // another episode: its own online subtitles
            subtitleEpisode = position;
            // Reset before the fetch so that neither the picker nor the next startPlayback uses
            // the previous episode's subtitles; subtitleIndex 0 reselects the first language.
            subtitleModel = null;
            onlineSubtitle = null;
            subtitleIndex = 0;
            SubtitleListRequest.fetch(this, "series", episode.getId(), model -> {
                // The answer may arrive after the user has moved on to another episode; this check
                // keeps a late list from replacing the newer episode's subtitles.
                if (subtitleEpisode == position) {
                    subtitleModel = model;
                }
            });
        }
        streamUrl = getEpisodeUrl(episode);
        titleText.setText(episode.getTitle());
        resumePosition = 0L;
        // Scans the whole list without stopping, so if several entries matched, the last one's
        // position would be used.
        for (ResumeModel resume : config.getResumeMovies()) {
            if (resume.getName().equalsIgnoreCase(resumeKey(episode))) {
                resumePosition = resume.getLast_position();
            }
        }
        // A saved position opens the resume dialog, whose answer goes to SeriesPlaybackCallback.
        // Without one, playback starts at 0 and the controls show for 5 seconds.
        if (resumePosition > 0) {
            String resume = app.data.ModelsProvider.getWordModels(this).getStr_continue();
            resumeDialog = ExitFragment.newInstance(episode.getTitle(), resume + "?", resume, "Restart");
            resumeDialog.listener = new SeriesPlaybackCallback(this);
            overlayView.setFocusable(true);
            resumeDialog.show(getSupportFragmentManager(), "resume");
        } else {
            startPlayback(streamUrl, 0L);
            showControls(true);
        }
    }

    public void startPlayback(String url, long position) {
        // Releasing first saves the old episode's position under the current episodePosition and
        // frees the old player before the new one exists.
        releasePlayer();
        // A fresh selector for each player means overrides from selectTrack last only for this
        // player; showSubtitleTracks reads its tracks from this selector.
        trackSelector = new DefaultTrackSelector(this);
        player = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        playerView.setPlayer(player);
        // The built-in controller is off; dispatchKeyEvent and controlsLayout handle keys and the
        // overlay instead.
        playerView.setUseController(false);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    onEpisodeEnded();
                }
            }
        });
        // The online subtitle, if any, is part of the media item, which is why adding one takes a
        // whole new player.
        player.setMediaItem(MoviePlayerActivity.mediaItem(url, onlineSubtitle));
        // Seeking before prepare makes decoding start at the resume point; a position of 0 plays
        // from the start.
        if (position > 0) {
            player.seekTo(position);
        }
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void onEpisodeEnded() {
        // Position 0 makes saveResume only remove the entry, so a finished episode offers no
        // resume.
        saveResume(0L, 0);
        // With 10 episodes, positions 0 to 8 offer the next episode's title, and position 9 closes
        // the player.
        if (episodePosition < episodes.size() - 1) {
            nextDialog = NextEpisodeFragment.newInstance(episodes.get(episodePosition + 1).getTitle());
            nextDialog.listener = new SeriesNavigationCallback(this);
            nextDialog.show(getSupportFragmentManager(), "next");
        } else {
            finish();
        }
    }

    // an ended episode leaves no resume point (onEpisodeEnded dropped it; Next has already moved episodePosition on)
    public void releasePlayer() {
        if (player != null) {
            // Skips saving when nothing has played, when the duration is unknown (not positive) or
            // when the episode has ended, so the entry that onEpisodeEnded cleared is not written
            // back.
            if (streamUrl != null && player.getPlaybackState() != Player.STATE_ENDED && player.getDuration() > 0 && player.getCurrentPosition() > 0) {
                // Progress is a whole percent computed in long arithmetic: 30000 ms of 120000 ms
                // gives 30000*100/120000 = 25.
                saveResume(player.getCurrentPosition(), (int) (player.getCurrentPosition() * 100 / player.getDuration()));
            }
            player.release();
            // Nulling the field lets releasePlayer run again, from onStop and from each
            // startPlayback, without touching a released player.
            player = null;
        }
    }

    public void saveResume(long position, int progress) {
        // Guards the get below when the list is empty or the index is stale.
        if (episodePosition < 0 || episodePosition >= episodes.size()) {
            return;
        }
        String key = resumeKey(episodes.get(episodePosition));
        // Works on a copy and writes the whole list back through setResumeMovies.
        List<ResumeModel> resumes = new ArrayList<>(config.getResumeMovies());
        // Walking backwards stops a removal from shifting entries not yet checked, so every match
        // for the key goes, whatever its letter case.
        for (int i = resumes.size() - 1; i >= 0; i--) {
            if (resumes.get(i).getName().equalsIgnoreCase(key)) {
                resumes.remove(i);
            }
        }
        // A positive position is re-added at the front, making the newest resume point first; a
        // position of 0 leaves the key removed.
        if (position > 0) {
            // The property names are the JSON names that Gson maps into ResumeModel.
            JsonObject object = new JsonObject();
            object.addProperty("name", key);
            object.addProperty("pro", progress);
            object.addProperty("last_position", position);
            resumes.add(0, new Gson().fromJson(object, ResumeModel.class));
        }
        config.setResumeMovies(resumes);
    }

    public void showControls(boolean focus) {
        controlsLayout.setVisibility(View.VISIBLE);
        if (focus) {
            focusView.requestFocus();
        }
        // Removing the pending hide before posting restarts the 5-second timer instead of stacking
        // hides.
        handler.removeCallbacks(hideControlsRunnable);
        scheduleHideControls();
    }

    public void scheduleHideControls() {
        // Only posts the hide; callers remove the earlier post first, as showControls and
        // dispatchKeyEvent do.
        handler.postDelayed(hideControlsRunnable, 5000);
    }

    public void showResizeModes() {
        ResolutionFragment fragment = new ResolutionFragment();
        fragment.context = this;
        fragment.resolutions = DeviceUtils.getResizeModes();
        // The picker opens on the last chosen mode, and SeriesPlayerListener handles the choice.
        fragment.selectedIndex = resizeModeIndex;
        fragment.selectionListener = new SeriesPlayerListener(this);
        fragment.show(getSupportFragmentManager(), "resize");
    }

    // the online subtitles when the episode has some (SubtitleSelectListener), else the text tracks of the
    // stream; the last entry switches the subtitles off (PlayerPositionListener)
    public void showSubtitleTracks() {
        // An empty online list falls through to the stream's own text tracks.
        if (subtitleModel != null && !subtitleModel.getSubtitles().isEmpty()) {
            List<String> languages = MoviePlayerActivity.languages(subtitleModel);
            // The picker opens on subtitleIndex, which playEpisode resets to 0 whenever the
            // episode changes.
            SubtitleTrackFragment.newInstance(this, languages, subtitleIndex,
                    new SubtitleSelectListener(this, languages, subtitleModel.getSubtitles(), subtitleModel.getMovie_list_id(), 1))
                    .show(getSupportFragmentManager(), "subtitle");
            return;
        }
        TrackGroupArray groups = TrackGroupArray.EMPTY;
        // Before the player has mapped its tracks the info is null, the groups stay empty and the
        // list holds only "Off".
        MappingTrackSelector.MappedTrackInfo info = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        for (int renderer = 0; info != null && renderer < info.getRendererCount(); renderer++) {
            // If several renderers handle text, the last one's groups are used.
            if (info.getRendererType(renderer) == C.TRACK_TYPE_TEXT) {
                groups = info.getTrackGroups(renderer);
            }
        }
        List<String> names = new ArrayList<>();
        // Names run flat across groups in group order, and a track with no language is named by
        // its place in the list: tracks "en" and one without a language give "en", "Track 2",
        // "Off".
        for (int group = 0; group < groups.length; group++) {
            for (int track = 0; track < groups.get(group).length; track++) {
                String language = groups.get(group).getFormat(track).language;
                names.add(language == null ? "Track " + (names.size() + 1) : language);
            }
        }
        names.add("Off");
        SubtitleTrackFragment.newInstance(this, names, trackSelectionIndex, new PlayerPositionListener(this, names, groups, 0))
                .show(getSupportFragmentManager(), "subtitle");
    }

    // group -1: the track type is switched off
    public void selectTrack(TrackGroupArray trackGroups, int type, int group, int track) {
        // With no player yet there is nothing to change.
        if (trackSelector == null) {
            return;
        }
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
        // A null group array also switches the type off.
        if (group < 0 || trackGroups == null) {
            builder.setTrackTypeDisabled(type, true);
        } else {
            // Re-enables the type in case an earlier "Off" disabled it, then forces the chosen
            // track; an override for a type replaces any earlier override for that type.
            builder.setTrackTypeDisabled(type, false);
            builder.setOverrideForType(new TrackSelectionOverride(trackGroups.get(group), track));
        }
        // The new parameters apply to the running player without rebuilding it.
        trackSelector.setParameters(builder.build());
    }

    // an online subtitle (api/get-subtitle-content): played with the episode from where it is, as in the movie player
    @Override
    public void onResponse(JSONObject response, int requestCode) {
        MediaItem.SubtitleConfiguration subtitle = MoviePlayerActivity.subtitleFile(this, response);
        // When no subtitle comes back, playback is left as it is.
        if (subtitle != null) {
            onlineSubtitle = subtitle;
            // The current position is read before startPlayback releases the player. With no
            // player, such as while the resume dialog is up, the saved resume position is used.
            startPlayback(streamUrl, player == null ? resumePosition : player.getCurrentPosition());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key presses count here; key releases and Back go straight to the default handling,
        // so Back still closes dialogs and the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            // Any key shows the hidden controls or restarts their 5-second timer, and the key is
            // then still handled below.
            if (controlsLayout.getVisibility() != View.VISIBLE) {
                showControls(true);
            } else {
                handler.removeCallbacks(hideControlsRunnable);
                scheduleHideControls();
            }
            // Center toggles play and pause; returning true keeps the key from also reaching the
            // focused view.
            if (player != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
                return true;
            }
            if (player != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right and left jump 10 seconds. Left is clamped at 0, while right is not clamped
                // here.
                player.seekTo(player.getCurrentPosition() + 10000);
                return true;
            }
            if (player != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                player.seekTo(Math.max(0, player.getCurrentPosition() - 10000));
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen saves the resume point through releasePlayer and frees the player.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending hide so it does not run against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
