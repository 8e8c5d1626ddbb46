package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * The season and episode last watched of a series, kept in the settings.
 */
public class ResumeSeriesModel {

    @SerializedName("name")
    private String name;

    @SerializedName("season_pos")
    private int season_pos;

    @SerializedName("episode_pos")
    private int episode_pos;

    public String getName() {
        return name;
    }

    public int getSeason_pos() {
        return season_pos;
    }

    public int getEpisode_pos() {
        return episode_pos;
    }
}
