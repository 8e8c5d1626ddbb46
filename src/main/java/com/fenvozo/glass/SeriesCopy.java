/*
 * Makes a new SeriesModel holding only the source's name, series id and category name; other
 * fields stay at defaults. Returns null for a null source or any exception.
 */
package com.fenvozo.glass;

import com.fenvozo.livestore.models.SeriesModel;

public class SeriesCopy {
    public static SeriesModel copy(SeriesModel src) {
        try {
            if (src == null) return null;
            SeriesModel dst = new SeriesModel();
            dst.setName(src.getName());
            dst.setSeries_id(src.getSeries_id());
            dst.setCategory_name(src.getCategory_name());
            return dst;
        } catch (Throwable t) {
            return null;
        }
    }
}
