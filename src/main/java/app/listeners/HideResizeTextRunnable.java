/*
 * Counts down the resize-mode label of the movie player (kind 5) or the series player (kind 6).
 * Each run either hides the label once resizeTextCountdown reaches zero, or lowers the counter by
 * one and reposts itself on the activity's handler a second later.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.fenvozo.livestore.activities.MoviePlayerActivity;
import com.fenvozo.livestore.activities.SeriesPlayerActivity;

public final class HideResizeTextRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public HideResizeTextRunnable(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                MoviePlayerActivity moviePlayerActivity = (MoviePlayerActivity) this.activity;
                // With a countdown of 3 the label stays about three more seconds: the runs see 3,
                // 2, 1 and then 0, which hides it. A negative count hides it at once.
                if (moviePlayerActivity.resizeTextCountdown <= 0) {
                    moviePlayerActivity.resizeModeText.setVisibility(View.GONE);
                    return;
                }
                moviePlayerActivity.resizeTextCountdown--;
                moviePlayerActivity.handler.postDelayed(this, 1000);
                return;
            case 6:
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) this.activity;
                if (seriesPlayerActivity.resizeTextCountdown <= 0) {
                    seriesPlayerActivity.resizeModeText.setVisibility(View.GONE);
                    return;
                }
                seriesPlayerActivity.resizeTextCountdown--;
                seriesPlayerActivity.handler.postDelayed(this, 1000);
                return;
            default:
                return;
        }
    }
}
