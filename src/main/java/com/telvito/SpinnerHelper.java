package com.telvito;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.fenvozo.livestore.models.AppInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the portal spinner of the add-playlist dialog with the portals' names and reads back the
 * URL of the chosen one.
 */
public class SpinnerHelper {
    /** Shows one row per portal (its name, or its host when unnamed); hides the spinner when there are none. */
    public static void bind(Context context, Spinner spinner, List<AppInfoModel.UrlModel> portals) {
        if (spinner == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        if (portals != null) {
            for (AppInfoModel.UrlModel portal : portals) {
                String name = portal.getName();
                names.add(name != null && name.trim().length() > 0 ? name.trim() : UrlDisplay.hostOf(portal.getUrl()));
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Chooses the portal whose URL begins the playlist URL (the portal of an edited Xtream playlist). */
    public static void select(Spinner spinner, List<AppInfoModel.UrlModel> portals, String playlistUrl) {
        for (int i = 0; spinner != null && portals != null && i < portals.size(); i++) {
            if (portals.get(i).getUrl() != null && playlistUrl.startsWith(portals.get(i).getUrl().trim().replaceAll("/+$", "") + "/")) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /** Returns the chosen portal's URL without a trailing slash, or baseUrl when none is chosen. */
    public static String getSelectedUrl(Spinner spinner, List<AppInfoModel.UrlModel> portals, String baseUrl) {
        int position = spinner == null ? -1 : spinner.getSelectedItemPosition();
        if (portals == null || position < 0 || position >= portals.size() || portals.get(position).getUrl() == null) {
            return baseUrl;
        }
        String url = portals.get(position).getUrl().trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
