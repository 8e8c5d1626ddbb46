/*
 * Removes in place every portal whose name equals "Demo" in any case, and returns the same list,
 * or null for null input.
 */
package com.telvito;

import com.fenvozo.livestore.models.AppInfoModel;

import java.util.Iterator;
import java.util.List;

public class PlaylistFilter {
    public static List removeDemo(List list) {
        if (list == null) return list;
        try {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // A non-UrlModel element, or a list that does not support removal, throws inside
                // the try. The scan then stops silently and earlier removals stay.
                AppInfoModel.UrlModel portal = (AppInfoModel.UrlModel) it.next();
                String name = portal.getName();
                if (name != null && name.equalsIgnoreCase("Demo")) it.remove();
            }
        } catch (Throwable t) {
        }
        return list;
    }
}
