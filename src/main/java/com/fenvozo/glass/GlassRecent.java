/*
 * Builds the JSON rows for the Recent strip from the local Realm store. rowJson scans every movie
 * or series and keeps the five with the largest added or last_modified value, which parseIntSafe
 * turns into a comparable number. It then converts each kept object into a JSON item through
 * itemJson.
 */
package com.fenvozo.glass;

import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;

import io.realm.Realm;
import io.realm.RealmResults;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for the home-rail Recent strip.
 */
public class GlassRecent {

    /**
     * Convert a MovieModel or SeriesModel Realm object into a JSON item
     * (kind/item_id/item_name/item_category_name/poster_url).
     * mode 0 = movie, otherwise series.
     */
    public static JSONObject itemJson(Object o, int mode) {
        // Any nonzero mode is treated as series. An object of the other model type throws a
        // ClassCastException, which the catch turns into null. Null fields are left out of the
        // JSON, because put with a null value removes the key.
        if (o == null) return null;
        try {
            String name;
            String id;
            String cat;
            String icon;
            String kind;
            if (mode == 0) {
                MovieModel m = (MovieModel) o;
                name = m.getName();
                id = m.getStream_id();
                cat = m.getCategory_name();
                icon = m.getStream_icon();
                kind = "movie";
            } else {
                SeriesModel s = (SeriesModel) o;
                name = s.getName();
                id = s.getSeries_id();
                cat = s.getCategory_name();
                icon = s.getStream_icon();
                kind = "series";
            }
            JSONObject item = new JSONObject();
            item.put("kind", kind);
            item.put("item_name", name);
            item.put("item_id", id);
            item.put("item_category_name", cat);
            item.put("poster_url", icon);
            return item;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns 0 for null, non-numeric or out-of-int-range text. For example, "42" gives 42, while
     * "42a" and "9999999999" give 0, so such items still compete with key 0.
     */
    public static int parseIntSafe(String s) {
        if (s == null) return 0;
        try {
            return Integer.parseInt(s);
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Returns up to 5 Movies or Series from the local Realm DB with the
     * highest Added/last_modified value. mode 0 = movies, 1 = series.
     *
     * Walks the full store, keeping the top 5 by replacing the lowest
     * slot; items without a poster are skipped. No sort.
     */
    public static JSONArray rowJson(Realm realm, int mode) {
        JSONArray out = new JSONArray();
        if (realm == null) return out;
        try {
            final int topN = 5;
            int[] topKeys = new int[topN];
            Object[] topItems = new Object[topN];
            // MIN_VALUE marks an empty slot, so the first five items with a poster fill the slots
            // before any replacing starts.
            for (int i = 0; i < topN; i++) topKeys[i] = Integer.MIN_VALUE;

            Class cls = mode == 0 ? MovieModel.class : SeriesModel.class;
            RealmResults all = realm.where(cls).findAll();
            if (all != null) {
                int total = all.size();
                for (int i = 0; i < total; i++) {
                    Object o = all.get(i);
                    if (o == null) continue;
                    String icon;
                    String added;
                    if (mode == 0) {
                        MovieModel m = (MovieModel) o;
                        icon = m.getStream_icon();
                        added = m.getAdded();
                    } else {
                        SeriesModel s = (SeriesModel) o;
                        icon = s.getStream_icon();
                        added = s.getLast_modified();
                    }
                    if (icon == null) continue;
                    if (icon.length() <= 0) continue;
                    int addedKey = parseIntSafe(added);

                    // Example: slots holding 5, 3, 9, 1, 7 meet key 4, so the 1 is replaced; a
                    // later key 2 then loses to the new minimum 3 and is dropped. Ties need a
                    // strictly larger key, so the earlier item keeps its slot.
                    int minIdx = 0;
                    int min = topKeys[0];
                    for (int j = 1; j < topN; j++) {
                        if (topKeys[j] < min) {
                            min = topKeys[j];
                            minIdx = j;
                        }
                    }
                    if (addedKey > min) {
                        topKeys[minIdx] = addedKey;
                        topItems[minIdx] = o;
                    }
                }
            }

            // Output follows slot order, not key order.
            for (int k = 0; k < topN; k++) {
                if (topItems[k] == null) continue;
                JSONObject item = itemJson(topItems[k], mode);
                if (item == null) continue;
                out.put(item);
            }
        } catch (Throwable ignored) {
        }
        return out;
    }
}
