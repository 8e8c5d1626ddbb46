/*
 * Wraps a SeasonActivity as a Runnable so a handler can post its auto-advance tick, calling
 * glassAutoPlayTick once per run.
 */
package com.fenvozo.glass;

import com.fenvozo.livestore.activities.SeasonActivity;

/**
 * Season+Episode auto-advance tick.
 */
public class GlassSeasonAutoPlay implements Runnable {
    private final SeasonActivity activity;
    public GlassSeasonAutoPlay(SeasonActivity sa) { activity = sa; }
    @Override
    public void run() {
        // A null activity turns each run into a no-op.
        if (activity != null) activity.glassAutoPlayTick();
    }
}
