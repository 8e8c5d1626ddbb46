/*
 * Retrofit callback for the movie details request. A successful response with a body is stored in
 * the activity's movieInfo and then shown. Any other outcome goes to onLoadFailed, including a
 * network failure, an error status, an empty body or an exception thrown while showing.
 */
package app.listeners;

import com.fenvozo.livestore.activities.MovieInfoActivity;
import com.fenvozo.livestore.models.MovieInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieInfoCallback implements Callback<MovieInfoResponse> {
    public final MovieInfoActivity activity;

    public MovieInfoCallback(MovieInfoActivity movieInfoActivity) {
        this.activity = movieInfoActivity;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call<MovieInfoResponse> call, Throwable error) {
        this.activity.onLoadFailed();
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call<MovieInfoResponse> call, Response<MovieInfoResponse> response) {
        MovieInfoActivity movieInfoActivity = this.activity;
        if (response.isSuccessful() && response.body() != null) {
            // showMovieInfo receives only the activity, so the details are stored on it first.
            movieInfoActivity.movieInfo = response.body();
            try {
                MovieInfoActivity.showMovieInfo(movieInfoActivity);
            } catch (Exception unused) {
                movieInfoActivity.onLoadFailed();
            }
        } else {
            movieInfoActivity.onLoadFailed();
        }
    }
}
