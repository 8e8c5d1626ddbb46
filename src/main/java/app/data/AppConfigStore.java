/*
 * Wraps the private "PREF" SharedPreferences file, storing plain values directly and lists or
 * models as Gson JSON strings. Most per-playlist keys append the active playlist id that
 * setCurrentPlaylist saves, so that call must come first for reads and writes to reach the right
 * playlist's data. Favourite movies instead append the constant from getKeyPrefix. A missing key
 * reads as an empty JSON array or object, or as a fixed default. getCategories builds the live
 * menu rows and also refills the shared PlaylistTypes.PROTECTED_CATEGORY_IDS set. The device
 * address and device key both come from an MD5 of ANDROID_ID.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.fenvozo.livestore.activities.LiveChannelActivity;
import com.fenvozo.livestore.models.AppInfoModel;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.LoginModel;
import com.fenvozo.livestore.models.ResumeModel;
import com.fenvozo.livestore.models.ResumeSeriesModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import app.constants.PlaylistTypes;

// The app's settings and saved lists, in the "PREF" preferences file.
public class AppConfigStore {

    /**
     * Public so other classes can write keys directly; PlaylistTypes.hide edits it with keys built
     * the same way as the getters here.
     */
    public SharedPreferences preferences;
    public Gson gson = new Gson();
    public Context context;

    public AppConfigStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "[]", giving an empty list; a stored JSON null makes Gson return
     * null, which is replaced by a new empty ArrayList so callers can iterate without a null
     * check.
     */
    private <T> List<T> getList(String key, Type type) {
        List<T> list = gson.fromJson(preferences.getString(key, "[]"), type);
        return list == null ? new ArrayList<>() : list;
    }

    private List<String> getStrings(String key) {
        return getList(key, new TypeToken<List<String>>() {}.getType());
    }

    /**
     * apply() writes to disk in the background, but a later read through the same preferences sees
     * the new value at once.
     */
    private void putJson(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    // the panel's answer: the device's playlists and notice
    public AppInfoModel load() {
        // A missing key parses "{}", so the result is an AppInfoModel with default fields rather
        // than null.
        return gson.fromJson(preferences.getString("app_info", "{}"), AppInfoModel.class);
    }

    public void save(AppInfoModel appInfoModel) {
        putJson("app_info", appInfoModel);
    }

    /**
     * 16 bytes: MD5 of the ANDROID_ID text in UTF-8. String.valueOf turns a null id into the text
     * "null". Any exception yields a zeroed 16-byte array, so callers indexing up to byte 11 still
     * run.
     */
    private byte[] deviceDigest() {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return MessageDigest.getInstance("MD5").digest(String.valueOf(id).getBytes("UTF-8"));
        } catch (Exception e) {
            return new byte[16];
        }
    }

    // The address the panel knows this device by, made once from the device id.
    public String getMacAddress() {
        // Computed only when nothing is stored; after that the saved value is returned even if the
        // device id changes.
        String mac = preferences.getString("mac_address", "");
        if (mac.length() == 0) {
            byte[] digest = deviceDigest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                // The first six digest bytes become lowercase two-digit hex joined by colons. &
                // 0xff maps a signed byte to 0..255, so a byte of -1 prints "ff" rather than a
                // sign-extended value.
                builder.append(i == 0 ? "" : ":").append(String.format("%02x", digest[i] & 0xff));
            }
            mac = builder.toString();
            preferences.edit().putString("mac_address", mac).apply();
        }
        return mac;
    }

    /**
     * Not stored; recomputed on every call from digest bytes 6 to 11, which the address above does
     * not use.
     */
    public String getDeviceKey() {
        byte[] digest = deviceDigest();
        long key = 0;
        // Six bytes fold big-endian into at most 2^48-1, which fits in a long. For example, bytes
        // 0,0,0,0,1,0 give key 256.
        for (int i = 6; i < 12; i++) {
            key = key * 256 + (digest[i] & 0xff);
        }
        // key % 900000 is 0..899999, so the result always has six digits (100000..999999); key 256
        // gives "100256".
        return String.valueOf(100000 + key % 900000);
    }

    public String getAppType() {
        return "android";
    }

    public String getDeviceType() {
        // Empty until setDeviceType runs; ModelsProvider.isTv then falls back to the system UI
        // mode.
        return preferences.getString("device_type", "");
    }

    public void setDeviceType(String deviceType) {
        preferences.edit().putString("device_type", deviceType).apply();
    }

    public String getLanguage() {
        // Default "en"; ModelsProvider looks up the raw resource words_<code> from this value.
        return preferences.getString("language", "en");
    }

    public void setLanguage(String code) {
        preferences.edit().putString("language", code).apply();
    }

    public String getStoredPassword() {
        // Returns "0000" when no PIN has been saved.
        return preferences.getString("parent_control", "0000");
    }

    public String getKeyPrefix() {
        // Used as the key suffix for favourite movies, so that list is shared by all playlists
        // rather than kept per playlist.
        return "PREF";
    }

    // the active playlist
    public String getCurrentPlaylistKey() {
        // Empty until setCurrentPlaylist runs; until then the per-playlist keys are just the bare
        // key names.
        return preferences.getString("playlist_id", "");
    }

    public LoginModel getLogin() {
        return gson.fromJson(preferences.getString("login", "{}"), LoginModel.class);
    }

    public String getBaseUrl() {
        // setCurrentPlaylist fills this: the whole URL for M3U, or only scheme and authority for
        // an Xtream Codes URL.
        return preferences.getString("server_url", "");
    }

    public String getUsername() {
        // Empty for an M3U playlist, since setCurrentPlaylist then stores "" for both username and
        // password.
        return preferences.getString("username", "");
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    public List<CategoryModel> getLiveCategories() {
        // These three category lists have no playlist suffix; the setters below replace them on
        // each catalogue load.
        return getList("live_categories", new TypeToken<List<CategoryModel>>() {}.getType());
    }

    public List<CategoryModel> getVodCategories() {
        return getList("vod_categories", new TypeToken<List<CategoryModel>>() {}.getType());
    }

    public List<CategoryModel> getSeriesCategories() {
        return getList("series_categories", new TypeToken<List<CategoryModel>>() {}.getType());
    }

    public List<String> getHiddenLiveCategories() {
        // The key must match PlaylistTypes.hide, which writes invisible_live_categories plus the
        // same playlist id.
        return getStrings("invisible_live_categories" + getCurrentPlaylistKey());
    }

    public List<String> getHiddenVodCategories() {
        return getStrings("invisible_vod_categories" + getCurrentPlaylistKey());
    }

    public List<String> getHiddenSeriesCategories() {
        return getStrings("invisible_series_categories" + getCurrentPlaylistKey());
    }

    // custom channel groups
    public List<String> getCustomGroupNames() {
        return getStrings("custom_groups" + getCurrentPlaylistKey());
    }

    public List<String> getChannelNamesOfGroup(String groupName) {
        // Key is "group_channels" + playlist id + "_" + group name; for playlist "7" and group
        // "Sport" it is group_channels7_Sport. saveSelection writes the same key.
        return getStrings("group_channels" + getCurrentPlaylistKey() + "_" + groupName);
    }

    public List<ResumeModel> getResumeMovies() {
        return getList("resume_movies" + getCurrentPlaylistKey(), new TypeToken<List<ResumeModel>>() {}.getType());
    }

    public void setResumeMovies(List<ResumeModel> resumeMovies) {
        putJson("resume_movies" + getCurrentPlaylistKey(), resumeMovies);
    }

    public List<ResumeSeriesModel> getResumeSeries() {
        return getList("resume_series" + getCurrentPlaylistKey(), new TypeToken<List<ResumeSeriesModel>>() {}.getType());
    }

    public void setResumeSeries(List<ResumeSeriesModel> resumeSeries) {
        putJson("resume_series" + getCurrentPlaylistKey(), resumeSeries);
    }

    public String getSubtitleColor() {
        return preferences.getString("subtitle_color", "#ffffff");
    }

    public String getSubtitleBgColor() {
        // Android reads #AARRGGBB, so alpha 00 makes the default background fully transparent.
        return preferences.getString("subtitle_bg_color", "#00ffffff");
    }

    public int getSubtitleSize() {
        return preferences.getInt("subtitle_size", 20);
    }

    public void setSubtitleSize(int size) {
        preferences.edit().putInt("subtitle_size", size).apply();
    }

    public boolean isSubtitleEnabled() {
        return preferences.getBoolean("subtitle_enable", true);
    }

    // live screens: the M3U switch (categories matched by name), list order and the saved positions
    public boolean isM3u() {
        // Written only by setCurrentPlaylist: true when the URL lacks a username or password query
        // parameter.
        return preferences.getBoolean("is_m3u", false);
    }

    public int getSortMode() {
        return preferences.getInt("live_order", 0);
    }

    public boolean isParentalControl() {
        return preferences.getBoolean("parental_control_on", true);
    }

    public void setLiveCategoryPos(int position) {
        // Writes the same "live_category_pos" key that getCategoryPosition reads, despite the
        // different names.
        preferences.edit().putInt("live_category_pos", position).apply();
    }

    public int getCategoryPosition() {
        return preferences.getInt("live_category_pos", 0);
    }

    public void setChannelPosition(int position) {
        // Not per playlist: one saved channel position for all playlists.
        preferences.edit().putInt("live_channel_pos", position).apply();
    }

    public int getChannelPosition() {
        return preferences.getInt("live_channel_pos", 0);
    }

    public boolean isGrid() {
        return preferences.getBoolean("is_grid", true);
    }

    // set when the parental PIN changed, so the lists are rebuilt on their next opening
    public void setListReset(boolean reset) {
        // Only written here; the rebuild happens in code that reads "list_reset".
        preferences.edit().putBoolean("list_reset", reset).apply();
    }

    // names of the favourite / locked channels, restored after a catalogue refresh
    public List<String> getFavoriteChannels() {
        return getStrings("favorite_channels" + getCurrentPlaylistKey());
    }

    public void saveFavoriteChannels(List<String> names) {
        putJson("favorite_channels" + getCurrentPlaylistKey(), names);
    }

    public List<String> getLockedChannels() {
        return getStrings("locked_channels" + getCurrentPlaylistKey());
    }

    public void saveLockedChannels(List<String> names) {
        putJson("locked_channels" + getCurrentPlaylistKey(), names);
    }

    public void setCustomGroupNames(List<String> names) {
        putJson("custom_groups" + getCurrentPlaylistKey(), names);
    }

    public void saveSelection(String groupName, List<String> channelNames) {
        // Overwrites the whole member list of the group; pairs with getChannelNamesOfGroup through
        // the same key.
        putJson("group_channels" + getCurrentPlaylistKey() + "_" + groupName, channelNames);
    }

    // live menu rows: 0 add group, 1 all, 2 recent, 3 favourites, 4 locked, then the custom groups
    // and the playlist's categories
    public List<CategoryModel> getCategories() {
        List<CategoryModel> categories = new ArrayList<>();
        // The fixed rows come first, in this order. With custom groups ["Sport"], the rows are
        // add_group_id, all_id, resume_id, fav_id, lock_id, group_Sport, then the stored live
        // categories.
        String[][] fixed = {{"add_group_id", "My Groups"}, {"all_id", "All"}, {"resume_id", "Recently Viewed"},
                {"fav_id", "Favorites"}, {"lock_id", "Locked"}};
        for (String[] row : fixed) {
            categories.add(category(row[0], row[1]));
        }
        for (String group : getCustomGroupNames()) {
            // Custom group rows get the id "group_" + name, so a group id stays apart from the
            // fixed ids and the server ids.
            categories.add(category("group_" + group, group));
        }
        categories.addAll(getLiveCategories());
        // the playlist's live categories that the screens lock ask the PIN in LiveActivity's menu too
        PlaylistTypes.PROTECTED_CATEGORY_IDS.clear();
        for (CategoryModel live : getLiveCategories()) {
            // Only ids for which LiveChannelActivity.isLockedCategory returns true are added.
            if (LiveChannelActivity.isLockedCategory(live.getId(), live.getName())) PlaylistTypes.PROTECTED_CATEGORY_IDS.add(live.getId());
        }
        return categories;
    }

    public CategoryModel category(String id, String name) {
        // Building through JSON fills the fields under their Gson names category_id and
        // category_name, so no CategoryModel constructor is needed.
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("category_id", id);
        json.addProperty("category_name", name);
        return gson.fromJson(json, CategoryModel.class);
    }

    // the catalogue loader (app.db.update.DebugFlags): saved recents (favourites above), the account,
    // the downloaded categories and when the channels were last loaded
    public List<String> getRecentList() {
        return getStrings("recent_channels" + getCurrentPlaylistKey());
    }

    public void saveRecentChannels(List<String> names) {
        // Replaces the whole recent list of the active playlist with names.
        putJson("recent_channels" + getCurrentPlaylistKey(), names);
    }

    public void setLogin(com.google.gson.JsonObject userInfo) {
        // Stores the user_info object as JSON; getLogin reads it back as a LoginModel.
        putJson("login", userInfo);
    }

    public void setLiveCategories(List<CategoryModel> categories) {
        putJson("live_categories", categories);
    }

    public void setVodCategories(List<CategoryModel> categories) {
        putJson("vod_categories", categories);
    }

    public void setSeriesCategories(List<CategoryModel> categories) {
        putJson("series_categories", categories);
    }

    // seconds since 1970
    public long getLastUpdateTime() {
        // Returns 0 until the channels of this playlist have been stored once.
        return preferences.getLong("last_update_time" + getCurrentPlaylistKey(), 0L);
    }

    public void setLastUpdateTime(long seconds) {
        // ChannelSyncCallback passes System.currentTimeMillis() / 1000 after storing the channels.
        preferences.edit().putLong("last_update_time" + getCurrentPlaylistKey(), seconds).apply();
    }

    // the setting's choice (update_period); the channels are loaded again after this many 20-hour spans
    public int getUpdateInterval() {
        // Defaults to 1 when the setting was never chosen.
        return preferences.getInt("update_period", 1);
    }

    // The activated playlist: its id keys the per-playlist lists; an Xtream Codes get.php URL gives
    // the server and the login, any other URL is an M3U playlist read from that URL.
    public void setCurrentPlaylist(AppInfoModel.UrlModel playlist) {
        // A null URL becomes ""; surrounding spaces are trimmed before parsing.
        String url = playlist.getUrl() == null ? "" : playlist.getUrl().trim();
        android.net.Uri uri = android.net.Uri.parse(url);
        // getQueryParameter returns decoded values and null when the parameter is absent;
        // non-hierarchical URIs get null directly.
        String username = uri.isHierarchical() ? uri.getQueryParameter("username") : null;
        String password = uri.isHierarchical() ? uri.getQueryParameter("password") : null;
        // Both parameters are needed; a URL with only one, an empty URL or an opaque URI is
        // treated as M3U.
        boolean m3u = username == null || password == null;
        // All five keys go in one editor and one apply, so the saved playlist id, server, login
        // and M3U flag change together.
        preferences.edit()
                .putString("playlist_id", playlist.getId())
                .putString("server_url", m3u ? url : uri.getScheme() + "://" + uri.getEncodedAuthority())
                .putString("username", m3u ? "" : username)
                .putString("password", m3u ? "" : password)
                .putBoolean("is_m3u", m3u)
                .apply();
    }

    public void saveFavoriteSeries(List<String> names) {
        // Per playlist, unlike favourite movies.
        putJson("favorite_series" + getCurrentPlaylistKey(), names);
    }

    public boolean usesCategoryNames() {
        // M3U playlists have no category ids, so their items are matched by category name (the
        // byName path of RealmController).
        return isM3u();
    }

    public List<String> getFavoriteMovies() {
        // Parses directly rather than through getList, so a stored JSON null comes back as null
        // here.
        return gson.fromJson(preferences.getString("favorite_movies" + getKeyPrefix(), "[]"), new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
    }

    public void saveFavoriteMovies(List<String> names) {
        preferences.edit().putString("favorite_movies" + getKeyPrefix(), gson.toJson(names)).apply();
    }
}
