/*
 * Refreshes a screen after a Realm write succeeds, with kind choosing which screen target is cast
 * to and index naming the adapter row that changed. On the two channel screens, when the current
 * category's id is the favourites or locked id, the whole channel list is queried again from
 * RealmController. Otherwise, and on the movie and series screens, only the one row is notified.
 * Every case then reads the current favourite or locked names from RealmController and stores them
 * through the screen's preference helper or config.
 */
package app.listeners;

import com.fenvozo.livestore.activities.LiveChannelActivity;
import com.fenvozo.livestore.activities.MovieSecondActivity;
import com.fenvozo.livestore.activities.SeriesActivity;
import com.fenvozo.livestore.activities.SeriesSecondActivity;
import com.fenvozo.livestore.activities.mobile.LiveChannelMobileActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class DeferredAction2 implements io.realm.Realm.Transaction.OnSuccess, ListenerSet.Event {
    /**
     * Chooses both the cast applied to target and the screen refreshed. Values 0 to 3 have their
     * own cases, and any other value treats target as LiveChannelMobileActivity.
     */
    public final int kind;
    public final Object target;
    /**
     * Adapter position passed to notifyItemChanged. It is not used when the channel list is
     * reloaded, since updateChannels replaces the whole list.
     */
    public final int index;

    public DeferredAction2(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onSuccess() {
        switch (kind){
            case 0: {
                LiveChannelActivity liveChannelActivity = (LiveChannelActivity) target;
                int position = index;
                // In the "fav_id" category (matched in any case), the channel list is re-queried
                // and set on the adapter again with 0. In any other category, only
                // channelAdapter.notifyItemChanged(position) is called.
                if (liveChannelActivity.categories.get(liveChannelActivity.categoryPosition).getId().equalsIgnoreCase("fav_id")) {
                    liveChannelActivity.channels = app.db.RealmController.getInstance().getChannelsByCategory(liveChannelActivity.categories.get(liveChannelActivity.categoryPosition), "",
                            liveChannelActivity.preferenceHelper.usesCategoryNames(), liveChannelActivity.preferenceHelper.getSortMode());
                    liveChannelActivity.channelAdapter.updateChannels(liveChannelActivity.channels, 0);
                } else {
                    liveChannelActivity.channelAdapter.notifyItemChanged(position);
                }
                // Runs after either branch, so stored favourites match the database after every
                // successful write.
                liveChannelActivity.preferenceHelper.saveFavoriteChannels(app.db.RealmController.getInstance().getFavoriteChannelNames());
                break;
            }
            case 1: {
                MovieSecondActivity.ItemListener listener = (MovieSecondActivity.ItemListener) target;
                // Movie and series screens never reload their lists: they refresh the single row
                // and save the favourite names again.
                listener.movieSecondActivity.movieAdapter.notifyItemChanged(index);
                listener.movieSecondActivity.preferenceHelper.saveFavoriteMovies(app.db.RealmController.getInstance().getFavoriteMovieNames());
                break;
            }
            case 2: {
                com.fenvozo.livestore.activities.SeriesGridListener listener = (com.fenvozo.livestore.activities.SeriesGridListener) target;
                listener.activity.seriesAdapter.notifyItemChanged(index);
                // Series favourites are saved through config rather than a preference helper. The
                // SeriesSecondGridListener case below does the same.
                listener.activity.config.saveFavoriteSeries(app.db.RealmController.getInstance().getFavoriteSeriesNames());
                break;
            }
            case 3: {
                com.fenvozo.livestore.activities.SeriesSecondGridListener listener = (com.fenvozo.livestore.activities.SeriesSecondGridListener) target;
                listener.activity.seriesAdapter.notifyItemChanged(index);
                listener.activity.config.saveFavoriteSeries(app.db.RealmController.getInstance().getFavoriteSeriesNames());
                break;
            }
            default: {
                LiveChannelMobileActivity liveChannelMobileActivity = (LiveChannelMobileActivity) target;
                int position = index;
                // Mirrors case 0 for the mobile screen, but keys on "lock_id" (any case), reloads
                // channelResults and then saves locked channel names instead of favourites.
                if (liveChannelMobileActivity.categories.get(liveChannelMobileActivity.categoryIndex).getId().equalsIgnoreCase("lock_id")) {
                    liveChannelMobileActivity.channelResults = app.db.RealmController.getInstance().getChannelsByCategory(liveChannelMobileActivity.categories.get(liveChannelMobileActivity.categoryIndex), "",
                            liveChannelMobileActivity.config.usesCategoryNames(), liveChannelMobileActivity.config.getSortMode());
                    liveChannelMobileActivity.channelAdapter.updateChannels(liveChannelMobileActivity.channelResults, 0);
                } else {
                    liveChannelMobileActivity.channelAdapter.notifyItemChanged(position);
                }
                liveChannelMobileActivity.config.saveLockedChannels(app.db.RealmController.getInstance().getLockedChannelNames());
                break;
            }
        }
    }

    /**
     * target is ExoPlayer's package-private PlaybackInfo, so the timeline call it fed cannot be made here.
     */
    @Override
    public final void invoke(final Object eventListener) {
        // PlaybackInfo is package-private in ExoPlayer 2.19.1; the library does this itself
        /*
        final v2.d1_2 playbackInfo = (v2.d1_2) target;
        */
        final int i = index;
        // The cast requires each listener passed in by ListenerSet to be a Player.Listener, or a
        // ClassCastException is thrown.
        final Player.Listener listener = (Player.Listener) eventListener;
        // PlaybackInfo and ExoPlayerImpl's static fields are not public in ExoPlayer 2.19.1; the library does this itself
        /*
        final int constant = v2.b0_2.m0;
        final v2.r1_2 timeline = playbackInfo.a;
        listener.E(i);
        */
    }
}
