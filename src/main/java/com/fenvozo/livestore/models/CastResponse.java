/*
 * Gson wrapper for the cast array; getCast returns null when the field is absent.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Credits of a movie.
 */
public class CastResponse {

    @SerializedName("cast")
    private List<CastModel> cast;

    public List<CastModel> getCast() {
        return cast;
    }
}
