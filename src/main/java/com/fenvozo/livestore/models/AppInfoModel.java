/*
 * Gson model of the panel's configuration answer, with a nested UrlModel for each playlist or
 * portal entry. getResult and UrlModel.getIs_protected replace missing values with empty ones,
 * while getPortals and the notification getters pass null through.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel configuration: the saved playlists, the panel portals and the notification text.
 */
public class AppInfoModel {

    @SerializedName("result")
    private List<UrlModel> result;

    @SerializedName("portals")
    private List<UrlModel> portals;

    @SerializedName("noti_title")
    private String noti_title;

    @SerializedName("noti_content")
    private String noti_content;

    /**
     * A missing result gives a new empty list that is not stored, so additions reach the model
     * only through setResult.
     */
    public List<UrlModel> getResult() {
        // Callers add to the list and store it back with setResult.
        return result == null ? new ArrayList<>() : result;
    }

    public void setResult(List<UrlModel> result) {
        this.result = result;
    }

    public List<UrlModel> getPortals() {
        // Null when the answer has no portals field.
        return portals;
    }

    public String getNoti_title() {
        return noti_title;
    }

    public String getNoti_content() {
        return noti_content;
    }

    /**
     * One entry: id, display name, playlist URL and the protection flag as text.
     */
    public static class UrlModel {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("url")
        private String url;

        @SerializedName("is_protected")
        private String is_protected;

        /**
         * Empty constructor for entries built in the app through the setters.
         */
        public UrlModel() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIs_protected() {
            // A playlist added in the app has no flag; "" reads as not protected.
            return is_protected == null ? "" : is_protected;
        }
    }
}
