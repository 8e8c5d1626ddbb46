/*
 * Gson model of one archived programme with read-only fields.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * One programme of a channel's archive. Timestamps are in seconds.
 */
public class CatchUpEpg {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    /**
     * Multiply by 1000 for Java milliseconds, e.g. a start of 3600 gives 3600000.
     */
    @SerializedName("start_timestamp")
    private long start_timestamp;

    @SerializedName("stop_timestamp")
    private long stop_timestamp;

    /**
     * Sent as a number, not a boolean.
     */
    @SerializedName("has_archive")
    private int has_archive;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public long getStop_timestamp() {
        return stop_timestamp;
    }

    public int getHas_archive() {
        return has_archive;
    }
}
