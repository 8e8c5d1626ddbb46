/*
 * Builds a home-screen JSON payload with "hero" and "trending" arrays from the movie list cached
 * in GlassState, without network or database access. It returns null when the cache is missing or
 * empty, when no movie qualifies, or when anything throws, so callers can treat null as no local
 * content.
 */
package com.fenvozo.glass;

import com.fenvozo.livestore.models.MovieModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalHomeFallback {
    public static String build() {
        try {
            java.util.List<MovieModel> list = GlassState.cachedMovieIndexRefs;
            if (list == null) return null;
            int n = list.size();
            if (n <= 0) return null;
            JSONArray hero = new JSONArray();
            JSONArray trending = new JSONArray();
            // Fills hero first, then trending, and stops once both are full: with 8 qualifying
            // movies hero gets 5 and trending 3; with 30 the loop ends after the 17th qualifying
            // one.
            for (int i = 0; i < n && (hero.length() < 5 || trending.length() < 12); i++) {
                Object obj = list.get(i);
                // Null entries fail instanceof and are skipped too; movies lacking a name or
                // stream id are dropped without taking a slot.
                if (!(obj instanceof MovieModel)) continue;
                MovieModel m = (MovieModel) obj;
                String name = m.getName();
                if (name == null) continue;
                String sid = m.getStream_id();
                if (sid == null || sid.length() <= 0) continue;
                JSONObject item = new JSONObject();
                item.put("title", name);
                item.put("name", name);
                item.put("item_name", name);
                item.put("item_id", sid);
                item.put("kind", "movie");
                item.put("type", "Movie");
                item.put("overview", "");
                item.put("rating", "");
                String cat = m.getCategory_name();
                item.put("item_category_name", cat != null ? cat : "");
                String icon = m.getStream_icon();
                item.put("poster_url", icon != null ? icon : "");
                item.put("poster", icon != null ? icon : "");
                if (hero.length() < 5) {
                    hero.put(item);
                } else if (trending.length() < 12) {
                    trending.put(item);
                }
            }
            if (hero.length() <= 0 && trending.length() <= 0) return null;
            JSONObject out = new JSONObject();
            out.put("hero", hero);
            out.put("trending", trending);
            return out.toString();
        } catch (Throwable t) {
            return null;
        }
    }
}
