/*
 * Robolectric tests of the movie screens: the category grid, details with cast, actor credits, the
 * player's resize and resume, online subtitles on the phone player, external player choice,
 * favourites and the PIN. setUp starts an XtreamServer and a TmdbServer, points
 * ServiceUrls._tmdbUrl and the preferences at them, and seeds Realm with three movies through
 * ReplaceAllUpdate. Details, credits and subtitles load on other threads, so next first waits with
 * waitFor for the started intent before building the target. tearDown stops both servers.
 */
package com.fenvozo.livestore.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ServiceUrls;
import com.fenvozo.livestore.activities.mobile.MovieMobilePlayer;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.CastModel;
import com.fenvozo.livestore.models.MovieModel;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.gson.Gson;
import com.khjqrtzv.glass.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.data.AppConfigStore;
import app.db.RealmController;
import app.db.update.ReplaceAllUpdate;
import app.listeners.MovieCategoryClickListener;
import app.listeners.MoviePlaybackListener;
import app.settings.ChoiceFragment;
import app.settings.PinDialog;
import app.settings.ResolutionFragment;
import app.settings.SubtitleTrackFragment;
import io.realm.Realm;
import stubs.TmdbServer;
import stubs.XtreamServer;

import static app.panel.PlaylistScreensTest.clickRow;
import static app.panel.PlaylistScreensTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The movie screens against the Xtream Codes, TMDB and panel stand-ins (stubs/).
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    /**
     * Base URL returned by XtreamServer.start; stream URLs such as xtream +
     * "/movie/tester/secret/9.mp4" are built on it.
     */
    private String xtream;
    private TmdbServer tmdb;
    private AppConfigStore config;

    @Before
    public void setUp() throws Exception {
        xtream = XtreamServer.start(0, getClass().getResource("/xtream-catalogue.json").getPath());
        // The TMDB ids match the movies' tmdb_id values. De Niro is credited in all three titles
        // and Pacino only in Heat, so Heat's cast has 2 entries. De Niro's credits keep Heat and
        // Ronin but drop Collateral (1538), which has no local movie.
        tmdb = new TmdbServer(Arrays.asList(
                new TmdbServer.Title(949, "movie", "Heat", "1995-12-15", "", 7.9, new int[] {80}, 10),
                new TmdbServer.Title(8195, "movie", "Ronin", "1998-09-12", "", 6.9, new int[] {28}, 10),
                new TmdbServer.Title(1538, "movie", "Collateral", "2004-08-04", "", 7.3, new int[] {80}, 10)),
                Arrays.asList(new TmdbServer.Person(380, "Robert De Niro", 949, 8195, 1538), new TmdbServer.Person(1158, "Al Pacino", 949)));
        // start returns the server's base URL, and the path prefix is appended before it is stored
        // as the TMDB base.
        ServiceUrls._tmdbUrl = tmdb.start() + "3/";
        Context context = RuntimeEnvironment.getApplication();
        config = new AppConfigStore(context);
        // Sets PIN 1234 and two VOD categories: Films (7) and Adult (8).
        config.preferences.edit().putString("server_url", xtream).putString("username", "tester").putString("password", "secret")
                .putString("parent_control", "1234").putString("device_type", "tv").putBoolean("is_m3u", false)
                .putString("vod_categories", "[{\"category_id\":\"7\",\"category_name\":\"Films\"},{\"category_id\":\"8\",\"category_name\":\"Adult\"}]").commit();
        // Two movies in Films, which gives the grid title "Films(2)". Night in Adult has no
        // tmdb_id.
        String movies = "[{\"name\":\"Heat\",\"stream_id\":\"9\",\"category_id\":\"7\",\"tmdb_id\":\"949\"},"
                + "{\"name\":\"Ronin\",\"stream_id\":\"10\",\"category_id\":\"7\",\"tmdb_id\":\"8195\"},"
                + "{\"name\":\"Night\",\"stream_id\":\"11\",\"category_id\":\"8\"}]";
        Realm realm = RealmController.getInstance().realm;
        // Clearing in its own transaction leaves only these three movies for ReplaceAllUpdate to
        // write.
        realm.executeTransaction(r -> r.deleteAll());
        realm.executeTransaction(new ReplaceAllUpdate(Arrays.asList(new Gson().fromJson(movies, MovieModel[].class)), 1));
        LTVApp.viewMode = 1;
    }

    @After
    public void tearDown() {
        XtreamServer.stop(xtream);
        tmdb.stop();
    }

    // runs the main looper until the condition holds (the requests answer on other threads)
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    // the screen started from this one (a player starts once its online subtitles have been asked for)
    private <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) throws InterruptedException {
        // Waits because the start can arrive from another thread's callback; only then is the
        // intent consumed and its class checked.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private MovieInfoActivity openHeat() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        View tile = new View(home);
        tile.setId(R.id.ly_movie);
        home.onClick(tile);
        CategoryActivity categories = next(home, CategoryActivity.class);
        // Opens the first VOD category, Films, through the same listener the category list uses.
        new MovieCategoryClickListener(categories).invoke(config.getVodCategories().get(0), 0, true);
        MovieSecondActivity grid = next(categories, MovieSecondActivity.class);
        assertEquals("Films(2)", grid.categoryNameText.getText().toString());
        // Calls the adapter's listener directly with the first movie, Heat.
        grid.movieAdapter.listener.onItemClick(grid.movieList.get(0), 0);
        MovieInfoActivity info = next(grid, MovieInfoActivity.class);
        // The cast comes from TMDB off the main thread, so the adapter is waited for before any
        // caller asserts.
        waitFor(() -> info.castRecyclerView.getAdapter() != null);
        return info;
    }

    @Test
    public void categoryOpensMovieDetailsWithCast() throws Exception {
        MovieInfoActivity info = openHeat();
        assertEquals("Heat", info.nameText.getText().toString());
        assertEquals("949", info.movieInfo.getInfo().getTmdb_id());
        assertEquals(2, info.castRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void creditsKeepOnlyLocalMovies() throws Exception {
        MovieInfoActivity info = openHeat();
        // Index 0 of the cast must be De Niro: only his credits give two local movies with Ronin
        // second.
        CastModel actor = ((app.ui.lists.CastAdapter) info.castRecyclerView.getAdapter()).casts.get(0);
        info.openCredits(actor);
        MovieCreditActivity credits = next(info, MovieCreditActivity.class);
        waitFor(() -> credits.creditAdapter.getItemCount() > 0);
        assertEquals(2, credits.creditList.size());
        assertEquals("Ronin", credits.creditList.get(1).getTitle());
    }

    @Test
    public void playsFromStartAndResumesFromSavedPoint() throws Exception {
        MovieInfoActivity info = openHeat();
        info.findViewById(R.id.btn_play).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        ActivityController<MoviePlayerActivity> controller = Robolectric.buildActivity(MoviePlayerActivity.class, shadowOf(info).getNextStartedActivity()).setup();
        MoviePlayerActivity player = controller.get();
        // A first play has no saved position, so no resume prompt is shown.
        assertNull(player.exitFragment);
        assertEquals(xtream + "/movie/tester/secret/9.mp4", player.streamUrl);
        player.findViewById(R.id.btn_resize).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ResolutionFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_resolution")).selectionListener.onIndexSelected(2);
        assertEquals("16:9", player.resizeModeText.getText().toString());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT, player.playerView.getResizeMode());
        player.player.seekTo(95_000);
        // Pausing, stopping and destroying the player saves the 95 000 ms position to the resume
        // list and sets a recent timestamp in Realm.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(95_000, config.getResumeMovies().get(0).getLast_position());
        assertTrue(RealmController.getInstance().realm.where(MovieModel.class).equalTo("name", "Heat").findFirst().getRecent_mil() > 0);

        // Reopens the details with the original intent; the saved position now shows the resume
        // button.
        MovieInfoActivity again = Robolectric.buildActivity(MovieInfoActivity.class, info.getIntent()).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_resume).getVisibility());
        again.findViewById(R.id.btn_resume).performClick();
        MoviePlayerActivity resumed = next(again, MoviePlayerActivity.class);
        // Resuming asks first. Confirm seeks to 95 000 ms and cancel returns to 0.
        assertNotNull(resumed.exitFragment);
        ((MoviePlaybackListener) resumed.exitFragment.listener).onConfirm();
        assertEquals(95_000, resumed.player.getCurrentPosition());
        ((MoviePlaybackListener) resumed.exitFragment.listener).onCancel();
        assertEquals(0, resumed.player.getCurrentPosition());
    }

    @Test
    public void onlineSubtitleIsChosenAndPlayed() throws Exception {
        // One online subtitle, file f1 in English, for list m9 is passed in the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieMobilePlayer.class).putExtra("name", "Heat").putExtra("stream_id", "9")
                .putExtra("subtitles", new Gson().fromJson("{\"movie_list_id\":\"m9\",\"subtitles\":[{\"file_id\":\"f1\",\"language\":\"English\"}]}",
                        com.fenvozo.livestore.models.SubtitleLanguageModel.class));
        ActivityController<MovieMobilePlayer> controller = Robolectric.buildActivity(MovieMobilePlayer.class, intent).setup();
        MovieMobilePlayer player = controller.get();
        player.findViewById(R.id.btn_subtitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SubtitleTrackFragment tracks = (SubtitleTrackFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_subtitle_track");
        // The track list puts the online subtitles first and "Off" last.
        assertEquals(Arrays.asList("English", "Off"), tracks.tracks);
        tracks.selectionListener.onIndexSelected(0);
        // The download runs off the main thread.
        waitFor(() -> player.onlineSubtitle != null);
        String srt = new String(Files.readAllBytes(new java.io.File(player.getCacheDir(), "subtitle_f1.srt").toPath()));
        // The file is cached as subtitle_<file_id>.srt, and its first cue text carries the file id
        // and list id.
        assertTrue(srt.startsWith("1\n00:00:01,000 --> 00:00:02,500\n[f1] m9 1"));
        assertEquals(1, player.player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.size());
        tracks.selectionListener.onIndexSelected(1);
        // Choosing "Off" disables text tracks in the track selector, not only the subtitle file.
        assertTrue(player.trackSelector.getParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        // turned with the list open, the player comes back without it (the list lost its tracks)
        player.findViewById(R.id.btn_subtitle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the subtitle fragment is gone, so the screen does not restore a list
        // that lost its tracks.
        MovieMobilePlayer turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("fragment_subtitle_track"));
    }

    @Test
    public void chosenExternalPlayerGetsTheStream() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < settings.visibleItems.size(); i++) {
            // The row whose id is 14 opens the fragment tagged fragment_external_player.
            if (settings.visibleItems.get(i).id == 14) clickRow(settings.settingList, i);
        }
        ChoiceFragment players = fragment(settings, "fragment_external_player");
        // Choice row 1 is expected to be VLC, whose package the later assertions use.
        clickRow(players.choiceList, 1);
        players.okButton.performClick();
        MovieInfoActivity info = openHeat();
        info.findViewById(R.id.btn_play).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US", shadowOf(info).getNextStartedActivity().getDataString());
        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        // Once the package is installed, the same button sends the stream URL straight to that
        // package.
        shadowOf(info.getPackageManager()).installPackage(vlc);
        info.findViewById(R.id.btn_play).performClick();
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals("org.videolan.vlc", intent.getPackage());
        assertEquals(xtream + "/movie/tester/secret/9.mp4", intent.getDataString());
    }

    private MovieSecondActivity openGrid(int categoryPos) {
        // Opens the grid directly with a category_pos extra, skipping the home and category
        // screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieSecondActivity.class).putExtra("category_pos", categoryPos);
        return Robolectric.buildActivity(MovieSecondActivity.class, intent).setup().get();
    }

    @Test
    public void longPressKeepsFavourite() {
        MovieSecondActivity grid = openGrid(0);
        // A long press toggles the favourite, which is stored by name and seen again by a freshly
        // opened grid.
        grid.movieAdapter.listener.onItemLongClick(grid.movieList.get(1), 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Ronin"), config.getFavoriteMovies());
        assertTrue(openGrid(0).movieList.get(1).isIs_favorite());
    }

    @Test
    public void protectedMovieAsksForPin() {
        MovieSecondActivity grid = openGrid(1);
        grid.movieAdapter.listener.onItemClick(grid.movieList.get(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        PinDialog pin = (PinDialog) grid.getSupportFragmentManager().findFragmentByTag("fragment_pin");
        pin.pinInput.setText("0000");
        pin.getView().findViewById(R.id.btn_ok).performClick();
        // A wrong PIN shows the incorrect-PIN word as a toast and starts nothing. The right one
        // then opens Night.
        assertEquals(grid.wordModels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grid).getNextStartedActivity());
        pin.pinInput.setText("1234");
        pin.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals("Night", shadowOf(grid).getNextStartedActivity().getStringExtra("name"));
    }
}
