/*
 * Holds process-wide static state shared by the home screen code: title- and TMDB-keyed indexes of
 * MovieModel and SeriesModel, JSON for the hero and Recent rows, and refresh flags. Lookups come
 * in tiers, from exact TMDB id through title plus year and bare title to substring matching, with
 * title keys passed through normalize. Each lookup reads an index field once into a local.
 * checkAndInvalidate and isMatchedCacheFresh apply the same 12-hour age limit to entries in the
 * glass_cache preferences, and both honour homeNeedsRefresh, which checkAndInvalidate clears.
 */
package com.fenvozo.glass;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlassState {
    public static volatile MovieModel[] trendingMovies;

    // Series-side indexes: normalized title, title + year, and TMDB id.
    public static volatile HashMap cachedSeriesIndexMap;
    /**
     * Keys are a normalized title, a space and the year, the shape the ByYear lookups probe.
     */
    public static volatile HashMap cachedSeriesIndexMapWithYear;
    /**
     * Probed with the trimmed TMDB id as key.
     */
    public static volatile HashMap cachedSeriesTmdbMap;

    // Movie-side indexes.
    public static volatile MovieModel heroMovie;
    public static volatile java.util.HashMap cachedMovieTmdbMap;
    /**
     * Parallel to cachedMovieIndexRefs: the name at index i belongs to the movie at index i, and
     * lookupMovieLoose walks both up to the shorter length.
     */
    public static volatile List cachedMovieIndexNames;
    public static volatile List cachedMovieIndexRefs;
    public static volatile HashMap cachedMovieIndexMap;
    public static volatile HashMap cachedMovieIndexMapWithYear;

    /**
     * Setting this makes isMatchedCacheFresh return false and the next checkAndInvalidate clear
     * the prefetch keys and reset it to false.
     */
    public static boolean homeNeedsRefresh;
    public static volatile JSONObject cwItem;
    public static boolean cwAutoPlay;
    public static volatile JSONArray recentMoviesJson;
    public static volatile JSONArray recentSeriesJson;
    public static volatile JSONObject heroItem;
    /**
     * GlassHomeRefresh sets this back to false when its retry loop ends.
     */
    public static volatile boolean homeRefreshing;

    // Clears the cached prefetch data when a refresh is requested or the last prefetch is older than 12 hours.
    public static void checkAndInvalidate(Context ctx) {
        if (ctx == null) {
            return;
        }
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("glass_cache", Context.MODE_PRIVATE);
            // A value of 0 means no prefetch was recorded, so only a set homeNeedsRefresh can
            // clear the cache then.
            long prefetchAt = prefs.getLong("prefetch_at", 0L);
            long now = System.currentTimeMillis();
            // 12 hours is 43,200,000 ms. A prefetch stamped 13 hours ago is past that limit; one
            // stamped 11 hours ago is kept unless a refresh was requested.
            if (homeNeedsRefresh || (prefetchAt > 0L && now - prefetchAt > 12L * 60L * 60L * 1000L)) {
                SharedPreferences.Editor editor = prefs.edit();
                // Only the prefetch and matched-data keys go; category names cached by GlassEpg
                // under glass_cat_ keys survive.
                editor.remove("tmdb_day");
                editor.remove("tmdb_week");
                editor.remove("prefetch_at");
                editor.remove("matched_data_json_v14");
                editor.remove("matched_at");
                editor.apply();
                // Resetting the flag here means one request causes one wipe.
                homeNeedsRefresh = false;
                android.util.Log.d("GlassPrefetch", "cache_invalidated");
            }
        } catch (Throwable ignored) {
        }
    }

    // True iff no refresh is requested and matched data younger than 12 hours is in the disk cache.
    public static boolean isMatchedCacheFresh(Context ctx) {
        if (ctx == null) {
            return false;
        }
        try {
            // Unlike checkAndInvalidate, this leaves homeNeedsRefresh set, so calls keep returning
            // false until that method clears it.
            if (homeNeedsRefresh) {
                return false;
            }
            SharedPreferences prefs = ctx.getSharedPreferences("glass_cache", Context.MODE_PRIVATE);
            long matchedAt = prefs.getLong("matched_at", 0L);
            if (matchedAt == 0L) {
                return false;
            }
            // The age check uses >, so data exactly 12 hours old still counts as fresh. Both the
            // timestamp and the JSON string must be present.
            if (System.currentTimeMillis() - matchedAt > 12L * 60L * 60L * 1000L) {
                return false;
            }
            return prefs.getString("matched_data_json_v14", null) != null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    // Logs an error under the GlassTrace tag.
    public static void logError(String msg, Throwable t) {
        android.util.Log.e("GlassTrace", msg, t);
    }

    // Single-tier movie lookup with the normalized title as key.
    public static MovieModel lookupMovie(String title) {
        // A title that normalizes to nothing, such as "4K HDR", is not looked up. A value that is
        // not a MovieModel throws on the cast and leaves null.
        MovieModel result = null;
        if (title != null) {
            // Reading the volatile field once into a local keeps the whole lookup on one map, even
            // if another thread swaps in a new index.
            java.util.HashMap idx = cachedMovieIndexMap;
            if (idx != null) {
                try {
                    String key = normalize(title);
                    if (key.length() > 0) {
                        Object hit = idx.get(key);
                        if (hit != null) {
                            result = (MovieModel) hit;
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    // Returns the cached MovieModel for this TMDB id, or null.
    public static MovieModel lookupMovieByTmdb(String tmdbId) {
        MovieModel result = null;
        if (tmdbId != null) {
            java.util.HashMap map = cachedMovieTmdbMap;
            if (map != null) {
                try {
                    // The id is trimmed but otherwise compared exactly, so " 550 " finds key
                    // "550".
                    String key = tmdbId.trim();
                    if (key.length() > 0) {
                        Object hit = map.get(key);
                        if (hit != null) {
                            result = (MovieModel) hit;
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    // 2-tier movie lookup: title+year, then title only.
    public static MovieModel lookupMovieByYear(String title, String year) {
        MovieModel result = null;
        if (title != null) {
            try {
                String key = normalize(title);
                if (key.length() <= 0) {
                    result = null;
                } else {
                    // The year text is appended as given. Title "Black Widow (2021) 4K HDR" with
                    // year "2021" probes "black widow 2021", then falls back to "black widow". A
                    // year shorter than four characters skips straight to the title map.
                    if (year != null) {
                        if (year.length() >= 4) {
                            java.util.HashMap idxY = cachedMovieIndexMapWithYear;
                            if (idxY != null) {
                                Object yearHit = idxY.get(key + " " + year);
                                if (yearHit != null) {
                                    result = (MovieModel) yearHit;
                                }
                            }
                        }
                    }
                    if (result == null) {
                        java.util.HashMap idx = cachedMovieIndexMap;
                        if (idx != null) {
                            Object titleHit = idx.get(key);
                            if (titleHit != null) {
                                result = (MovieModel) titleHit;
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
                result = null;
            }
        }
        return result;
    }

    // Last-resort movie lookup: substring match between normalized titles.
    public static MovieModel lookupMovieLoose(String title) {
        MovieModel result = null;
        if (title != null) {
            try {
                String key = normalize(title);
                // Keys and names under three characters never match, which keeps a key like "up"
                // from being found inside many longer names.
                if (key.length() < 3) {
                    result = null;
                } else {
                    List names = cachedMovieIndexNames;
                    List refs = cachedMovieIndexRefs;
                    if (names != null) {
                        if (refs != null) {
                            int nameSize = names.size();
                            int refSize = refs.size();
                            int count = nameSize < refSize ? nameSize : refSize;
                            for (int i = 0; i < count && result == null; i++) {
                                Object rawName = names.get(i);
                                if (rawName != null) {
                                    String s = rawName.toString();
                                    int len = s.length();
                                    if (len >= 3) {
                                        // Containment works both ways: key "alien" matches both
                                        // stored "aliens" and "alien covenant", and the first
                                        // match in list order wins. Stored names are compared as
                                        // they are, without normalizing here.
                                        boolean match = s.equals(key) || s.contains(key) || key.contains(s);
                                        if (match) {
                                            Object rawMovie = refs.get(i);
                                            if (rawMovie instanceof MovieModel) {
                                                result = (MovieModel) rawMovie;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Series counterpart of lookupMovie, with the same normalize key, cast and null rules.
     */
    public static SeriesModel lookupSeries(String title) {
        SeriesModel result = null;
        if (title != null) {
            java.util.HashMap idx = cachedSeriesIndexMap;
            if (idx != null) {
                try {
                    String key = normalize(title);
                    if (key.length() > 0) {
                        Object hit = idx.get(key);
                        if (hit != null) {
                            result = (SeriesModel) hit;
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Series counterpart of lookupMovieByTmdb: trimmed id, exact match, and null when absent or on
     * a bad cast.
     */
    public static SeriesModel lookupSeriesByTmdb(String tmdbId) {
        SeriesModel result = null;
        if (tmdbId != null) {
            java.util.HashMap map = cachedSeriesTmdbMap;
            if (map != null) {
                try {
                    String key = tmdbId.trim();
                    if (key.length() > 0) {
                        Object hit = map.get(key);
                        if (hit != null) {
                            result = (SeriesModel) hit;
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Tries the normalized title plus a space and the year in cachedSeriesIndexMapWithYear, then
     * the bare title in cachedSeriesIndexMap.
     */
    public static SeriesModel lookupSeriesByYear(String title, String year) {
        SeriesModel result = null;
        if (title != null) {
            try {
                String key = normalize(title);
                if (key.length() <= 0) {
                    result = null;
                } else {
                    if (year != null) {
                        if (year.length() >= 4) {
                            java.util.HashMap idxY = cachedSeriesIndexMapWithYear;
                            if (idxY != null) {
                                Object yearHit = idxY.get(key + " " + year);
                                if (yearHit != null) {
                                    result = (SeriesModel) yearHit;
                                }
                            }
                        }
                    }
                    if (result == null) {
                        java.util.HashMap idx = cachedSeriesIndexMap;
                        if (idx != null) {
                            Object titleHit = idx.get(key);
                            if (titleHit != null) {
                                result = (SeriesModel) titleHit;
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Follows the same three-character and two-way containment rules as lookupMovieLoose, but
     * scans the title map itself. When several names match, HashMap iteration order, not insertion
     * order, decides the winner.
     */
    public static SeriesModel lookupSeriesLoose(String title) {
        SeriesModel result = null;
        if (title != null) {
            try {
                String key = normalize(title);
                if (key.length() < 3) {
                    result = null;
                } else {
                    java.util.HashMap idx = cachedSeriesIndexMap;
                    if (idx != null) {
                        java.util.Set<java.util.Map.Entry> entries = idx.entrySet();
                        Iterator iter = entries.iterator();
                        while (iter.hasNext() && result == null) {
                            java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
                            Object rawName = entry.getKey();
                            if (rawName != null) {
                                String s = rawName.toString();
                                int len = s.length();
                                if (len >= 3) {
                                    boolean match = s.equals(key) || s.contains(key) || key.contains(s);
                                    if (match) {
                                        Object rawSeries = entry.getValue();
                                        if (rawSeries instanceof SeriesModel) {
                                            result = (SeriesModel) rawSeries;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable ignored) {
                result = null;
            }
        }
        return result;
    }

    /** Normalise strips year and quality tags so "Black Widow (2021) 4K HDR" matches "Black Widow". */
    public static String normalize(String s) {
        String result;
        if (s == null) {
            result = "";
        } else {
            try {
                String t = s.toLowerCase();
                // After lowercasing, everything outside a-z, 0-9 and space turns into a space;
                // accented letters go too, so "Amélie" becomes "am lie".
                t = t.replaceAll("[^a-z0-9 ]", " ");
                t = t.replaceAll("\\s+", " ");
                // Tags are removed as whole words after punctuation has become spaces, so
                // "Blu-Ray" reaches the list as "blu ray" and matches that entry.
                String[] tags = {
                    "4k", "uhd", "fhd", "hd", "sd", "hdr",
                    "webdl", "web", "bluray", "blu ray",
                    "brrip", "dvdrip",
                    "x264", "x265", "h264", "h265", "hevc",
                    "1080p", "720p", "480p", "2160p",
                    "dubbed", "multi audio"
                };
                for (String tag : tags) {
                    String pat = "\\b" + tag + "\\b";
                    t = t.replaceAll(pat, " ");
                }
                t = t.replaceAll("\\s+", " ").trim();
                // Only one trailing year from 1900 to 2039 that follows a space is removed, and
                // tags are stripped first. So "Dune 2021 1080p" gives "dune", "Blade Runner 2049"
                // keeps 2049, and a bare "1917" stays because no space precedes it.
                t = t.replaceAll("\\s+(19\\d{2}|20[0-3]\\d)$", " ");
                t = t.trim();
                result = t;
            } catch (Throwable ignored) {
                result = "";
            }
        }
        return result;
    }

    // Like normalize but keeps a trailing year.
    public static String normalizeKeepYear(String s) {
        // Does the same cleaning as normalize but without the year strip, so "Black Widow (2021)
        // 4K HDR" gives "black widow 2021", the shape of the title-plus-year keys the ByYear
        // lookups probe.
        if (s == null) {
            return "";
        }
        try {
            String t = s.toLowerCase();
            t = t.replaceAll("[^a-z0-9 ]", " ");
            t = t.replaceAll("\\s+", " ");
            String[] tags = {
                "4k", "uhd", "fhd", "hd", "sd", "hdr",
                "webdl", "web", "bluray", "blu ray",
                "brrip", "dvdrip",
                "x264", "x265", "h264", "h265", "hevc",
                "1080p", "720p", "480p", "2160p",
                "dubbed", "multi audio"
            };
            for (String tag : tags) {
                String pat = "\\b" + tag + "\\b";
                t = t.replaceAll(pat, " ");
            }
            t = t.replaceAll("\\s+", " ").trim();
            return t;
        } catch (Throwable ignored) {
            return "";
        }
    }
}
