/*
 * Holds the parsed fields of one season plus an episode list; getEpisodeModels returns null for
 * that list until setEpisodeModels is called.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A season of a series. episodeModels is filled by the app after parsing.
 */
public class Season {

    @SerializedName("name")
    private String name;

    @SerializedName("season_number")
    private int season_number;

    private ArrayList<EpisodeModel> episodeModels;

    public String getName() {
        return name;
    }

    public int getSeason_number() {
        return season_number;
    }

    public ArrayList<EpisodeModel> getEpisodeModels() {
        return episodeModels;
    }

    /**
     * The list is kept as given, not copied, so later edits to it show through getEpisodeModels.
     */
    public void setEpisodeModels(ArrayList<EpisodeModel> episodeModels) {
        this.episodeModels = episodeModels;
    }
}
