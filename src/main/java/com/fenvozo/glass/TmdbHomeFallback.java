/*
 * Turns a TMDB trending "results" array into home-screen JSON with "hero" and "trending" arrays,
 * shaped like LocalHomeFallback's output. Each usable entry gets an image URL, title, overview,
 * rating, type, year and first genre, then is matched against the local catalog through GlassState
 * lookups so item_id, item_name and item_category_name point at a local stream when one exists.
 * Unlike the local builder it returns a payload even when both arrays are empty; null comes only
 * from a null array or a thrown exception.
 */
package com.fenvozo.glass;

import com.ServiceUrls;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class TmdbHomeFallback {

    public static String build(JSONArray results) {
        if (results == null) return null;
        try {
            JSONArray hero     = new JSONArray();
            JSONArray trending = new JSONArray();
            int heroCount = 5;
            int trendCount = 12;

            int n = results.length();
            for (int i = 0; i < n; i++) {
                // The destination is fixed before reading the entry, so a skipped entry uses no
                // slot; the loop ends once 5 hero and 12 trending items exist or the array runs
                // out.
                boolean toHero = hero.length() < heroCount;
                if (!toHero && trending.length() >= trendCount) break;

                JSONObject obj = results.optJSONObject(i);
                if (obj == null) continue;

                String title = obj.optString("title", "");
                // TMDB movies carry "title" and TV shows "name", so the second key covers series.
                if (title.length() <= 0) title = obj.optString("name", "");
                if (title.length() <= 0) continue;

                String poster  = obj.optString("poster_path",   "");
                String backdrop = obj.optString("backdrop_path", "");

                // Hero prefers the backdrop; trending prefers the poster.
                String imgPath;
                String imgBase;
                if (toHero) {
                    if (backdrop.length() > 0) {
                        imgPath = backdrop;
                        imgBase = ServiceUrls._tmdbImageUrl + "w780";
                    } else {
                        imgPath = poster;
                        imgBase = ServiceUrls._tmdbImageUrl + "w500";
                    }
                } else {
                    if (poster.length() > 0) {
                        imgPath = poster;
                        imgBase = ServiceUrls._tmdbImageUrl + "w500";
                    } else {
                        imgPath = backdrop;
                        imgBase = ServiceUrls._tmdbImageUrl + "w780";
                    }
                }
                // For a hero entry with backdrop "/b.jpg", img becomes _tmdbImageUrl +
                // "w780/b.jpg"; a path already starting with "http" is kept as is, and entries
                // with neither poster nor backdrop are skipped.
                String img = imgPath.length() > 0
                              ? (imgPath.startsWith("http") ? imgPath : imgBase + imgPath)
                              : "";
                if (img.length() <= 0) continue;

                JSONObject item = new JSONObject();
                // A missing id gives 0; the item_id set here is replaced by the catalog match
                // below.
                int tmdbId = obj.optInt("id", 0);
                item.put("id",          tmdbId);
                item.put("tmdb_id",     tmdbId);
                item.put("item_id",     String.valueOf(tmdbId));
                item.put("title",       title);
                item.put("name",        title);
                item.put("item_name",   title);
                String overview = obj.optString("overview", "");
                item.put("overview",    overview);
                item.put("description", overview);
                item.put("rating",      obj.optDouble("vote_average", 0.0));
                item.put("poster_url",  img);
                item.put("poster",      img);
                String mediaType = obj.optString("media_type", "");
                if (mediaType.length() <= 0) {
                    // Without media_type, a first_air_date marks the entry as TV; any type other
                    // than "tv" becomes kind "movie".
                    mediaType = obj.optString("first_air_date", "").length() > 0 ? "tv" : "movie";
                }
                item.put("type",  mediaType);
                item.put("kind",  mediaType.equals("tv") ? "series" : "movie");
                item.put("item_category_name", "TMDB");
                String year = "";
                String release = obj.optString("release_date", "");
                // The year is the first four characters of release_date, else of first_air_date,
                // else empty; "2019-05-01" gives "2019".
                if (release.length() >= 4) year = release.substring(0, 4);
                else {
                    String firstAirDate = obj.optString("first_air_date", "");
                    if (firstAirDate.length() >= 4) year = firstAirDate.substring(0, 4);
                }
                item.put("year", year);
                JSONArray genreIds = obj.optJSONArray("genre_ids");
                // Only the first genre id is named.
                item.put("genre_name", genreIds != null && genreIds.length() > 0 ? GlassHomeBinder.genreName(genreIds.optInt(0)) : "");

                // Cross-match to local catalog: tries TMDB id, then title+year,
                // then loose title.
                item.put("item_id", "");
                // matchName is the TMDB title; since item_id was just cleared, an entry with no
                // local match ends with an empty item_id while id and tmdb_id still hold the TMDB
                // id.
                String matchName = item.optString("item_name", "");
                String kind = item.optString("kind", "movie");
                if (kind.equals("series")) {
                    // Each lookup runs only if the previous one found nothing: TMDB id first, then
                    // title with year, then loose title; a match overwrites id, name and category
                    // with local values.
                    SeriesModel s = GlassState.lookupSeriesByTmdb(item.optString("tmdb_id", ""));
                    if (s == null) s = GlassState.lookupSeriesByYear(matchName, year);
                    if (s == null) s = GlassState.lookupSeriesLoose(matchName);
                    if (s != null) {
                        item.put("item_id", s.getSeries_id());
                        item.put("item_name", s.getName());
                        item.put("item_category_name", s.getCategory_name());
                    }
                } else {
                    MovieModel m = GlassState.lookupMovieByTmdb(item.optString("tmdb_id", ""));
                    if (m == null) m = GlassState.lookupMovieByYear(matchName, year);
                    if (m == null) m = GlassState.lookupMovieLoose(matchName);
                    if (m != null) {
                        item.put("item_id", m.getStream_id());
                        item.put("item_name", m.getName());
                        item.put("item_category_name", m.getCategory_name());
                    }
                }
                if (item.optString("item_id", "").length() <= 0) {
                }

                if (toHero) hero.put(item);
                else        trending.put(item);
            }

            JSONObject out = new JSONObject();
            out.put("hero",     hero);
            out.put("trending", trending);
            return out.toString();
        } catch (Throwable t) {
            return null;
        }
    }
}
