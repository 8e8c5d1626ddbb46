/*
 * Any failed Volley request of the season screen, whatever its status or cause, ends with
 * SeasonActivity showing its no-episode state.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvozo.livestore.activities.SeasonActivity;

/**
 * Volley error of get_series_info: no episodes to show.
 */
public final class SeasonErrorListener implements Response.ErrorListener {
    public final SeasonActivity activity;

    public SeasonErrorListener(SeasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.showNoEpisode();
    }
}
