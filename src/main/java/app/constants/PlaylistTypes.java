package app.constants;

import android.content.Context;

import com.ServiceUrls;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import app.data.AppConfigStore;

// Panel addresses and the per-playlist category settings.
public class PlaylistTypes {

    // The three panel addresses a playlist activation can go to (LTVApp.urlIndex picks one).
    // They are paths: ApiRequest takes them relative to the panel setting PanelUrl._panelUrl.
    public static final String MAIN_URL = "api/playlists.php";
    public static final String SECOND_URL = MAIN_URL;
    public static final String THIRD_URL = MAIN_URL;

    // ids of the live categories that, besides lock_id, ask for the PIN when parental control is on
    public static final Collection<String> PROTECTED_CATEGORY_IDS = new HashSet<>();

    // prefix of the cast pictures' profile_path
    public static String imageBaseUrl = ServiceUrls._tmdbImageUrl + "w185";

    public static void hideLiveCategories(List<String> ids, Context context) {
        hide("invisible_live_categories", ids, context);
    }

    public static void hideVodCategories(List<String> ids, Context context) {
        hide("invisible_vod_categories", ids, context);
    }

    public static void hideSeriesCategories(List<String> ids, Context context) {
        hide("invisible_series_categories", ids, context);
    }

    // the hidden ids of the active playlist, under the key the store's getHidden*Categories read
    private static void hide(String key, List<String> ids, Context context) {
        AppConfigStore store = new AppConfigStore(context);
        store.preferences.edit().putString(key + store.getCurrentPlaylistKey(), store.gson.toJson(ids)).apply();
    }
}
