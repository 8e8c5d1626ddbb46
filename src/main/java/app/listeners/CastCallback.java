/*
 * Takes the result of a Retrofit cast request and passes a cast list to the movie info screen's
 * static showCast. Every outcome ends in showCast: a network failure, an unsuccessful status or a
 * missing body passes an empty list.
 */
package app.listeners;

import com.fenvozo.livestore.activities.MovieInfoActivity;
import com.fenvozo.livestore.models.CastResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CastCallback implements Callback<CastResponse> {
    public final MovieInfoActivity activity;

    public CastCallback(MovieInfoActivity movieInfoActivity) {
        this.activity = movieInfoActivity;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call<CastResponse> call, Throwable error) {
        MovieInfoActivity.showCast(this.activity, new ArrayList());
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call<CastResponse> call, Response<CastResponse> response) {
        // The null check comes first, so getCast is only read from a body that exists on a
        // successful response.
        if (response.body() == null || !response.isSuccessful()) {
            MovieInfoActivity.showCast(this.activity, new ArrayList());
        } else {
            MovieInfoActivity.showCast(this.activity, response.body().getCast());
        }
    }
}
