/*
 * Robolectric tests of the loading screen DebugFlags against a local XtreamServer that serves a
 * JSON catalogue; the active playlist is written straight into the preferences. Each test builds
 * the activity and then waits until it finishes, shows a toast or shows a dialog. The tests cover
 * an Xtream download, an M3U import, a refused login and a retry after a failed connection,
 * checking what the realm and AppConfigStore then hold. The realm is emptied before each test and
 * the server is stopped after it.
 */
package app.db.update;

import android.app.AlertDialog;
import android.content.Context;

import com.fenvozo.livestore.activities.LiveActivity;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;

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
import io.realm.Realm;
import stubs.XtreamServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The loader screen against the Xtream Codes stand-in (stubs/java/stubs/XtreamServer).
@RunWith(RobolectricTestRunner.class)
public class CatalogueLoaderTest {

    private String server;
    private Context context;
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        // The returned string is the server's base URL. It serves as the playlist URL and is later
        // passed to stop.
        server = XtreamServer.start(0, getClass().getResource("/xtream-catalogue.json").getPath());
        context = RuntimeEnvironment.getApplication();
        realm = RealmController.getInstance().realm;
        realm.executeTransaction(r -> r.deleteAll());
    }

    @After
    public void tearDown() {
        XtreamServer.stop(server);
    }

    // the active playlist, as the playlist screen stores it
    private void usePlaylist(String url, String username, String password, boolean m3u) {
        // commit writes synchronously, so the values are stored before the activity reads them.
        new AppConfigStore(context).preferences.edit().putString("server_url", url).putString("username", username)
                .putString("password", password).putBoolean("is_m3u", m3u).commit();
    }

    // lets the downloads (background threads) and their callbacks (main thread) run
    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs up to 400 rounds of 25 ms, about 10 seconds. Each round runs the main-thread tasks,
        // which is where Loader posts its results. The final assert fails the test if time runs
        // out.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private DebugFlags loadToHome() throws InterruptedException {
        // setup runs the activity through create, start and resume, and that starts the downloads.
        DebugFlags loader = Robolectric.buildActivity(DebugFlags.class).setup().get();
        waitUntil(loader::isFinishing);
        // Finishing is not enough on its own: the next started activity must be HomeActivity.
        assertEquals("com.fenvozo.livestore.activities.HomeActivity", shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
        return loader;
    }

    @Test
    public void xtreamDownloadStoresTheCatalogueAndKeepsAFavourite() throws Exception {
        usePlaylist(server, "tester", "secret", false);
        loadToHome();
        AppConfigStore store = new AppConfigStore(context);
        // The second live category is News, with 3 channels, 2 movies and 1 series, as served from
        // the JSON catalogue.
        assertEquals("News", store.getLiveCategories().get(1).getName());
        assertEquals(3, realm.where(EPGChannel.class).findAll().size());
        assertEquals(2, realm.where(MovieModel.class).findAll().size());
        assertEquals(1, realm.where(SeriesModel.class).findAll().size());
        assertEquals("tester", store.getUsername());
        realm.executeTransaction(new FavoriteUpdate("Arts", 0));
        // an old guide is loaded again
        store.preferences.edit().putLong("last_update_time", 0L).commit();
        loadToHome();
        assertTrue(store.getLastUpdateTime() > 0L);
        assertEquals(Collections.singletonList("Arts"), RealmController.getInstance().getFavoriteChannelNames());
        assertEquals(3, realm.where(EPGChannel.class).findAll().size());
    }

    @Test
    public void m3uImportSplitsTheThreeKinds() throws Exception {
        // With is_m3u set, server_url is the playlist URL itself and there are no credentials. The
        // entries are expected to split into 3 live, 2 movie and 2 series lists in LTVApp.
        usePlaylist(server + "/get.php?username=tester&password=secret&type=m3u_plus&output=ts", "", "", true);
        loadToHome();
        LTVApp app = (LTVApp) context;
        assertEquals(3, app.liveStreams.size());
        assertEquals(2, app.movieStreams.size());
        assertEquals(2, app.seriesStreams.size());
        assertEquals("Films", realm.where(MovieModel.class).equalTo("name", "Heat").findFirst().getCategory_name());
        assertEquals(3, realm.where(EPGChannel.class).findAll().size());
        assertEquals(2, realm.where(SeriesModel.class).findAll().size());
        // a channel of the playlist plays its entry's URL
        String streamId = realm.where(EPGChannel.class).findFirst().getStream_id();
        // For an M3U channel, Loader stores the entry's URL as stream_id. LiveActivity.streamUrl
        // must turn it into an address under the server's /live/tester/secret/ path.
        assertTrue(LiveActivity.streamUrl(new AppConfigStore(context), streamId).startsWith(server + "/live/tester/secret/"));
    }

    @Test
    public void wrongUserShowsItsMessage() throws Exception {
        // With a wrong password, a refused playlist request gives no entries. The test expects the
        // user_incorrect word as a toast and no next screen.
        usePlaylist(server, "tester", "wrong", false);
        DebugFlags loader = Robolectric.buildActivity(DebugFlags.class).setup().get();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ModelsProvider.getWordModels(context).getUser_incorrect(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(loader).getNextStartedActivity());
    }

    @Test
    public void loadErrorOffersRetry() throws Exception {
        // Nothing listens on port 1, so the first load fails and a dialog appears. The playlist is
        // corrected before the positive button is pressed, so the retry loads the 3 channels.
        usePlaylist("http://127.0.0.1:1", "tester", "secret", false);
        DebugFlags loader = Robolectric.buildActivity(DebugFlags.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        usePlaylist(server, "tester", "secret", false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(loader::isFinishing);
        assertEquals(3, realm.where(EPGChannel.class).findAll().size());
    }
}
