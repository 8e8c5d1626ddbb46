package com.telvito;

import com.fenvozo.livestore.models.AppInfoModel;

/**
 * Returns the model's text, or d when the model is null or the text is empty. Whitespace-only text
 * is returned unchanged.
 */
public class PanelText {
    public static String title(AppInfoModel a, String d) {
        if (a != null) {
            String t = a.getNoti_title();
            if (t != null && !t.isEmpty()) return t;
        }
        return d;
    }
    public static String content(AppInfoModel a, String d) {
        if (a != null) {
            String c = a.getNoti_content();
            if (c != null && !c.isEmpty()) return c;
        }
        return d;
    }
}
