/*
 * Handles the Retrofit reply carrying a movie's credits. The cast is appended to the activity's
 * creditList, and entries whose title matches no MovieModel name in the local Realm store are
 * dropped. The adapter is then pointed at the result and refreshed, and the first remaining credit
 * is shown. Failed calls, empty bodies and empty casts leave the screen as it was.
 */
package app.listeners;

import com.fenvozo.livestore.activities.MovieCreditActivity;
import com.fenvozo.livestore.models.MovieCreditModel;
import com.fenvozo.livestore.models.MovieCreditResponse;
import com.fenvozo.livestore.models.MovieModel;

import io.realm.RealmQuery;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.db.RealmController;

public final class MovieCreditCallback implements Callback<MovieCreditResponse> {
    public final MovieCreditActivity activity;

    public MovieCreditCallback(MovieCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<MovieCreditResponse> call, Response<MovieCreditResponse> response) {
        if (!response.isSuccessful() || response.body() == null) return;

        MovieCreditActivity activity = this.activity;
        List<MovieCreditModel> list = response.body().getCast();

        if (list == null || list.size() <= 0) return;
        // Entries are added first and pruned afterwards; credits already in creditList before this
        // reply are not checked.
        activity.creditList.addAll(list);

        // keep only credits whose title is a movie stored locally
        for (MovieCreditModel cast : list) {
            RealmQuery query = RealmController.getInstance().realm.where(MovieModel.class);
            // The match is exact and case-sensitive, so Alien does not match alien or Alien
            // (1979).
            query.equalTo("name", cast.getTitle(), io.realm.Case.SENSITIVE);
            if (query.findFirst() == null) {
                // remove drops the first element equal to this credit.
                activity.creditList.remove(cast);
            }
        }

        activity.creditAdapter.items = activity.creditList;
        activity.creditAdapter.notifyDataSetChanged();

        if (activity.creditList.size() > 0) {
            activity.showCredit(activity.creditList.get(0));
        }
    }

    /**
     * A failed request is ignored and leaves the credit list unchanged.
     */
    @Override
    public final void onFailure(Call<MovieCreditResponse> call, Throwable error) {
    }
}
