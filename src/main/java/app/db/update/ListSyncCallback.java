/*
 * Handles a finished movie load. When the stored movie count differs from the loaded list, it
 * replaces the stored movies and then reapplies each saved favorite and resume entry, each in its
 * own Realm transaction, before reporting the list.
 */
package app.db.update;

import com.fenvozo.livestore.models.ResumeModel;

import io.realm.RealmResults;

import java.util.Iterator;
import java.util.List;

import tasks.LoadTask;

public final class ListSyncCallback implements LoadTask.LoadCallback {
    public final List resumeModels;
    public final RealmResults storedMovies;
    public final DebugFlags debugFlags;
    public final List favorites;

    public ListSyncCallback(DebugFlags debugFlags, RealmResults storedMovies, List favorites, List resumeModels) {
        this.debugFlags = debugFlags;
        this.storedMovies = storedMovies;
        this.favorites = favorites;
        this.resumeModels = resumeModels;
    }

    @Override
    public final void onLoaded(Object obj) {
        DebugFlags debugFlags = this.debugFlags;
        RealmResults storedMovies = this.storedMovies;
        List favorites = this.favorites;
        List resumeModels = this.resumeModels;
        List movies = (List) obj;
        // Only the counts are compared. Example: 120 stored and 120 loaded movies issue no
        // transactions, even if titles differ.
        if (storedMovies.size() != movies.size()) {
            debugFlags.realm.executeTransaction(new ReplaceAllUpdate(movies, 1));
            // Every MovieResumeUpdate gets kind 0, while each FavoriteUpdate uses kind 1.
            int updateType = 0;
            if (favorites.size() > 0) {
                Iterator favoriteIterator = favorites.iterator();
                while (favoriteIterator.hasNext()) {
                    debugFlags.realm.executeTransaction(new FavoriteUpdate((String) favoriteIterator.next(), 1));
                }
            }
            if (resumeModels.size() > 0) {
                Iterator resumeIterator = resumeModels.iterator();
                while (resumeIterator.hasNext()) {
                    debugFlags.realm.executeTransaction(new MovieResumeUpdate((ResumeModel) resumeIterator.next(), updateType));
                }
            }
        }
        // The list is reported whether or not updates were issued, unless loading was stopped.
        if (!debugFlags.stopped) {
            debugFlags.onMoviesStored(movies);
        }
    }
}
