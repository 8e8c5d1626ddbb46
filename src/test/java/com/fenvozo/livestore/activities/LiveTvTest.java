package com.fenvozo.livestore.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.google.gson.Gson;
import com.khjqrtzv.glass.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    private final Gson gson = new Gson();
    private AppConfigStore config;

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
        realm.executeTransaction(r -> {
            r.deleteAll();
            r.insertOrUpdate(Arrays.asList(channel("11", "1", "One", "5"), channel("12", "3", "Three", "5"), channel("13", "7", "Night", "9")));
        });
        LTVApp.viewMode = 1;
    }

    private int livePosition(String id) {
        for (int i = 0; i < config.getCategories().size(); i++) {
            if (config.getCategories().get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    private LiveChannelActivity openChannels(String categoryId) {
        config.setLiveCategoryPos(livePosition(categoryId));
        return Robolectric.buildActivity(LiveChannelActivity.class).setup().get();
    }

    @Test
    public void categoryOpensAndPlaysFirstChannel() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        CategoryModel news = config.category("5", "News");
        new LiveCategoryClickListener(activity).invoke(news, 0, true);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveChannelActivity.class.getName(), started.getComponent().getClassName());
        LiveChannelActivity live = Robolectric.buildActivity(LiveChannelActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1:1/live/u/p/11.ts", live.streamUrl);
        assertEquals(3, openChannels("all_id").channels.size());
    }

    @Test
    public void homeLiveItemPlaysItsChannel() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        home.glassOpenRecent(new org.json.JSONObject().put("kind", "live").put("item_id", "13").put("item_name", "Night"));
        Intent started = shadowOf(home).getNextStartedActivity();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, started).setup().get();
        assertEquals("Night", live.currentChannel.getName());
        assertEquals("http://127.0.0.1:1/live/u/p/13.ts", live.streamUrl);
    }

    @Test
    public void numberEntryTunesChannel() {
        LiveChannelActivity live = openChannels("5");
        live.enterDigit(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("http://127.0.0.1:1/live/u/p/12.ts", live.streamUrl);
    }

    @Test
    public void favouriteAndLockPersist() {
        LiveChannelActivity live = openChannels("5");
        live.toggleFavorite(0);
        live.toggleLock(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("One"), config.getFavoriteChannels());
        assertEquals(Collections.singletonList("Three"), config.getLockedChannels());
        assertTrue(RealmController.getInstance().getChannelsByCategory(config.category("fav_id", ""), "", false, 0).get(0).is_favorite());
    }

    @Test
    public void lockedCategoryAsksPinAndRefusesWrongOne() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        new LiveCategoryClickListener(activity).invoke(config.category("9", "Adult"), 1, true);
        shadowOf(Looper.getMainLooper()).idle();
        PinDialog pin = (PinDialog) activity.getSupportFragmentManager().findFragmentByTag("fragment_pin");
        assertNotNull(pin);
        pin.pinInput.setText("0000");
        pin.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(pin.isAdded());
    }

    @Test
    public void groupIsCreatedWithChosenChannels() {
        AddGroupActivity activity = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        activity.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddGroupFragment add = (AddGroupFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_add_group");
        add.nameInput.setText("Kids");
        add.okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Kids"), config.getCustomGroupNames());
        activity.groupName = "Kids";
        activity.findViewById(R.id.btn_channels).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("fragment_add_channel");
        ChannelSelectionFragment selection = (ChannelSelectionFragment) picker;
        selection.toggle(selection.channels.get(1));
        assertEquals(Collections.singletonList(selection.channels.get(1).getName()), config.getChannelIdsOfGroup("Kids"));
        assertEquals(selection.channels.get(1).getName(), openChannels("group_Kids").channels.get(0).getName());
    }

    // a long-pressed group of the group list is renamed, keeping its channels, then deleted through its rename/delete menu
    @Test
    public void longPressedGroupIsRenamedAndDeleted() {
        config.setCustomGroupNames(new java.util.ArrayList<>(Arrays.asList("Kids", "News")));
        config.saveSelection("Kids", Collections.singletonList("Cartoons"));
        AddGroupActivity activity = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        longPressFirstGroup(activity, 0);
        AddGroupFragment rename = (AddGroupFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_add_group");
        rename.nameInput.setText("Children");
        rename.okButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Children", "News"), config.getCustomGroupNames());
        assertEquals(Collections.singletonList("Cartoons"), config.getChannelIdsOfGroup("Children"));
        longPressFirstGroup(activity, 1);
        assertEquals(Collections.singletonList("News"), config.getCustomGroupNames());
    }

    // opens the group list, long-presses its first row and picks a row of the rename/delete menu
    private static void longPressFirstGroup(AddGroupActivity activity, int menuRow) {
        activity.findViewById(R.id.btn_groups).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GroupFragment groups = (GroupFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_group");
        layout(groups.categoryGrid).getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        RenameFragment menu = (RenameFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_rename");
        layout(menu.recyclerView).getChildAt(menuRow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup layout(ViewGroup list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 960, 1080);
        return list;
    }

    @Test
    public void catchUpPlaysAndNextMovesOn() {
        String programs = "[{\"title\":\"Morning\",\"start_timestamp\":1700000000,\"stop_timestamp\":1700003600,\"has_archive\":1},"
                + "{\"title\":\"Noon\",\"start_timestamp\":1700003600,\"stop_timestamp\":1700005400,\"has_archive\":1}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatchUpPlayerActivity.class)
                .putExtra("stream_id", "11").putExtra("programs", programs).putExtra("position", 0);
        CatchUpPlayerActivity player = Robolectric.buildActivity(CatchUpPlayerActivity.class, intent).setup().get();
        assertTrue(player.streamUrl.startsWith("http://127.0.0.1:1/timeshift/u/p/60/"));
        new CatchUpPlayerListener(player).onPlayNext();
        assertEquals(1, player.currentIndex);
        assertTrue(player.streamUrl.contains("/timeshift/u/p/30/"));
        assertEquals("Noon", player.titleText.getText().toString());
    }

    @Test
    public void phoneTapTogglesControls() {
        config.setLiveCategoryPos(livePosition("5"));
        LiveMobileActivity phone = Robolectric.buildActivity(LiveMobileActivity.class).setup().get();
        View touch = phone.findViewById(R.id.ly_touch);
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
