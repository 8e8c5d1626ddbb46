/*
 * Realm-stored channel. Its panel fields are filled by Gson and have getters only, while the four
 * app-kept fields also have setters. Changes to a managed instance have to happen inside a Realm
 * transaction, as LiveMobileActivity's favourite and lock toggles do.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A live channel, stored in Realm. is_favorite, is_locked, is_recent and recent_pos are kept by the
 * app; the other fields come from the panel.
 */
public class EPGChannel extends RealmObject {

    /**
     * Channel number kept as text, as the panel sends it.
     */
    @SerializedName("num")
    private String num;

    @SerializedName("name")
    private String name;

    @SerializedName("stream_id")
    private String stream_id;

    @SerializedName("stream_icon")
    private String stream_icon;

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("category_name")
    private String category_name;

    /**
     * Archive flag kept as text, not as a boolean.
     */
    @SerializedName("tv_archive")
    private String tv_archive;

    private boolean is_favorite;

    private boolean is_locked;

    private boolean is_recent;

    private long recent_pos;

    /**
     * Realm requires a public no-argument constructor.
     */
    public EPGChannel() {
    }

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getTv_archive() {
        return tv_archive;
    }

    /**
     * The boolean getters keep the field names, so callers use is_favorite() rather than a
     * bean-style name.
     */
    public boolean is_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean is_locked() {
        return is_locked;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

    /**
     * recent_pos and is_recent have separate setters, so callers set each one.
     */
    public long getRecent_pos() {
        return recent_pos;
    }

    public boolean is_recent() {
        return is_recent;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public void setRecent_pos(long recent_pos) {
        this.recent_pos = recent_pos;
    }
}
