package com.fenvozo.livestore.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.SeriesModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.data.AppConfigStore;
import app.db.RealmController;
import app.listeners.SeriesCategoryClickListener;
import stubs.XtreamServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The series screens against the Xtream Codes stand-in over stubs/data/catalogue.json.
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    private String server;
    private AppConfigStore config;

    @Before
    public void setUp() throws Exception {
        File catalogue = new File("../stubs/data/catalogue.json");
        server = XtreamServer.start(0, catalogue.getAbsolutePath());
        Context context = RuntimeEnvironment.getApplication();
        config = new AppConfigStore(context);
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(catalogue.toPath())), JsonObject.class);
        config.preferences.edit().putString("server_url", server).putString("username", "demo").putString("password", "demo")
                .putString("device_type", "tv").putString("series_categories", data.get("series_categories").toString()).commit();
        List<SeriesModel> series = new Gson().fromJson(data.get("series"), new TypeToken<List<SeriesModel>>() {}.getType());
        RealmController.getInstance().realm.executeTransaction(r -> {
            r.deleteAll();
            r.insertOrUpdate(series);
        });
        LTVApp.viewMode = 3;
    }

    @After
    public void tearDown() {
        XtreamServer.stop(server);
    }

    // lets the downloads (background threads) and their callbacks (main thread) run
    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private SeasonActivity openSeasons() throws InterruptedException {
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        new SeriesCategoryClickListener(categories).invoke(config.getSeriesCategories().get(0), 0, true);
        Intent started = shadowOf(categories).getNextStartedActivity();
        SeriesSecondActivity browse = Robolectric.buildActivity(SeriesSecondActivity.class, started).setup().get();
        assertEquals(1, browse.seriesAdapter.getItemCount());
        browse.seriesAdapter.listener.onItemClick(browse.seriesList.get(0), 0);
        SeriesInfoActivity info = Robolectric.buildActivity(SeriesInfoActivity.class, shadowOf(browse).getNextStartedActivity()).setup().get();
        assertEquals("Office Days", info.nameText.getText().toString());
        info.seasonsButton.performClick();
        SeasonActivity season = Robolectric.buildActivity(SeasonActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        waitUntil(() -> !season.seasonList.isEmpty());
        return season;
    }

    @Test
    public void seriesOpensWithSeasonsAndEpisodes() throws Exception {
        SeasonActivity season = openSeasons();
        assertEquals(2, season.seasonList.size());
        assertEquals(2, season.episodeAdapter.getItemCount());
        assertEquals("The first day.", season.episodeList.get(0).getInfo().getPlot());
    }
}
