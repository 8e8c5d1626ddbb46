/*
 * Answers the series player's resume prompt. Cancel starts the stream from the beginning, and
 * confirm starts it from the saved resumePosition. Both paths show the controls, restart their
 * auto-hide timer by removing the pending hide runnable first, stop the overlay from taking focus
 * and move focus to focusView.
 */
package app.listeners;

import android.view.View;

import app.settings.ExitFragment;
import com.fenvozo.livestore.activities.SeriesPlayerActivity;

public final class SeriesPlaybackCallback implements ExitFragment.ExitListener {
    public final SeriesPlayerActivity activity;

    public SeriesPlaybackCallback(SeriesPlayerActivity seriesPlayerActivity) {
        this.activity = seriesPlayerActivity;
    }

    @Override // ExitFragment.Listener
    public final void onCancel() {
        this.activity.controlsLayout.setVisibility(View.VISIBLE);
        SeriesPlayerActivity seriesPlayerActivity2 = this.activity;
        // A start position of 0L plays the stream from its beginning.
        seriesPlayerActivity2.startPlayback(seriesPlayerActivity2.streamUrl, 0L);
        SeriesPlayerActivity seriesPlayerActivity3 = this.activity;
        // The pending hide is removed before a new one is scheduled, so two hides are not queued
        // at once.
        seriesPlayerActivity3.handler.removeCallbacks(seriesPlayerActivity3.hideControlsRunnable);
        this.activity.scheduleHideControls();
        this.activity.overlayView.setFocusable(false);
        this.activity.focusView.requestFocus();
    }

    @Override // ExitFragment.Listener
    public final void onConfirm() {
        // On confirm the resume dialog is dismissed before playback starts from resumePosition.
        this.activity.resumeDialog.dismiss();
        this.activity.controlsLayout.setVisibility(View.VISIBLE);
        this.activity.overlayView.setFocusable(false);
        this.activity.focusView.requestFocus();
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        seriesPlayerActivity.startPlayback(seriesPlayerActivity.streamUrl, seriesPlayerActivity.resumePosition);
        SeriesPlayerActivity seriesPlayerActivity2 = this.activity;
        seriesPlayerActivity2.handler.removeCallbacks(seriesPlayerActivity2.hideControlsRunnable);
        this.activity.scheduleHideControls();
    }
}
