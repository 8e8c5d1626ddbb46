/*
 * Starts Prefetch on its own thread named "GlassPrefetch", marked daemon so it cannot keep the
 * process alive and set to minimum priority; any failure to start is silently dropped.
 */
package com.fenvozo.glass;

import android.content.Context;

/**
 * Starts the Glass prefetch worker on a low-priority daemon thread.
 */
public class PrefetchLauncher implements Runnable {
    private final Context ctx;
    public PrefetchLauncher(Context ctx) { this.ctx = ctx; }

    public void run() {
        try {
            Thread t = new Thread(new Prefetch(ctx));
            t.setName("GlassPrefetch");
            t.setDaemon(true);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        } catch (Throwable ignored) {
        }
    }
}
