/*
 * Writes the resume state of one stored movie or series in an asynchronous Realm transaction on
 * RealmController's shared realm, through one lazily created instance.
 */
package utils;

import app.db.RealmController;

import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;

// Writes the resume marks the settings keep or clear (clear history) onto the stored movies and series, then tells the caller.
public final class ResumeSync {
    private static ResumeSync instance;

    /**
     * Synchronized so that two threads calling it first at the same moment cannot each create an
     * instance.
     */
    public static synchronized ResumeSync getInstance() {
        if (instance == null) {
            instance = new ResumeSync();
        }
        return instance;
    }

    /**
     * Changes the first movie with exactly this name. When no movie has that name, nothing is
     * written, yet callback still runs once the empty transaction commits.
     */
    public void updateMovieResume(String name, String tmdbId, boolean keep, long position, int progress, io.realm.Realm.Transaction.OnSuccess callback) {
        RealmController.getInstance().realm.executeTransactionAsync(realm -> {
            MovieModel movie = realm.where(MovieModel.class).equalTo("name", name).findFirst();
            if (movie != null) {
                movie.setIs_recent(keep);
                movie.setTime(position);
                movie.setPro(progress);
            }
        }, callback);
    }

    /**
     * Uses the same lookup by name for a series and stores the season and episode positions
     * instead of a time and progress.
     */
    public void updateSeriesResume(String name, boolean keep, int seasonPos, int episodePos, io.realm.Realm.Transaction.OnSuccess callback) {
        RealmController.getInstance().realm.executeTransactionAsync(realm -> {
            SeriesModel series = realm.where(SeriesModel.class).equalTo("name", name).findFirst();
            if (series != null) {
                series.setIs_recent(keep);
                series.setSeason_pos(seasonPos);
                series.setEpisode_pos(episodePos);
            }
        }, callback);
    }
}
