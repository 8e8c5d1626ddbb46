/*
 * Robolectric tests that drive the launcher, playlist, home and category screens against a local
 * PanelServer holding one account, one portal and one notice, and in the M3U test also an
 * XtreamServer. PanelUrl._panelUrl points the screens at the panel, and the panel files playlists
 * under the device's MAC from AppConfigStore. Helpers lay out lists so their rows can be clicked,
 * fetch fragments by tag after running the main looper, and build each started activity. The tests
 * add, refuse, activate and rename an Xtream playlist, then play an M3U playlist's live, movie and
 * episode entries.
 */
package app.panel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.PanelUrl;
import com.fenvozo.livestore.MainActivity;
import com.fenvozo.livestore.activities.CategoryActivity;
import com.fenvozo.livestore.activities.ChangePlaylistActivity;
import com.fenvozo.livestore.activities.HomeActivity;
import com.fenvozo.livestore.activities.LiveChannelActivity;
import com.fenvozo.livestore.activities.MovieInfoActivity;
import com.fenvozo.livestore.activities.MoviePlayerActivity;
import com.fenvozo.livestore.activities.MovieSecondActivity;
import com.fenvozo.livestore.activities.SeasonActivity;
import com.fenvozo.livestore.activities.SeriesInfoActivity;
import com.fenvozo.livestore.activities.SeriesPlayerActivity;
import com.fenvozo.livestore.activities.SeriesSecondActivity;
import com.fenvozo.livestore.models.WordModels;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.db.RealmController;
import app.db.update.DebugFlags;
import app.settings.AddPlaylistFragment;
import app.settings.ConnectFragment;
import app.settings.DescriptionFragment;
import app.settings.ExitFragment;
import stubs.PanelServer;
import stubs.XtreamServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The playlist jobs through the app's own screens, against the panel stand-in.
@RunWith(RobolectricTestRunner.class)
public class PlaylistScreensTest {

    private PanelServer panel;
    private String mac;
    private WordModels words;
    private String xtream;

    @Before
    public void setUp() throws Exception {
        panel = new PanelServer().account(null, "alice", "secret").portal("Main server", "http://127.0.0.1:8080")
                .notice("Welcome", "Renew before June").start(0);
        // A static field, set before any activity is built, so every screen built later reaches
        // this panel.
        PanelUrl._panelUrl = panel.baseUrl();
        // The panel keys its playlists by this MAC, so panel.playlistNames(mac) shows what the
        // screens stored.
        mac = new AppConfigStore(RuntimeEnvironment.getApplication()).getMacAddress();
        words = ModelsProvider.getWordModels(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        panel.stop();
        if (xtream != null) XtreamServer.stop(xtream);
    }

    /**
     * Runs up to 200 rounds of 25 ms, about 5 seconds, and runs the main-thread tasks between
     * checks.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void clickRow(RecyclerView list, int position) {
        // A RecyclerView creates view holders only once it is laid out, so the list is measured
        // and laid out at 960 by 1080 first. A row that does not fit in that area still has no
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 960, 1080);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work that the click posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    public static <T> T fragment(FragmentActivity activity, String tag) {
        // Fragment transactions run on the main looper, so it is idled first. The unchecked cast
        // means a tag of the wrong type fails where the result is assigned.
        ShadowLooper.idleMainLooper();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    // the launcher's Continue leads a new user to the playlist screen, which shows the panel's portals
    private ChangePlaylistActivity openPlaylistScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DescriptionFragment description = fragment(main, "fragment_description");
        // The description fragment's reloadButton is the launcher's Continue. It starts
        // ChangePlaylistActivity, which is then built from that same intent.
        description.reloadButton.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePlaylistActivity.class.getName(), next.getComponent().getClassName());
        ChangePlaylistActivity activity = Robolectric.buildActivity(ChangePlaylistActivity.class, next).setup().get();
        // The portals come from the panel in a background call, so this waits until appInfo holds
        // them.
        waitFor(() -> activity.appInfo.getPortals() != null);
        return activity;
    }

    private AddPlaylistFragment submit(ChangePlaylistActivity activity, String name, String username, String password) {
        // Position playlists.size() is the row just after the playlists, and it opens the add
        // form; with no playlists that is row 0.
        clickRow(activity.playlistList, activity.playlists.size());
        AddPlaylistFragment add = fragment(activity, "fragment_add_playlist");
        add.nameInput.setText(name);
        add.usernameInput.setText(username);
        add.passwordInput.setText(password);
        add.addButton.performClick();
        return add;
    }

    @Test
    public void addedPlaylistIsListed() throws Exception {
        ChangePlaylistActivity activity = openPlaylistScreen();
        submit(activity, "Home", "alice", "secret");
        // A dialog confirms the saved playlist. After its positive button, the URL is expected to
        // be built from the username and password, and the list to show 3 rows: the one playlist
        // plus 2 others.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("Home"), panel.playlistNames(mac));
        assertEquals("Home", activity.playlists.get(0).getName());
        assertTrue(activity.playlists.get(0).getUrl().endsWith("/get.php?username=alice&password=secret&output=ts&type=m3u_plus"));
        assertEquals(3, activity.playlistList.getAdapter().getItemCount());
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception {
        ChangePlaylistActivity activity = openPlaylistScreen();
        submit(activity, "Home", "alice", "");
        // An empty password is refused on the screen with the put_password word, and nothing
        // reaches the panel.
        assertEquals(words.getPut_password(), ShadowToast.getTextOfLatestToast());
        assertTrue(panel.playlistNames(mac).isEmpty());
    }

    @Test
    public void wrongLoginIsRefused() throws Exception {
        ChangePlaylistActivity activity = openPlaylistScreen();
        submit(activity, "Home", "alice", "guess");
        // A wrong password is expected to give the toast "Incorrect login", with nothing stored on
        // the panel or listed.
        waitFor(() -> "Incorrect login".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(panel.playlistNames(mac).isEmpty());
        assertTrue(activity.playlists.isEmpty());
    }

    @Test
    public void chosenPlaylistIsActivated() throws Exception {
        // The playlist is on the panel before the screen opens, so it is row 0 of the list.
        panel.playlist(mac, "Living room", "http://127.0.0.1:8080/get.php?username=alice&password=secret&output=ts&type=m3u_plus", false);
        ChangePlaylistActivity activity = openPlaylistScreen();
        // The panel's notice content is shown in notiContent.
        assertEquals("Renew before June", ((android.widget.TextView) activity.findViewById(com.khjqrtzv.glass.R.id.notiContent)).getText().toString());
        clickRow(activity.playlistList, 0);
        ConnectFragment connect = fragment(activity, "fragment_connect");
        // Row 0 of the playlist's menu activates it, and ExitFragment asks for confirmation.
        clickRow(connect.list, 0);
        ExitFragment confirm = fragment(activity, "fragment_exit");
        confirm.okButton.performClick();
        waitFor(activity::isFinishing);
        AppConfigStore store = new AppConfigStore(activity);
        // The store must hold the panel's active playlist key, the portal part of the playlist URL
        // without its path, and the username. The next screen is the loader DebugFlags.
        assertEquals(panel.activePlaylist(mac), store.getCurrentPlaylistKey());
        assertEquals("http://127.0.0.1:8080", store.getBaseUrl());
        assertEquals("alice", store.getUsername());
        assertEquals("app.db.update.DebugFlags", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // a playlist of the second portal keeps its portal when it is renamed
    @Test
    public void editedPlaylistIsRenamed() throws Exception {
        // A second portal on port 8081, given with a trailing slash. Row 1 of the playlist's menu
        // opens the edit form, already filled with the saved password.
        panel.portal("Birch Net", "http://127.0.0.1:8081/");
        panel.playlist(mac, "Living room", "http://127.0.0.1:8081/get.php?username=alice&password=secret&output=ts&type=m3u_plus", false);
        ChangePlaylistActivity activity = openPlaylistScreen();
        clickRow(activity.playlistList, 0);
        ConnectFragment connect = fragment(activity, "fragment_connect");
        clickRow(connect.list, 1);
        AddPlaylistFragment edit = fragment(activity, "fragment_add_playlist");
        assertEquals("secret", edit.passwordInput.getText().toString());
        edit.nameInput.setText("Kitchen");
        edit.addButton.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // the same playlist, renamed
        assertEquals(Collections.singletonList("Kitchen"), panel.playlistNames(mac));
        assertEquals("Kitchen", activity.playlists.get(0).getName());
        assertTrue(activity.playlists.get(0).getUrl().startsWith("http://127.0.0.1:8081/get.php?"));
    }

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) throws InterruptedException {
        // peekNextStartedActivity leaves the intent in place for the wait, and
        // getNextStartedActivity then takes it, so each started activity is built once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // the home tile (live TV, movies or series) opens its category browser, whose row of that name opens the category
    private static <T extends android.app.Activity> T openCategory(int tileId, String name, Class<T> type) throws InterruptedException {
        // Home is created but never set up. Its onClick is handed a bare View that carries only
        // the tile's id.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        View tile = new View(home);
        tile.setId(tileId);
        home.onClick(tile);
        CategoryActivity categories = next(home, CategoryActivity.class);
        int row = 0;
        while (!categories.categoryList.get(row).getName().equals(name)) row++;
        clickRow(categories.categoryRecyclerView, row);
        return next(categories, type);
    }

    // a new user adds an M3U playlist by its URL and activates it; its channel, movie and episode play their entries' URLs
    @Test
    public void m3uPlaylistPlaysItsEntries() throws Exception {
        xtream = XtreamServer.start(0, getClass().getResource("/xtream-catalogue.json").getPath());
        // The XtreamServer serves the M3U playlist at this path. device_type "tv" is stored first
        // so that the screens run in their TV form.
        String m3u = xtream + "/playlist/tester/secret.m3u";
        new AppConfigStore(RuntimeEnvironment.getApplication()).preferences.edit().putString("device_type", "tv").commit();
        // a new user: no catalogue stored yet
        RealmController.getInstance().realm.executeTransaction(r -> r.deleteAll());
        ChangePlaylistActivity activity = openPlaylistScreen();
        clickRow(activity.playlistList, 0);
        AddPlaylistFragment add = fragment(activity, "fragment_add_playlist");
        // addM3uButton switches the form to take a playlist URL instead of a username and
        // password.
        add.addM3uButton.performClick();
        add.nameInput.setText("Files");
        add.urlInput.setText(m3u);
        add.addButton.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The stored playlist URL is the M3U URL exactly as typed.
        assertEquals(m3u, activity.playlists.get(0).getUrl());
        clickRow(activity.playlistList, 0);
        clickRow(((ConnectFragment) fragment(activity, "fragment_connect")).list, 0);
        ((ExitFragment) fragment(activity, "fragment_exit")).okButton.performClick();
        waitFor(activity::isFinishing);
        // After activation, the loader screen DebugFlags must finish and lead to HomeActivity.
        DebugFlags loader = next(activity, DebugFlags.class);
        waitFor(loader::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
        // Filled with a kind and a file; for example, "live" and "3.ts" give the server URL
        // followed by /live/tester/secret/3.ts.
        String entries = xtream + "/%s/tester/secret/%s";

        LiveChannelActivity live = openCategory(com.khjqrtzv.glass.R.id.ly_live, "News", LiveChannelActivity.class);
        clickRow(live.channelListView, 0);
        assertEquals(String.format(entries, "live", "3.ts"), live.streamUrl);

        MovieSecondActivity movies = openCategory(com.khjqrtzv.glass.R.id.ly_movie, "Films", MovieSecondActivity.class);
        // The movie is opened through its adapter's listener rather than a laid-out row.
        // MovieInfoActivity's play button then starts the player with entry 9.mp4.
        movies.movieAdapter.listener.onItemClick(movies.movieList.get(0), 0);
        MovieInfoActivity movie = next(movies, MovieInfoActivity.class);
        movie.findViewById(com.khjqrtzv.glass.R.id.btn_play).performClick();
        assertEquals(String.format(entries, "movie", "9.mp4"), next(movie, MoviePlayerActivity.class).streamUrl);

        SeriesSecondActivity series = openCategory(com.khjqrtzv.glass.R.id.ly_series, "Shows", SeriesSecondActivity.class);
        series.seriesAdapter.listener.onItemClick(series.seriesList.get(0), 0);
        SeriesInfoActivity info = next(series, SeriesInfoActivity.class);
        // The seasons button opens SeasonActivity, whose first episode must play entry 501.mp4.
        info.seasonsButton.performClick();
        SeasonActivity season = next(info, SeasonActivity.class);
        clickRow(season.episodeListView, 0);
        assertEquals(String.format(entries, "series", "501.mp4"), next(season, SeriesPlayerActivity.class).streamUrl);
    }
}
