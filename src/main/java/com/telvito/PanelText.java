package com.telvito;

import com.fenvozo.livestore.models.AppInfoModel;

/**
 * Returns the model's text, or fallback when the model is null or the text is empty. Whitespace-only text
 * is returned unchanged.
 */
public class PanelText {
    public static String title(AppInfoModel model, String fallback) {
        if (model != null) {
            String title = model.getNoti_title();
            if (title != null && !title.isEmpty()) return title;
        }
        return fallback;
    }
    public static String content(AppInfoModel model, String fallback) {
        if (model != null) {
            String content = model.getNoti_content();
            if (content != null && !content.isEmpty()) return content;
        }
        return fallback;
    }
}
