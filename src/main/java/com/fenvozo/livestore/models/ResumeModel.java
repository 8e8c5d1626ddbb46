package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * Playback progress of a movie, kept in the settings. pro is the watched percentage.
 */
public class ResumeModel {

    @SerializedName("name")
    private String name;

    @SerializedName("tmdb_id")
    private String tmdb_id;

    @SerializedName("pro")
    private int pro;

    @SerializedName("last_position")
    private long last_position;

    public String getName() {
        return name;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public int getPro() {
        return pro;
    }

    public long getLast_position() {
        return last_position;
    }
}
