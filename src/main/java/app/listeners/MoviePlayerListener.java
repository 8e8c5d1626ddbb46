/*
 * Serves the movie player in two roles. As the resolution dialog's listener, it applies the chosen
 * resize mode to the player frame and view, shows the mode's label and starts a countdown runnable
 * for that label. As a Realm transaction success listener, it copies the resume movie list from
 * the database into preferences.
 */
package app.listeners;

import android.view.View;

import app.db.RealmController;

import app.settings.ResolutionFragment;
import utils.DeviceUtils;
import com.fenvozo.livestore.activities.MoviePlayerActivity;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;


public final class MoviePlayerListener implements ResolutionFragment.TrackSelectedListener, io.realm.Realm.Transaction.OnSuccess {
    public final MoviePlayerActivity activity;

    public MoviePlayerListener(MoviePlayerActivity moviePlayerActivity) {
        this.activity = moviePlayerActivity;
    }

    @Override // ResolutionFragment.Listener
    public final void onIndexSelected(int index) {
        MoviePlayerActivity moviePlayerActivity = this.activity;
        moviePlayerActivity.resizeModeIndex = index;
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
        moviePlayerActivity.aspectRatioFrame.setAspectRatio(aspectRatio);
        moviePlayerActivity.playerView.setResizeMode(resizeMode);
        moviePlayerActivity.resizeModeText.setText(label);
        moviePlayerActivity.resizeModeText.setVisibility(View.VISIBLE);
        // The pending hide runnable is removed before a new one replaces it, so an earlier
        // scheduled hide does not fire during the new display. The countdown restarts at 2, and
        // the new runnable (variant 5) is run at once on this thread.
        moviePlayerActivity.handler.removeCallbacks(moviePlayerActivity.hideResizeTextRunnable);
        moviePlayerActivity.resizeTextCountdown = 2;
        moviePlayerActivity.hideResizeTextRunnable = new HideResizeTextRunnable(moviePlayerActivity, 5);
        moviePlayerActivity.hideResizeTextRunnable.run();
    }

    @Override // StreamsRefreshListener
    public final void onSuccess() {
        // OnSuccess runs after the Realm write has committed, so the resume list read here already
        // includes that write.
        this.activity.preferenceHelper.setResumeMovies(RealmController.getInstance().getResumeMovies());
    }
}
