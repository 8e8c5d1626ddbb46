package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A language the app can show its texts in.
 */
public class LanguageModel {

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
