/*
 * Gson fills info and movie_data, and the getters stand in for anything missing so callers never
 * test for null. getInfo gives an empty Info, each Info getter gives an empty string, and
 * getExtension gives mp4.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

/**
 * Details of one movie, kept by the movie info screen: the `info` object of get_vod_info.
 */
public class MovieInfoResponse {

    @SerializedName("info")
    private Info info;

    @SerializedName("movie_data")
    private MovieData movie_data;

    public String getExtension() {
        // A missing movie_data and a movie_data without container_extension both yield mp4; an
        // empty string sent by the panel is returned as it is.
        return movie_data == null || movie_data.container_extension == null ? "mp4" : movie_data.container_extension;
    }

    public static class MovieData {
        @SerializedName("container_extension")
        private String container_extension;
    }

    public Info getInfo() {
        // The fallback Info is created anew on each call and is not stored back into info.
        return info == null ? new Info() : info;
    }

    public static class Info {
        @SerializedName("plot")
        private String plot;

        @SerializedName("genre")
        private String genre;

        @SerializedName("releasedate")
        private String releasedate;

        @SerializedName("tmdb_id")
        private String tmdb_id;

        public String getPlot() {
            return plot == null ? "" : plot;
        }

        public String getGenre() {
            return genre == null ? "" : genre;
        }

        public String getReleasedate() {
            return releasedate == null ? "" : releasedate;
        }

        public String getTmdb_id() {
            return tmdb_id == null ? "" : tmdb_id;
        }
    }
}
