/*
 * Retrofit interface for two TMDB lookups, each taking the key as the api_key query parameter.
 * create() builds a client against ServiceUrls._tmdbUrl that parses JSON with Gson and delivers
 * callbacks on the main thread.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import com.ServiceUrls;
import com.fenvozo.livestore.models.CastResponse;
import com.fenvozo.livestore.models.MovieCreditResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

// The TMDB calls of the movie screens: a movie's cast and an actor's movies.
public interface TmdbApi {

    String API_KEY = "YOUR_TMDB_API_KEY";

    @GET("movie/{movie_id}/credits")
    Call<CastResponse> getCast(@Path("movie_id") String movieId, @Query("api_key") String apiKey);

    @GET("person/{person_id}/movie_credits")
    Call<MovieCreditResponse> getMovieCredits(@Path("person_id") String personId, @Query("api_key") String apiKey);

    static TmdbApi create() {
        return new Retrofit.Builder()
                .baseUrl(ServiceUrls._tmdbUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TmdbApi.class);
    }
}
