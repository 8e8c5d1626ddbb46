/*
 * Robolectric tests that drive the live TV screens: the category browser, the channel list, the TV
 * live screen, the phone screen, the group editor and catch-up. Before each test, setUp seeds
 * SharedPreferences (server, credentials, PIN 1234, categories 5 News and 9 Adult) and the Realm
 * database (three channels). Each test starts an activity directly, or follows the intent a screen
 * started through next, then asserts on the stream URL, config lists or view state. Most steps
 * idle the main looper so that posted work and dialog transactions settle, while waitFor polls for
 * answers that arrive on other threads. serveCatalogue starts an XtreamServer that tearDown stops.
 */
package com.fenvozo.livestore.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.google.gson.Gson;
import com.khjqrtzv.glass.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.data.AppConfigStore;
import app.db.RealmController;
import app.listeners.CatchUpPlayerListener;
import app.listeners.LiveCategoryClickListener;
import app.settings.AddGroupFragment;
import app.settings.GroupFragment;
import app.settings.RenameFragment;
import app.settings.ChannelSelectionFragment;
import app.settings.PinDialog;
import io.realm.Realm;
import stubs.XtreamServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    /**
     * One parser shared by channel and serveCatalogue, so seeded channels go through the same Gson
     * mapping the model uses.
     */
    private final Gson gson = new Gson();
    private AppConfigStore config;
    /**
     * Base URL of the XtreamServer; it stays null unless serveCatalogue ran, which is how tearDown
     * knows whether to stop anything.
     */
    private String xtream;

    /**
     * Builds the channel from JSON rather than setters; category_name becomes "c" plus the id and
     * tv_archive is "0". For example, channel("12","3","Three","5") is stream 12 with number 3 in
     * category 5.
     */
    private EPGChannel channel(String id, String num, String name, String category) {
        return gson.fromJson("{\"stream_id\":\"" + id + "\",\"num\":\"" + num + "\",\"name\":\"" + name
                + "\",\"category_id\":\"" + category + "\",\"category_name\":\"c" + category + "\",\"tv_archive\":\"0\"}", EPGChannel.class);
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        config = new AppConfigStore(context);
        config.preferences.edit().putString("server_url", "http://127.0.0.1:1").putString("username", "u").putString("password", "p")
                .putString("parent_control", "1234").putString("device_type", "tv")
                .putString("live_categories", "[{\"category_id\":\"5\",\"category_name\":\"News\"},{\"category_id\":\"9\",\"category_name\":\"Adult\"}]").commit();
        Realm realm = RealmController.getInstance().realm;
        // deleteAll runs first so rows written by an earlier test cannot leak into this one.
        realm.executeTransaction(r -> {
            r.deleteAll();
            // Streams 11 and 12 go to News (5) and 13 to Adult (9). numberEntryTunesChannel relies
            // on number 3 belonging to stream 12.
            r.insertOrUpdate(Arrays.asList(channel("11", "1", "One", "5"), channel("12", "3", "Three", "5"), channel("13", "7", "Night", "9")));
        });
        // viewMode is static and survives across tests, so it is reset here each time.
        LTVApp.viewMode = 1;
    }

    @After
    public void tearDown() {
        if (xtream != null) XtreamServer.stop(xtream);
    }

    // the Xtream stand-in over the test catalogue, whose archived channel News (3) is added to category 5
    private void serveCatalogue() throws Exception {
        // start returns the base URL, which then replaces server_url and prefixes the catch-up
        // stream URL checked later.
        xtream = XtreamServer.start(0, getClass().getResource("/xtream-catalogue.json").getPath());
        config.preferences.edit().putString("server_url", xtream).putString("username", "tester").putString("password", "secret").commit();
        // Stream 3 has tv_archive "1", so it offers catch-up. It becomes a third channel of
        // category 5, and catchUpPlaysAndNextMovesOn expects it at row 2 of the channel list.
        EPGChannel news = gson.fromJson("{\"stream_id\":\"3\",\"num\":\"9\",\"name\":\"News\",\"category_id\":\"5\",\"tv_archive\":\"1\"}", EPGChannel.class);
        RealmController.getInstance().realm.executeTransaction(r -> r.insertOrUpdate(news));
    }

    // runs the main looper until the condition holds (the requests answer on other threads)
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each advancing looper time by 50 ms and sleeping 25 ms of real time.
        // That gives about 5 s of wall time and 10 s of looper time before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // Rechecks after the loop so a timeout fails here with a message, not later on a null.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call returns the next one started.
        // If nothing was started, the call on getComponent fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the target with the very intent that started it, so its extras arrive, and runs
        // it through setup up to resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // the home screen's Live TV tile opens the category browser
    private static CategoryActivity liveTile() {
        // HomeActivity is only created, not set up. A bare View given the tile id is enough to
        // drive onClick.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        View tile = new View(home);
        tile.setId(R.id.ly_live);
        home.onClick(tile);
        return next(home, CategoryActivity.class);
    }

    private static void clickRow(RecyclerView list, int position) {
        // A RecyclerView creates view holders only after measure and layout, so without this
        // findViewHolderForAdapterPosition returns null.
        layout(list);
        ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click handler posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the index of the id in config.getCategories(), or -1 if it is absent. Special ids
     * such as "all_id" are found this way too.
     */
    private int livePosition(String id) {
        for (int i = 0; i < config.getCategories().size(); i++) {
            if (config.getCategories().get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    private LiveChannelActivity openChannels(String categoryId) {
        // The saved position is what LiveChannelActivity reads when it is built without extras.
        config.setLiveCategoryPos(livePosition(categoryId));
        return Robolectric.buildActivity(LiveChannelActivity.class).setup().get();
    }

    @Test
    public void categoryOpensAndPlaysFirstChannel() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        CategoryModel news = config.category("5", "News");
        // Opening News at position 0 auto-plays its first channel, stream 11. "all_id" then lists
        // all three seeded channels.
        new LiveCategoryClickListener(activity).invoke(news, 0, true);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveChannelActivity.class.getName(), started.getComponent().getClassName());
        LiveChannelActivity live = Robolectric.buildActivity(LiveChannelActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1:1/live/u/p/11.ts", live.streamUrl);
        assertEquals(3, openChannels("all_id").channels.size());
    }

    // a home live row item opens its channel, which plays once the PIN is given when it is locked
    @Test
    public void homeLiveItemPlaysItsChannel() throws Exception {
        // Locks Night in Realm before the screen opens, so LiveActivity must hold playback until
        // the PIN is given.
        RealmController.getInstance().realm.executeTransaction(r -> r.where(EPGChannel.class).equalTo("stream_id", "13").findFirst().setIs_locked(true));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        home.glassOpenRecent(new org.json.JSONObject().put("kind", "live").put("item_id", "13").put("item_name", "Night"));
        Intent started = shadowOf(home).getNextStartedActivity();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, started).setup().get();
        // No URL is set while the PIN dialog is pending.
        assertNull(live.streamUrl);
        enterPin(live, "1234");
        assertEquals("Night", live.currentChannel.getName());
        assertEquals("http://127.0.0.1:1/live/u/p/13.ts", live.streamUrl);
    }

    @Test
    public void numberEntryTunesChannel() {
        LiveChannelActivity live = openChannels("5");
        // Digit 3 matches the channel number of stream 12. Idling four seconds of looper time lets
        // the delayed tune run.
        live.enterDigit(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("http://127.0.0.1:1/live/u/p/12.ts", live.streamUrl);
    }

    @Test
    public void favouriteAndLockPersist() {
        LiveChannelActivity live = openChannels("5");
        // Positions 0 and 1 of News are One and Three. Favourites and locks are stored in config
        // by channel name.
        live.toggleFavorite(0);
        live.toggleLock(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("One"), config.getFavoriteChannels());
        assertEquals(Collections.singletonList("Three"), config.getLockedChannels());
        // The fav_id query reads Realm, proving the favourite flag was written there as well as to
        // preferences.
        assertTrue(RealmController.getInstance().getChannelsByCategory(config.category("fav_id", ""), "", false, 0).get(0).is_favorite());
    }

    @Test
    public void lockedCategoryAsksPinAndRefusesWrongOne() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        new LiveCategoryClickListener(activity).invoke(config.category("9", "Adult"), 1, true);
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong PIN starts nothing, and the dialog stays added so the user can retry.
        PinDialog pin = enterPin(activity, "0000");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(pin.isAdded());
    }

    // Live TV tile: My Groups creates a group, which the browser then lists with its count and opens with its channels
    @Test
    public void groupIsCreatedWithChosenChannels() {
        CategoryActivity browser = liveTile();
        // The browser's first row is the add-group entry, so clicking row 0 opens
        // AddGroupActivity.
        assertEquals("add_group_id", browser.categoryList.get(0).getId());
        clickRow(browser.categoryRecyclerView, 0);
        AddGroupActivity activity = next(browser, AddGroupActivity.class);
        activity.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddGroupFragment add = (AddGroupFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_add_group");
        add.nameInput.setText("Kids");
        add.okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Kids"), config.getCustomGroupNames());
        // Names the group that the channel picker opened next will edit.
        activity.groupName = "Kids";
        activity.findViewById(R.id.btn_channels).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("fragment_add_channel");
        ChannelSelectionFragment selection = (ChannelSelectionFragment) picker;
        // The toggle saves at once: the next line reads config with no confirm step in between.
        selection.toggle(selection.channels.get(1));
        assertEquals(Collections.singletonList(selection.channels.get(1).getName()), config.getChannelNamesOfGroup("Kids"));
        activity.onBackPressed();
        // Hands AddGroupActivity's result back to the browser, which reloads its categories so
        // that Kids appears at row 5.
        shadowOf(browser).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("Kids", browser.categoryList.get(5).getName());
        clickRow(browser.categoryRecyclerView, 5);
        assertEquals("1 channels", ((TextView) browser.categoryRecyclerView.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.txt_count)).getText().toString());
        LiveChannelActivity live = next(browser, LiveChannelActivity.class);
        assertEquals(selection.channels.get(1).getName(), live.channels.get(0).getName());
    }

    // a channel locked with the lock button asks the PIN in its own category, clicked or first when it opens
    @Test
    public void lockedChannelAsksPin() {
        LiveChannelActivity live = openChannels("5");
        live.toggleLock(1);
        clickRow(live.channelListView, 1);
        // The locked row was clicked, but stream 11 keeps playing until the PIN is accepted.
        assertEquals("http://127.0.0.1:1/live/u/p/11.ts", live.streamUrl);
        enterPin(live, "1234");
        assertEquals("http://127.0.0.1:1/live/u/p/12.ts", live.streamUrl);
        // With row 0 locked as well, a newly opened News list finds its first channel locked and
        // starts with no stream.
        live.toggleLock(0);
        shadowOf(Looper.getMainLooper()).idle();
        LiveChannelActivity again = openChannels("5");
        assertNull(again.streamUrl);
        enterPin(again, "1234");
        assertEquals("http://127.0.0.1:1/live/u/p/11.ts", again.streamUrl);
    }

    /**
     * Idles first so the dialog's fragment transaction has committed before the lookup by tag. It
     * returns the dialog so callers can check that it stayed.
     */
    private static PinDialog enterPin(androidx.appcompat.app.AppCompatActivity activity, String code) {
        shadowOf(Looper.getMainLooper()).idle();
        PinDialog pin = (PinDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_pin");
        pin.pinInput.setText(code);
        pin.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return pin;
    }

    // TV live screen: the Adult row asks the PIN, the lock button locks the playing channel whatever list is
    // shown, and the menu hidden on the way back from My Groups comes back with OK
    @Test
    public void liveMenuAsksPinLocksPlayingChannelAndComesBack() {
        config.setLiveCategoryPos(livePosition("5"));
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // Clicking the Adult row leaves categoryPosition on News until the PIN is accepted.
        clickRow(live.categoryList, livePosition("9"));
        assertEquals(livePosition("5"), live.categoryPosition);
        enterPin(live, "1234");
        assertEquals("Night", live.channels.get(0).getName());
        // The lock targets the playing channel (One, from News), not Night, which the list now
        // shows.
        live.findViewById(R.id.btn_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("One"), config.getLockedChannels());
        clickRow(live.categoryList, 0);
        // An is_changed result of add_group hides the menu. A full DPAD_CENTER down-and-up pair
        // brings it back.
        shadowOf(live).receiveResult(shadowOf(live).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("is_changed", "add_group"));
        assertEquals(View.GONE, live.menuLayout.getVisibility());
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, live.menuLayout.getVisibility());
    }

    // phone: the favourite button marks the playing channel whatever list is shown, and the return from
    // My Groups plays that channel again
    @Test
    public void phoneButtonsFollowPlayingChannel() {
        config.setLiveCategoryPos(livePosition("5"));
        LiveMobileActivity phone = Robolectric.buildActivity(LiveMobileActivity.class).setup().get();
        // Choosing Adult asks the PIN, and after it the favourite button still applies to playing
        // One.
        phone.chooseCategory(phone.categories.get(livePosition("9")), livePosition("9"));
        enterPin(phone, "1234");
        phone.findViewById(R.id.btn_fav).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("One"), config.getFavoriteChannels());
        phone.chooseCategory(phone.categories.get(0), 0);
        // A result with no data intent makes the phone play stream 11 again.
        shadowOf(phone).receiveResult(shadowOf(phone).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
        assertEquals("http://127.0.0.1:1/live/u/p/11.ts", phone.streamUrl);
    }

    // a long-pressed group of the group list is renamed, keeping its channels, then deleted through its rename/delete menu;
    // a new group under the deleted name starts empty
    @Test
    public void longPressedGroupIsRenamedAndDeleted() {
        // Groups and their channel lists are seeded straight into config.
        config.setCustomGroupNames(new java.util.ArrayList<>(Arrays.asList("Kids", "News")));
        config.saveSelection("Kids", Collections.singletonList("Cartoons"));
        AddGroupActivity activity = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        // Menu row 0 renames; row 1 (used below) deletes.
        longPressFirstGroup(activity, 0);
        AddGroupFragment rename = (AddGroupFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_add_group");
        rename.nameInput.setText("Children");
        rename.okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Children", "News"), config.getCustomGroupNames());
        // The rename carries the channel list over to the new name.
        assertEquals(Collections.singletonList("Cartoons"), config.getChannelNamesOfGroup("Children"));
        longPressFirstGroup(activity, 1);
        assertEquals(Collections.singletonList("News"), config.getCustomGroupNames());
        activity.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddGroupFragment add = (AddGroupFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_add_group");
        add.nameInput.setText("Children");
        add.okButton.performClick();
        // A group recreated under the deleted name gets an empty channel list, so deleting also
        // dropped the old list.
        assertEquals(Collections.emptyList(), config.getChannelNamesOfGroup("Children"));
    }

    // opens the group list, long-presses its first row and picks a row of the rename/delete menu
    private static void longPressFirstGroup(AddGroupActivity activity, int menuRow) {
        activity.findViewById(R.id.btn_groups).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GroupFragment groups = (GroupFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_group");
        // Group rows hide their channel count.
        assertEquals(View.GONE, layout(groups.categoryGrid).getChildAt(0).findViewById(R.id.txt_count).getVisibility());
        groups.categoryGrid.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        RenameFragment menu = (RenameFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_rename");
        layout(menu.recyclerView).getChildAt(menuRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup layout(ViewGroup list) {
        // A fixed 960 by 1080 exact size lays out the children, so getChildAt and view holders
        // exist afterwards.
        list.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 960, 1080);
        return list;
    }

    // a channel with archive: catch-up lists its archived programmes, one plays from the archive, next moves on
    @Test
    public void catchUpPlaysAndNextMovesOn() throws Exception {
        serveCatalogue();
        // Row 2 of the News list is stream 3, the channel with archive.
        LiveChannelActivity live = next(clickedNews(), LiveChannelActivity.class);
        clickRow(live.channelListView, 2);
        live.findViewById(R.id.btn_catch_up).performClick();
        CatchUpActivity catchUp = next(live, CatchUpActivity.class);
        // The programme list loads from the server on another thread, so the adapter is waited
        // for.
        waitFor(() -> catchUp.catchUpAdapter != null);
        layout(catchUp.programList);
        assertEquals("Headlines", ((TextView) catchUp.programList.getChildAt(0).findViewById(R.id.txt_program)).getText().toString());
        clickRow(catchUp.programList, 0);
        CatchUpPlayerActivity player = next(catchUp, CatchUpPlayerActivity.class);
        // Only the prefix and the suffix are compared; the part between them is left unchecked.
        assertTrue(player.streamUrl.startsWith(xtream + "/timeshift/tester/secret/30/"));
        assertTrue(player.streamUrl.endsWith("/3.ts"));
        assertEquals("Headlines", player.titleText.getText().toString());
        String first = player.streamUrl;
        // Play-next moves currentIndex from 0 to 1 and switches to a different URL.
        new CatchUpPlayerListener(player).onPlayNext();
        assertEquals(1, player.currentIndex);
        assertFalse(first.equals(player.streamUrl));
    }

    // the Live TV tile's row of category 5
    private CategoryActivity clickedNews() {
        CategoryActivity browser = liveTile();
        // Clicks the category by its position in config's list.
        clickRow(browser.categoryRecyclerView, livePosition("5"));
        return browser;
    }

    @Test
    public void phoneTapTogglesControls() {
        config.setLiveCategoryPos(livePosition("5"));
        LiveMobileActivity phone = Robolectric.buildActivity(LiveMobileActivity.class).setup().get();
        View touch = phone.findViewById(R.id.ly_touch);
        // The first tap enters full screen and hides the controls, and the second shows them.
        // After four seconds of looper time they hide again, while the stream keeps its URL.
        touch.performClick();
        assertTrue(phone.fullScreen);
        assertEquals(View.GONE, phone.controlLayout.getVisibility());
        touch.performClick();
        assertEquals(View.VISIBLE, phone.controlLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, phone.controlLayout.getVisibility());
        assertFalse(phone.streamUrl.isEmpty());
    }
}
