/*
 * Binds cached catalog and watch-history data into the views of an Android home screen.
 * bindToActivity reads matched hero and trending JSON from the private "glass_cache" preferences,
 * or builds it from a stored TMDB day payload or a local fallback. It then paints the hero banner,
 * starts a main-looper slide rotation and fills the trending grid. Continue Watching prefers the
 * item recorded by recordCwLaunch, else a recent Realm movie, series or live channel, and fills
 * one shared panel whose widgets each variant shows, hides or restyles. Static fields and
 * GlassState hold the shared hero and Continue Watching state, which checkPlaylistChange wipes
 * when the playlist changes, and most methods catch every Throwable.
 */
package com.fenvozo.glass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.LoginModel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.ResumeModel;
import com.fenvozo.livestore.models.SeriesModel;
import com.khjqrtzv.glass.R;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.AppConfigStore;
import app.db.RealmController;

import utils.DeviceUtils;

/**
 * Binds catalog data to the Glass home layout.
 */
public class GlassHomeBinder {

    /**
     * Populates the home views (hero, trending) from the cached matched data,
     * building and caching it first when it is stale.
     */
    public static void bindToActivity(final Activity act) {
        // A null activity returns at once, without touching views or the cache.
        if (act == null) return;
        try {
            // Every cache key this class uses lives in this one private preferences file, so the
            // clear() in checkPlaylistChange drops them all together.
            SharedPreferences sp = act.getSharedPreferences("glass_cache", Context.MODE_PRIVATE);
            String matchedJson = null;
            // Freshness is decided by GlassState; on a hit the stored string is used as is, and if
            // it is absent the later null check returns before any view is bound.
            if (GlassState.isMatchedCacheFresh(act)) {
                matchedJson = sp.getString("matched_data_json_v14", null);
                // The logged length is -1 when the key is missing, which tells an absent entry
                // apart from an empty one.
                android.util.Log.d("GlassHomeBinder", "cache_hit len=" + (matchedJson == null ? -1 : matchedJson.length()) + " json=" + matchedJson);
            } else {
                // When no TMDB day payload is stored, or it has no "results" array,
                // LocalHomeFallback supplies the JSON and that result is never written back, so
                // the next call tries the TMDB path again.
                String tmdbDayJson = sp.getString("tmdb_day", null);
                if (tmdbDayJson == null) {
                    matchedJson = LocalHomeFallback.build();
                } else {
                    // A malformed payload throws here; the outer catch logs "bind_err" and nothing
                    // on screen changes.
                    JSONObject tmdbObj = new JSONObject(tmdbDayJson);
                    JSONArray tmdbResults = tmdbObj.optJSONArray("results");
                    if (tmdbResults == null) {
                        matchedJson = LocalHomeFallback.build();
                    } else {
                        android.util.Log.d("GlassHomeBinder", "tmdb_results_len=" + tmdbResults.length());

                        // A null build returns before the editor runs, so a failed build neither
                        // overwrites the stored JSON nor stamps a new "matched_at" time.
                        matchedJson = buildMatchedJson(tmdbResults);
                        if (matchedJson == null) return;

                        SharedPreferences.Editor ed = sp.edit();
                        // The JSON and its timestamp go in one edit; apply() writes to disk
                        // asynchronously, but later reads through this preferences object already
                        // see the new values.
                        ed.putString("matched_data_json_v14", matchedJson);
                        ed.putLong("matched_at", System.currentTimeMillis());
                        ed.apply();
                        android.util.Log.d("GlassHomeBinder", "cache_built len=" + matchedJson.length() + " json=" + matchedJson);
                    }
                }
            }

            // Reached with null only after a cache hit on a missing key; nothing is bound in that
            // case.
            if (matchedJson == null) return;
            // The expected shape is an object with optional "hero" and "trending" arrays; a
            // missing array just skips that section and leaves its views untouched.
            JSONObject result = new JSONObject(matchedJson);
            JSONArray hero = result.optJSONArray("hero");
            JSONArray trending = result.optJSONArray("trending");

            // Stash the hero list and start rotating through it.
            if (hero != null) {
                // bindHeroAt reads the list from this static field, so it has to be stored, and
                // the index reset, before the first slide is bound.
                heroResults = hero;
                heroIndex = 0;
                bindHeroAt(act, 0);
                // Each successful bind restarts the rotation; startHeroRotation cancels the
                // previous handler first, so repeated binds do not stack timers.
                startHeroRotation(act);
            }

            // Fill the Trending row.
            if (trending != null) {
                bindTrending(act, trending);
            }
        } catch (Throwable t) {
            // Any failure, JSON or view related, is only logged, so sections bound before the
            // error keep their new contents and the rest keep their old ones.
            android.util.Log.w("GlassHomeBinder", "bind_err", t);
        }
    }

    // ===================== Hero rotation state =====================
    public static volatile JSONArray heroResults;
    /**
     * Volatile so a value written on one thread is seen on others; it is reset to 0 on every hero
     * bind and on a playlist change.
     */
    public static volatile int heroIndex;
    /**
     * The handler that owns the pending rotation step; it is kept so the next rotation start or a
     * playlist change can drop its queued callbacks.
     */
    public static volatile android.os.Handler heroHandler;
    /**
     * Delay in milliseconds between one slide and the next.
     */
    static final int HERO_INTERVAL_MS = 7500;  // dwell time per slide

    /** Schedules cycling to the next slide after HERO_INTERVAL_MS, replacing any previous rotation. */
    private static void startHeroRotation(final Activity act) {
        try {
            // The field is read once into a local, so the null check and the removal act on the
            // same handler object.
            android.os.Handler old = heroHandler;
            if (old != null) {
                // Passing null removes every pending callback and message on that handler,
                // including a queued GlassHeroRotator.
                old.removeCallbacksAndMessages(null);
            }
            // Bound to the main looper, so the rotator runs on the UI thread even when this method
            // is called from another thread.
            android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
            heroHandler = handler;
            // Only the first step is scheduled here; the rotator gets the activity and this
            // handler, so any further steps depend on what it posts.
            handler.postDelayed(new GlassHeroRotator(act, handler), HERO_INTERVAL_MS);
        } catch (Throwable ignored) {}
    }

    /** Renders the hero slide at the given index and updates the indicator dots. */
    public static void bindHeroAt(final Activity act, int index) {
        if (act == null) return;
        try {
            JSONArray arr = heroResults;
            if (arr == null) return;
            // optJSONObject returns null for an index outside the array or a non-object entry, so
            // such an index is a silent no-op and the dots stay as they were.
            JSONObject item = arr.optJSONObject(index);
            if (item == null) return;
            bindHero(act, item);
            // Dots are updated after the slide is painted; if bindHero fails inside its own catch,
            // the dots still move.
            updateHeroDots(act, index);
        } catch (Throwable ignored) {}
    }

    private static void updateHeroDots(final Activity act, int current) {
        try {
            // Exactly five dot views map to indices 0 to 4; an index of 5 or more dims every dot.
            int[] dots = {
                R.id.hero_dot_1, R.id.hero_dot_2, R.id.hero_dot_3,
                R.id.hero_dot_4, R.id.hero_dot_5
            };
            for (int i = 0; i < dots.length; i++) {
                View dot = act.findViewById(dots[i]);
                if (dot != null) {
                    // The current dot is fully opaque and the others at 0.4; for example, index 2
                    // lights the third dot and dims the rest.
                    dot.setAlpha(i == current ? 1.0f : 0.4f);
                }
            }
        } catch (Throwable ignored) {}
    }

    /** Adds the current hero item to My List. */
    public static void addHeroToMyList(final Activity act) {
        if (act == null) return;
        try {
            // heroItem is set by bindHero, so nothing is added before a hero slide has been
            // painted.
            JSONObject hero = GlassState.heroItem;
            if (hero == null) return;
            final String itemName = hero.optString("item_name");
            // optString yields an empty string for a missing key, so a hero item without a name is
            // skipped without any message.
            if (itemName.length() <= 0) return;
            final String kind = hero.optString("kind");
            final RealmController store = RealmController.getInstance();
            if (store == null) return;

            final GlassFavCb cb = new GlassFavCb();
            // Only the exact kind "series" goes to addSeries; "movie", an empty kind or any other
            // value goes to addMovie, keyed by the item name.
            if (kind.equals("series")) {
                store.addSeries(itemName, true, cb);
            } else {
                // movies + anything else
                store.addMovie(itemName, true, cb);
            }
            // The toast is shown as soon as the store call returns; it does not wait for the
            // callback passed to the store.
            Toast.makeText(act, "Added to My List", Toast.LENGTH_SHORT).show();
        } catch (Throwable ignored) {}
    }

    /** Fills the Continue Watching panel. */
    public static void bindContinueWatching(final Activity act) {
        if (act == null) return;
        // Without the panel nothing is done at all, not even the empty state.
        View panel = act.findViewById(R.id.continue_panel);
        if (panel == null) return;
        try {
            // Prefer the item last launched (kind + id kept in the cache prefs)
            // while it still exists; otherwise fall back to the most recent one.
            RealmController store = RealmController.getInstance();
            // A missing store leaves realm null, which skips both lookups and falls through to the
            // empty state.
            Realm realm = store != null ? store.realm
                : null;
            if (realm != null) {
                SharedPreferences sp = act.getSharedPreferences("glass_cache", Context.MODE_PRIVATE);
                String lastKind = sp != null ? sp.getString("cw_last_kind", null) : null;
                String lastId = sp != null ? sp.getString("cw_last_id", null) : null;
                // Empty strings count the same as missing keys, so only a complete kind and id
                // pair is tried.
                if (lastKind != null && lastId != null && lastKind.length() > 0 && lastId.length() > 0) {
                    // The lookup field depends on the kind: movies and live channels match
                    // "stream_id", series match "name", so recordCwLaunch callers must pass the
                    // matching value as the id.
                    if (lastKind.equals("movie")) {
                        MovieModel m = realm.where(MovieModel.class)
                            .equalTo("stream_id", lastId)
                            .findFirst();
                        // Each successful bind returns, so the empty-state code below never
                        // overwrites a bound panel.
                        if (m != null) { bindCwMovie(act, panel, m); return; }
                    } else if (lastKind.equals("series")) {
                        SeriesModel m = realm.where(SeriesModel.class)
                            .equalTo("name", lastId)
                            .findFirst();
                        if (m != null) { bindCwSeries(act, panel, m); return; }
                    } else if (lastKind.equals("live")) {
                        EPGChannel m = realm.where(EPGChannel.class)
                            .equalTo("stream_id", lastId)
                            .findFirst();
                        if (m != null) { bindCwLive(act, panel, m); return; }
                    }
                }
                // Fallback: most recent movie, then series, then live channel.
                MovieModel movie = pickRecentMovie(realm);
                EPGChannel live = pickRecentLive(realm);
                SeriesModel series = pickRecentSeries(realm);
                long movieAt = movie != null ? movie.getRecent_mil() : 0;
                long liveAt = live != null ? live.getRecent_pos() : 0;
                if (movie != null) { bindCwMovie(act, panel, movie); return; }
                if (series != null) { bindCwSeries(act, panel, series); return; }
                if (live != null) { bindCwLive(act, panel, live); return; }
            }
        } catch (Throwable t) {
            android.util.Log.w("GlassHomeBinder", "cw_bind_err", t);
            return;
        }
        // Nothing watched yet: empty state.
        GlassState.cwItem = null;
        panel.setVisibility(View.VISIBLE);
        // Undoes any red LIVE pill styling and FIT_CENTER poster that an earlier live bind left on
        // the shared views.
        cwResetLive(act);
        // cwSetText also makes the title visible, in case an earlier bind had hidden it.
        cwSetText(act, R.id.continue_item_title, "No watch history yet");
        cwHide(act, R.id.continue_meta_a);
        cwHide(act, R.id.continue_meta_dot);
        cwHide(act, R.id.continue_meta_b);
        cwHide(act, R.id.continue_meta_dot2);
        cwHide(act, R.id.continue_meta_c);
        cwHide(act, R.id.continue_time_left);
        cwHide(act, R.id.continue_progress_track);
        cwHide(act, R.id.continue_progress_fill);
        // The poster drawable is cleared so an earlier item's artwork does not stay under the
        // empty message.
        View posterView = act.findViewById(R.id.continue_poster);
        if (posterView instanceof ImageView) {
            ((ImageView) posterView).setImageDrawable(null);
        }
    }

    // === Continue Watching helpers ===

    private static MovieModel pickRecentMovie(Realm realm) {
        if (realm == null) return null;
        MovieModel best = null;
        try {
            // The query is unsorted; the loop below picks the entry with the largest recent_mil.
            RealmResults<MovieModel> results = realm
                .where(MovieModel.class)
                .equalTo("is_recent", true)
                .findAll();
            if (results == null) return null;
            int size = results.size();
            // bestAt starts at 0, so only positive timestamps count; for example, times [0, 5000,
            // 3000] pick the second movie.
            long bestAt = 0;
            for (int i = 0; i < size; i++) {
                MovieModel m = results.get(i);
                if (m == null) continue;
                long at = m.getRecent_mil();
                if (at > bestAt) { bestAt = at; best = m; }
            }
            // No positive timestamp: use the last item.
            if (best == null && size > 0) best = results.get(size - 1);
        } catch (Throwable ignored) {}
        return best;
    }

    /**
     * Series have no timestamp comparison: the first recent series in Realm order is returned, or
     * null.
     */
    private static SeriesModel pickRecentSeries(Realm realm) {
        if (realm == null) return null;
        try {
            return realm
                .where(SeriesModel.class)
                .equalTo("is_recent", true)
                .findFirst();
        } catch (Throwable t) { return null; }
    }

    /**
     * Same scan as for movies, by recent_pos, but without the last-item fallback: channels whose
     * recent_pos is zero or negative are never chosen.
     */
    private static EPGChannel pickRecentLive(Realm realm) {
        if (realm == null) return null;
        EPGChannel best = null;
        try {
            RealmResults<EPGChannel> results = realm
                .where(EPGChannel.class)
                .equalTo("is_recent", true)
                .findAll();
            if (results == null) return null;
            int size = results.size();
            long bestAt = 0;
            for (int i = 0; i < size; i++) {
                EPGChannel m = results.get(i);
                if (m == null) continue;
                long at = m.getRecent_pos();
                if (at > bestAt) { bestAt = at; best = m; }
            }
        } catch (Throwable ignored) {}
        return best;
    }

    private static void bindCwLive(final Activity act, final View panel, final EPGChannel ch) {
        try {
            String name = ch.getName();
            // Null fields become empty strings, so neither the JSON nor the text views ever
            // receive null.
            String itemName = name != null ? name : "";
            String streamId = ch.getStream_id();
            String itemId = streamId != null ? streamId : "";
            String itemCat = cleanCategoryName(ch.getCategory_name());
            String icon = ch.getStream_icon();
            String posterUrl = icon != null ? icon : "";

            // cwItem has the same five keys for every kind, so code reading it only needs "kind"
            // to tell the variants apart.
            JSONObject cwJson = new JSONObject();
            cwJson.put("kind", "live");
            cwJson.put("item_name", itemName);
            cwJson.put("item_id", itemId);
            cwJson.put("item_category_name", itemCat);
            cwJson.put("poster_url", posterUrl);
            GlassState.cwItem = cwJson;

            // Unlike the movie and series binds, cwResetLive is not called here, because the badge
            // is restyled just below.
            panel.setVisibility(View.VISIBLE);
            cwSetText(act, R.id.continue_item_title, itemName);
            if (itemCat.length() <= 0) {
                cwHide(act, R.id.continue_meta_a);
            } else {
                cwSetText(act, R.id.continue_meta_a, itemCat);
            }
            // A live channel has no year or duration, so the second and third meta fields and both
            // dots are hidden.
            cwHide(act, R.id.continue_meta_b);
            cwHide(act, R.id.continue_meta_dot);
            cwHide(act, R.id.continue_meta_c);
            cwHide(act, R.id.continue_meta_dot2);
            // The time-left view doubles as the LIVE badge; cwSetText also makes it visible.
            cwSetText(act, R.id.continue_time_left, "LIVE");

            // Red "LIVE" pill.
            View badge = act.findViewById(R.id.continue_time_left);
            if (badge instanceof TextView) {
                TextView tv = (TextView) badge;
                tv.setBackgroundResource(R.drawable.bg_live_pill_red);
                tv.setTextColor(0xFFFF3B5C);
                // Padding is given in dp and converted to pixels; at density 2.0 that is 24 px
                // left and right and 6 px top and bottom.
                float density = act.getResources().getDisplayMetrics().density;
                int padH = (int) (12.0f * density);
                int padV = (int) (density * 3.0f);
                tv.setPadding(padH, padV, padH, padV);
            }

            View posterView = act.findViewById(R.id.continue_poster);
            if (posterView instanceof ImageView) {
                ImageView iv = (ImageView) posterView;
                // Channel icons are fitted whole; cwResetLive puts CENTER_CROP back when a movie,
                // series or empty state is bound.
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                loadImage(act, iv, posterUrl);
            }
            // Both progress views are hidden, since a live stream has no position to show.
            cwHide(act, R.id.continue_progress_fill);
            cwHide(act, R.id.continue_progress_track);

            // Load the channel's EPG in the background.
            GlassEpg epg = new GlassEpg(act, ch.getStream_id(), ch.getCategory_id());
            Thread epgThread = new Thread(epg);
            epgThread.setName("GlassEpg");
            epgThread.setDaemon(true);
            epgThread.start();
        } catch (Throwable ignored) {}
    }

    private static void bindCwMovie(final Activity act, final View panel, final MovieModel movie) {
        try {
            String name = movie.getName();
            String itemName = name != null ? name : "";
            String streamId = movie.getStream_id();
            String itemId = streamId != null ? streamId : "";
            String cat = movie.getCategory_name();
            String itemCat = cleanCategoryName(cat != null ? cat : "");
            String poster = movie.getStream_icon();
            String posterUrl = poster != null ? poster : "";
            // pro is read once and drives both the duration text and the progress bar below.
            int pro = movie.getPro();

            // Remember the item for the Continue Watching click.
            JSONObject cwJson = new JSONObject();
            cwJson.put("kind", "movie");
            cwJson.put("item_name", itemName);
            cwJson.put("item_id", itemId);
            cwJson.put("item_category_name", itemCat);
            cwJson.put("poster_url", posterUrl);
            GlassState.cwItem = cwJson;

            panel.setVisibility(View.VISIBLE);
            cwResetLive(act);
            cwSetText(act, R.id.continue_item_title, itemName);
            // An empty category hides the first meta field and the dot after it.
            if (itemCat.length() <= 0) {
                cwHide(act, R.id.continue_meta_a);
                cwHide(act, R.id.continue_meta_dot);
            } else {
                cwSetText(act, R.id.continue_meta_a, itemCat);
                cwShow(act, R.id.continue_meta_dot);
            }
            // Extract year from the item name if present.
            String year = null;
            try {
                // Matches a standalone year from 1900 to 2039 in the name; for example, "Heat
                // (1995) HD" gives "1995", while "2045" does not match.
                java.util.regex.Matcher yearMatcher = java.util.regex.Pattern
                    .compile("\\b(19\\d{2}|20[0-3]\\d)\\b").matcher(itemName);
                if (yearMatcher.find()) year = yearMatcher.group();
            } catch (Throwable ignore) {}
            if (year == null) {
                cwHide(act, R.id.continue_meta_b);
                // With no year the first dot is hidden too, even when a category is shown.
                cwHide(act, R.id.continue_meta_dot);
            } else {
                cwSetText(act, R.id.continue_meta_b, year);
            }
            // formatHm treats this position as milliseconds.
            long pos = movie.getTime();
            if (pro > 0) {
                // pro is the watched percentage: derive the total duration from it.
                long total = pos * 100L / pro;
                String totalStr = formatHm(total);
                String remStr = formatHm(total - pos);
                cwSetText(act, R.id.continue_meta_c, totalStr);
                cwShow(act, R.id.continue_meta_dot2);
                cwSetText(act, R.id.continue_time_left, remStr + " left");
            } else {
                // With pro zero or negative no duration can be derived, so the third meta field
                // and its dot are hidden and the badge shows, say, "0% watched".
                cwHide(act, R.id.continue_meta_c);
                cwHide(act, R.id.continue_meta_dot2);
                cwSetText(act, R.id.continue_time_left, pro + "% watched");
            }

            View posterView = act.findViewById(R.id.continue_poster);
            if (posterView instanceof ImageView) {
                loadImage(act, (ImageView) posterView, posterUrl);
            }
            // Fetch movie info in the background unless it is already cached.
            final String cwSid = movie.getStream_id();
            if (cwSid != null && !applyMovieInfoCached(act, cwSid)) {
                Thread info = new Thread(new GlassCwArt(act, cwSid));
                info.setDaemon(true);
                info.start();
            }

            // Progress bar.
            View fillEl = act.findViewById(R.id.continue_progress_fill);
            View trackEl = act.findViewById(R.id.continue_progress_track);
            if (fillEl != null && trackEl != null) {
                fillEl.setVisibility(View.VISIBLE);
                trackEl.setVisibility(View.VISIBLE);
                // The progress update is posted to the track's queue rather than run inline, so it
                // runs on the UI thread after the current binding work.
                trackEl.post(new GlassCwProgress(fillEl, trackEl, pro));
            }
        } catch (Throwable ignored) {}
    }

    private static void bindCwSeries(final Activity act, final View panel, final SeriesModel series) {
        try {
            // meta_a = genre/category, meta_b = year, meta_c = total time,
            // time_left = remaining time, or season/episode without a resume position.
            String sName = series.getName();
            String itemName = sName != null ? sName : "";
            // The series id, not the name, goes into cwItem, although the Realm lookup for a
            // recorded series launch matches on name.
            String sId = series.getSeries_id();
            String itemId = sId != null ? sId : "";
            String sCat = series.getCategory_name();
            String itemCat = cleanCategoryName(sCat != null ? sCat : "");
            String sIcon = series.getStream_icon();
            String posterUrl = sIcon != null ? sIcon : "";
            String relDate = series.getReleaseDate();
            int sPos = series.getSeason_pos();
            int ePos = series.getEpisode_pos();

            // Remember the item for the Continue Watching click.
            JSONObject cwJson = new JSONObject();
            cwJson.put("item_name", itemName);
            cwJson.put("kind", "series");
            // The title is read from the model again and is the same text as itemName.
            String titleName = series.getName();
            String title = titleName != null ? titleName : "";
            cwJson.put("item_id", itemId);
            cwJson.put("item_category_name", itemCat);
            cwJson.put("poster_url", posterUrl);
            GlassState.cwItem = cwJson;

            panel.setVisibility(View.VISIBLE);
            cwResetLive(act);
            cwSetText(act, R.id.continue_item_title, title);

            String genre = series.getGenre();
            // A non-empty genre is preferred over the category; either way the text is cleaned
            // before it is shown.
            String effCat = genre != null && genre.length() > 0
                ? genre : itemCat;
            String cleaned = cleanCategoryName(effCat);
            if (cleaned.length() <= 0) {
                cwHide(act, R.id.continue_meta_a);
                cwHide(act, R.id.continue_meta_dot);
            } else {
                cwSetText(act, R.id.continue_meta_a, cleaned);
                cwShow(act, R.id.continue_meta_dot);
            }
            String year = null;
            // The year is the first four characters of the release date, for example "2019-03-01"
            // gives "2019"; they are not checked to be digits.
            if (relDate != null && relDate.length() >= 4) {
                year = relDate.substring(0, 4);
            }
            if (year != null) {
                cwSetText(act, R.id.continue_meta_b, year);
            } else {
                cwHide(act, R.id.continue_meta_b);
                cwHide(act, R.id.continue_meta_dot);
            }
            // A resume entry is found only when the last launched kind was "series"; otherwise the
            // season and episode branch is used.
            ResumeModel resume = cwSeriesResume(act, itemName);
            if (resume != null) {
                int resumePro = resume.getPro();
                long lastPos = resume.getLast_position();
                // resumePro is the watched percentage: derive the total duration from it.
                long total = lastPos * 100L / resumePro;
                cwSetText(act, R.id.continue_meta_c, formatHm(total));
                cwShow(act, R.id.continue_meta_dot2);
                cwSetText(act, R.id.continue_time_left, formatHm(total - lastPos) + " left");

                // Title shows "Series · S#E#" when we have exact episode.
                String resumeName = series.getName();
                String resumeTitle = resumeName != null ? resumeName : "";
                cwSetText(act, R.id.continue_item_title,
                    resumeTitle + " \u00b7 S" + (sPos + 1) + " E" + (ePos + 1));

                View fillEl = act.findViewById(R.id.continue_progress_fill);
                View trackEl = act.findViewById(R.id.continue_progress_track);
                if (fillEl != null && trackEl != null) {
                    fillEl.setVisibility(View.VISIBLE);
                    trackEl.setVisibility(View.VISIBLE);
                    trackEl.post(new GlassCwProgress(fillEl, trackEl, resumePro));
                }
            } else {
                String plainName = series.getName();
                String plainTitle = plainName != null ? plainName : "";
                cwSetText(act, R.id.continue_item_title, plainTitle);
                cwHide(act, R.id.continue_meta_c);
                cwHide(act, R.id.continue_meta_dot2);
                // Without a resume entry the badge shows the stored season and episode, for
                // example "S2 • E3", and no progress bar.
                cwSetText(act, R.id.continue_time_left,
                    "S" + (sPos + 1) + " \u2022 E" + (ePos + 1));
                cwHide(act, R.id.continue_progress_fill);
                cwHide(act, R.id.continue_progress_track);
            }

            View posterView = act.findViewById(R.id.continue_poster);
            if (posterView instanceof ImageView) {
                loadImage(act, (ImageView) posterView, posterUrl);
            }
        } catch (Throwable ignored) {}
    }

    /** Returns the first stored resume entry when the last launched item was a
     *  series and that entry has both progress and a position; else null. */
    private static ResumeModel cwSeriesResume(Activity act, String seriesName) {
        try {
            // The default of "" makes a missing key fail the "series" check below.
            String lastKind = act.getSharedPreferences("glass_cache", Context.MODE_PRIVATE)
                .getString("cw_last_kind", "");
            if (!"series".equals(lastKind)) return null;
            // The list is scanned in stored order, and the first entry whose name starts with the
            // series name and has both progress and position wins.
            List<ResumeModel> list = new AppConfigStore(act).getResumeMovies();
            if (list == null || list.isEmpty()) return null;
            for (ResumeModel entry : list)
                if (entry.getName() != null && entry.getName().startsWith(seriesName) && entry.getPro() > 0 && entry.getLast_position() > 0L) return entry;
            return null;
        } catch (Throwable t) { return null; }
    }

    /** Remembers the kind and id of the item last launched, for Continue Watching. */
    public static void recordCwLaunch(Context ctx, String kind, String id) {
        // Any null argument is ignored, so no partial pair is ever stored.
        if (ctx == null || kind == null || id == null) return;
        try {
            // Stored in the same "glass_cache" file, so a playlist change clears the last launch
            // together with the home cache.
            SharedPreferences.Editor ed = ctx.getSharedPreferences("glass_cache", Context.MODE_PRIVATE).edit();
            ed.putString("cw_last_kind", kind);
            ed.putString("cw_last_id", id);
            // The launch time is saved as well, although bindContinueWatching only reads the kind
            // and id.
            ed.putLong("cw_last_at", System.currentTimeMillis());
            ed.apply();
        } catch (Throwable ignored) {}
    }

    /** Shows the active playlist's expiry date on the playlist pill. */
    public static void bindExpiry(final Activity act) {
        if (act == null) return;
        try {
            View v = act.findViewById(R.id.pill_playlist_value);
            // Nothing happens unless the pill view exists and is a TextView; a missing login
            // leaves its text as it was.
            if (!(v instanceof TextView)) return;
            AppConfigStore cfg = new AppConfigStore(act);
            LoginModel login = cfg.getLogin();
            if (login != null) {
                ((TextView) v).setText(DeviceUtils.formatExpDate(login.getExp_date()));
            }
        } catch (Throwable ignored) {}
    }

    /** Playlist switch detection. If the active playlist id differs from the
     *  stored one, clear all cached home data and start a background refresh. */
    public static void checkPlaylistChange(final Activity act) {
        if (act == null) return;
        try {
            String playlistId = new AppConfigStore(act).getCurrentPlaylistKey();
            // A null playlist key aborts without clearing anything.
            if (playlistId == null) return;
            SharedPreferences sp = act.getSharedPreferences("glass_cache", Context.MODE_PRIVATE);
            // Matching ids return early, so caches survive as long as the playlist stays the same.
            if (sp.getString("glass_pl_id", "").equals(playlistId)) return;
            SharedPreferences.Editor ed = sp.edit();
            // An Editor applies clear() before the puts of the same commit, so the new playlist id
            // is kept while every other cached key is dropped.
            ed.clear();
            ed.putString("glass_pl_id", playlistId);
            ed.apply();
            // The in-memory copies are dropped as well, so nothing built for the old playlist is
            // reused by the next bind.
            GlassState.recentMoviesJson = null;
            GlassState.recentSeriesJson = null;
            GlassState.cachedMovieIndexMap = null;
            GlassState.cachedMovieIndexMapWithYear = null;
            GlassState.cachedMovieTmdbMap = null;
            GlassState.cachedSeriesIndexMap = null;
            GlassState.cachedSeriesIndexMapWithYear = null;
            GlassState.cachedSeriesTmdbMap = null;
            GlassState.cachedMovieIndexNames = null;
            GlassState.cachedMovieIndexRefs = null;
            GlassState.heroItem = null;
            GlassState.cwItem = null;
            GlassState.homeNeedsRefresh = true;
            // Stop the old playlist's hero rotation so the refresh binds the new one.
            android.os.Handler oldHero = heroHandler;
            if (oldHero != null) oldHero.removeCallbacksAndMessages(null);
            heroHandler = null;
            heroResults = null;
            heroIndex = 0;
            // The refresh runs on a daemon thread; unlike refreshHomeIfEmpty, this path does not
            // set GlassState.homeRefreshing.
            Thread t = new Thread(new GlassHomeRefresh(act, 0));
            t.setDaemon(true);
            t.start();
        } catch (Throwable ignored) {}
    }

    /**
     * Twelve trending tiles; the card and poster arrays are parallel, so index i in one matches
     * index i in the other.
     */
    private static final int[] TRENDING_CARD_IDS = {
        R.id.trending_card_1,  R.id.trending_card_2,  R.id.trending_card_3,  R.id.trending_card_4,
        R.id.trending_card_5,  R.id.trending_card_6,  R.id.trending_card_7,  R.id.trending_card_8,
        R.id.trending_card_9,  R.id.trending_card_10, R.id.trending_card_11, R.id.trending_card_12
    };
    private static final int[] TRENDING_POSTER_IDS = {
        R.id.trending_poster_1,  R.id.trending_poster_2,  R.id.trending_poster_3,  R.id.trending_poster_4,
        R.id.trending_poster_5,  R.id.trending_poster_6,  R.id.trending_poster_7,  R.id.trending_poster_8,
        R.id.trending_poster_9,  R.id.trending_poster_10, R.id.trending_poster_11, R.id.trending_poster_12
    };
    /**
     * Each Recently Added row has five cards, and its card, poster and title arrays are parallel
     * by index.
     */
    private static final int[] REC_MOVIE_CARDS   = { R.id.movie_card_1,  R.id.movie_card_2,  R.id.movie_card_3,  R.id.movie_card_4,  R.id.movie_card_5 };
    private static final int[] REC_MOVIE_POSTERS = { R.id.movie_poster_1, R.id.movie_poster_2, R.id.movie_poster_3, R.id.movie_poster_4, R.id.movie_poster_5 };
    private static final int[] REC_MOVIE_TITLES  = { R.id.movie_title_1, R.id.movie_title_2, R.id.movie_title_3, R.id.movie_title_4, R.id.movie_title_5 };
    private static final int[] REC_SERIES_CARDS   = { R.id.series_card_1,  R.id.series_card_2,  R.id.series_card_3,  R.id.series_card_4,  R.id.series_card_5 };
    private static final int[] REC_SERIES_POSTERS = { R.id.series_poster_1, R.id.series_poster_2, R.id.series_poster_3, R.id.series_poster_4, R.id.series_poster_5 };
    private static final int[] REC_SERIES_TITLES  = { R.id.series_title_1, R.id.series_title_2, R.id.series_title_3, R.id.series_title_4, R.id.series_title_5 };

    /** Paints the big hero banner (title/overview/rating/year/genre/type/poster). */
    private static void bindHero(Activity act, JSONObject item) {
        try {
            View title = act.findViewById(R.id.hero_title);
            // optString with a default of "" clears the view when a key is missing, so no text
            // from an earlier slide remains.
            if (title instanceof TextView) ((TextView) title).setText(item.optString("title", ""));

            View overview = act.findViewById(R.id.hero_description);
            if (overview instanceof TextView) ((TextView) overview).setText(item.optString("overview", ""));

            View rating = act.findViewById(R.id.hero_rating_value);
            if (rating instanceof TextView) {
                String ratingText = item.optString("rating", "");
                // Keep one digit after the decimal point.
                int dot = ratingText.indexOf('.');
                if (dot >= 0 && ratingText.length() > dot + 2) ratingText = ratingText.substring(0, dot + 2);
                ((TextView) rating).setText(ratingText);
            }

            View year = act.findViewById(R.id.hero_meta_year);
            if (year instanceof TextView) ((TextView) year).setText(item.optString("year", ""));

            View genre = act.findViewById(R.id.hero_meta_genre);
            if (genre instanceof TextView) ((TextView) genre).setText(item.optString("genre_name", ""));

            View type = act.findViewById(R.id.hero_meta_runtime);
            // The view with the runtime id receives the item's "type" value.
            if (type instanceof TextView) ((TextView) type).setText(item.optString("type", ""));

            View poster = act.findViewById(R.id.hero_poster);
            if (poster instanceof ImageView) loadImage(act, (ImageView) poster, item.optString("poster_url", ""));

            // Persist current hero for My List add.
            GlassState.heroItem = item;
        } catch (Throwable ignored) {}
    }

    /** Fills the Trending 12-tile grid. Hides empty tiles via visibility. */
    private static void bindTrending(Activity act, JSONArray arr) {
        try {
            int[] cardIds   = TRENDING_CARD_IDS;
            int[] posterIds = TRENDING_POSTER_IDS;
            // Only the first twelve entries are used; entries beyond the tile count are ignored.
            int count = arr.length();
            int cardCount = cardIds.length;
            for (int i = 0; i < cardCount; i++) {
                View card = act.findViewById(cardIds[i]);
                if (card == null) continue;
                if (i < count) {
                    JSONObject item = arr.optJSONObject(i);
                    String posterUrl = item != null ? item.optString("poster_url") : "";
                    // A tile needs both an object entry and a non-empty poster URL; with 8 usable
                    // items, tiles 9 to 12 are hidden.
                    if (item != null && posterUrl != null && posterUrl.length() > 0) {
                        card.setVisibility(View.VISIBLE);
                        // The tile carries its item JSON as a tag, so other code can read the item
                        // from the clicked view.
                        card.setTag(item);
                        View poster = act.findViewById(posterIds[i]);
                        if (poster instanceof ImageView) loadImage(act, (ImageView) poster, posterUrl);
                        continue;
                    }
                }
                card.setVisibility(View.GONE);
            }
        } catch (Throwable ignored) {}
    }

    /** Fills the Recently Added movie and series rows and wires their "view all" buttons. */
    public static void bindRecentlyAdded(final Activity act) {
        // Missing first movie card means the layout lacks this section; unlike the other public
        // binders there is no null check on the activity.
        if (act.findViewById(R.id.movie_card_1) == null) return;
        try {
            Realm realm = null;
            JSONArray movies = GlassState.recentMoviesJson;
            if (movies == null) {
                RealmController store = RealmController.getInstance();
                if (store != null) realm = store.realm;
                movies = GlassRecent.rowJson(realm, 0);
                // Only non-empty rows are kept in GlassState, so an empty result is queried again
                // on the next call.
                if (movies.length() > 0) GlassState.recentMoviesJson = movies;
            }
            JSONArray series = GlassState.recentSeriesJson;
            if (series == null) {
                // The realm found for the movie row is reused; it is looked up only when the movie
                // row came from the in-memory copy.
                if (realm == null) {
                    RealmController store = RealmController.getInstance();
                    if (store != null) realm = store.realm;
                }
                series = GlassRecent.rowJson(realm, 1);
                if (series.length() > 0) GlassState.recentSeriesJson = series;
            }
            bindRecentRow(act, movies, REC_MOVIE_CARDS, REC_MOVIE_POSTERS, REC_MOVIE_TITLES);
            bindRecentRow(act, series, REC_SERIES_CARDS, REC_SERIES_POSTERS, REC_SERIES_TITLES);
            View moviesAll = act.findViewById(R.id.movies_view_all_t5);
            if (moviesAll != null) {
                // The "view all" buttons get no item and modes 1 and 2 for movies and series,
                // while each card gets its item and mode 0.
                moviesAll.setOnClickListener(new GlassRecentClick(act, null, 1));
            }
            View seriesAll = act.findViewById(R.id.series_view_all_t5);
            if (seriesAll != null) {
                seriesAll.setOnClickListener(new GlassRecentClick(act, null, 2));
            }
        } catch (Throwable ignored) {}
    }

    /** Binds one Recently Added row (poster + title per card); hides cards
     *  without an item or poster. */
    private static void bindRecentRow(Activity act, JSONArray arr, int[] cardIds, int[] posterIds, int[] titleIds) {
        if (arr == null || cardIds == null) return;
        try {
            int cardCount = cardIds.length;
            int count = arr.length();
            // Cards beyond the row length, or whose item lacks a poster URL, are set to GONE so an
            // earlier bind's cards do not remain.
            for (int i = 0; i < cardCount; i++) {
                View card = act.findViewById(cardIds[i]);
                if (card == null) continue;
                if (i < count) {
                    JSONObject item = arr.optJSONObject(i);
                    if (item != null) {
                        String posterUrl = item.optString("poster_url");
                        if (posterUrl != null && posterUrl.length() > 0) {
                            card.setVisibility(View.VISIBLE);
                            card.setTag(item);
                            // A fresh click listener carrying this item replaces any earlier one
                            // on the card.
                            card.setOnClickListener(new GlassRecentClick(act, item, 0));
                            View poster = act.findViewById(posterIds[i]);
                            if (poster instanceof ImageView) loadImage(act, (ImageView) poster, posterUrl);
                            View title = act.findViewById(titleIds[i]);
                            if (title instanceof TextView) ((TextView) title).setText(item.optString("item_name"));
                            continue;
                        }
                    }
                }
                card.setVisibility(View.GONE);
            }
        } catch (Throwable ignored) {}
    }

    /** Builds a JSON row of up to 5 items with posters, newest last in Realm
     *  order first (0 = movies, otherwise series). */
    private static JSONArray recentRowJson(Realm realm, int kindIndex) {
        JSONArray row = new JSONArray();
        if (realm == null) return row;
        try {
            // The raw class cast lets one query serve both models; kindIndex 0 means movies and
            // any other value means series.
            RealmResults results = realm.where((Class) (kindIndex == 0 ? MovieModel.class : SeriesModel.class)).findAll();
            if (results == null) return row;
            int size = results.size();
            if (size <= 0) return row;
            int scanned = 0;
            // The scan walks backwards from the end of the results and stops after five items or
            // 1000 entries, whichever comes first.
            while (row.length() < 5 && scanned < 1000) {
                int idx = size - scanned - 1;
                // A negative index means every entry has been scanned; for example, with 3
                // results, indices 2, 1 and 0 are tried and then the row is returned.
                if (idx < 0) return row;
                Object o = results.get(idx);
                scanned++;
                if (o == null) continue;
                String name;
                String id;
                String category;
                String icon;
                String kind;
                if (kindIndex == 0) {
                    MovieModel m = (MovieModel) o;
                    name = m.getName();
                    id = m.getStream_id();
                    category = m.getCategory_name();
                    icon = m.getStream_icon();
                    kind = "movie";
                } else {
                    SeriesModel s = (SeriesModel) o;
                    name = s.getName();
                    id = s.getSeries_id();
                    category = s.getCategory_name();
                    icon = s.getStream_icon();
                    kind = "series";
                }
                // Entries without an icon are skipped but still count toward the 1000-entry limit.
                if (icon != null && icon.length() > 0) {
                    JSONObject item = new JSONObject();
                    item.put("kind", kind);
                    item.put("item_name", name);
                    item.put("item_id", id);
                    item.put("item_category_name", category);
                    item.put("poster_url", icon);
                    row.put(item);
                }
            }
        } catch (Throwable t) {
            return row;
        }
        return row;
    }

    /** Builds a bare MovieModel (stream id, name, category) from a cached item. */
    private static MovieModel movieFromCacheItem(JSONObject item) {
        if (item == null) return null;
        try {
            // Cached items use "movie_"-prefixed keys; a missing or empty stream id yields null
            // instead of a model.
            String streamId = item.optString("movie_stream_id", "");
            if (streamId.length() <= 0) return null;
            MovieModel m = new MovieModel();
            m.setStream_id(streamId);
            m.setName(item.optString("movie_name", ""));
            m.setCategory_name(item.optString("movie_category_name", ""));
            return m;
        } catch (Throwable t) { return null; }
    }

    private static String buildMatchedJson(JSONArray tmdbResults) {
        // Null input gives null output, which makes bindToActivity return before writing the
        // cache.
        if (tmdbResults == null) return null;
        return TmdbHomeFallback.build(tmdbResults);
    }

    /** Starts a background home refresh when no hero data is bound yet. */
    public static void refreshHomeIfEmpty(final Activity act) {
        if (act == null) return;
        // The flag is set before the thread starts, so a second call made during a refresh does
        // not start another one.
        if (GlassState.homeRefreshing) return;
        // If hero stack is already rendered, home is populated — skip.
        JSONArray heroes = heroResults;
        // A non-empty hero list means the home is already populated, so no refresh is started.
        if (heroes != null && heroes.length() > 0) return;
        try {
            GlassState.homeRefreshing = true;
            GlassHomeRefresh job = new GlassHomeRefresh(act, 0);
            Thread t = new Thread(job, "GlassHomeRefresh");
            t.setDaemon(true);
            t.start();
        } catch (Throwable t) {
            // Thread start failed: clear the flag so a later call can retry.
            GlassState.homeRefreshing = false;
        }
    }

    /** TMDB genre id to display name. */
    static String genreName(int id) {
        // Unknown ids return an empty string, so callers can treat "" as no genre.
        switch (id) {
            case 12: return "Adventure";
            case 14: return "Fantasy";
            case 16: return "Animation";
            case 18: return "Drama";
            case 27: return "Horror";
            case 28: return "Action";
            case 35: return "Comedy";
            case 36: return "History";
            case 37: return "Western";
            case 53: return "Thriller";
            case 80: return "Crime";
            case 99: return "Documentary";
            case 878: return "Sci-Fi";
            case 9648: return "Mystery";
            case 10402: return "Music";
            case 10734: return "";
            case 10749: return "Romance";
            case 10751: return "Family";
            case 10752: return "War";
            case 10759: return "Action & Adventure";
            case 10762: return "Kids";
            case 10763: return "News";
            case 10764: return "Reality";
            case 10765: return "Sci-Fi & Fantasy";
            case 10766: return "Soap";
            case 10767: return "Talk";
            case 10768: return "War & Politics";
            case 10770: return "TV Movie";
            default: return "";
        }
    }

    /** Trims leading/trailing punctuation and whitespace from a category name. */
    private static String cleanCategoryName(String s) {
        // A null name yields an empty string, which callers treat as no category.
        if (s == null) return "";
        try {
            // Strip leading/trailing punctuation & whitespace.
            return s.replaceAll("^[\\s\\p{Punct}]+", "")
                               .replaceAll("[\\s\\p{Punct}]+$", "")
                               .trim();
        } catch (Throwable t) { return ""; }
    }

    /** Shows movie info (meta text + poster) on the Continue Watching card. */
    public static void applyMovieInfo(final Activity act, final String name, final String poster) {
        if (act == null) return;
        try {
            // Each value is applied only when non-empty, so a partial result leaves the other
            // field as the initial bind set it.
            if (name != null && name.length() > 0) {
                cwSetText(act, R.id.continue_meta_a, name);
                cwShow(act, R.id.continue_meta_dot);
            }
            if (poster != null && poster.length() > 0) {
                View posterView = act.findViewById(R.id.continue_poster);
                if (posterView != null && posterView instanceof ImageView) {
                    loadImage(act, (ImageView) posterView, poster);
                }
            }
        } catch (Throwable ignored) {}
    }

    /** Try to hydrate the CW card from movie info cached for the same stream
     *  id. Returns false on miss so the caller can start the fetch. */
    public static boolean applyMovieInfoCached(final Activity act, final String streamId) {
        // An empty or null stream id counts as a miss, so the caller starts the fetch thread.
        if (streamId == null || streamId.length() <= 0) return false;
        try {
            SharedPreferences sp = act.getSharedPreferences(
                "glass_cache", Context.MODE_PRIVATE);
            String cached = sp.getString("glass_vodinfo_" + streamId, null);
            if (cached == null) return false;
            // Stored as "name\nposter" — split.
            int split = cached.indexOf("\n");
            String name = split < 0 ? cached : cached.substring(0, split);
            String poster = split < 0 ? "" : cached.substring(split + 1);
            applyMovieInfo(act, name, poster);
            return true;
        } catch (Throwable t) { return false; }
    }

    /** Formats milliseconds as "Xh Ym" (hours omitted when zero); "" for negatives. */
    private static String formatHm(long ms) {
        // Negative input returns an empty string, which happens when the watched position exceeds
        // the derived total.
        if (ms < 0L) return "";
        long hours = ms / 3600000L;
        // Seconds are dropped: 5,400,000 ms gives "1h 30m", 900,000 gives "15m" and 59,999 gives
        // "0m".
        long minutes = ms % 3600000L / 60000L;
        StringBuilder sb = new StringBuilder();
        if (hours > 0L) {
            sb.append((int) hours);
            sb.append("h ");
        }
        return sb.append((int) minutes).append("m").toString();
    }

    private static void loadImage(Context ctx, ImageView iv, String url) {
        // A null or empty URL returns early and leaves the image view's current drawable in place.
        if (ctx == null || iv == null || url == null || url.length() <= 0) return;
        try {
            // The URL is trimmed before loading, so surrounding whitespace in stored values does
            // not break the request.
            Glide.with(ctx).load(url.trim()).into(iv);
        } catch (Throwable ignored) {}
    }

    /**
     * Any view, of any type, is hidden with GONE, so it takes no space in the layout.
     */
    private static void cwHide(Activity act, int id) {
        if (act == null) return;
        View v = act.findViewById(id);
        if (v != null) v.setVisibility(View.GONE);
    }

    private static void cwShow(Activity act, int id) {
        if (act == null) return;
        View v = act.findViewById(id);
        if (v != null) v.setVisibility(View.VISIBLE);
    }

    /** Undoes the "LIVE" pill look of bindCwLive (layout defaults: no background,
     *  grey text, no padding, centre-crop poster). */
    private static void cwResetLive(Activity act) {
        // Called by the movie, series and empty-state binds; it restores the layout defaults that
        // bindCwLive overrides.
        View badge = act.findViewById(R.id.continue_time_left);
        if (badge instanceof TextView) {
            badge.setBackground(null);
            ((TextView) badge).setTextColor(0xFFB8C0CC);
            badge.setPadding(0, 0, 0, 0);
        }
        View poster = act.findViewById(R.id.continue_poster);
        if (poster instanceof ImageView) ((ImageView) poster).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * A null text becomes an empty string, and the view is made visible, undoing a hide by an
     * earlier bind.
     */
    private static void cwSetText(Activity act, int id, CharSequence txt) {
        if (act == null) return;
        View v = act.findViewById(id);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setText(txt != null ? txt : "");
            v.setVisibility(View.VISIBLE);
        }
    }
}
