/*
 * Turns the Retrofit series-info reply into the season screen's data. Each season from
 * getListSerieDisp has its episodes converted into EpisodeModel objects, and tmdb id, image and
 * plot are copied out of the loosely typed info field through a Gson round trip. The lists then go
 * to the season and episode adapters, and the saved season and episode positions from seriesModel
 * are restored, falling back to 0 when out of range. A failed call falls back to a Volley GET for
 * the same series, and a null body shows the no-episode toast.
 */
package app.listeners;

import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.fenvozo.livestore.activities.SeasonActivity;
import com.fenvozo.livestore.models.Episode;
import com.fenvozo.livestore.models.EpisodeInfoModel;
import com.fenvozo.livestore.models.EpisodeModel;
import com.fenvozo.livestore.models.Info;
import com.fenvozo.livestore.models.InfoSerie;
import com.fenvozo.livestore.models.Season;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeasonInfoCallback implements Callback<InfoSerie> {
    public final SeasonActivity activity;

    public SeasonInfoCallback(SeasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<InfoSerie> call, Throwable error) {
        // Both the failure path and the null-body path hand focus back to focusView.
        this.activity.focusView.setFocusable(true);
        this.activity.focusView.requestFocus();
        SeasonActivity host = this.activity;
        // The fallback query carries action get_series_info and the username, password and series
        // id from preferences; its reply goes to SeasonRequestListener and its errors to
        // SeasonErrorListener.
        ApiRequest.queue(host).add(new StringRequest(Request.Method.GET,
                host.preferenceHelper.getBaseUrl() + "/player_api.php?action=get_series_info&username=" + host.preferenceHelper.getUsername() + "&password=" + host.preferenceHelper.getPassword() + "&series_id=" + host.seriesId,
                new SeasonRequestListener(host), new SeasonErrorListener(host)));
    }

    @Override
    public final void onResponse(Call<InfoSerie> call, Response<InfoSerie> response) {
        if (response.body() != null) {
            SeasonActivity host = this.activity;
            InfoSerie seriesInfo = response.body();

            // seasonList is replaced before any check, so a reply whose season list is null leaves
            // it empty and the adapters untouched.
            host.seasonList = new ArrayList<>();
            List<Season> seasons = seriesInfo.getEpisodes().getListSerieDisp(seriesInfo.getSeasons());
            if (seasons != null) {
                if (seasons.size() > 0) {
                    for (int j = 0; j < seasons.size(); j++) {
                        Season season = seasons.get(j);
                        int seasonNumber = seasons.get(j).getSeason_number();
                        ArrayList<EpisodeModel> episodeModelList = new ArrayList<>();
                        // Episodes are fetched by season number, not by the season's index in the
                        // list.
                        List<Episode> episodes = seriesInfo.getEpisodes().getEpisodesBySaison(seasonNumber);
                        for (int k = 0; k < episodes.size(); k++) {
                            Episode episode = episodes.get(k);
                            EpisodeModel episodeModel = new EpisodeModel();
                            episodeModel.setTitle(episode.getTitle());
                            episodeModel.setSeason(episode.getSeason());
                            episodeModel.setEpisode_num(episode.getEpisode_num());
                            episodeModel.setId(episode.getId());
                            episodeModel.setContainer_extension(episode.getContainer_extension());
                            EpisodeInfoModel episodeInfo = new EpisodeInfoModel();
                            // A Gson is built for each episode, and the toJson/fromJson round trip
                            // turns whatever object getInfo holds into an Info.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            if (episode.getInfo() != null) {
                                try {
                                    Info info = gson.fromJson(gson.toJson(episode.getInfo()), Info.class);
                                    episodeInfo.setTmdb_id(info.getTmdb_id());
                                    episodeInfo.setMovie_image(info.getMovie_image());
                                    episodeInfo.setPlot(info.getPlot());
                                } catch (Exception ignored) {
                                }
                            }
                            // The info model is attached even when the episode had none, so
                            // getInfo on an EpisodeModel built here is not null.
                            episodeModel.setInfo(episodeInfo);
                            episodeModelList.add(episodeModel);
                        }
                        season.setEpisodeModels(episodeModelList);
                        host.seasonList.add(season);
                    }
                    host.seasonAdapter.setSeasons(host.seasonList);
                    host.seasonPos = host.seriesModel.getSeason_pos();
                    // A saved position past the end resets to the first, e.g. seasonPos 5 with 3
                    // seasons becomes 0.
                    if (host.seasonPos > host.seasonList.size() - 1) {
                        host.seasonPos = 0;
                    }
                    // The episode list has to be read after seasonPos is clamped, since it indexes
                    // seasonList with that value.
                    host.episodeList = host.seasonList.get(host.seasonPos).getEpisodeModels();
                    host.episodeAdapter.setEpisodes(host.episodeList, host.seasonList.get(host.seasonPos).getName());
                    host.episodePos = host.seriesModel.getEpisode_pos();
                    // episodePos 10 with 8 episodes becomes 0; it only scrolls the episode list,
                    // while the season grid takes the selection and focus.
                    if (host.episodePos > host.episodeList.size() - 1) {
                        host.episodePos = 0;
                    }
                    host.episodeListView.scrollToPosition(host.episodePos);

                    host.seasonAdapter.setSelectedPosition(host.seasonPos);
                    host.seasonGridView.setSelectedPosition(host.seasonPos);
                    host.seasonGridView.requestFocus();
                } else {
                    // An empty season list also falls back to Volley, but here success goes to
                    // SeasonResponseListener and errors to SeasonRequestListener.
                    ApiRequest.queue(host).add(new StringRequest(Request.Method.GET,
                            host.preferenceHelper.getBaseUrl() + "/player_api.php?action=get_series_info&username=" + host.preferenceHelper.getUsername() + "&password=" + host.preferenceHelper.getPassword() + "&series_id=" + host.seriesId,
                            new SeasonResponseListener(host), new SeasonRequestListener(host)));
                }
            }
        } else {
            this.activity.focusView.setFocusable(true);
            this.activity.focusView.requestFocus();
            SeasonActivity host = this.activity;
            Toast.makeText(host, host.wordModel.getNo_episode(), Toast.LENGTH_SHORT).show();
        }
    }
}
