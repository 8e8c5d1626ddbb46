/*
 * Gson model of an episode's details, with setters so the app can fill it in; the plot and image
 * have getters.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * Episode details shown in the episode lists.
 */
public class EpisodeInfoModel {

    @SerializedName("tmdb_id")
    private String tmdb_id;

    /**
     * Read by the episode lists through getMovie_image.
     */
    @SerializedName("movie_image")
    private String movie_image;

    @SerializedName("plot")
    private String plot;

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }

    public String getMovie_image() {
        return movie_image;
    }

    public void setMovie_image(String movie_image) {
        this.movie_image = movie_image;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }
}
