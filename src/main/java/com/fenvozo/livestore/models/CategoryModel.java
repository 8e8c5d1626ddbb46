package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * A live, movie or series category. The panel sends it as category_id and category_name.
 */
public class CategoryModel {

    @SerializedName("category_id")
    private String id;

    @SerializedName("category_name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
