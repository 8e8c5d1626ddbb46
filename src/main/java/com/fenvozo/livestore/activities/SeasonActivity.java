/*
 * Lists the seasons and episodes of one series, keyed by the series_id extra and loaded from
 * Realm. Choosing a season swaps the episode list, and clicking an episode plays it. Seasons come
 * from one of two sources. For M3U, a single local entry is built. Otherwise, the Xtream
 * getSeriesInfo call is answered through SeasonInfoCallback, and a Volley answer passed to
 * showSeriesInfo is fed into the same callback once. Playing saves the resume point in Realm and
 * in the stored resume list, then hands the player intent on. With auto play, glassAutoPlayTick
 * keeps waiting until seasons exist and then plays seasonPos and episodePos once.
 */
package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.glass.GlassSeasonAutoPlay;
import com.fenvozo.livestore.models.EpisodeModel;
import com.fenvozo.livestore.models.InfoSerie;
import com.fenvozo.livestore.models.ResumeSeriesModel;
import com.fenvozo.livestore.models.Season;
import com.fenvozo.livestore.models.SeriesModel;
import com.fenvozo.livestore.models.WordModels;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.khjqrtzv.glass.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.db.RealmController;
import app.db.update.SeriesResumeUpdate;
import app.listeners.SeasonInfoCallback;
import app.network.SubtitleListRequest;
import app.network.XtreamApi;
import app.ui.lists.EpisodeProgressAdapter;
import app.ui.lists.SeasonAdapter;
import helpers.RealmLookup;
import kotlin.Unit;

/**
 * Seasons and episodes of one series (extra "series_id"); starts at the saved season and episode.
 * Extra "auto_play" plays that episode as soon as the seasons are loaded (GlassSeasonAutoPlay).
 */
public class SeasonActivity extends AppCompatActivity {
    public AppConfigStore preferenceHelper;
    public WordModels wordModel;
    public String seriesId;
    public SeriesModel seriesModel;
    public View focusView;
    public TextView titleText;
    public ArrayList<Season> seasonList = new ArrayList<>();
    public SeasonAdapter seasonAdapter;
    /**
     * Index into seasonList that playEpisode and auto play use; the season callback sets it on
     * selection.
     */
    public int seasonPos;
    public HorizontalGridView seasonGridView;
    public ArrayList<EpisodeModel> episodeList = new ArrayList<>();
    public EpisodeProgressAdapter episodeAdapter;
    /**
     * Index into the current season's episodes; it is updated only when an episode is clicked.
     */
    public int episodePos;
    public RecyclerView episodeListView;
    /**
     * Counts Volley answers passed to showSeriesInfo; only the first usable one is forwarded.
     */
    public int volleyTries;
    /**
     * Cleared once auto play has started, so the episode plays at most once per screen.
     */
    public boolean autoPlay;
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_season);
        preferenceHelper = new AppConfigStore(this);
        wordModel = ModelsProvider.getWordModels(this);
        seriesId = getIntent().getStringExtra("series_id");
        autoPlay = getIntent().getBooleanExtra("auto_play", false);
        // May be null, in which case the title stays empty and saveResumeSeries does nothing.
        seriesModel = RealmLookup.findByField(RealmController.getInstance().realm, SeriesModel.class, "series_id", seriesId);
        focusView = findViewById(R.id.season_focus);
        titleText = findViewById(R.id.season_series_name);
        seasonGridView = findViewById(R.id.season_list);
        episodeListView = findViewById(R.id.season_episode_list);
        if (seriesModel != null) {
            titleText.setText(seriesModel.getName());
        }
        // Fires on selection as well as on click. Each time, episodeList is pointed at the
        // season's own list, so the adapter and playEpisode share it. Unit.INSTANCE is returned
        // because the callback is a Kotlin function type.
        seasonAdapter = new SeasonAdapter(this, seasonList, (season, position, clicked) -> {
            seasonPos = position;
            episodeList = season.getEpisodeModels();
            episodeAdapter.setEpisodes(episodeList, season.getName());
            if (clicked) {
                // once the new rows are laid out: a focused old row would be recycled
                episodeListView.post(episodeListView::requestFocus);
            }
            return Unit.INSTANCE;
        });
        seasonGridView.setAdapter(seasonAdapter);
        // Only a click plays an episode; merely selecting one changes nothing.
        episodeAdapter = new EpisodeProgressAdapter(this, episodeList, preferenceHelper.getUsername(), "", (episode, position, clicked) -> {
            if (clicked) {
                episodePos = position;
                playEpisode(seasonPos, position);
            }
            return Unit.INSTANCE;
        });
        episodeListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        episodeListView.setAdapter(episodeAdapter);
        // M3U entries are built locally; other accounts wait for the network answer.
        if (preferenceHelper.isM3u()) {
            showEntry();
        } else {
            XtreamApi.create(preferenceHelper.getBaseUrl()).getSeriesInfo(preferenceHelper.getUsername(), preferenceHelper.getPassword(), seriesId)
                    .enqueue(new SeasonInfoCallback(this));
        }
        if (autoPlay) {
            // Posted after loading has started, so the first tick usually finds the season list
            // still empty and reschedules.
            handler.post(new GlassSeasonAutoPlay(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // progress bars of the episodes follow the saved positions
        episodeAdapter.notifyDataSetChanged();
    }

    // Volley fallback answer (SeasonRequestListener, SeasonResponseListener)
    public void showSeriesInfo(String response) {
        InfoSerie info = null;
        try {
            info = new Gson().fromJson(response, InfoSerie.class);
        } catch (Exception ignored) {
        }
        // Stops on unparsable JSON, on no episodes, or when an answer was already handled.
        // volleyTries++ compares the old value, so the first call passes (0 > 0 is false) and
        // raises it to 1, and any later call shows no episode.
        if (info == null || info.getEpisodes() == null || volleyTries++ > 0) {
            showNoEpisode();
            return;
        }
        // Wraps the parsed info in a successful Retrofit response with no call, so it takes the
        // same path as the network answer.
        new SeasonInfoCallback(this).onResponse(null, retrofit2.Response.success(info));
    }

    // An M3U series is one entry of the playlist: one season of one episode, whose id is the
    // entry's URL (the series_id), which SeriesPlayerActivity plays.
    public void showEntry() {
        // Built as JSON and read back with Gson, with episode_num "1" and the series name as both
        // season name and episode title; the season list ends up with exactly this one entry.
        Gson gson = new Gson();
        JsonObject season = new JsonObject();
        season.addProperty("name", seriesModel.getName());
        JsonObject episode = new JsonObject();
        episode.addProperty("id", seriesId);
        episode.addProperty("episode_num", "1");
        episode.addProperty("title", seriesModel.getName());
        episode.addProperty("stream_icon", seriesModel.getStream_icon());
        Season entry = gson.fromJson(season, Season.class);
        entry.setEpisodeModels(new ArrayList<>(Collections.singletonList(gson.fromJson(episode, EpisodeModel.class))));
        seasonList.add(entry);
        seasonAdapter.setSeasons(seasonList);
        episodeList = entry.getEpisodeModels();
        episodeAdapter.setEpisodes(episodeList, entry.getName());
    }

    public void showNoEpisode() {
        // Made focusable so that focus has somewhere to go when there are no episode rows.
        focusView.setFocusable(true);
        focusView.requestFocus();
        Toast.makeText(this, wordModel.getNo_episode(), Toast.LENGTH_SHORT).show();
    }

    // plays the saved season and episode once the seasons are there
    public void glassAutoPlayTick() {
        if (!autoPlay) {
            return;
        }
        // Retries every 500 ms while no season has arrived; if the seasons never load, it keeps
        // retrying as long as autoPlay stays true.
        if (seasonList.isEmpty()) {
            handler.postDelayed(new GlassSeasonAutoPlay(this), 500);
            return;
        }
        // Cleared before playing so that a later tick returns at once.
        autoPlay = false;
        playEpisode(seasonPos, episodePos);
    }

    public void playEpisode(int season, int episode) {
        // Out-of-range indexes do nothing; for example, season 2 with only two seasons (indexes 0
        // and 1) returns here.
        if (season >= seasonList.size() || episode >= seasonList.get(season).getEpisodeModels().size()) {
            return;
        }
        // The resume point is saved before the player is launched.
        saveResumeSeries(season, episode);
        Season current = seasonList.get(season);
        Intent intent = new Intent(this, ModelsProvider.isTv(this) ? SeriesPlayerActivity.class : com.fenvozo.livestore.activities.mobile.SeriesMobilePlayer.class);
        // The whole season goes to the player as JSON, along with the index, so the player can
        // move between episodes.
        intent.putExtra("episodes", new Gson().toJson(current.getEpisodeModels()));
        intent.putExtra("episode_pos", episode);
        intent.putExtra("season_pos", season);
        intent.putExtra("season_name", current.getName());
        // The intent is handed to SubtitleListRequest.open with the kind "series" and the episode
        // id instead of being started here.
        SubtitleListRequest.open(this, intent, "series", current.getEpisodeModels().get(episode).getId());
    }

    // the series remembers its season and episode (Realm and the resume list)
    public void saveResumeSeries(int season, int episode) {
        if (seriesModel == null) {
            return;
        }
        String name = seriesModel.getName();
        // Works on a copy. Walking backwards lets removals leave the indexes still to visit
        // unchanged. Any entry whose name matches, ignoring case, is dropped, so each series keeps
        // one entry.
        List<ResumeSeriesModel> resumes = new ArrayList<>(preferenceHelper.getResumeSeries());
        for (int i = resumes.size() - 1; i >= 0; i--) {
            if (resumes.get(i).getName().equalsIgnoreCase(name)) {
                resumes.remove(i);
            }
        }
        JsonObject object = new JsonObject();
        object.addProperty("name", name);
        object.addProperty("season_pos", season);
        object.addProperty("episode_pos", episode);
        ResumeSeriesModel resume = new Gson().fromJson(object, ResumeSeriesModel.class);
        // A synchronous Realm write, so it has finished before the stored list is updated.
        RealmController.getInstance().realm.executeTransaction(new SeriesResumeUpdate(resume, 0));
        // Added at the front, so the list runs from most recent to oldest; for example, [A, B, a]
        // resumed on "A" becomes [A(new), B].
        resumes.add(0, resume);
        preferenceHelper.setResumeSeries(resumes);
    }
}
