package utils;

import java.util.HashMap;
import java.util.Map;

// Keeps the resume marks written by the settings (clear history) and tells the caller when done.
public final class ResumeSync {
    private static ResumeSync instance;
    public final Map<String, long[]> movies = new HashMap<>();
    public final Map<String, int[]> series = new HashMap<>();

    public static synchronized ResumeSync getInstance() {
        if (instance == null) {
            instance = new ResumeSync();
        }
        return instance;
    }

    public void updateMovieResume(String name, String tmdbId, boolean keep, long position, int progress, io.realm.Realm.Transaction.OnSuccess callback) {
        if (keep) {
            movies.put(name, new long[]{position, progress});
        } else {
            movies.remove(name);
        }
        callback.onSuccess();
    }

    public void updateSeriesResume(String name, boolean keep, int seasonPos, int episodePos, io.realm.Realm.Transaction.OnSuccess callback) {
        if (keep) {
            series.put(name, new int[]{seasonPos, episodePos});
        } else {
            series.remove(name);
        }
        callback.onSuccess();
    }
}
