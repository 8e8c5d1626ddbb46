/*
 * Gson-mapped subtitle list for one movie: a movie id plus file entries, each with a file id and a
 * language. Every getter replaces a null field with "" or an empty list, so callers need no null
 * checks.
 */
package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubtitleLanguageModel implements Serializable {

    @SerializedName("movie_list_id")
    private String movie_list_id;

    @SerializedName("subtitles")
    private List<FileModel> subtitles;

    public String getMovie_list_id() {
        return movie_list_id == null ? "" : movie_list_id;
    }

    public List<FileModel> getSubtitles() {
        // A fresh empty list is returned on each call and is not stored, so adding to it leaves
        // the model unchanged.
        return subtitles == null ? new ArrayList<>() : subtitles;
    }

    public static class FileModel implements Serializable {

        @SerializedName("file_id")
        private String file_id;

        @SerializedName("language")
        private String language;

        public String getFile_id() {
            return file_id == null ? "" : file_id;
        }

        public String getLanguage() {
            return language == null ? "" : language;
        }
    }
}
