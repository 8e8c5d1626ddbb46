/*
 * Checks the settings entries and the search screen as the home screen reaches them, from local
 * data only. setUp writes credentials, parental PIN 1234, two live and one movie category and one
 * resume entry to preferences, and puts a channel, a movie and a series all named Alpha into
 * Realm. fromHome clicks a home entry and returns the intent it starts; open builds the settings
 * screen from that intent and clicks the row carrying the asked id. Each test then finds the
 * opened dialog fragment by tag and drives it, using clickRow, fragment and waitFor from
 * PlaylistScreensTest.
 */
package com.fenvozo.livestore.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.PanelUrl;
import com.bradevan.TimeView;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;
import com.google.gson.Gson;
import com.khjqrtzv.glass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.data.AppConfigStore;
import app.db.RealmController;
import app.settings.ChangePasswordFragment;
import app.settings.ColorPickerFragment;
import app.settings.ChoiceFragment;
import app.settings.ClearHistoryFragment;
import app.settings.HiddenCategoriesFragment;
import app.settings.LanguageFragment;
import app.settings.SortFragment;
import app.settings.SubtitleSettingsFragment;
import app.settings.UpdateFragment;
import stubs.PanelServer;

import static app.panel.PlaylistScreensTest.clickRow;
import static app.panel.PlaylistScreensTest.fragment;
import static app.panel.PlaylistScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

// The settings entries and the search screen, as the home screen opens them.
@RunWith(RobolectricTestRunner.class)
public class SettingsSearchTest {

    /**
     * Builds the Realm models in setUp from short JSON strings.
     */
    private final Gson gson = new Gson();
    private AppConfigStore config;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        config = new AppConfigStore(context);
        // A loopback address on port 1, where no server started by these tests listens.
        config.preferences.edit().putString("server_url", "http://127.0.0.1:1").putString("username", "u").putString("password", "p")
                .putString("parent_control", "1234").putString("device_type", "tv")
                .putString("live_categories", "[{\"category_id\":\"5\",\"category_name\":\"News\"},{\"category_id\":\"6\",\"category_name\":\"Sport\"}]")
                .putString("vod_categories", "[{\"category_id\":\"7\",\"category_name\":\"Action\"}]")
                .putString("resume_movies", "[{\"name\":\"Alpha Movie\",\"pro\":40,\"last_position\":5000}]").commit();
        // Emptying Realm first keeps rows of an earlier test out of the search results and
        // category lists.
        RealmController.getInstance().realm.executeTransaction(r -> {
            r.deleteAll();
            // One row of each kind; the movie's pro of 40 matches the resume entry's, which
            // clearedMovieHistoryLeavesTheStore expects reset to 0.
            r.insertOrUpdate(Arrays.asList(
                    gson.fromJson("{\"stream_id\":\"11\",\"name\":\"Alpha News\",\"category_id\":\"5\"}", EPGChannel.class),
                    gson.fromJson("{\"stream_id\":\"21\",\"name\":\"Alpha Movie\",\"category_id\":\"7\",\"pro\":40}", MovieModel.class),
                    gson.fromJson("{\"series_id\":\"31\",\"name\":\"Alpha Show\",\"category_id\":\"8\"}", SeriesModel.class)));
        });
        // viewMode is static, so each test sets it for itself.
        LTVApp.viewMode = 1;
    }

    // the screen the home screen's entry (ly_setting, ly_search) opens
    private Intent fromHome(int entry) {
        // The home screen is only constructed, not set up; a bare view with the entry's id is
        // passed straight to onClick, so its layout is never inflated.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        android.view.View view = new android.view.View(home);
        view.setId(entry);
        home.onClick(view);
        return shadowOf(home).getNextStartedActivity();
    }

    // the settings screen with the entry of this id clicked
    private SettingActivity open(int id) {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, fromHome(R.id.ly_setting)).setup().get();
        // Rows are matched by id, not position, so the same id keeps working whichever entries are
        // currently visible.
        for (int i = 0; i < activity.visibleItems.size(); i++) {
            if (activity.visibleItems.get(i).id == id) clickRow(activity.settingList, i);
        }
        return activity;
    }

    @Test
    public void languageChangesTheWords() {
        SettingActivity activity = open(0);
        LanguageFragment language = fragment(activity, "fragment_language");
        // Row 1 of the language list is French, so after OK the first settings title reads
        // "Changer de langue".
        clickRow(language.recyclerView, 1);
        language.okButton.performClick();
        assertEquals("Changer de langue", activity.itemAdapter.items.get(0).title);
    }

    @Test
    public void pinChangeChecksOldPinAndConfirmation() {
        ChangePasswordFragment pin = fragment(open(1), "fragment_parent");
        // A wrong current PIN, 0000, must leave the stored 1234 untouched.
        pin.currentPasswordInput.setText("0000");
        pin.newPasswordInput.setText("4321");
        pin.confirmPasswordInput.setText("4321");
        pin.okButton.performClick();
        // The right PIN with a mismatched confirmation, 4322, must also be refused.
        pin.currentPasswordInput.setText("1234");
        pin.confirmPasswordInput.setText("4322");
        pin.okButton.performClick();
        assertEquals("1234", config.getStoredPassword());
        // Only when current PIN and both new fields agree is 4321 stored.
        pin.confirmPasswordInput.setText("4321");
        pin.okButton.performClick();
        assertEquals("4321", config.getStoredPassword());
    }

    @Test
    public void hiddenCategoryLeavesTheBrowser() {
        HiddenCategoriesFragment hide = fragment(open(9), "fragment_hide");
        // Row 0 is News; hiding it leaves the browser's fixed entries followed by Sport alone.
        clickRow(hide.recyclerView, 0);
        hide.okButton.performClick();
        CategoryActivity browser = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        StringBuilder names = new StringBuilder();
        browser.categoryList.forEach(category -> names.append(category.getName()).append(','));
        assertEquals("My Groups,All,Recently Viewed,Favorites,Locked,Sport,", names.toString());
    }

    @Test
    public void clearedMovieHistoryLeavesTheStore() {
        ClearHistoryFragment clear = fragment(open(12), "fragment_clear");
        // Row 0 is the only resume entry; clearing it empties the resume list and resets the
        // movie's stored progress, which idling lets finish.
        clickRow(clear.historyList, 0);
        clear.okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, config.getResumeMovies().size());
        assertEquals(0, RealmController.getInstance().realm.where(MovieModel.class).findFirst().getPro());
    }

    @Test
    public void pickersWriteTheirSettings() {
        SortFragment sort = fragment(open(3), "fragment_sort");
        // Item position 2 becomes sort mode 2.
        sort.listView.performItemClick(null, 2, 2);
        assertEquals(2, config.getSortMode());
        // The grid and device entries share one fragment tag; each open builds a new settings
        // screen, so the lookup finds the new one.
        ChoiceFragment grid = fragment(open(4), "fragment_external_player");
        clickRow(grid.choiceList, 0);
        grid.okButton.performClick();
        assertFalse(config.isGrid());
        ChoiceFragment device = fragment(open(5), "fragment_external_player");
        // Row 1 of the device chooser stores "mobile".
        clickRow(device.choiceList, 1);
        device.okButton.performClick();
        assertEquals("mobile", config.getDeviceType());
    }

    @Test
    public void subtitleColourIsKept() {
        SubtitleSettingsFragment subtitle = fragment(open(6), "fragment_subtitle");
        // The text colour row opens the colour picker inside the same activity.
        subtitle.textColorRow.performClick();
        ColorPickerFragment picker = fragment(subtitle.requireActivity(), "fragment_subtitle_color");
        clickRow(picker.colorGrid, 2);
        // The stored colour is the picker's third text colour.
        assertEquals(picker.textColors[2], config.getSubtitleColor());
    }

    @Test
    public void timeFormatShowsOnTheClock() {
        open(15);
        AlertDialog sections = ShadowAlertDialog.getLatestAlertDialog();
        // The entry opens a section list; section 0 then shows the format list, whose item 2 makes
        // the clock 24-hour.
        shadowOf(sections).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // A clock created after the choice reads the saved format; one second of looper time lets
        // it draw its first tick.
        TimeView clock = new TimeView(RuntimeEnvironment.getApplication(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()), clock.getText().toString());
    }

    @Test
    public void appUpdateDownloadsThePanelRelease() throws Exception {
        // A release named 9.9 with a 3-byte payload, served on a free port.
        PanelServer panel = new PanelServer().release("9.9", new byte[]{1, 2, 3}).start(0);
        try {
            // Set before the settings screen opens so its update check asks this server.
            PanelUrl._panelUrl = panel.baseUrl();
            ShadowBuild.setManufacturer("Amazon");
            SettingActivity activity = open(2);
            // The update check runs in the background and sets updateAvailable when it finds the
            // release.
            waitFor(() -> activity.updateAvailable);
            // The update row's position is read from the adapter because it exists only once an
            // update was found.
            clickRow(activity.settingList, activity.itemAdapter.updatePosition);
            UpdateFragment update = fragment(activity, "fragment_update");
            update.confirmButton.performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            // Confirming downloads the payload to update.apk in the cache and starts an install
            // intent typed as an APK; its 3 bytes are the release's.
            assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
            assertEquals(3, Files.readAllBytes(new File(activity.getCacheDir(), "update.apk").toPath()).length);
        } finally {
            // In finally so the server stops even when an assert fails.
            panel.stop();
        }
    }

    @Test
    public void changePlaylistOpensThePlaylistScreen() {
        SettingActivity activity = open(7);
        // Entry 7 starts ChangePlaylistActivity rather than showing a fragment.
        assertEquals(ChangePlaylistActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitAsksFirst() {
        SettingActivity activity = open(16);
        app.settings.ExitFragment exit = fragment(activity, "fragment_exit");
        assertEquals("Confirm", exit.messageView.getText().toString());
        assertEquals("Cancel", exit.cancelButton.getText().toString());
        // Cancel removes the fragment, so the same tag lookup then returns null.
        exit.cancelButton.performClick();
        assertNull(fragment(activity, "fragment_exit"));
    }

    @Test
    public void searchFindsChannelMovieAndSeries() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, fromHome(R.id.ly_search)).setup().get();
        // Setting the text alone filters; lowercase "alpha" finds all three capitalised names,
        // each prefixed with its kind.
        search.searchInput.setText("alpha");
        assertEquals(Arrays.asList("Live: Alpha News", "Movie: Alpha Movie", "Series: Alpha Show"), search.names);
        ListView list = search.findViewById(R.id.list_search);
        // Row 1 is the movie; its info screen shows category id 7 by its name "Action" from
        // vod_categories.
        list.performItemClick(null, 1, 1);
        MovieInfoActivity movie = Robolectric.buildActivity(MovieInfoActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals("Action", movie.infoText.getText().toString());
        list.performItemClick(null, 2, 2);
        // Row 2 is the series, opened by its series_id 31.
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(SeriesInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("31", started.getStringExtra("series_id"));
    }
}
