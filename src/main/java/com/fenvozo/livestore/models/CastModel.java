/*
 * Gson model of one cast member; id, name and profile image path are filled by Gson and have no
 * setters.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * One cast member of a movie.
 */
public class CastModel {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("profile_path")
    private String profile_path;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_path() {
        return profile_path;
    }
}
