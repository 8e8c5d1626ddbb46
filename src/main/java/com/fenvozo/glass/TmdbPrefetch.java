/*
 * Refreshes the TMDB trending day and week JSON in the "glass_cache" preferences without touching
 * Realm. Unlike Prefetch it fetches both feeds every time, overwriting stored values on success,
 * while a failed fetch leaves the previous value in place.
 */
package com.fenvozo.glass;

import android.content.Context;
import android.content.SharedPreferences;

import com.PanelUrl;
import com.ServiceUrls;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the TMDB trending prefetch and writes results to shared prefs.
 */
public class TmdbPrefetch implements Runnable {

    private final Context ctx;

    public TmdbPrefetch(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Same reader as Prefetch's but with an 8 s connect timeout; returns null on any failure.
     */
    private static String fetch(String urlStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(20000);
            InputStream in = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            reader.close();
            conn.disconnect();
            return sb.toString();
        } catch (Throwable ignored) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    public void run() {
        // Lowers this thread's priority through the Android process API; a failure is ignored and
        // the fetches still run.
        try { android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND); }
        catch (Throwable ignored) {}
        SharedPreferences.Editor ed = ctx
                .getSharedPreferences("glass_cache", Context.MODE_PRIVATE)
                .edit();
        String day = fetch(ServiceUrls._tmdbUrl + "trending/all/day?api_key=YOUR_TMDB_API_KEY");
        if (day != null) {
            ed.putString("tmdb_day", day);
        } else {
            // Only the day feed falls back to the panel endpoint.
            String fallback = fetch(PanelUrl._panelUrl + "api/tmdb_home.php");
            if (fallback != null) ed.putString("tmdb_day", fallback);
        }
        String week = fetch(ServiceUrls._tmdbUrl + "trending/all/week?api_key=YOUR_TMDB_API_KEY");
        if (week != null) ed.putString("tmdb_week", week);
        // prefetch_at is stamped even if both fetches failed, and apply writes asynchronously.
        ed.putLong("prefetch_at", System.currentTimeMillis());
        ed.apply();
    }
}
