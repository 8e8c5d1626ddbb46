package com.fenvozo.glass;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

/**
 * Home rail refresh.
 *
 * Two modes:
 *   0 = background fetch then post back to UI for binding; retried up to
 *       6 times until hero results are available
 *   1 = UI-only bind (caller is already on the main thread)
 */
public class GlassHomeRefresh implements Runnable {
    private final Activity activity;
    private final int mode;

    public GlassHomeRefresh(Activity act, int mode) {
        activity = act;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (activity == null) return;
        if (mode != 0) {
            // UI-only path — caller posted us onto the main thread.
            try { GlassHomeBinder.bindToActivity(activity); }
            catch (Throwable ignored) {}
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (int attempt = 0; attempt < 6; attempt++) {
            try {
                new Prefetch(activity).run();
                mainHandler.post(new GlassHomeRefresh(activity, 1));
                Thread.sleep(1500);
                JSONArray results = GlassHomeBinder.heroResults;
                if (results != null) {
                    if (results.length() > 0) break;
                }
                Thread.sleep(3000);
            } catch (Throwable ignored) {
                break;
            }
        }
        GlassState.homeRefreshing = false;
    }
}
