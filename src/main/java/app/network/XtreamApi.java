/*
 * Retrofit interface for a playlist server that speaks the Xtream Codes player API. Every call
 * except the M3U-by-URL one carries username and password as query parameters. The list actions
 * map straight to the app's model classes through Gson, while the account and EPG calls return raw
 * JsonObjects for callers to pick apart. create() binds the interface to one server URL and posts
 * callbacks to the main thread.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.InfoSerie;
import com.fenvozo.livestore.models.MovieInfoResponse;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

// The Xtream Codes API of a playlist's server: player_api.php actions and the get.php M3U.
public interface XtreamApi {

    // the account: user_info.auth is 1 for a known user, 0 otherwise
    @GET("player_api.php")
    Call<JsonObject> getAccount(@Query("username") String username, @Query("password") String password);

    /**
     * The action is fixed in the path and Retrofit appends the credentials, giving for example
     * player_api.php?action=get_live_categories&username=u&password=p.
     */
    @GET("player_api.php?action=get_live_categories")
    Call<List<CategoryModel>> getLiveCategories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_live_streams")
    Call<List<EPGChannel>> getLiveStreams(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_vod_categories")
    Call<List<CategoryModel>> getVodCategories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_vod_streams")
    Call<List<MovieModel>> getVodStreams(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series_categories")
    Call<List<CategoryModel>> getSeriesCategories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series")
    Call<List<SeriesModel>> getSeries(@Query("username") String username, @Query("password") String password);

    /**
     * The detail calls need the item id as well as the credentials; the id is sent as a string.
     */
    @GET("player_api.php?action=get_series_info")
    Call<InfoSerie> getSeriesInfo(@Query("username") String username, @Query("password") String password, @Query("series_id") String seriesId);

    @GET("player_api.php?action=get_vod_info")
    Call<MovieInfoResponse> getVodInfo(@Query("username") String username, @Query("password") String password, @Query("vod_id") String vodId);

    // a channel's next programmes (epg_listings, titles and descriptions Base64-encoded)
    @GET("player_api.php?action=get_short_epg")
    Call<JsonObject> getShortEpg(@Query("username") String username, @Query("password") String password, @Query("stream_id") String streamId);

    // the whole catalogue as an M3U playlist
    @GET("get.php?type=m3u_plus&output=ts")
    Call<ResponseBody> getPlaylist(@Query("username") String username, @Query("password") String password);

    // an M3U playlist by its own URL
    @GET
    Call<ResponseBody> getPlaylist(@Url String url);

    static XtreamApi create(String serverUrl) {
        return new Retrofit.Builder()
                .baseUrl(serverUrl.endsWith("/") ? serverUrl : serverUrl + "/")
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(XtreamApi.class);
    }
}
