/*
 * Gives one object, chosen by type, two jobs: a Realm transaction success callback and an
 * ExoPlayer ListenerSet event. onSuccess runs after a write transaction commits. It refreshes the
 * screen held in instance: channel lists for types 0, 4 and the default, movie or series grids for
 * types 1 to 3. Each of these branches then saves the current favourite or locked names into
 * preferences. invoke is run by ListenerSet for each registered listener and forwards a player or
 * analytics event, with instance as the payload and position as its int argument. The type given
 * to the constructor must match the runtime class of instance, or the cast in the chosen branch
 * throws ClassCastException.
 */
package app.listeners;

import com.fenvozo.livestore.activities.LiveActivity;
import com.fenvozo.livestore.activities.MovieGridListener;
import com.fenvozo.livestore.activities.SeriesGridListener;
import com.fenvozo.livestore.activities.SeriesSecondGridListener;
import com.fenvozo.livestore.activities.mobile.LiveChannelMobileActivity;
import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import app.db.RealmController;
import io.realm.Realm;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
// playback.PlaybackState stands for ExoPlayer's PlaybackInfo, package-private in ExoPlayer 2.19.1
/*
import playback.PlaybackState;
*/

public final class ActionCallback implements Realm.Transaction.OnSuccess, ListenerSet.Event {
    /**
     * onSuccess reads the values 0 to 4, with any other value going to its default, and invoke
     * reads 6 and 7, with any other value going to its default.
     */
    public final int type; // selects which callback body runs
    /**
     * Cast per branch: an activity or grid listener in onSuccess, a MediaItem or an
     * AnalyticsListener.EventTime in invoke.
     */
    public final Object instance;
    /**
     * In onSuccess this is the adapter row to redraw; in invoke it is passed on as the listener's
     * int argument.
     */
    public final int position;

    public ActionCallback(Object instance, int position, int type) {
        this.type = type;
        this.instance = instance;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        switch (type) {
            case 0:
                LiveActivity activity = (LiveActivity) instance;
                // Outside the category whose id is "fav_id" (compared ignoring case), only the
                // toggled row changes, so redrawing one item is enough. Inside it, the list's
                // membership itself changed, so the list is queried again and replaced.
                if (!activity.categories.get(activity.categoryPosition).getId().equalsIgnoreCase("fav_id")) {
                    activity.channelAdapter.notifyItemChanged(position);
                } else {
                    // The query uses empty search text plus the stored name and sort preferences,
                    // so a channel just removed from favourites drops out of the shown list.
                    activity.channels = RealmController.getInstance().getChannelsByCategory(activity.categories.get(activity.categoryPosition), "", activity.preferenceHelper.usesCategoryNames(), activity.preferenceHelper.getSortMode());
                    activity.channelAdapter.updateChannels(activity.channels, 0);
                }
                // Runs only after the commit, so the names read back from Realm already include
                // the toggle that was just written.
                activity.preferenceHelper.saveFavoriteChannels(RealmController.getInstance().getFavoriteChannelNames());
                // Category row 3 is a fixed index, so it only stays correct while the category
                // list keeps that row in that place.
                activity.categoryAdapter.notifyItemChanged(3);
                break;

            case 1:
                MovieGridListener listener = (MovieGridListener) instance;
                // Movie favourites never change the grid's membership here, so only the toggled
                // cell is redrawn before the names are saved.
                listener.movieActivity.movieAdapter.notifyItemChanged(position);
                listener.movieActivity.config.saveFavoriteMovies(RealmController.getInstance().getFavoriteMovieNames());
                break;

            case 2:
                SeriesGridListener seriesListener = (SeriesGridListener) instance;
                seriesListener.activity.seriesAdapter.notifyItemChanged(position);
                seriesListener.activity.config.saveFavoriteSeries(RealmController.getInstance().getFavoriteSeriesNames());
                break;

            case 3:
                // Uses the second series grid listener but saves the same series favourite names
                // as case 2.
                SeriesSecondGridListener episodeListener = (SeriesSecondGridListener) instance;
                episodeListener.activity.seriesAdapter.notifyItemChanged(position);
                episodeListener.activity.config.saveFavoriteSeries(RealmController.getInstance().getFavoriteSeriesNames());
                break;

            case 4:
                LiveChannelMobileActivity mobileActivity = (LiveChannelMobileActivity) instance;
                // Same flow as case 0, but the mobile screen keeps its selection in categoryIndex
                // and its list in channelResults, and passes -1 instead of 0 to updateChannels.
                if (!mobileActivity.categories.get(mobileActivity.categoryIndex).getId().equalsIgnoreCase("fav_id")) {
                    mobileActivity.channelAdapter.notifyItemChanged(position);
                } else {
                    mobileActivity.channelResults = RealmController.getInstance().getChannelsByCategory(mobileActivity.categories.get(mobileActivity.categoryIndex), "", mobileActivity.config.usesCategoryNames(), mobileActivity.config.getSortMode());
                    mobileActivity.channelAdapter.updateChannels(mobileActivity.channelResults, -1);
                }
                mobileActivity.config.saveFavoriteChannels(RealmController.getInstance().getFavoriteChannelNames());
                break;

            default:
                LiveMobileActivity liveActivity = (LiveMobileActivity) instance;
                // This branch checks "lock_id" and saves locked names, so it follows lock toggles
                // rather than favourites; any type above 4 reaches it.
                if (!liveActivity.categories.get(liveActivity.categoryPosition).getId().equalsIgnoreCase("lock_id")) {
                    liveActivity.channelAdapter.notifyItemChanged(position);
                } else {
                    liveActivity.channels = RealmController.getInstance().getChannelsByCategory(liveActivity.categories.get(liveActivity.categoryPosition), "", liveActivity.preferenceHelper.usesCategoryNames(), liveActivity.preferenceHelper.getSortMode());
                    liveActivity.channelAdapter.updateChannels(liveActivity.channels, 0);
                }
                liveActivity.preferenceHelper.saveLockedChannels(RealmController.getInstance().getLockedChannelNames());
                // Redraws category row 4, a fixed index like row 3 in case 0.
                liveActivity.categoryAdapter.notifyItemChanged(4);
                break;
        }
    }

    @Override
    public void invoke(Object eventListener) {
        switch (type) {
            case 6:
                // PlaybackInfo is package-private in ExoPlayer 2.19.1; the library does this itself
                /*
                PlaybackState state = (PlaybackState) instance;
                */
                Player.Listener listener = (Player.Listener) eventListener;
                // PlaybackInfo is package-private in ExoPlayer 2.19.1; the library does this itself
                /*
                listener.onTimelineChanged(state.timeline, position);
                */
                break;

            case 7:
                // Position is handed to onMediaItemTransition as its int reason.
                MediaItem entry = (MediaItem) instance;
                Player.Listener itemListener = (Player.Listener) eventListener;
                itemListener.onMediaItemTransition(entry, position);
                break;

            default:
                // Any type other than 6 or 7 lands here; position is handed over as the playback
                // state.
                AnalyticsListener.EventTime eventInfo = (AnalyticsListener.EventTime) instance;
                ((AnalyticsListener) eventListener).onPlaybackStateChanged(eventInfo, position);
                break;
        }
    }
}
