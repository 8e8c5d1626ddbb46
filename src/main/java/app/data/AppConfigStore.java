package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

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

// The app's settings and saved lists, in the "PREF" preferences file.
public class AppConfigStore {

    public SharedPreferences preferences;
    public Gson gson = new Gson();
    public Context context;

    public AppConfigStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
    }

    private <T> List<T> getList(String key, Type type) {
        List<T> list = gson.fromJson(preferences.getString(key, "[]"), type);
        return list == null ? new ArrayList<>() : list;
    }

    private List<String> getStrings(String key) {
        return getList(key, new TypeToken<List<String>>() {}.getType());
    }

    private void putJson(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    // the panel's answer: the device's playlists and notice
    public AppInfoModel load() {
        return gson.fromJson(preferences.getString("app_info", "{}"), AppInfoModel.class);
    }

    public void save(AppInfoModel appInfoModel) {
        putJson("app_info", appInfoModel);
    }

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
        String mac = preferences.getString("mac_address", "");
        if (mac.length() == 0) {
            byte[] digest = deviceDigest();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                builder.append(i == 0 ? "" : ":").append(String.format("%02x", digest[i] & 0xff));
            }
            mac = builder.toString();
            preferences.edit().putString("mac_address", mac).apply();
        }
        return mac;
    }

    public String getDeviceKey() {
        byte[] digest = deviceDigest();
        long key = 0;
        for (int i = 6; i < 12; i++) {
            key = key * 256 + (digest[i] & 0xff);
        }
        return String.valueOf(100000 + key % 900000);
    }

    public String getAppType() {
        return "android";
    }

    public String getDeviceType() {
        return preferences.getString("device_type", "");
    }

    public void setDeviceType(String deviceType) {
        preferences.edit().putString("device_type", deviceType).apply();
    }

    public String getLanguage() {
        return preferences.getString("language", "en");
    }

    public void setLanguage(String code) {
        preferences.edit().putString("language", code).apply();
    }

    public String getStoredPassword() {
        return preferences.getString("parent_control", "0000");
    }

    public String getKeyPrefix() {
        return "PREF";
    }

    // the active playlist
    public String getCurrentPlaylistKey() {
        return preferences.getString("playlist_id", "");
    }

    public LoginModel getLogin() {
        return gson.fromJson(preferences.getString("login", "{}"), LoginModel.class);
    }

    public String getBaseUrl() {
        return preferences.getString("server_url", "");
    }

    public String getUsername() {
        return preferences.getString("username", "");
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    public List<CategoryModel> getLiveCategories() {
        return getList("live_categories", new TypeToken<List<CategoryModel>>() {}.getType());
    }

    public List<CategoryModel> getVodCategories() {
        return getList("vod_categories", new TypeToken<List<CategoryModel>>() {}.getType());
    }

    public List<CategoryModel> getSeriesCategories() {
        return getList("series_categories", new TypeToken<List<CategoryModel>>() {}.getType());
    }

    public List<String> getHiddenLiveCategories() {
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

    public List<String> getChannelIdsOfGroup(String groupName) {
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
}
