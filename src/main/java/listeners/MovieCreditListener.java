package listeners;

import com.fenvozo.livestore.activities.MovieCreditActivity;

/**
 * Passed to MovieCreditAdapter as its itemCallback; FocusChangeListener kind 1 reaches the
 * activity through it to show the focused credit.
 */
public final class MovieCreditListener {
    public final MovieCreditActivity activity;

    public MovieCreditListener(MovieCreditActivity activity) {
        this.activity = activity;
    }
}
