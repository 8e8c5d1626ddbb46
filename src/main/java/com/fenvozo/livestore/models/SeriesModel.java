/*
 * Gson maps the panel's JSON keys onto these fields and Realm persists the object. The app-kept
 * fields are written only through their setters, which on a managed object must run inside a Realm
 * write transaction.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A series, stored in Realm. is_favorite, is_recent, season_pos and episode_pos are kept by the
 * app; the other fields come from the panel (which sends the poster as cover).
 */
public class SeriesModel extends RealmObject {

    @SerializedName("name")
    private String name;

    @SerializedName("series_id")
    private String series_id;

    /**
     * The poster arrives as stream_icon or as cover and lands in this one field; when both appear,
     * the one read later wins.
     */
    @SerializedName(value = "stream_icon", alternate = {"cover"})
    private String stream_icon;

    @SerializedName("genre")
    private String genre;

    /**
     * Key matching is case-sensitive, so this field is filled only from releaseDate and never from
     * releasedate.
     */
    @SerializedName("releaseDate")
    private String releaseDate;

    @SerializedName("last_modified")
    private String last_modified;

    @SerializedName("rating")
    private String rating;

    @SerializedName("category_id")
    private String category_id;

    @SerializedName("category_name")
    private String category_name;

    /**
     * Unlike MovieModel, only the key tmdb fills this field.
     */
    @SerializedName("tmdb")
    private String tmdb;

    private boolean is_favorite;

    private boolean is_recent;

    /**
     * season_pos and episode_pos start at 0 and hold whatever the setters last stored; nothing
     * here checks them against the series' real seasons or episodes.
     */
    private int season_pos;

    private int episode_pos;

    /**
     * Realm requires this public constructor with no arguments to create the objects it loads.
     */
    public SeriesModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getRating() {
        return rating;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getGenre() {
        return genre;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public String getTmdb() {
        return tmdb;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public int getSeason_pos() {
        return season_pos;
    }

    public void setSeason_pos(int season_pos) {
        this.season_pos = season_pos;
    }

    public int getEpisode_pos() {
        return episode_pos;
    }

    public void setEpisode_pos(int episode_pos) {
        this.episode_pos = episode_pos;
    }
}
