/*
 * Gson model of an episode's info object with read-only TMDB id, image and plot, the same fields
 * that EpisodeInfoModel holds.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * The info object of an episode.
 */
public class Info {

    @SerializedName("tmdb_id")
    private String tmdb_id;

    @SerializedName("movie_image")
    private String movie_image;

    @SerializedName("plot")
    private String plot;

    public String getTmdb_id() {
        return tmdb_id;
    }

    public String getMovie_image() {
        return movie_image;
    }

    public String getPlot() {
        return plot;
    }
}
