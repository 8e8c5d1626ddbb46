/*
 * Robolectric tests of the stored data. Channels and movies are written to the shared realm
 * through the update transactions and read back through RealmController's queries, and preferences
 * and word lists are read back through AppConfigStore and ModelsProvider. Before every test, setUp
 * empties the realm and stores three channels, two in category 5 and one in 6, so each test starts
 * from the same catalogue. Models are built from JSON text with Gson.
 */
package app.data;

import android.content.Context;

import com.fenvozo.livestore.models.AppInfoModel;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.ResumeModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.db.RealmController;
import app.db.update.ChannelLockUpdate;
import app.db.update.FavoriteUpdate;
import app.db.update.MovieResumeUpdate;
import app.db.update.ReplaceAllUpdate;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final Gson gson = new Gson();
    private Realm realm;

    private <T> T parse(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * Builds the JSON by string concatenation, so id, name and category must contain no double
     * quote or backslash.
     */
    private EPGChannel channel(String id, String name, String category) {
        return parse("{\"stream_id\":\"" + id + "\",\"name\":\"" + name + "\",\"category_id\":\"" + category + "\"}", EPGChannel.class);
    }

    private List<EPGChannel> channels() {
        return Arrays.asList(channel("1", "Sport One", "5"), channel("2", "Arts", "5"), channel("3", "News", "6"));
    }

    /**
     * The category's name is "c" plus its id, so category("5") is named "c5". The tests also pass
     * the ids "fav_id" and "lock_id" and expect the favourite and locked channels back.
     */
    private CategoryModel category(String id) {
        return parse("{\"category_id\":\"" + id + "\",\"category_name\":\"c" + id + "\"}", CategoryModel.class);
    }

    @Before
    public void setUp() {
        realm = RealmController.getInstance().realm;
        // The realm is the singleton's, so it is emptied first; favourites, locks and movies from
        // an earlier test would otherwise leak in.
        realm.executeTransaction(r -> r.deleteAll());
        // Kind 0 is used with channels here and kind 1 with movies below.
        realm.executeTransaction(new ReplaceAllUpdate(channels(), 0));
    }

    @Test
    public void favouriteIsStoredAndListed() {
        realm.executeTransaction(new FavoriteUpdate("Arts", 0));
        assertEquals(Collections.singletonList("Arts"), RealmController.getInstance().getFavoriteChannelNames());
        // Marking a favourite is expected to add its name to the favourite list and to make the
        // channel appear under the "fav_id" category.
        assertEquals("Arts", RealmController.getInstance().getChannelsByCategory(category("fav_id"), "", false, 0).get(0).getName());
    }

    @Test
    public void lockIsStoredAndListed() {
        realm.executeTransaction(new ChannelLockUpdate("News", 0));
        assertEquals(Collections.singletonList("News"), RealmController.getInstance().getLockedChannelNames());
        assertTrue(RealmController.getInstance().getChannelsByCategory(category("lock_id"), "", false, 0).get(0).is_locked());
    }

    @Test
    public void replaceAllThenRestoredFavouritesKeepThem() {
        // Saves the favourite names, replaces all channels and expects the favourites gone. It
        // then marks the saved names again. A caller that replaces the catalogue must restore
        // favourites itself, and the count of 3 shows that re-marking adds no channel.
        realm.executeTransaction(new FavoriteUpdate("Sport One", 0));
        List<String> favourites = RealmController.getInstance().getFavoriteChannelNames();
        realm.executeTransaction(new ReplaceAllUpdate(channels(), 0));
        assertTrue(RealmController.getInstance().getFavoriteChannelNames().isEmpty());
        for (String name : favourites) {
            realm.executeTransaction(new FavoriteUpdate(name, 0));
        }
        assertEquals(favourites, RealmController.getInstance().getFavoriteChannelNames());
        assertEquals(3, realm.where(EPGChannel.class).findAll().size());
    }

    @Test
    public void resumePointIsCopiedOntoTheMovie() {
        List<MovieModel> movies = Collections.singletonList(parse("{\"name\":\"Heat\",\"stream_id\":\"9\"}", MovieModel.class));
        realm.executeTransaction(new ReplaceAllUpdate(movies, 1));
        // last_position 123000 is expected back as the movie's time and pro 40 as its progress.
        // The update also makes the movie recent, hence exactly one recent movie.
        ResumeModel resume = parse("{\"name\":\"Heat\",\"pro\":40,\"last_position\":123000,\"tmdb_id\":\"949\"}", ResumeModel.class);
        realm.executeTransaction(new MovieResumeUpdate(resume, 1));
        MovieModel movie = realm.where(MovieModel.class).equalTo("name", "Heat").findFirst();
        assertEquals(40, movie.getPro());
        assertEquals(123000L, movie.getTime());
        assertEquals("949", movie.getTmdb_id());
        assertEquals(1, realm.where(MovieModel.class).equalTo("is_recent", true).findAll().size());
    }

    @Test
    public void categoryQuerySearchesAndSorts() {
        RealmController controller = RealmController.getInstance();
        // Category 5 holds Sport One and Arts. Sort mode 1 is expected to put Arts first, and mode
        // 2 Sport One. The lowercase search "spo" still finds Sport One.
        assertEquals(2, controller.getChannelsByCategory(category("5"), "", false, 0).size());
        assertEquals("Arts", controller.getChannelsByCategory(category("5"), "", false, 1).get(0).getName());
        assertEquals("Sport One", controller.getChannelsByCategory(category("5"), "", false, 2).get(0).getName());
        assertEquals("Sport One", controller.getChannelsByCategory(category("5"), "spo", false, 0).get(0).getName());
        // Category 6 holds News, but with the flag set to true the query is expected to return
        // nothing.
        assertEquals(0, controller.getChannelsByCategory(category("6"), "", true, 0).size());
        assertEquals(2, controller.getChannelsByNames(Arrays.asList("Sport One", "News"), "").size());
    }

    @Test
    public void preferencesRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfigStore store = new AppConfigStore(context);
        AppInfoModel info = parse("{\"result\":[{\"id\":\"7\",\"name\":\"Home\",\"url\":\"http://127.0.0.1/get.php\"}]}", AppInfoModel.class);
        store.save(info);
        AppInfoModel loaded = new AppConfigStore(context).load();
        assertEquals("Home", loaded.getResult().get(0).getName());
        // The MAC address must be the same when read by a new store, and it must be six lowercase
        // hex pairs separated by colons.
        assertEquals(store.getMacAddress(), new AppConfigStore(context).getMacAddress());
        assertTrue(store.getMacAddress().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        List<ResumeModel> resume = new ArrayList<>(Collections.singletonList(parse("{\"name\":\"Heat\",\"pro\":5}", ResumeModel.class)));
        store.setResumeMovies(resume);
        assertEquals("Heat", new AppConfigStore(context).getResumeMovies().get(0).getName());
    }

    @Test
    public void wordsComeFromTheChosenLanguageFile() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("OK", ModelsProvider.getWordModels(context).getOk());
        new AppConfigStore(context).setLanguage("zz");
        // Even with the language code "zz" set, the Cancel word is expected in English.
        assertEquals("Cancel", ModelsProvider.getWordModels(context).getCancel());
        assertFalse(ModelsProvider.isTv(context));
        // isTv is false until the preference device_type holds "tv".
        new AppConfigStore(context).setDeviceType("tv");
        assertTrue(ModelsProvider.isTv(context));
    }
}
