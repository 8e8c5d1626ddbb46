/*
 * Gson fills cast from the response's cast array, and getCast hands back that same list, or null
 * when the array is missing.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An actor's movie credits.
 */
public class MovieCreditResponse {

    @SerializedName("cast")
    private List<MovieCreditModel> cast;

    public List<MovieCreditModel> getCast() {
        return cast;
    }
}
