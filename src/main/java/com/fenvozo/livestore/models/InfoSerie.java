package com.fenvozo.livestore.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The get_series_info answer: the seasons list and the episodes keyed by season number.
 */
public class InfoSerie {

    @SerializedName("seasons")
    private List<Season> seasons;

    @SerializedName("episodes")
    private Episodes episodes;

    public List<Season> getSeasons() {
        return seasons;
    }

    public Episodes getEpisodes() {
        return episodes == null ? new Episodes() : episodes;
    }

    /**
     * The "episodes" object: season number (as text) to that season's episodes.
     */
    public static class Episodes extends HashMap<String, List<Episode>> {

        /** The seasons of the list that have episodes, in list order. */
        public List<Season> getListSerieDisp(List<Season> seasons) {
            List<Season> list = new ArrayList<>();
            if (seasons == null) {
                return list;
            }
            for (Season season : seasons) {
                if (season != null && containsKey(String.valueOf(season.getSeason_number()))) {
                    list.add(season);
                }
            }
            return list;
        }

        /** The episodes of the season, or an empty list. */
        public List<Episode> getEpisodesBySaison(int season) {
            List<Episode> list = get(String.valueOf(season));
            return list == null ? new ArrayList<>() : list;
        }
    }
}
