package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * One movie of an actor's filmography.
 */
public class MovieCreditModel {

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
