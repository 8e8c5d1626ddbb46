/*
 * Hands the raw response text straight to SeasonActivity.showSeriesInfo; nothing is parsed or
 * checked here.
 */
package app.listeners;

import com.android.volley.Response;
import com.fenvozo.livestore.activities.SeasonActivity;

/**
 * Volley answer of get_series_info when Retrofit found no seasons.
 */
public final class SeasonResponseListener implements Response.Listener<String> {
    public final SeasonActivity activity;

    public SeasonResponseListener(SeasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        activity.showSeriesInfo(response);
    }
}
