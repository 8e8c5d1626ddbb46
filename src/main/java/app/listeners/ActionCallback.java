package app.listeners;

import com.fenvozo.livestore.activities.LiveActivity;
import com.fenvozo.livestore.activities.MovieActivity$a;
import com.fenvozo.livestore.activities.SeriesActivity$a;
import com.fenvozo.livestore.activities.SeriesSecondActivity$a;
import com.fenvozo.livestore.activities.mobile.LiveChannelMobileActivity;
import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.fenvozo.livestore.models.CategoryModel;

import analytics.AnalyticsObserver;
import data.AppDataManager;
import data.DataLoadListener;
import events.ListenerQueue;
import playback.MediaEntry;
import playback.PlaybackState;
import playback.PlayerEvents;

public final class ActionCallback implements DataLoadListener, ListenerQueue.Event {
    public final int type; // selects which callback body runs
    public final Object instance;
    public final int position;

    public ActionCallback(Object instance, int position, int type) {
        this.type = type;
        this.instance = instance;
        this.position = position;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                LiveActivity activity = (LiveActivity) instance;
                if (!activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("fav_id")) {
                    activity.channelAdapter.e(position);
                } else {
                    activity.channelResults = AppDataManager.getInstance().getChannels(activity.categories.get(activity.categoryIndex), "", activity.config.getChannelOrder(), activity.config.getChannelFilter());
                    activity.channelAdapter.setChannels(activity.channelResults, 0);
                }
                activity.config.saveFavoriteChannels(AppDataManager.getInstance().getFavoriteChannels());
                activity.categoryAdapter.e(3);
                break;

            case 1:
                MovieActivity$a listener = (MovieActivity$a) instance;
                listener.this$0.movieAdapter.e(position);
                listener.this$0.config.saveFavoriteMovies(AppDataManager.getInstance().getFavoriteMovies());
                break;

            case 2:
                SeriesActivity$a seriesListener = (SeriesActivity$a) instance;
                seriesListener.this$0.seriesAdapter.e(position);
                seriesListener.this$0.config.saveFavoriteSeries(AppDataManager.getInstance().getFavoriteSeries());
                break;

            case 3:
                SeriesSecondActivity$a episodeListener = (SeriesSecondActivity$a) instance;
                episodeListener.this$0.seriesAdapter.e(position);
                episodeListener.this$0.config.saveFavoriteSeries(AppDataManager.getInstance().getFavoriteSeries());
                break;

            case 4:
                LiveChannelMobileActivity mobileActivity = (LiveChannelMobileActivity) instance;
                if (!((CategoryModel) mobileActivity.categories.get(mobileActivity.categoryIndex)).getId().equalsIgnoreCase("fav_id")) {
                    mobileActivity.channelAdapter.e(position);
                } else {
                    mobileActivity.channelResults = AppDataManager.getInstance().getChannels((CategoryModel) mobileActivity.categories.get(mobileActivity.categoryIndex), "", mobileActivity.config.getChannelOrder(), mobileActivity.config.getChannelFilter());
                    mobileActivity.channelAdapter.setChannels(mobileActivity.channelResults, -1);
                }
                mobileActivity.config.saveFavoriteChannels(AppDataManager.getInstance().getFavoriteChannels());
                break;

            default:
                LiveMobileActivity liveActivity = (LiveMobileActivity) instance;
                if (!liveActivity.categories.get(liveActivity.categoryIndex).getId().equalsIgnoreCase("lock_id")) {
                    liveActivity.channelAdapter.e(position);
                } else {
                    liveActivity.channelResults = AppDataManager.getInstance().getChannels(liveActivity.categories.get(liveActivity.categoryIndex), "", liveActivity.config.getChannelOrder(), liveActivity.config.getChannelFilter());
                    liveActivity.channelAdapter.setChannels(liveActivity.channelResults, 0);
                }
                liveActivity.config.saveLockedChannels(AppDataManager.getInstance().getLockedChannels());
                liveActivity.categoryAdapter.e(4);
                break;
        }
    }

    @Override
    public void invoke(Object thisArg) {
        switch (type) {
            case 6:
                PlaybackState state = (PlaybackState) instance;
                PlayerEvents.Listener listener = (PlayerEvents.Listener) thisArg;
                listener.onTimelineChanged(state.timeline, position);
                break;

            case 7:
                MediaEntry entry = (MediaEntry) instance;
                PlayerEvents.Listener itemListener = (PlayerEvents.Listener) thisArg;
                itemListener.onMediaItemTransition(entry, position);
                break;

            default:
                AnalyticsObserver.EventInfo eventInfo = (AnalyticsObserver.EventInfo) instance;
                ((AnalyticsObserver) thisArg).onStateEvent(eventInfo, position);
                break;
        }
    }
}
