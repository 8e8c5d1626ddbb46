/*
 * Resumes or restarts a movie after ExitFragment's prompt. Confirming replays streamUrl from the
 * activity's lastPosition, cancelling replays it from zero, and both paths then show the control
 * layout and start its hide timer.
 */
package app.listeners;

import android.view.View;

import com.fenvozo.livestore.activities.MoviePlayerActivity;

import app.settings.ExitFragment;

public final class MoviePlaybackListener implements ExitFragment.ExitListener {

    public final MoviePlayerActivity activity;

    public final String streamUrl;

    public MoviePlaybackListener(MoviePlayerActivity activity, String streamUrl) {
        this.activity = activity;
        this.streamUrl = streamUrl;
    }

    @Override public final void onConfirm() {
        // Only the confirm path dismisses exitFragment here; onCancel leaves dismissal elsewhere.
        activity.exitFragment.dismiss();
        activity.playStream(streamUrl, activity.lastPosition);
        activity.controlLayout.setVisibility(View.VISIBLE);
        activity.startHideTimer();
    }

    @Override public final void onCancel() {
        activity.playStream(streamUrl, 0L);
        activity.controlLayout.setVisibility(View.VISIBLE);
        activity.startHideTimer();
    }
}
