/*
 * Loads the title and poster of one movie from the configured Xtream server, caches them in shared
 * preferences and hands them to GlassHomeBinder. One instance carries state between its two runs:
 * the background run fills name and poster and sets fetched, then posts the same object to the UI
 * thread, where the second run only applies them. Any failure ends silently with nothing cached or
 * shown: no server URL, no response, bad JSON, or neither a name nor a poster.
 */
package com.fenvozo.glass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import app.data.AppConfigStore;

/**
 * Fetches the Continue Watching movie's info (Xtream get_vod_info), keeps it as
 * glass_cache:glass_vodinfo_<id> = "name\nposter", then shows it on the UI thread.
 *
 * Runs twice: first on a background thread (fetch), then posted to the UI thread (apply).
 */
public class GlassCwArt implements Runnable {
    private final Activity activity;
    private final String streamId;
    /**
     * This is set only after a successful fetch, and it switches run() from fetching to applying,
     * so an instance serves a single fetch.
     */
    private boolean fetched;
    private String name;
    private String poster;

    public GlassCwArt(Activity activity, String streamId) {
        this.activity = activity;
        this.streamId = streamId;
    }

    /**
     * Reads the whole response and joins its lines without their line breaks. Any error, including
     * an HTTP error status (getInputStream throws for those), gives null. It waits 10 s to connect
     * and 20 s to read.
     */
    private static String httpGet(String urlStr) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            InputStream in = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            reader.close();
            conn.disconnect();
            return sb.toString();
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Override
    public void run() {
        if (activity == null || streamId == null || streamId.length() <= 0) return;
        if (fetched) {
            // The activity may have closed while the request ran, and its views are not touched
            // then.
            if (activity.isFinishing()) return;
            GlassHomeBinder.applyMovieInfo(activity, name, poster);
            return;
        }
        try {
            AppConfigStore cfg = new AppConfigStore(activity);
            String serverUrl = cfg.getBaseUrl();
            if (serverUrl == null || serverUrl.length() <= 0) return;
            // One trailing slash is removed so the path joins as host/player_api.php and not
            // host//player_api.php.
            if (serverUrl.endsWith("/")) serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
            String body = httpGet(serverUrl + "/player_api.php"
                    + "?username=" + URLEncoder.encode(cfg.getUsername(), "UTF-8")
                    + "&password=" + URLEncoder.encode(cfg.getPassword(), "UTF-8")
                    + "&action=get_vod_info"
                    + "&vod_id=" + URLEncoder.encode(streamId, "UTF-8"));
            if (body == null) return;
            JSONObject root = new JSONObject(body);
            JSONObject info = root.optJSONObject("info");
            JSONObject data = root.optJSONObject("movie_data");
            // The name comes from info.name and falls back to movie_data.name; the poster comes
            // from info.movie_image and falls back to info.cover_big.
            String fetchedName = info != null ? info.optString("name", "") : "";
            if (fetchedName.length() <= 0 && data != null) fetchedName = data.optString("name", "");
            String fetchedPoster = info != null ? info.optString("movie_image", "") : "";
            if (fetchedPoster.length() <= 0 && info != null) fetchedPoster = info.optString("cover_big", "");
            if (fetchedName.length() <= 0 && fetchedPoster.length() <= 0) return;
            name = fetchedName;
            poster = fetchedPoster;
            SharedPreferences.Editor ed = activity.getSharedPreferences("glass_cache", Context.MODE_PRIVATE).edit();
            // Stored as name, newline, poster, with an empty part kept empty. For example, stream
            // 42 with only a name "Film" is stored as glass_vodinfo_42 = "Film\n".
            ed.putString("glass_vodinfo_" + streamId, fetchedName + "\n" + fetchedPoster);
            ed.apply();
            fetched = true;
            activity.runOnUiThread(this);
        } catch (Throwable ignored) {
        }
    }
}
