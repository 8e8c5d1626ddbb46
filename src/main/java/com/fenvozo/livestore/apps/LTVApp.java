/*
 * Application object that keeps a static reference to itself and, at start, sets up Realm and
 * reads the app's version name. Its static fields and the three M3U lists are process-wide state,
 * reached through the class or getInstance.
 */
package com.fenvozo.livestore.apps;

import android.app.Application;
import android.content.pm.PackageManager;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import playlist.M3uEntry;

public class LTVApp extends Application {

    /**
     * Set in onCreate; null before the application object is created.
     */
    private static LTVApp instance;

    // 1 live, 2 movies, 3 series
    public static int viewMode = 1;
    public static String versionName = "";
    // index into PlaylistTypes.MAIN_URL / SECOND_URL / THIRD_URL
    public static int urlIndex = 0;
    public static String keySuffix = "";

    public List<M3uEntry> liveStreams, movieStreams, seriesStreams;

    public static LTVApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Realm.init(this);
        // Database file MTV.realm at schema 1. A schema change deletes the stored data instead of
        // migrating it, and reads and writes are allowed on the UI thread.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("MTV.realm").schemaVersion(1)
                .deleteRealmIfMigrationNeeded().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to empty text when the package info lookup fails.
            versionName = "";
        }
    }
}
