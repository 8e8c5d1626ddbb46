/*
 * Mutable episode record built in the app through setters and read by the episode lists. Its info
 * is a typed EpisodeInfoModel, unlike the untyped info of Episode.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * An episode as the app lists it. Built from {@link Episode}; stream_icon is set for M3U sources.
 */
public class EpisodeModel {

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

    /**
     * Has no setter, so it is filled only when Gson parses JSON into this class.
     */
    @SerializedName("stream_icon")
    private String stream_icon;

    /**
     * Null until setInfo is called or Gson fills it, so readers of the plot or image must check
     * for null.
     */
    @SerializedName("info")
    private EpisodeInfoModel info;

    /**
     * Empty constructor for building an episode field by field.
     */
    public EpisodeModel() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEpisode_num() {
        return episode_num;
    }

    public void setEpisode_num(String episode_num) {
        this.episode_num = episode_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public EpisodeInfoModel getInfo() {
        return info;
    }

    public void setInfo(EpisodeInfoModel info) {
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public String getContainer_extension() {
        return container_extension;
    }
}
