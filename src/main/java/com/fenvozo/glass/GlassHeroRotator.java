package com.fenvozo.glass;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.khjqrtzv.glass.R;

import org.json.JSONArray;

/**
 * Cycles the hero card through up to five hero results.
 *
 * Each tick:
 *   1. Pick the next hero index (mod up to 5)
 *   2. Fade hero_card to alpha 0
 *   3. Post a GlassHeroSwap to fire in 500 ms, which binds the
 *      next hero and fades hero_card back to alpha 1
 *   4. Re-post this runnable in 7.5 s
 *
 * Stops once the activity is finishing or destroyed.
 */
public class GlassHeroRotator implements Runnable {
    private final Activity activity;
    private final Handler handler;

    public GlassHeroRotator(Activity act, Handler heroHandler) {
        activity = act;
        handler = heroHandler;
    }

    @Override
    public void run() {
        if (activity == null) return;
        try {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            JSONArray results = GlassHomeBinder.heroResults;
            if (results != null) {
                int max = results.length();
                if (max > 5) max = 5;
                if (max > 0) {
                    int next = (GlassHomeBinder.heroIndex + 1) % max;
                    GlassHomeBinder.heroIndex = next;
                    View hero = activity.findViewById(R.id.hero_card);
                    if (hero != null) {
                        hero.animate().alpha(0f).setDuration(500).start();
                    }
                    if (handler != null) {
                        handler.postDelayed(new GlassHeroSwap(activity, next), 500);
                    }
                }
            }
            if (handler != null) {
                handler.postDelayed(this, GlassHomeBinder.HERO_INTERVAL_MS);
            }
        } catch (Throwable ignored) {
        }
    }
}
