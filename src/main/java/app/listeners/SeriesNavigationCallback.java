/*
 * Handles the next-episode prompt of the series player. Close finishes the player, and next moves
 * on to the following episode if there is one.
 */
package app.listeners;

import app.settings.NextEpisodeFragment;
import com.fenvozo.livestore.activities.SeriesPlayerActivity;

public final class SeriesNavigationCallback implements NextEpisodeFragment.Listener {
    public final SeriesPlayerActivity activity;

    public SeriesNavigationCallback(SeriesPlayerActivity seriesPlayerActivity) {
        this.activity = seriesPlayerActivity;
    }

    @Override // NextEpisodeFragment.Listener
    public final void onClose() {
        this.activity.finish();
    }

    @Override // NextEpisodeFragment.Listener
    public final void onNext() {
        SeriesPlayerActivity current = this.activity;
        // On the last episode, next does nothing. Otherwise the position is advanced and the old
        // player released before playEpisode starts the new one.
        if (current.episodePosition < current.episodes.size() - 1) {
            this.activity.episodePosition++;
            this.activity.releasePlayer();
            SeriesPlayerActivity seriesPlayerActivity = this.activity;
            seriesPlayerActivity.playEpisode(seriesPlayerActivity.episodePosition);
        }
    }
}
