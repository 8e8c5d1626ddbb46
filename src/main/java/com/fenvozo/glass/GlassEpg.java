/*
 * Fetches a live stream's category name and the title of its first guide listing, then hands both
 * to the UI. run reads the server address and login from AppConfigStore. It takes the category
 * name from the glass_cache preferences, or else from the server's get_live_categories list, and
 * asks get_short_epg about the stream. A GlassEpgApply posted to the main looper carries both
 * values to the views. Because httpGet blocks on the network, run belongs on a background thread.
 */
package com.fenvozo.glass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.AppConfigStore;

public class GlassEpg implements Runnable {
    private final Activity activity;
    private final String streamId;
    private final String categoryId;

    public GlassEpg(Activity activity, String streamId, String categoryId) {
        this.activity = activity;
        this.streamId = streamId;
        this.categoryId = categoryId;
    }

    /**
     * Gives the body with line breaks removed, since readLine strips them, or null on any failure.
     * Failures include a bad URL, a timeout (10 s to connect, 20 s per read) or an HTTP error
     * status, for which getInputStream throws.
     */
    private static String httpGet(String urlStr) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            InputStream is = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            conn.disconnect();
            return sb.toString();
        } catch (Throwable ignored) {
        } finally {
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    @Override
    public void run() {
        if (activity == null) {
            return;
        }

        try {
            AppConfigStore cfg = new AppConfigStore(activity);
            String serverUrl = cfg.getBaseUrl();
            // the login goes into the query encoded, so that a character such as & stays in its value
            String username = URLEncoder.encode(cfg.getUsername(), "UTF-8");
            String password = URLEncoder.encode(cfg.getPassword(), "UTF-8");

            // An empty base URL ends run with nothing fetched or posted, so the views keep their
            // old text.
            if (serverUrl == null || serverUrl.length() <= 0) {
                return;
            }

            // Drops one trailing slash, so a base such as "x/" joins as "x/player_api.php" rather
            // than "x//player_api.php".
            if (serverUrl.endsWith("/")) {
                serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
            }

            SharedPreferences prefs = activity.getSharedPreferences("glass_cache", Context.MODE_PRIVATE);

            String cat = null;
            if (categoryId != null && categoryId.length() > 0) {
                // Names are cached per id and never expire. An id missing from the server list is
                // not stored, so every run fetches the list again for it.
                String catKey = "glass_cat_" + categoryId;
                String cachedCat = prefs.getString(catKey, null);

                if (cachedCat != null) {
                    cat = cachedCat;
                } else {
                    String catBody = httpGet(serverUrl + "/player_api.php"
                            + "?username=" + username
                            + "&password=" + password
                            + "&action=get_live_categories");

                    // an error object instead of the list leaves the category unnamed, and the guide is still asked
                    if (catBody != null && catBody.trim().startsWith("[")) {
                        JSONArray categories = new JSONArray(catBody);
                        for (int i = 0; i < categories.length(); i++) {
                            JSONObject category = categories.optJSONObject(i);
                            if (category != null) {
                                // optString turns a numeric category_id into text, so an id sent
                                // as 12 still equals "12".
                                if (category.optString("category_id", "").equals(categoryId)) {
                                    cat = category.optString("category_name", "");
                                    SharedPreferences.Editor catEditor = prefs.edit();
                                    catEditor.putString(catKey, cat);
                                    catEditor.apply();
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            String epg = null;
            if (streamId != null && streamId.length() > 0) {
                String epgBody = httpGet(serverUrl + "/player_api.php"
                        + "?username=" + username
                        + "&password=" + password
                        + "&action=get_short_epg"
                        + "&limit=2"
                        + "&stream_id=" + streamId);

                if (epgBody != null) {
                    // A body that is not a JSON object throws here, and the outer catch then ends
                    // run without posting anything, dropping a category name already found.
                    JSONObject epgJson = new JSONObject(epgBody);
                    JSONArray listings = epgJson.optJSONArray("epg_listings");

                    if (listings != null) {
                        if (listings.length() > 0) {
                            JSONObject current = listings.optJSONObject(0);
                            if (current != null) {
                                String b64 = current.optString("title", "");
                                if (b64.length() > 0) {
                                    // Only listing 0 is read, although two are requested. Invalid
                                    // Base64 throws and ends run with nothing posted, and the
                                    // bytes decode with the platform default charset.
                                    byte[] titleBytes = Base64.decode(b64, Base64.DEFAULT);
                                    epg = new String(titleBytes).trim();
                                }
                            }
                        }
                    }
                }
            }

            // Views may only change on the main thread; a null cat or epg makes GlassEpgApply hide
            // that field.
            new Handler(Looper.getMainLooper()).post(new GlassEpgApply(activity, cat, epg));

        } catch (Throwable ignored) {
        }
    }
}
