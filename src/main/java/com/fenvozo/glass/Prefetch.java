/*
 * Background job that warms the Glass caches in two stages. First it fills the "glass_cache"
 * preferences with TMDB trending day and week JSON, fetching only keys that are absent, and stamps
 * "prefetch_at". Then, unless GlassState reports the matched caches fresh, it reads every movie
 * and series from the "MTV.realm" database, copies them, and publishes lookup indexes keyed by
 * normalized title, title with year and TMDB id into GlassState static fields. Errors in the Realm
 * stage are only logged.
 */
package com.fenvozo.glass;

import android.content.Context;
import android.content.SharedPreferences;

import com.PanelUrl;
import com.ServiceUrls;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Prefetch implements Runnable {

    public Context context;

    public Prefetch(Context ctx) {
        this.context = ctx;
    }

    /**
     * Returns the whole response body with line breaks removed, since readLine strips them, or
     * null on any failure: bad URL, timeout (10 s connect, 20 s read) or an HTTP error status, for
     * which getInputStream throws.
     */
    private static String fetchTmdb(String urlStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setConnectTimeout(10000);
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

    private static String normalize(String s) {
        return GlassState.normalize(s);
    }

    public void run() {
        android.util.Log.d("GlassPrefetch", "start");
        // Called before anything is read so the checks below see the state left by GlassState's
        // invalidation step.
        GlassState.checkAndInvalidate(context);
        SharedPreferences.Editor editor = context
                .getSharedPreferences("glass_cache", Context.MODE_PRIVATE)
                .edit();

        // TMDB
        {
            SharedPreferences sp = context.getSharedPreferences(
                    "glass_cache", Context.MODE_PRIVATE);
            // Reads committed values through sp; puts made on editor are not visible until apply,
            // so each check reflects the state at the start of run.
            if (sp.getString("tmdb_day", null) == null) {
                String dayResult = fetchTmdb(
                    ServiceUrls._tmdbUrl + "trending/all/day?api_key=YOUR_TMDB_API_KEY");
                if (dayResult != null) {
                    editor.putString("tmdb_day", dayResult);
                } else {
                    // Only the day feed has a second source: if TMDB fails, the panel endpoint's
                    // body is stored under the same key; a failed week fetch leaves its key absent
                    // so the next run retries it.
                    String fallback = fetchTmdb(PanelUrl._panelUrl + "api/tmdb_home.php");
                    if (fallback != null) editor.putString("tmdb_day", fallback);
                }
            }
            if (sp.getString("tmdb_week", null) == null) {
                String weekResult = fetchTmdb(
                    ServiceUrls._tmdbUrl + "trending/all/week?api_key=YOUR_TMDB_API_KEY");
                if (weekResult != null) editor.putString("tmdb_week", weekResult);
            }
        }
        // The timestamp is written even when every fetch failed or was skipped, and apply saves
        // asynchronously.
        editor.putLong("prefetch_at", System.currentTimeMillis());
        editor.apply();
        android.util.Log.d("GlassPrefetch", "tmdb_done");

        // Realm
        // Skip Realm if the matched caches are still fresh.
        if (GlassState.isMatchedCacheFresh(context)) {
            android.util.Log.d("GlassPrefetch", "skip_realm_matched_fresh");
            return;
        }
        try {
            Realm.init(context);
            RealmConfiguration.Builder config = new RealmConfiguration.Builder();
            config.name("MTV.realm");
            config.schemaVersion(1L);
            config.deleteRealmIfMigrationNeeded();
            config.allowWritesOnUiThread(true);
            Realm realm = Realm.getInstance(config.build());
            RealmResults<MovieModel> movieResults = realm.where(MovieModel.class).findAll();
            // names and refs keep every qualifying movie in query order, duplicates included,
            // while each map keeps only the last movie per key because HashMap.put replaces.
            java.util.List<String> names = new java.util.ArrayList<String>();
            java.util.List<MovieModel> refs = new java.util.ArrayList<MovieModel>();
            java.util.HashMap<String, MovieModel> map = new java.util.HashMap<String, MovieModel>();
            java.util.HashMap<String, MovieModel> mapWithYear =
                    new java.util.HashMap<String, MovieModel>();
            java.util.HashMap<String, MovieModel> tmdbMap =
                    new java.util.HashMap<String, MovieModel>();
            if (movieResults != null) {
                int n = movieResults.size();
                for (int i = 0; i < n; i++) {
                    Object o = movieResults.get(i);
                    if (o == null) continue;
                    MovieModel m = (MovieModel) o;
                    String plain = m.getName();
                    if (plain == null) continue;
                    String key = normalize(plain);
                    if (key == null || key.length() <= 0) continue;
                    // Copies detach entries from this Realm instance, which is closed at the end,
                    // so the published objects do not depend on it.
                    MovieModel copy = MovieCopy.copy(m);
                    if (copy == null) continue;
                    names.add(key);
                    refs.add(copy);
                    map.put(key, copy);
                    String yearKey = GlassState.normalizeKeepYear(m.getName());
                    // The TMDB id is indexed only when the year-keeping key is non-empty, so a
                    // movie whose title yields an empty year key is absent from tmdbMap even with
                    // an id.
                    if (yearKey != null && yearKey.length() > 0) {
                        mapWithYear.put(yearKey, copy);
                        String tmdbId = m.getTmdb_id();
                        if (tmdbId != null) {
                            tmdbId = tmdbId.trim();
                            if (tmdbId.length() > 0) tmdbMap.put(tmdbId, copy);
                        }
                    }
                }
            }
            // Each field is replaced by a freshly built collection rather than mutated, so readers
            // holding the previous reference keep a complete older index.
            GlassState.cachedMovieIndexNames = names;
            GlassState.cachedMovieIndexRefs = refs;
            GlassState.cachedMovieIndexMap = map;
            GlassState.cachedMovieIndexMapWithYear = mapWithYear;
            GlassState.cachedMovieTmdbMap = tmdbMap;

            // Series index prewarm — same pattern as movies
            RealmResults<SeriesModel> seriesResults = realm.where(SeriesModel.class).findAll();
            java.util.HashMap<String, SeriesModel> sMap =
                    new java.util.HashMap<String, SeriesModel>();
            java.util.HashMap<String, SeriesModel> sMapWithYear =
                    new java.util.HashMap<String, SeriesModel>();
            java.util.HashMap<String, SeriesModel> sTmdbMap =
                    new java.util.HashMap<String, SeriesModel>();
            if (seriesResults != null) {
                int seriesCount = seriesResults.size();
                for (int i = 0; i < seriesCount; i++) {
                    Object o = seriesResults.get(i);
                    if (o == null) continue;
                    SeriesModel s = (SeriesModel) o;
                    String splain = s.getName();
                    if (splain == null) continue;
                    String skey = normalize(splain);
                    if (skey == null || skey.length() <= 0) continue;
                    // Series follow the movie pattern but keep no names or refs lists, and only
                    // name, series id and category survive the copy.
                    SeriesModel scopy = SeriesCopy.copy(s);
                    if (scopy == null) continue;
                    sMap.put(skey, scopy);
                    String sYearKey = GlassState.normalizeKeepYear(s.getName());
                    if (sYearKey != null && sYearKey.length() > 0) {
                        sMapWithYear.put(sYearKey, scopy);
                        String tmdb = s.getTmdb();
                        if (tmdb != null) {
                            tmdb = tmdb.trim();
                            if (tmdb.length() > 0) sTmdbMap.put(tmdb, scopy);
                        }
                    }
                }
            }
            // Series indexes are published after the movie ones, so an exception while reading
            // series leaves new movie indexes beside the previous series indexes.
            GlassState.cachedSeriesIndexMap = sMap;
            GlassState.cachedSeriesIndexMapWithYear = sMapWithYear;
            GlassState.cachedSeriesTmdbMap = sTmdbMap;

            realm.close();
            android.util.Log.d("GlassPrefetch", "idx_done size=" + refs.size());
        } catch (Throwable e) {
            android.util.Log.w("GlassPrefetch", "idx_err", e);
        }
    }
}
