/*
 * Creates a new MovieModel and copies each listed field from the source through its getter and
 * setter, giving Prefetch an object separate from the Realm-backed one so it stays usable after
 * that Realm is closed. Returns null for a null source or if any getter or setter throws.
 */
package com.fenvozo.glass;

import com.fenvozo.livestore.models.MovieModel;

public class MovieCopy {
    public static MovieModel copy(MovieModel src) {
        try {
            if (src == null) return null;
            MovieModel dst = new MovieModel();
            dst.setAdded(src.getAdded());
            dst.setCategory_id(src.getCategory_id());
            dst.setCategory_name(src.getCategory_name());
            dst.setCustom_sid(src.getCustom_sid());
            dst.setExtension(src.getExtension());
            dst.setName(src.getName());
            dst.setNum(src.getNum());
            dst.setPro(src.getPro());
            dst.setRating(src.getRating());
            dst.setRecent_mil(src.getRecent_mil());
            dst.setStream_icon(src.getStream_icon());
            dst.setStream_id(src.getStream_id());
            dst.setStream_type(src.getStream_type());
            dst.setTime(src.getTime());
            dst.setTmdb_id(src.getTmdb_id());
            dst.setType(src.getType());
            dst.setUrl(src.getUrl());
            return dst;
        } catch (Throwable t) {
            return null;
        }
    }
}
