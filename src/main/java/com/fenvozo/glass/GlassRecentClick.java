package com.fenvozo.glass;

import android.app.Activity;
import android.view.View;

import com.fenvozo.livestore.activities.HomeActivity;
import com.khjqrtzv.glass.R;

import org.json.JSONObject;

/**
 * onClick for home-rail Recent-strip cards.
 *
 * With an item, HomeActivity opens it directly. Without one,
 * mode 1 opens home's Movies grid (ly_movie click) and any other
 * mode opens home's Series grid (ly_series click).
 */
public class GlassRecentClick implements View.OnClickListener {
    private final Activity activity;
    private final JSONObject item;
    private final int mode;

    public GlassRecentClick(Activity act, JSONObject item, int mode) {
        activity = act;
        this.item = item;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        try {
            if (activity instanceof HomeActivity) {
                HomeActivity home = (HomeActivity) activity;
                if (item != null) {
                    home.glassOpenRecent(item);
                } else {
                    int targetId = mode == 1 ? R.id.ly_movie : R.id.ly_series;
                    View grid = home.findViewById(targetId);
                    if (grid != null) grid.performClick();
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
