package app.listeners;

import app.db.RealmController;

import app.settings.ResolutionFragment;
import utils.DeviceUtils;
import com.fenvozo.livestore.activities.MoviePlayerActivity;

import java.util.ArrayList;

public final class MoviePlayerListener implements ResolutionFragment.TrackSelectedListener, io.realm.Realm.Transaction.OnSuccess {
    public final MoviePlayerActivity activity;

    public MoviePlayerListener(MoviePlayerActivity moviePlayerActivity) {
        this.activity = moviePlayerActivity;
    }

    @Override // ResolutionFragment.Listener
    public final void onIndexSelected(int index) {
        MoviePlayerActivity moviePlayerActivity = this.activity;
        moviePlayerActivity.resizeModeIndex = index;
        String str = (String) ((ArrayList) DeviceUtils.getResizeModes()).get(index);
        int resizeMode = 3;
        float aspectRatio = 0.0f;
        if (index != 0) {
            if (index == 2) {
                resizeMode = 2;
                aspectRatio = 1.7777778f;
            } else if (index == 3) {
                resizeMode = 2;
                aspectRatio = 1.6f;
            } else if (index == 4) {
                resizeMode = 2;
                aspectRatio = 1.3333334f;
            } else if (index != 5) {
                resizeMode = 0;
            } else {
                resizeMode = 2;
                aspectRatio = 1.5f;
            }
        }
        moviePlayerActivity.aspectRatioFrame.setAspectRatio(aspectRatio);
        moviePlayerActivity.playerView.setResizeMode(resizeMode);
        moviePlayerActivity.resizeModeText.setText(str);
        moviePlayerActivity.resizeModeText.setVisibility(0);
        moviePlayerActivity.handler.removeCallbacks(moviePlayerActivity.hideResizeTextRunnable);
        moviePlayerActivity.resizeTextCountdown = 2;
        moviePlayerActivity.hideResizeTextRunnable = new androidx.appcompat.widget.a1(moviePlayerActivity, 5);
        moviePlayerActivity.hideResizeTextRunnable.run();
    }

    @Override // StreamsRefreshListener
    public final void onSuccess() {
        this.activity.preferenceHelper.setResumeMovies(RealmController.getInstance().getResumeMovies());
    }
}
