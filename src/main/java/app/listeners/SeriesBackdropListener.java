/*
 * Serves the series info screen in two roles. As a Volley listener it parses the series-info JSON
 * and, when info.backdrop_path has an entry, stores the first URL in backdropUrl and loads it into
 * backdropImage with Glide. As a Realm transaction success callback it refreshes the favourite
 * indicator and saves the current favourite series names to preferences.
 */
package app.listeners;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.fenvozo.livestore.activities.SeriesInfoActivity;

import org.json.JSONObject;

import app.db.RealmController;
import io.realm.Realm;

public final class SeriesBackdropListener implements Response.Listener, Realm.Transaction.OnSuccess {
    public final SeriesInfoActivity activity;

    public SeriesBackdropListener(SeriesInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        activity.showFavorite();
        // The names are read from Realm after the transaction, so preferences hold the committed
        // favourites.
        activity.preferenceHelper.saveFavoriteSeries(RealmController.getInstance().getFavoriteSeriesNames());
    }

    @Override
    public final void onResponse(Object str) {
        SeriesInfoActivity activity = this.activity;
        String response = (String) str;
        try {
            JSONObject res = new JSONObject(response);
            if (res.has("info")) {
                JSONObject info = res.getJSONObject("info");
                if (info.has("backdrop_path")) {
                    try {
                        // An empty array throws here and the catch resets backdropUrl to an empty
                        // string; malformed JSON is dropped by the outer catch.
                        activity.backdropUrl = info.getJSONArray("backdrop_path").getString(0);
                        Glide.with(activity.getApplicationContext()).load(activity.backdropUrl)
                                .into(activity.backdropImage);
                    } catch (Exception ignored) {
                        activity.backdropUrl = "";
                    }
                }
            }
        } catch (Exception ignored1) {
        }
    }
}
