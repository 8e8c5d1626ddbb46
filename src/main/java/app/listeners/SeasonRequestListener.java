package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvozo.livestore.activities.SeasonActivity;

/**
 * Volley answer of get_series_info (the Retrofit fallback): parses the seasons; as error listener
 * it shows the no-episode message.
 */
public final class SeasonRequestListener implements Response.Listener<String>, Response.ErrorListener {
    public final SeasonActivity activity;

    public SeasonRequestListener(SeasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        activity.showSeriesInfo(response);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.showNoEpisode();
    }
}
