/*
 * Runs 500 ms after GlassHeroRotator starts fading hero_card out, so the content swap lands while
 * the card is invisible. A finishing or destroyed activity makes it do nothing.
 */
package com.fenvozo.glass;

import android.app.Activity;
import android.view.View;

import com.khjqrtzv.glass.R;

/** Helper: applies bindHeroAt(idx) then fades the card back to alpha 1. */
public class GlassHeroSwap implements Runnable {
    private final Activity activity;
    private final int index;
    public GlassHeroSwap(Activity act, int idx) { activity = act; index = idx; }
    @Override public void run() {
        if (activity == null) return;
        try {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            GlassHomeBinder.bindHeroAt(activity, index);
            View hero = activity.findViewById(R.id.hero_card);
            if (hero != null) hero.animate().alpha(1f).setDuration(500).start();
        } catch (Throwable ignored) {
        }
    }
}
