/*
 * Bundles an owner, an index and a data object so that one class can serve two callbacks. For the
 * connect menu, owner is a ChangePlaylistActivity and data is the playlist's UrlModel. For an
 * exoplayer ListenerSet event, owner is an EventTime and data is the MediaItem that playback moved
 * to. The constructor used decides which callback may run, and calling the other one fails with a
 * ClassCastException.
 */
package app.listeners;

import com.fenvozo.livestore.activities.ChangePlaylistActivity;
import com.fenvozo.livestore.models.AppInfoModel;

import app.settings.ConnectFragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class ActionInvoker implements ConnectFragment.ConnectListener, ListenerSet.Event {

    public final Object owner;
    public final int index;
    public final Object data;

    public ActionInvoker(ChangePlaylistActivity activity, int position, AppInfoModel.UrlModel url) {
        this.owner = activity;
        this.index = position;
        this.data = url;

    }

    public ActionInvoker(AnalyticsListener.EventTime eventTime, MediaItem data, int position) {
        this.owner = eventTime;
        this.data = data;
        this.index = position;
    }

    // ConnectFragment's menu for the playlist at index: connect it, edit it or delete it
    @Override
    public final void onAction(int action) {
        ChangePlaylistActivity activity = (ChangePlaylistActivity) this.owner;
        AppInfoModel.UrlModel url = (AppInfoModel.UrlModel) this.data;
        // Action 0 confirms the playlist and 1 opens the editor at this index; any other value,
        // not only 2, deletes it.
        switch (action) {
            case 0:
                activity.confirmPlaylist(url);
                break;
            case 1:
                activity.showAddPlaylist(this.index);
                break;
            default:
                activity.deletePlaylist(url);
                break;
        }
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.owner;
        int index = this.index;
        ((AnalyticsListener) listener).onMediaItemTransition(eventTime, (MediaItem) this.data, index);
    }
}
