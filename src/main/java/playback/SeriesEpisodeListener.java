package playback;

import com.fenvozo.livestore.activities.mobile.SeriesMobilePlayer;

import app.settings.EpisodeFragment;

/**
 * EpisodeFragment.listener of the phone player: the fragment reaches the player through it
 * (SelectionCallback 1 plays the picked episode, ActionTouchListener 0 "see all" closes the player).
 */
public final class SeriesEpisodeListener implements EpisodeFragment.EpisodeListener {
    public final SeriesMobilePlayer player;

    public SeriesEpisodeListener(SeriesMobilePlayer player) {
        this.player = player;
    }
}
