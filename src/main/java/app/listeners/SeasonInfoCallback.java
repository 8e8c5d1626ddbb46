package app.listeners;

import android.widget.Toast;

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
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeasonInfoCallback implements Callback<InfoSerie> {
    public final SeasonActivity activity;

    public SeasonInfoCallback(SeasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Call<InfoSerie> call, Throwable th) {
        this.activity.focusView.setFocusable(true);
        this.activity.focusView.requestFocus();
        SeasonActivity host = this.activity;
        Objects.requireNonNull(host);
        ApiRequest.queue(host).add(new StringRequest(0,
                host.preferenceHelper.getBaseUrl() + "/player_api.php?action=get_series_info&username=" + host.preferenceHelper.getUsername() + "&password=" + host.preferenceHelper.getPassword() + "&series_id=" + host.seriesId,
                new SeasonRequestListener(host), new SeasonErrorListener(host)));
    }

    @Override
    public final void onResponse(Call<InfoSerie> call, Response<InfoSerie> response) {
        if (response.body() != null) {
            SeasonActivity host = this.activity;
            InfoSerie orderMovieModel = response.body();
            Objects.requireNonNull(host);

            host.seasonList = new ArrayList<>();
            List<Season> listSerieDisp = orderMovieModel.getEpisodes().getListSerieDisp(orderMovieModel.getSeasons());
            if (listSerieDisp != null) {
                if (listSerieDisp.size() > 0) {
                    for (int j = 0; j < listSerieDisp.size(); j++) {
                        Season seasonSerieModel = listSerieDisp.get(j);
                        int season_number = listSerieDisp.get(j).getSeason_number();
                        ArrayList<EpisodeModel> episodeModelList = new ArrayList<>();
                        List<Episode> list = orderMovieModel.getEpisodes().getEpisodesBySaison(season_number);
                        for (int k = 0; k < list.size(); k++) {
                            Episode episode = list.get(k);
                            EpisodeModel episodeModel = new EpisodeModel();
                            episodeModel.setTitle(episode.getTitle());
                            episodeModel.setSeason(episode.getSeason());
                            episodeModel.setEpisode_num(episode.getEpisode_num());
                            episodeModel.setId(episode.getId());
                            episodeModel.setContainer_extension(episode.getContainer_extension());
                            EpisodeInfoModel episodeInfoModel1 = new EpisodeInfoModel();
                            GsonBuilder gson = new GsonBuilder();
                            Gson gson2 = gson.create();
                            if (episode.getInfo() != null) {
                                try {
                                    Info info = gson2.fromJson(gson2.toJson(episode.getInfo()), Info.class);
                                    episodeInfoModel1.setTmdb_id(info.getTmdb_id());
                                    episodeInfoModel1.setMovie_image(info.getMovie_image());
                                    episodeInfoModel1.setPlot(info.getPlot());
                                } catch (Exception ignored) {
                                }
                            }
                            episodeModel.setInfo(episodeInfoModel1);
                            episodeModelList.add(episodeModel);
                        }
                        seasonSerieModel.setEpisodeModels(episodeModelList);
                        host.seasonList.add(seasonSerieModel);
                    }
                    host.seasonAdapter.setSeasons(host.seasonList);
                    host.seasonPos = host.seriesModel.getSeason_pos();
                    if (host.seasonPos > host.seasonList.size() - 1) {
                        host.seasonPos = 0;
                    }
                    host.episodeList = ((Season) host.seasonList.get(host.seasonPos)).getEpisodeModels();
                    host.episodeAdapter.setEpisodes(host.episodeList, ((Season) host.seasonList.get(host.seasonPos)).getName());
                    host.episodePos = host.seriesModel.getEpisode_pos();
                    if (host.episodePos > host.episodeList.size() - 1) {
                        host.episodePos = 0;
                    }
                    host.episodeListView.scrollToPosition(host.episodePos);

                    host.seasonAdapter.setSelectedPosition(host.seasonPos);
                    host.seasonGridView.setSelectedPosition(host.seasonPos);
                    host.seasonGridView.requestFocus();
                } else {
                    ApiRequest.queue(host).add(new StringRequest(0,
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
