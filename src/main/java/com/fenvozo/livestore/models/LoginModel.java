package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * The account of the active playlist.
 */
public class LoginModel {

    @SerializedName("exp_date")
    private String exp_date;

    public String getExp_date() {
        return exp_date;
    }
}
