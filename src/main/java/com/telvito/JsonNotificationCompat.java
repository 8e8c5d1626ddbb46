/*
 * Normalises notification title and content in a JSON object that may carry them in several
 * layouts. pick searches five locations in a fixed order, and clean treats null, blank or a
 * literal "null" as empty. flatten then writes the chosen values back to every location.
 */
package com.telvito;

import org.json.JSONObject;

public class JsonNotificationCompat {
    /**
     * Returns the trimmed value, or "" for null, whitespace-only text, or "null" in any case.
     */
    private static String clean(String value) {
        if (value == null) return "";
        value = value.trim();
        if ("null".equalsIgnoreCase(value)) return "";
        return value;
    }

    /**
     * Mutates json in place, writing the chosen title and content under every known key so any
     * reader finds them.
     */
    public static void flatten(JSONObject json) {
        if (json == null) return;
        try {
            String title = pick(json, true);
            String content = pick(json, false);

            // pick returns "" rather than null for a non-null object, so an empty result leaves
            // the top-level keys as they were, even one holding "null".
            if (title != null && title.length() > 0) {
                json.put("note_title", title);
                json.put("app_message_title", title);
            }
            if (content != null && content.length() > 0) {
                json.put("note_content", content);
                json.put("app_message_content", content);
            }

            // These nested objects are rebuilt even when both values are empty. That replaces any
            // existing notification, playlist_message or settings object and drops their other
            // fields.
            JSONObject notif = new JSONObject();
            notif.put("title", title);
            notif.put("content", content);
            json.put("notification", notif);
            json.put("playlist_message", notif);

            JSONObject settings = new JSONObject();
            settings.put("note_title", title);
            settings.put("note_content", content);
            json.put("settings", settings);
        } catch (Throwable t) {
        }
    }

    /**
     * Returns "" when the nested object is absent or not an object, otherwise the cleaned string
     * at key.
     */
    private static String objValue(JSONObject json, String objectKey, String key) {
        if (json == null) return "";
        JSONObject nested = json.optJSONObject(objectKey);
        if (nested == null) return "";
        return clean(nested.optString(key, ""));
    }

    /**
     * Example: with {"app_message_title":" null ","notification":{"title":"Hi"}}, note_title is
     * missing, app_message_title cleans to "", and notification.title gives "Hi".
     */
    private static String pick(JSONObject json, boolean forTitle) {
        if (json == null) return "";

        String noteKey = forTitle ? "note_title" : "note_content";
        String messageKey = forTitle ? "app_message_title" : "app_message_content";
        String nestedKey = forTitle ? "title" : "content";

        String value;
        value = clean(json.optString(noteKey, ""));
        if (value.length() > 0) return value;

        value = clean(json.optString(messageKey, ""));
        if (value.length() > 0) return value;

        value = objValue(json, "notification", nestedKey);
        if (value.length() > 0) return value;

        value = objValue(json, "playlist_message", nestedKey);
        if (value.length() > 0) return value;

        // This is the last fallback, so "" is returned when no location has text.
        value = objValue(json, "settings", forTitle ? "note_title" : "note_content");
        return value;
    }
}
