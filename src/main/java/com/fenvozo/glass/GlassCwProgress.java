package com.fenvozo.glass;

import android.view.View;
import android.view.ViewGroup;

/** Sizes the Continue Watching progress fill to percent of its track, once the track is laid out. */
public class GlassCwProgress implements Runnable {
    private final View fill;
    private final View track;
    private final int percent;

    public GlassCwProgress(View fill, View track, int percent) {
        this.fill = fill;
        this.track = track;
        this.percent = percent;
    }

    @Override
    public void run() {
        if (fill == null || track == null) return;
        try {
            int pct = percent < 0 ? 0 : (percent > 100 ? 100 : percent);
            ViewGroup.LayoutParams lp = fill.getLayoutParams();
            if (lp == null) return;
            lp.width = track.getWidth() * pct / 100;
            fill.setLayoutParams(lp);
        } catch (Throwable ignored) {
        }
    }
}
