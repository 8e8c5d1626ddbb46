/*
 * Serves the series player in two roles. As the episode list's row callback, it switches episodes
 * on click and keeps the controls up while the list is browsed. As the resolution dialog's
 * listener, it applies the chosen resize mode. Both roles write SeriesPlayerActivity fields
 * directly and use its handler to restart hide runnables.
 */
package app.listeners;

import android.view.View;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import kotlin.jvm.functions.Function3;
import app.settings.ResolutionFragment;
import utils.DeviceUtils;
import com.fenvozo.livestore.activities.SeriesPlayerActivity;
import com.fenvozo.livestore.models.EpisodeModel;

public final class SeriesPlayerListener implements ResolutionFragment.TrackSelectedListener, Function3 {
    public final SeriesPlayerActivity activity;

    public SeriesPlayerListener(SeriesPlayerActivity seriesPlayerActivity) {
        this.activity = seriesPlayerActivity;
    }

    @Override // ItemCallback
    public final Object invoke(Object item, Object index, Object click) {
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        EpisodeModel episodeModel = (EpisodeModel) item;
        Integer position = (Integer) index;
        Boolean clicked = (Boolean) click;
        if (clicked.booleanValue()) {
            // Clicking the episode already playing does nothing. Any other episode releases the
            // player before the position changes and playEpisode starts it, and the controls are
            // then hidden.
            if (seriesPlayerActivity.episodePosition != position.intValue()) {
                seriesPlayerActivity.releasePlayer();
                seriesPlayerActivity.episodePosition = position.intValue();
                seriesPlayerActivity.playEpisode(position.intValue());
                seriesPlayerActivity.showControls(false);
                seriesPlayerActivity.controlsLayout.setVisibility(View.GONE);
                return kotlin.Unit.INSTANCE;
            }
            return kotlin.Unit.INSTANCE;
        }
        // On focus only, the focused row is saved and the hide timer restarts, so browsing the
        // list keeps the controls visible.
        seriesPlayerActivity.focusedPosition = position.intValue();
        seriesPlayerActivity.handler.removeCallbacks(seriesPlayerActivity.hideControlsRunnable);
        seriesPlayerActivity.scheduleHideControls();
        return kotlin.Unit.INSTANCE;
    }

    @Override // ResolutionFragment.Listener
    public final void onIndexSelected(int index) {
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        seriesPlayerActivity.resizeModeIndex = index;
        String label = DeviceUtils.getResizeModes().get(index);
        int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL;
        float aspectRatio = 0.0f;
        if (index != 0) {
            if (index == 2) {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                aspectRatio = 1.7777778f;
            } else if (index == 3) {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                aspectRatio = 1.6f;
            } else if (index == 4) {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                aspectRatio = 1.3333334f;
            } else if (index != 5) {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            } else {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                aspectRatio = 1.5f;
            }
        }
        seriesPlayerActivity.aspectRatioFrame.setAspectRatio(aspectRatio);
        seriesPlayerActivity.playerView.setResizeMode(resizeMode);
        seriesPlayerActivity.resizeModeText.setText(label);
        seriesPlayerActivity.resizeModeText.setVisibility(View.VISIBLE);
        // The old hide runnable is removed before a new one replaces it. The countdown restarts at
        // 2 with variant 6, and run() is called directly, so the first step happens at once on
        // this thread.
        seriesPlayerActivity.handler.removeCallbacks(seriesPlayerActivity.hideResizeTextRunnable);
        seriesPlayerActivity.resizeTextCountdown = 2;
        seriesPlayerActivity.hideResizeTextRunnable = new HideResizeTextRunnable(seriesPlayerActivity, 6);
        seriesPlayerActivity.hideResizeTextRunnable.run();
    }
}
