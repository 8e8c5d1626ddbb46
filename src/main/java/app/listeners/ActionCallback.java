package app.listeners;

import com.fenvozo.livestore.activities.LiveActivity;
import com.fenvozo.livestore.activities.MovieActivity$a;
import com.fenvozo.livestore.activities.SeriesActivity$a;
import com.fenvozo.livestore.activities.SeriesSecondActivity$a;
import com.fenvozo.livestore.activities.mobile.LiveChannelMobileActivity;
import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.fenvozo.livestore.models.CategoryModel;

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
    public final int type; // selects which callback body runs
    public final Object instance;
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
                if (!activity.categories.get(activity.categoryPosition).getId().equalsIgnoreCase("fav_id")) {
                    activity.channelAdapter.notifyItemChanged(position);
                } else {
                    activity.channels = RealmController.getInstance().getChannelsByCategory(activity.categories.get(activity.categoryPosition), "", activity.preferenceHelper.usesCategoryNames(), activity.preferenceHelper.getSortMode());
                    activity.channelAdapter.updateChannels(activity.channels, 0);
                }
                activity.preferenceHelper.saveFavoriteChannels(RealmController.getInstance().getFavoriteChannelNames());
                activity.categoryAdapter.notifyItemChanged(3);
                break;

            case 1:
                MovieActivity$a listener = (MovieActivity$a) instance;
                listener.this$0.movieAdapter.notifyItemChanged(position);
                listener.this$0.config.saveFavoriteMovies(RealmController.getInstance().getFavoriteMovieNames());
                break;

            case 2:
                SeriesActivity$a seriesListener = (SeriesActivity$a) instance;
                seriesListener.this$0.seriesAdapter.notifyItemChanged(position);
                seriesListener.this$0.config.saveFavoriteSeries(RealmController.getInstance().getFavoriteSeriesNames());
                break;

            case 3:
                SeriesSecondActivity$a episodeListener = (SeriesSecondActivity$a) instance;
                episodeListener.this$0.seriesAdapter.notifyItemChanged(position);
                episodeListener.this$0.config.saveFavoriteSeries(RealmController.getInstance().getFavoriteSeriesNames());
                break;

            case 4:
                LiveChannelMobileActivity mobileActivity = (LiveChannelMobileActivity) instance;
                if (!((CategoryModel) mobileActivity.categories.get(mobileActivity.categoryIndex)).getId().equalsIgnoreCase("fav_id")) {
                    mobileActivity.channelAdapter.notifyItemChanged(position);
                } else {
                    mobileActivity.channelResults = RealmController.getInstance().getChannelsByCategory((CategoryModel) mobileActivity.categories.get(mobileActivity.categoryIndex), "", mobileActivity.config.usesCategoryNames(), mobileActivity.config.getSortMode());
                    mobileActivity.channelAdapter.updateChannels(mobileActivity.channelResults, -1);
                }
                mobileActivity.config.saveFavoriteChannels(RealmController.getInstance().getFavoriteChannelNames());
                break;

            default:
                LiveMobileActivity liveActivity = (LiveMobileActivity) instance;
                if (!liveActivity.categories.get(liveActivity.categoryPosition).getId().equalsIgnoreCase("lock_id")) {
                    liveActivity.channelAdapter.notifyItemChanged(position);
                } else {
                    liveActivity.channels = RealmController.getInstance().getChannelsByCategory(liveActivity.categories.get(liveActivity.categoryPosition), "", liveActivity.preferenceHelper.usesCategoryNames(), liveActivity.preferenceHelper.getSortMode());
                    liveActivity.channelAdapter.updateChannels(liveActivity.channels, 0);
                }
                liveActivity.preferenceHelper.saveLockedChannels(RealmController.getInstance().getLockedChannelNames());
                liveActivity.categoryAdapter.notifyItemChanged(4);
                break;
        }
    }

    @Override
    public void invoke(Object thisArg) {
        switch (type) {
            case 6:
                // PlaybackInfo is package-private in ExoPlayer 2.19.1; the library does this itself
                /*
                PlaybackState state = (PlaybackState) instance;
                */
                Player.Listener listener = (Player.Listener) thisArg;
                // PlaybackInfo is package-private in ExoPlayer 2.19.1; the library does this itself
                /*
                listener.onTimelineChanged(state.timeline, position);
                */
                break;

            case 7:
                MediaItem entry = (MediaItem) instance;
                Player.Listener itemListener = (Player.Listener) thisArg;
                itemListener.onMediaItemTransition(entry, position);
                break;

            default:
                AnalyticsListener.EventTime eventInfo = (AnalyticsListener.EventTime) instance;
                ((AnalyticsListener) thisArg).onPlaybackStateChanged(eventInfo, position);
                break;
        }
    }
}
