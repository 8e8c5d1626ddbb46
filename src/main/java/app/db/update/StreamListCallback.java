/*
 * Sorts a loaded playlist and starts the channel guide step. An empty result switches loading off
 * and shows the user-incorrect message. Otherwise each entry is placed by its URL into the live,
 * movie or series list stored on the app object, and then the guide is either reloaded through a
 * new Loader or the cached channels are reported. A failed load goes to handleLoadError, and the
 * running flag is cleared at the end of every onLoaded call.
 */
package app.db.update;

import android.widget.Toast;

import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.EPGChannel;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import playlist.M3uEntry;

import tasks.LoadTask;
import tasks.Loader;

public final class StreamListCallback implements LoadTask.LoadCallback, LoadTask.ErrorListener {

    public final DebugFlags debugFlags;

    public StreamListCallback(DebugFlags debugFlags) {
        this.debugFlags = debugFlags;
    }

    @Override
    public final void onLoadFailed() {
        this.debugFlags.handleLoadError();
    }

    @Override
    public final void onLoaded(Object obj) {
        DebugFlags debugFlags = this.debugFlags;
        List streams = (List) obj;
        if (streams.size() == 0) {
            debugFlags.setLoading(false);
            Toast.makeText(debugFlags.getApplicationContext(), debugFlags.wordModel.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        } else if (!debugFlags.stopped) {
            ArrayList liveStreams = new ArrayList();
            ArrayList movieStreams = new ArrayList();
            ArrayList seriesStreams = new ArrayList();
            for (M3uEntry entry : (List<M3uEntry>) streams) {
                String url = entry.url;
                // 0 = live, 1 = movie, 2 = series, -1 = no url
                int streamType = -1;
                if (url != null && url.length() > 0) {
                    // Movie markers are checked first, so "x/vod/series/5" counts as a movie.
                    // "x/series/5" becomes a series, and "x/live/7.ts" becomes live.
                    if (!url.contains("movie/") && !url.contains("=movie") && !url.contains("==movie") && !url.contains("movies/") && !url.contains("vod/") && !url.contains("video/")) {
                        streamType = url.contains("series/") ? 2 : 0;
                    } else {
                        streamType = 1;
                    }
                }
                if (streamType != -1) {
                    if (streamType == 0) {
                        liveStreams.add(entry);
                    } else if (streamType == 1) {
                        movieStreams.add(entry);
                    } else {
                        seriesStreams.add(entry);
                    }
                }
            }
            LTVApp ltvApp = debugFlags.app;
            ltvApp.liveStreams = liveStreams;
            ltvApp.movieStreams = movieStreams;
            ltvApp.seriesStreams = seriesStreams;
            RealmResults channels = debugFlags.realm.where(EPGChannel.class).findAll();
            List<String> favoriteList = debugFlags.preferenceHelper.getFavoriteChannels();
            List<String> recentList = debugFlags.preferenceHelper.getRecentList();
            // reload the guide when nothing is cached or the cached copy has expired
            if (channels.size() == 0 || System.currentTimeMillis() / 1000L > debugFlags.preferenceHelper.getLastUpdateTime() + debugFlags.preferenceHelper.getUpdateInterval() * 72000L) {
                LoadTask loadTask = debugFlags.loadTask;
                // Any still-running earlier task is cancelled before the field is replaced, so
                // only the new loader stays referenced.
                if (loadTask != null && !loadTask.cancelled) {
                    loadTask.cancel();
                }
                Loader loader = new Loader(0);
                debugFlags.loadTask = loader;
                // The callback and error listener are attached before execute so the loader's
                // result reaches them.
                loader.callback = new ChannelSyncCallback(debugFlags, channels, favoriteList, recentList);
                loader.errorListener = new LoadErrorHandler(debugFlags, 1);
                loader.execute();
            } else if (!debugFlags.stopped) {
                // The cached channels are copied into an ArrayList before being reported.
                debugFlags.onChannelsStored(new ArrayList(channels));
            }
        }
        DebugFlags.setRunning(false);
    }
}
