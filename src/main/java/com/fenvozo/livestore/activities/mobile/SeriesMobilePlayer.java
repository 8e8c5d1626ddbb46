/*
 * Adds touch handling to the shared episode player. A tap on the picture shows the controls when
 * they are hidden, and goes to ClickRouter with code 5 when they are visible. A tap on the title
 * opens the episode chooser. The controls layout and the hide task are copied from the parent
 * after super.onCreate has created them.
 */
package com.fenvozo.livestore.activities.mobile;

import android.os.Bundle;
import android.view.View;

import com.fenvozo.livestore.activities.SeriesPlayerActivity;

import app.listeners.ClickRouter;
import app.settings.EpisodeFragment;
import playback.SeriesEpisodeListener;

/**
 * Phone episode player: the TV player with touch controls; a tap shows the controls and the
 * episode chooser (EpisodeFragment).
 */
public class SeriesMobilePlayer extends SeriesPlayerActivity {
    public View controlLayout;
    public Runnable hideControlsTask;
    public EpisodeFragment episodeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controlLayout = controlsLayout;
        hideControlsTask = hideControlsRunnable;
        playerView.setOnClickListener(v -> {
            if (controlLayout.getVisibility() == View.VISIBLE) {
                new ClickRouter(this, 5).onClick(v);
            } else {
                showControls(false);
            }
        });
        titleText.setOnClickListener(v -> showEpisodes());
    }

    public void showEpisodes() {
        // A new dialog on each call, set up with the episode list, the playing index and
        // episodeAdapter's season, and given a SeriesEpisodeListener for this screen.
        episodeDialog = new EpisodeFragment();
        episodeDialog.episodes = episodes;
        episodeDialog.selectedIndex = episodePosition;
        episodeDialog.season = episodeAdapter.seasonNumber;
        episodeDialog.listener = new SeriesEpisodeListener(this);
        episodeDialog.show(getSupportFragmentManager(), "episodes");
    }

    public void resetPlayer() {
        // Only releases the player; it does not start a new one.
        releasePlayer();
    }
}
