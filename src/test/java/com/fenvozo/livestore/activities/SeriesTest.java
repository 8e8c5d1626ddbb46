/*
 * Drives the series screens end to end under Robolectric, one activity at a time, each built from
 * the intent the previous screen started. setUp starts a local Xtream-style server over
 * stubs/data/catalogue.json and copies that same file's series categories and series into
 * preferences and Realm, so screens and server agree. openSeasons walks category, series browser,
 * series info and season screen. waitUntil and open mix real sleeps with main-looper idling so
 * background downloads and the callbacks they post both finish. Each test then drives the player
 * through episode choice, resize, subtitles, next episode, resume or favourites.
 */
package com.fenvozo.livestore.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenvozo.livestore.activities.mobile.SeriesMobilePlayer;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.SeriesModel;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.khjqrtzv.glass.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.data.AppConfigStore;
import app.db.RealmController;
import app.listeners.SeriesCategoryClickListener;
import app.settings.NextEpisodeFragment;
import app.settings.ResolutionFragment;
import app.settings.SubtitleTrackFragment;
import app.ui.lists.SeriesPlayerEpisodeAdapter;
import stubs.XtreamServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The series screens against the Xtream Codes stand-in over stubs/data/catalogue.json.
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /**
     * Base URL returned by XtreamServer.start; episodeUrl builds stream addresses from it and
     * tearDown hands it back to stop that server.
     */
    private String server;
    /**
     * Reads the app's preferences back in the asserts, such as series categories, the resume list
     * and favourites.
     */
    private AppConfigStore config;

    @Before
    public void setUp() throws Exception {
        // A relative path resolves against the test run's working directory, so the tests expect
        // to run from the module directory beside stubs.
        File catalogue = new File("../stubs/data/catalogue.json");
        // Port 0 lets the server take any free port, so every test gets its own server at the URL
        // returned.
        server = XtreamServer.start(0, catalogue.getAbsolutePath());
        Context context = RuntimeEnvironment.getApplication();
        config = new AppConfigStore(context);
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(catalogue.toPath())), JsonObject.class);
        // device_type "tv" makes the season screen start SeriesPlayerActivity;
        // phoneChooserPlaysPickedEpisode rewrites it to "mobile" to get SeriesMobilePlayer
        // instead.
        config.preferences.edit().putString("server_url", server).putString("username", "demo").putString("password", "demo")
                .putString("device_type", "tv").putString("series_categories", data.get("series_categories").toString()).commit();
        // The anonymous TypeToken subclass keeps the generic List<SeriesModel> type, which a plain
        // class literal loses to erasure.
        List<SeriesModel> series = new Gson().fromJson(data.get("series"), new TypeToken<List<SeriesModel>>() {}.getType());
        // Clearing first stops rows from an earlier test in this JVM from changing counts asserted
        // later, such as the single series in the first category.
        RealmController.getInstance().realm.executeTransaction(r -> {
            r.deleteAll();
            r.insertOrUpdate(series);
        });
        // viewMode is a static field, so each setUp sets it again rather than inheriting another
        // test's value.
        LTVApp.viewMode = 3;
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next setUp starts a fresh one.
        XtreamServer.stop(server);
    }

    // lets the downloads (background threads) and their callbacks (main thread) run
    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms real sleep plus 25 ms of looper time, about 10 s in all: the
        // sleep lets background threads progress, idleFor runs what they posted and moves the fake
        // clock.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Checking once more after the loop turns a timeout into an assertion failure instead of
        // silently going on.
        assertTrue(done.getAsBoolean());
    }

    // the screen started from this one (a player starts once its online subtitles have been asked for)
    private <T extends android.app.Activity> T open(Class<T> screen, android.app.Activity from) throws InterruptedException {
        // peek leaves the intent queued, so the getNextStartedActivity call below still receives
        // it.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        T activity = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
        // Runs tasks the new screen posted while it was being set up, before the test touches its
        // fields.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String episodeUrl(String id) {
        // With id "50012" this gives <server>/series/demo/demo/50012.mp4, where demo/demo are the
        // username and password written in setUp.
        return server + "/series/demo/demo/" + id + ".mp4";
    }

    private SeasonActivity openSeasons() throws InterruptedException {
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // This listener starts the browser at once, so the intent is read straight away without
        // waiting.
        new SeriesCategoryClickListener(categories).invoke(config.getSeriesCategories().get(0), 0, true);
        Intent started = shadowOf(categories).getNextStartedActivity();
        SeriesSecondActivity browse = Robolectric.buildActivity(SeriesSecondActivity.class, started).setup().get();
        assertEquals(1, browse.seriesAdapter.getItemCount());
        browse.seriesAdapter.listener.onItemClick(browse.seriesList.get(0), 0);
        SeriesInfoActivity info = Robolectric.buildActivity(SeriesInfoActivity.class, shadowOf(browse).getNextStartedActivity()).setup().get();
        assertEquals("Office Days", info.nameText.getText().toString());
        info.seasonsButton.performClick();
        SeasonActivity season = Robolectric.buildActivity(SeasonActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        // Seasons arrive from the server in the background, so the list is empty until the
        // download's callback has run.
        waitUntil(() -> !season.seasonList.isEmpty());
        return season;
    }

    @Test
    public void seriesOpensWithSeasonsAndEpisodes() throws Exception {
        SeasonActivity season = openSeasons();
        assertEquals(2, season.seasonList.size());
        // The first season is shown by default; two episodes and the first one's plot come from
        // the catalogue file.
        assertEquals(2, season.episodeAdapter.getItemCount());
        assertEquals("The first day.", season.episodeList.get(0).getInfo().getPlot());
    }

    @Test
    public void episodePlaysWithChooserResizeAndSubtitles() throws Exception {
        SeasonActivity season = openSeasons();
        // Row 1 of season one is stream 50012; choosing row 0 inside the player then switches to
        // 50011 without leaving the activity.
        season.episodeAdapter.itemCallback.invoke(season.episodeList.get(1), 1, true);
        SeriesPlayerActivity player = open(SeriesPlayerActivity.class, season);
        assertEquals(episodeUrl("50012"), player.streamUrl);
        player.episodeAdapter.itemCallback.invoke(player.episodes.get(0), 0, true);
        assertEquals(episodeUrl("50011"), player.streamUrl);
        player.findViewById(R.id.series_btn_resize).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ResolutionFragment) player.getSupportFragmentManager().findFragmentByTag("resize")).selectionListener.onIndexSelected(2);
        assertEquals("16:9", player.resizeModeText.getText().toString());
        player.findViewById(R.id.series_btn_subtitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SubtitleTrackFragment tracks = (SubtitleTrackFragment) player.getSupportFragmentManager().findFragmentByTag("subtitle");
        // The last row is "Off"; choosing it adds track type 3 to the selector's disabled types.
        tracks.selectionListener.onIndexSelected(tracks.tracks.size() - 1);
        assertTrue(player.trackSelector.getParameters().disabledTrackTypes.contains(3));
    }

    @Test
    public void episodeSubtitlesAreListedAndShown() throws Exception {
        SeasonActivity season = openSeasons();
        season.episodeAdapter.itemCallback.invoke(season.episodeList.get(0), 0, true);
        SeriesPlayerActivity player = open(SeriesPlayerActivity.class, season);
        player.findViewById(R.id.series_btn_subtitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SubtitleTrackFragment tracks = (SubtitleTrackFragment) player.getSupportFragmentManager().findFragmentByTag("subtitle");
        // The list holds the online subtitle languages followed by "Off".
        assertEquals(Arrays.asList("English", "Espa\u00f1ol", "Off"), tracks.tracks);
        tracks.selectionListener.onIndexSelected(1);
        // Picking a language fetches its file in the background; onlineSubtitle is set once it is
        // in, and the media item then carries exactly one subtitle configuration.
        waitUntil(() -> player.onlineSubtitle != null);
        assertEquals(1, player.player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.size());
    }

    @Test
    public void phoneChooserPlaysPickedEpisode() throws Exception {
        // Switched before the screens open so the season screen starts the phone player.
        config.preferences.edit().putString("device_type", "mobile").commit();
        SeasonActivity season = openSeasons();
        season.episodeAdapter.itemCallback.invoke(season.episodeList.get(0), 0, true);
        SeriesMobilePlayer phone = open(SeriesMobilePlayer.class, season);
        // The title opens the episode dialog; idling commits its fragment transaction.
        phone.titleText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        phone.episodeDialog.adapter.onEpisodeClick.invoke(phone.episodes.get(1), 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(episodeUrl("50012"), phone.streamUrl);
        // Picking row 1 plays 50012 and dismisses the dialog.
        assertFalse(phone.episodeDialog.isAdded());
    }

    // an episode played to its end offers the next, which plays from its start; the last one closes the
    // player; neither leaves a resume point
    @Test
    public void nextEpisodeMovesOn() throws Exception {
        SeasonActivity season = openSeasons();
        season.episodeAdapter.itemCallback.invoke(season.episodeList.get(0), 0, true);
        SeriesPlayerActivity player = open(SeriesPlayerActivity.class, season);
        playToEnd(player);
        waitUntil(() -> player.getSupportFragmentManager().findFragmentByTag("next") != null);
        ((NextEpisodeFragment) player.getSupportFragmentManager().findFragmentByTag("next")).nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, player.episodePosition);
        assertEquals(episodeUrl("50012"), player.streamUrl);
        assertNull(player.resumeDialog);
        playToEnd(player);
        // Season one has two episodes, so finishing the second closes the player instead of
        // offering another.
        waitUntil(player::isFinishing);
        // Releasing the player is where a position could be stored; the empty resume list shows
        // none was.
        player.releasePlayer();
        assertTrue(config.getResumeMovies().isEmpty());
    }

    // the stand-in's streams are not media the player can decode: two seconds of silence stand for the episode
    private static void playToEnd(SeriesPlayerActivity player) {
        // SilenceMediaSource takes its length in microseconds: 2_000_000 is 2 s, short enough to
        // reach the end within one waitUntil.
        player.player.setMediaSource(new SilenceMediaSource(2_000_000));
        player.player.prepare();
    }

    @Test
    public void resumeReturnsToSavedSeasonAndEpisode() throws Exception {
        SeasonActivity season = openSeasons();
        // Choosing season index 1 first makes episode row 0 the first of season two, stream 50021.
        season.seasonAdapter.listener.invoke(season.seasonList.get(1), 1, true);
        season.episodeAdapter.itemCallback.invoke(season.episodeList.get(0), 0, true);
        SeriesPlayerActivity player = open(SeriesPlayerActivity.class, season);
        // Creating and binding the row by hand gives a formatted title without laying the list
        // out.
        SeriesPlayerEpisodeAdapter.EpisodeViewHolder row = (SeriesPlayerEpisodeAdapter.EpisodeViewHolder) player.episodeAdapter.createViewHolder(player.episodeListView, 0);
        player.episodeAdapter.onBindViewHolder(row, 0);
        assertEquals("S2 .E1", row.titleView.getText().toString());
        // Stores a position of 60000 ms with progress 25 for the episode now playing.
        player.saveResume(60000L, 25);
        // Opens the info screen directly for series 5001, as a fresh visit would.
        Intent details = new Intent(season, SeriesInfoActivity.class).putExtra("series_id", "5001");
        SeriesInfoActivity info = Robolectric.buildActivity(SeriesInfoActivity.class, details).setup().get();
        info.resumeButton.performClick();
        SeasonActivity again = open(SeasonActivity.class, info);
        // The season screen opened by resume restores the saved season and then starts the player
        // by itself.
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(1, again.seasonPos);
        // The progress key is username, season name and episode title joined with no separator.
        assertEquals(25, again.episodeAdapter.getProgress("demo" + "Season 2" + "Office Days S02 E01"));
        SeriesPlayerActivity resumed = open(SeriesPlayerActivity.class, again);
        assertEquals(episodeUrl("50021"), resumed.streamUrl);
        resumed.resumeDialog.okButton.performClick();
        // Accepting the resume dialog seeks to the saved 60000 ms.
        assertEquals(60000L, resumed.player.getCurrentPosition());
    }

    @Test
    public void favouritePersists() throws Exception {
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        new SeriesCategoryClickListener(categories).invoke(config.getSeriesCategories().get(1), 1, true);
        SeriesSecondActivity browse = open(SeriesSecondActivity.class, categories);
        // A long click marks the series as favourite; preferences keep favourites as a JSON array
        // of names.
        browse.seriesAdapter.listener.onItemLongClick(browse.seriesList.get(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[\"Harbour Police\"]", config.preferences.getString("favorite_series", ""));
        // Asking Realm for the favourites category returns the same series with its favourite flag
        // set.
        assertTrue(RealmController.getInstance().getSeriesByCategory(config.category("fav_id", ""), "", false, 0).get(0).isIs_favorite());
    }
}
