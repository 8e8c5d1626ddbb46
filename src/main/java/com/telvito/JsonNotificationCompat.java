package com.telvito;

import org.json.JSONObject;

/**
 * Normalises notification text across the several key layouts the JSON may use.
 */
public class JsonNotificationCompat {
    private static String clean(String s) {
        if (s == null) return "";
        s = s.trim();
        // The literal text "null", in any case, counts as absent.
        if ("null".equalsIgnoreCase(s)) return "";
        return s;
    }

    /**
     * Mutates jo in place, writing the chosen title and content under every known key so any
     * reader finds them.
     */
    public static void flatten(JSONObject jo) {
        if (jo == null) return;
        try {
            String title = pick(jo, true);
            String content = pick(jo, false);

            // Top-level keys are overwritten only when the value is non-empty.
            if (title != null && title.length() > 0) {
                jo.put("note_title", title);
                jo.put("app_message_title", title);
            }
            if (content != null && content.length() > 0) {
                jo.put("note_content", content);
                jo.put("app_message_content", content);
            }

            // The nested objects are always rebuilt, even with empty strings. This drops any other
            // fields they held.
            JSONObject notif = new JSONObject();
            notif.put("title", title);
            notif.put("content", content);
            jo.put("notification", notif);
            jo.put("playlist_message", notif);

            JSONObject settings = new JSONObject();
            settings.put("note_title", title);
            settings.put("note_content", content);
            jo.put("settings", settings);
        } catch (Throwable t) {
        }
    }

    private static String objValue(JSONObject jo, String obj, String key) {
        if (jo == null) return "";
        JSONObject o = jo.optJSONObject(obj);
        if (o == null) return "";
        return clean(o.optString(key, ""));
    }

    /**
     * Takes the first non-empty value in this order: note_*, app_message_*,
     * notification.title/content, playlist_message, then settings.note_*. Returns "" if none is
     * found.
     */
    private static String pick(JSONObject jo, boolean title) {
        if (jo == null) return "";

        String k1 = title ? "note_title" : "note_content";
        String k2 = title ? "app_message_title" : "app_message_content";
        String k3 = title ? "title" : "content";

        String v;
        v = clean(jo.optString(k1, ""));
        if (v.length() > 0) return v;

        v = clean(jo.optString(k2, ""));
        if (v.length() > 0) return v;

        v = objValue(jo, "notification", k3);
        if (v.length() > 0) return v;

        v = objValue(jo, "playlist_message", k3);
        if (v.length() > 0) return v;

        v = objValue(jo, "settings", title ? "note_title" : "note_content");
        return v;
    }
}
