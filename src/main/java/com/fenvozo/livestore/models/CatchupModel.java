/*
 * Gson model of one catch-up date entry with read-only day-of-week and name text.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * One day of the catch-up date list.
 */
public class CatchupModel {

    @SerializedName("dayofweek")
    private String dayofweek;

    @SerializedName("name")
    private String name;

    public String getDayofweek() {
        return dayofweek;
    }

    public String getName() {
        return name;
    }
}
