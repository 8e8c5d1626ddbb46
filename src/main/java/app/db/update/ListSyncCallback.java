package app.db.update;

import com.fenvozo.livestore.models.ResumeModel;

import io.realm.RealmResults;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import tasks.LoadTask;

public final class ListSyncCallback implements LoadTask.LoadCallback {
    public final List resumeModels;
    public final RealmResults realmResults;
    public final DebugFlags debugFlags;
    public final List storedUrls;

    public ListSyncCallback(DebugFlags debugFlags, RealmResults realmResults, List storedUrls, List resumeModels) {
        this.debugFlags = debugFlags;
        this.realmResults = realmResults;
        this.storedUrls = storedUrls;
        this.resumeModels = resumeModels;
    }

    @Override
    public final void onLoaded(Object obj) {
        DebugFlags debugFlags = this.debugFlags;
        RealmResults realmResults = this.realmResults;
        List favorites = this.storedUrls;
        List resumeModels = this.resumeModels;
        List movies = (List) obj;
        Objects.requireNonNull(debugFlags);
        // Only a change in count triggers the updates. A list of the same size with different
        // contents is treated as unchanged.
        if (realmResults.size() != movies.size()) {
            debugFlags.realm.executeTransaction(new ReplaceAllUpdate(movies, 1));
            // Resume updates pass 0 while favorite updates pass 1.
            int updateType = 0;
            if (favorites.size() > 0) {
                Iterator it = favorites.iterator();
                while (it.hasNext()) {
                    debugFlags.realm.executeTransaction(new FavoriteUpdate((String) it.next(), 1));
                }
            }
            if (resumeModels.size() > 0) {
                Iterator it2 = resumeModels.iterator();
                while (it2.hasNext()) {
                    debugFlags.realm.executeTransaction(new MovieResumeUpdate((ResumeModel) it2.next(), updateType));
                }
            }
        }
        // The list is shown whether or not updates were issued, unless loading was stopped.
        if (!debugFlags.stopped) {
            debugFlags.showMovies(movies);
        }
    }
}
