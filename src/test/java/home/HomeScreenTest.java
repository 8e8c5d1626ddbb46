/*
 * Exercises the home screen's background jobs and tiles against local servers for trending titles,
 * weather, address lookup and the panel, with an Xtream-style server added in one test. setUp
 * joins home threads left by earlier tests, starts the servers on free ports, points the static
 * URLs in ServiceUrls and PanelUrl at them, clears static home state in GlassHomeBinder and
 * GlassState, resets VPN status and empties Realm. A test then seeds the catalogue before opening
 * HomeActivity, since the screen reads it as it starts. Results come from background threads
 * posting to the main looper, so tests poll with waitFor, and tearDown destroys the activity
 * before stopping the servers.
 */
package home;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.GlassVpnButton;
import com.PanelUrl;
import com.ServiceUrls;
import com.bradevan.TimeView;
import com.bradevan.TimeView2;
import com.bradevan.TimeView3;
import com.fenvozo.glass.FormatMenu;
import com.fenvozo.glass.GlassHomeBinder;
import com.fenvozo.glass.GlassState;
import com.fenvozo.livestore.activities.CategoryActivity;
import com.fenvozo.livestore.activities.HomeActivity;
import com.fenvozo.livestore.activities.LiveChannelActivity;
import com.fenvozo.livestore.activities.SportsWebActivity;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.data.AppConfigStore;
import app.db.RealmController;
import app.db.update.ReplaceAllUpdate;
import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;
import io.realm.Realm;
import stubs.IpLookupServer;
import stubs.PanelServer;
import stubs.TmdbServer;
import stubs.WeatherServer;
import stubs.XtreamServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The home screen's jobs against the stand-ins in stubs/ (TMDB, wttr.in, ip-api.com, the panel).
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Turns catalogue JSON strings into model arrays for Realm.
     */
    private final Gson gson = new Gson();
    private TmdbServer tmdb;
    private WeatherServer weather;
    private IpLookupServer ipLookup;
    private PanelServer panel;
    /**
     * Kept so tests and tearDown can drive the home screen's lifecycle; null until openHome runs
     * and after the clock test destroys the screen itself.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // an earlier test's home threads would write their results over this test's state
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getClassName().startsWith("com.fenvozo.glass.")) {
                    // Waits at most 10 s; a thread still running after that is left and setUp goes
                    // on.
                    t.getKey().join(10000);
                    break;
                }
            }
        }
        // Daily views, today first: Heat has 300 today and 5700 over the week, Severance 800 today
        // and 860 over the week, so Heat leads the week and Severance today. The third title
        // matches nothing in the catalogue.
        tmdb = new TmdbServer(Arrays.asList(
                // views per day, today first: Heat leads the week, Severance today
                new TmdbServer.Title(949, "movie", "Heat", "1995-12-15", "Thieves and the LAPD.", 7.9, new int[] {28, 80}, 300, 900, 900, 900, 900, 900, 900),
                new TmdbServer.Title(95396, "tv", "Severance", "2022-02-17", "Divided memories.", 8.4, new int[] {18}, 800, 10, 10, 10, 10, 10, 10),
                new TmdbServer.Title(5, "movie", "Not In The Playlist", "2001-01-01", "", 5.0, new int[] {35}, 100)));
        // The asserted readings are each array's largest value rounded: 21.4, 18.6 and 17.2 show
        // as 21, 19 and 17°C, and 21.4 °C is 70.52 °F, shown as 71°F.
        weather = new WeatherServer(Collections.singletonList(new WeatherServer.Place("Lisbon", "Lisboa", "Portugal", 38.72, -9.14,
                new double[] {14, 13, 16, 19.6, 21.4, 20, 17, 15},
                new double[] {13, 12, 15, 18, 18.6, 17, 16, 14},
                new double[] {12, 12, 14, 16, 17.2, 16, 15, 13})));
        ipLookup = new IpLookupServer(Collections.singletonMap("127.0.0.1", new IpLookupServer.Place("Netherlands", "NL", "North Holland", "Amsterdam")));
        // Zurich is added before Amsterdam, yet the picker lists Amsterdam 1 first, so profiles
        // are ordered by name.
        panel = new PanelServer().vpn("Zurich 2", "185.2.0.9", 1194, "udp", "u2", "p2")
                .vpn("Amsterdam 1", "185.1.0.7", 443, "tcp", "u1", "p1").start(0);
        String tmdbUrl = tmdb.start();
        // API calls go under "3/" and images under "t/p/"; hero posters then start with the image
        // URL plus "w780/".
        ServiceUrls._tmdbUrl = tmdbUrl + "3/";
        ServiceUrls._tmdbImageUrl = tmdbUrl + "t/p/";
        ServiceUrls._weatherUrl = weather.start();
        ServiceUrls._ipLookupUrl = ipLookup.start();
        PanelUrl._panelUrl = panel.baseUrl();
        // home state of an earlier test in this JVM
        GlassHomeBinder.heroResults = null;
        GlassHomeBinder.heroIndex = 0;
        GlassState.homeRefreshing = false;
        GlassState.recentMoviesJson = null;
        GlassState.recentSeriesJson = null;
        GlassState.heroItem = null;
        GlassState.cwItem = null;
        GlassState.cachedMovieIndexNames = null;
        GlassState.cachedMovieIndexRefs = null;
        GlassState.cachedMovieIndexMap = null;
        GlassState.cachedMovieIndexMapWithYear = null;
        GlassState.cachedMovieTmdbMap = null;
        GlassState.cachedSeriesIndexMap = null;
        GlassState.cachedSeriesIndexMapWithYear = null;
        GlassState.cachedSeriesTmdbMap = null;
        // Puts the VPN status back to not connected so the button starts as "Connect VPN".
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        Realm realm = RealmController.getInstance().realm;
        realm.executeTransaction(r -> r.deleteAll());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Destroying the screen before the servers stop ends its clocks and handlers, so they
            // cannot run into the next test.
            controller.pause().stop().destroy();
        }
        tmdb.stop();
        weather.stop();
        ipLookup.stop();
        panel.stop();
    }

    private void catalogue(String movies, String series) {
        Realm realm = RealmController.getInstance().realm;
        // Movies and series are each written by their own ReplaceAllUpdate transaction.
        realm.executeTransaction(new ReplaceAllUpdate(Arrays.asList(gson.fromJson(movies, MovieModel[].class)), 1));
        realm.executeTransaction(new ReplaceAllUpdate(Arrays.asList(gson.fromJson(series, SeriesModel[].class)), 2));
    }

    private static RecyclerView layout(RecyclerView list) {
        // Robolectric performs no layout by itself; measuring at 960 wide and up to 1080 tall,
        // then laying out, creates the view holders that findViewHolderForAdapterPosition and
        // getChildAt return.
        list.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 960, 1080);
        return list;
    }

    private HomeActivity openHome() {
        // setup runs create, start and resume; the controller is kept for teardown.
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        return controller.get();
    }

    // runs the main looper until the condition holds (background threads post their results to it)
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 100 ms looper time and 50 ms real sleep: about 15 s of waiting and
        // 30 s of simulated main-thread time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void heroIsBuiltFromTrendingAndTheCatalogue() throws Exception {
        catalogue("[{\"name\":\"Heat\",\"stream_id\":\"9\",\"stream_icon\":\"http://x/heat.png\"}]",
                "[{\"name\":\"Severance\",\"series_id\":\"31\"}]");
        HomeActivity home = openHome();
        // The hero is filled once the trending download and catalogue match finish.
        waitFor(() -> text(home, R.id.hero_title).length() > 0);
        // the day's ranking: Severance first, matched to the local series; its TMDB genre
        assertEquals("Severance", text(home, R.id.hero_title));
        assertEquals("Drama", text(home, R.id.hero_meta_genre));
        assertEquals("31", GlassState.heroItem.optString("item_id"));
        // heroResults keeps the day's order: Severance (31), Heat (9), then the unmatched title
        // with an empty item_id.
        assertEquals("9", GlassHomeBinder.heroResults.getJSONObject(1).optString("item_id"));
        assertEquals("", GlassHomeBinder.heroResults.getJSONObject(2).optString("item_id"));
        assertTrue(GlassState.heroItem.optString("poster_url").startsWith(ServiceUrls._tmdbImageUrl + "w780/"));
    }

    @Test
    public void heroFallsBackToThePanelsTitlesWithoutTmdb() throws Exception {
        // With the trending server down, the hero must come from the panel's titles.
        tmdb.stop();
        // Each panel title is id, type, name, release date, overview and poster path.
        panel.title(949, "movie", "Heat", "1995-12-15", "Thieves.", "/heat.jpg").title(95396, "tv", "Severance", "2022-02-17", "Memories.", "/sev.jpg");
        catalogue("[{\"name\":\"Heat\",\"stream_id\":\"9\"}]", "[{\"name\":\"Severance\",\"series_id\":\"31\"}]");
        HomeActivity home = openHome();
        waitFor(() -> text(home, R.id.hero_title).length() > 0);
        // the panel's titles, newest first, matched to the catalogue
        assertEquals("Severance", text(home, R.id.hero_title));
        assertEquals("31", GlassState.heroItem.optString("item_id"));
        assertEquals("9", GlassHomeBinder.heroResults.getJSONObject(1).optString("item_id"));
    }

    // a channel played from the Live TV tile shows its programme guide, then is on the home screen
    @Test
    public void watchedChannelShowsItsProgrammeAndOpensLive() throws Exception {
        // The catalogue file is a resource on the test classpath.
        String xtream = XtreamServer.start(0, getClass().getResource("/xtream-catalogue.json").getPath());
        try {
            new AppConfigStore(RuntimeEnvironment.getApplication()).preferences.edit().putString("server_url", xtream)
                    .putString("username", "tester").putString("password", "secret").putString("device_type", "tv")
                    .putString("live_categories", "[{\"category_id\":\"5\",\"category_name\":\"General\"}]").commit();
            // The channel row says Sport but the live category id 5 is named General in
            // preferences; the later "General" assert shows the name comes from the categories
            // preference.
            EPGChannel channel = gson.fromJson("{\"stream_id\":\"1\",\"name\":\"Sport One\",\"category_id\":\"5\",\"category_name\":\"Sport\",\"tv_archive\":\"0\"}", EPGChannel.class);
            RealmController.getInstance().realm.executeTransaction(r -> r.insertOrUpdate(channel));
            HomeActivity home = openHome();
            home.findViewById(R.id.ly_live).performClick();
            Intent browser = shadowOf(home).getNextStartedActivity();
            CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class, browser).setup().get();
            // The browser's fixed entries come first (five in SettingsSearchTest's listing), so
            // position 5 is General, the single live category.
            layout(categories.categoryRecyclerView).findViewHolderForAdapterPosition(5).itemView.performClick();
            LiveChannelActivity live = Robolectric.buildActivity(LiveChannelActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
            // The guide is downloaded in the background, so the list is empty until it arrives.
            waitFor(() -> live.epgList.getAdapter().getItemCount() > 0);
            assertEquals("Match", ((TextView) layout(live.epgList).getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
            // Pausing and resuming the home screen makes it reread what was watched.
            controller.pause().resume();
            // Continue Watching: the channel's category and the programme on now
            waitFor(() -> text(home, R.id.continue_meta_c).equals("Match"));
            assertEquals("General", text(home, R.id.continue_meta_a));
            RecyclerView row = layout(home.findViewById(R.id.recycler_live));
            assertEquals(1, row.getAdapter().getItemCount());
            // Clicking the single row in the live row starts playback of stream 1.
            row.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("stream_id"));
        } finally {
            XtreamServer.stop(xtream);
        }
    }

    @Test
    public void panelPagesAreLoaded() {
        HomeActivity home = openHome();
        WebView backdrop = home.findViewById(R.id.hax_webview1);
        assertEquals(PanelUrl._panelUrl + "api/theme2_tmdb_webview.php", shadowOf(backdrop).getLastLoadedUrl());
        // a secure page takes no plain-HTTP content into these script-enabled views
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, backdrop.getSettings().getMixedContentMode());
        home.findViewById(R.id.ly_sports).performClick();
        SportsWebActivity sports = Robolectric.buildActivity(SportsWebActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The sports page's WebView is the first child of the first child of the content view.
        WebView page = (WebView) ((ViewGroup) ((ViewGroup) sports.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(PanelUrl._panelUrl + "api/webview.php?fetch=sport", shadowOf(page).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
    }

    @Test
    public void clockTicksWhileTheScreenIsOpen() {
        HomeActivity home = openHome();
        View root = home.getWindow().getDecorView();
        // The three clock kinds are found by walking the window's view tree.
        List<TextView> clocks = Arrays.asList(find(root, TimeView.class), find(root, TimeView2.class), find(root, TimeView3.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time give the first clock at least one tick in HH:MM form.
        assertTrue(clocks.get(0).getText().toString().matches("\\d\\d:\\d\\d"));
        // closed, the screen's clocks stop
        controller.pause().stop().destroy();
        controller = null;
        // Blanking the texts after destroy means any tick still scheduled would write them again
        // and fail the check below.
        for (TextView clock : clocks) clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (TextView clock : clocks) assertEquals("", clock.getText().toString());
    }

    @Test
    public void continueWatchingShowsTheLastItem() {
        // Both movies are recent; Dune's recent_mil of 2000 is later than Heat's 1000, so Dune is
        // the last item shown.
        catalogue("[{\"name\":\"Heat\",\"stream_id\":\"9\",\"is_recent\":true,\"recent_mil\":1000,\"pro\":10,\"time\":60000},"
                + "{\"name\":\"Dune\",\"stream_id\":\"12\",\"is_recent\":true,\"recent_mil\":2000,\"pro\":40,\"time\":3600000}]", "[]");
        HomeActivity home = openHome();
        assertEquals("Dune", text(home, R.id.continue_item_title));
        // 1 h watched = 40 %: 2 h 30 m in all, 1 h 30 m left
        assertEquals("2h 30m", text(home, R.id.continue_meta_c));
        assertEquals("1h 30m left", text(home, R.id.continue_time_left));
    }

    @Test
    public void recentClickOpensIt() {
        catalogue("[{\"name\":\"Heat\",\"stream_id\":\"9\",\"stream_icon\":\"http://x/heat.png\",\"added\":\"1700000000\",\"category_name\":\"Crime\"}]", "[]");
        HomeActivity home = openHome();
        assertEquals("Heat", text(home, R.id.movie_title_1));
        home.findViewById(R.id.movie_card_1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("com.fenvozo.livestore.activities.MovieInfoActivity", opened.getComponent().getClassName());
        assertEquals("9", opened.getStringExtra("stream_id"));
        assertEquals("Heat", opened.getStringExtra("name"));
        assertEquals("Crime", opened.getStringExtra("category_name"));
        // Opening a recent card also stores its stream id in the glass_cache preferences as
        // cw_last_id.
        assertEquals("9", home.getSharedPreferences("glass_cache", Context.MODE_PRIVATE).getString("cw_last_id", ""));
        // "view all" opens the movies section
        home.findViewById(R.id.movies_view_all_t5).performClick();
        assertEquals("com.fenvozo.livestore.activities.CategoryActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The movies "view all" sets viewMode to 2 before opening the category browser.
        assertEquals(2, LTVApp.viewMode);
    }

    @Test
    public void weatherShowsTheStandInsValues() throws Exception {
        // temp_unit is written before the screen opens so the first readings come out in °C.
        RuntimeEnvironment.getApplication().getSharedPreferences("glass_format", Context.MODE_PRIVATE).edit().putInt("temp_unit", 1).commit();
        HomeActivity home = openHome();
        waitFor(() -> text(home, R.id.weather_city).length() > 0);
        assertEquals("Lisbon", text(home, R.id.weather_city));
        assertEquals("21°C", text(home, R.id.weather_temp));
        assertEquals("19°C", text(home, R.id.weather_temp_2));
        assertEquals("17°C", text(home, R.id.weather_temp_3));
        // the format menu switches to Fahrenheit; the widget asks again
        new FormatMenu(home).onClick(home.findViewById(R.id.ly_setting));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> text(home, R.id.weather_temp).endsWith("°F"));
        assertEquals("71°F", text(home, R.id.weather_temp));
        assertEquals("65°F", text(home, R.id.weather_temp_2));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, returning the first match in child order, or null when none is found.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void vpnListConnectAndDisconnectChangeTheLabel() throws Exception {
        HomeActivity home = openHome();
        assertEquals("Connect VPN", text(home, R.id.btn_glass_vpn_text));
        home.findViewById(R.id.ly_vpn).performClick();
        // The picker appears only after the panel's profiles have been fetched.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        ListAdapter rows = list.getAdapter();
        // "Search", "Disconnect VPN", then the panel's profiles by name
        assertEquals(4, rows.getCount());
        assertEquals("Amsterdam 1", rows.getItem(2));
        assertEquals("Zurich 2", rows.getItem(3));

        // Building row 2's view and clicking it chooses Amsterdam 1, which starts LaunchVPN.
        rows.getView(2, null, list).performClick();
        Intent launch = shadowOf(home).getNextStartedActivity();
        assertEquals(LaunchVPN.class.getName(), launch.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built and
        // started by hand from the intent LaunchVPN sent.
        Robolectric.buildActivity(LaunchVPN.class, launch).create();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<OpenVPNService> service = Robolectric.buildService(OpenVPNService.class, start).create().startCommand(0, 1);
        waitFor(() -> text(home, R.id.btn_glass_vpn_text).equals("Connected: Amsterdam 1"));
        // The status text is the second child of the list's parent in the picker.
        TextView status = (TextView) ((ViewGroup) list.getParent()).getChildAt(1);
        // exit address and place from the address lookup
        waitFor(() -> status.getText().toString().contains("Location: Netherlands: Amsterdam"));
        assertTrue(status.getText().toString().startsWith("Status: Connected\nIP: 127.0.0.1\n"));

        // Registers the running service's binder so binding to OpenVPNService, as the disconnect
        // path does, reaches this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(home, OpenVPNService.class), service.get().onBind(new Intent(OpenVPNService.START_SERVICE)));
        // Row 1 is "Disconnect VPN"; it puts the label back to "Connect VPN" and the status to
        // Disconnected.
        rows.getView(1, null, list).performClick();
        waitFor(() -> text(home, R.id.btn_glass_vpn_text).equals("Connect VPN"));
        assertTrue(status.getText().toString().startsWith("Status: Disconnected"));
    }
}
