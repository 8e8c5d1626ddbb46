package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * One episode as the panel sends it in get_series_info. info is kept as parsed and read through
 * {@link Info}.
 */
public class Episode {

    @SerializedName("id")
    private String id;

    @SerializedName("episode_num")
    private String episode_num;

    @SerializedName("title")
    private String title;

    @SerializedName("container_extension")
    private String container_extension;

    @SerializedName("season")
    private String season;

    @SerializedName("info")
    private Object info;

    public String getId() {
        return id;
    }

    public String getEpisode_num() {
        return episode_num;
    }

    public String getTitle() {
        return title;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public String getSeason() {
        return season;
    }

    public Object getInfo() {
        return info;
    }
}
