/*
 * Gson fills the panel fields straight from JSON and Realm stores the object, so every field is a
 * plain String, boolean, int or long that Realm can persist. The getters and setters only read and
 * write fields, without checks. On an object managed by Realm, the setters must run inside a write
 * transaction.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A movie, stored in Realm. is_favorite, is_recent, pro (watched percentage), time (position) and
 * recent_mil (when last watched) are kept by the app; the other fields come from the panel.
 */
public class MovieModel extends RealmObject {

    @SerializedName("num")
    private String num;

    @SerializedName("name")
    private String name;

    @SerializedName("stream_type")
    private String stream_type;

    @SerializedName("stream_id")
    private String stream_id;

    @SerializedName("stream_icon")
    private String stream_icon;

    @SerializedName("rating")
    private String rating;

    @SerializedName("added")
    private String added;

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("category_name")
    private String category_name;

    /**
     * Panels send this key either as extension or as container_extension, and Gson accepts both;
     * when one object carries both, the one read later wins.
     */
    @SerializedName(value = "extension", alternate = {"container_extension"})
    private String extension;

    @SerializedName("custom_sid")
    private String custom_sid;

    /**
     * In the same way, either tmdb_id or tmdb fills this one field.
     */
    @SerializedName(value = "tmdb_id", alternate = {"tmdb"})
    private String tmdb_id;

    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    /**
     * The app-kept fields start at false, 0 and 0L on a new object and keep those values until
     * their setters change them.
     */
    private boolean is_favorite;

    private boolean is_recent;

    private int pro;

    /**
     * Nothing in this class bounds pro, time or recent_mil; any range they must keep is up to the
     * code that sets them.
     */
    private long time;

    private long recent_mil;

    /**
     * Realm needs a public constructor with no arguments to build the objects it reads back, so
     * this one must stay even if other constructors are added.
     */
    public MovieModel() {
    }

    public String getAdded() {
        return added;
    }

    /**
     * Setters like this one change a managed object in the database at once, and they throw
     * outside a write transaction; on an unmanaged object they change only memory.
     */
    public void setAdded(String added) {
        this.added = added;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCustom_sid() {
        return custom_sid;
    }

    public void setCustom_sid(String custom_sid) {
        this.custom_sid = custom_sid;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public long getRecent_mil() {
        return recent_mil;
    }

    public void setRecent_mil(long recent_mil) {
        this.recent_mil = recent_mil;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The stored default is false, so a movie never marked reads false here.
     */
    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    /**
     * Realm queries match on field names, not getters, so is_recent can still be filtered by the
     * name is_recent.
     */
    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }
}
