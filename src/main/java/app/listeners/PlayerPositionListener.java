package app.listeners;

import app.analytics.PlaybackAnalyticsListener;
import app.base.BaseActivity;
import app.events.ListenerGroup;
import app.media.TrackGroups;
import app.player.PlayerInterface;
import app.settings.SubtitleTrackFragment;
import com.fenvozo.livestore.activities.SeriesPlayerActivity;
import com.fenvozo.livestore.activities.mobile.MovieMobilePlayer;

import java.util.List;

public final class PlayerPositionListener implements SubtitleTrackFragment.Listener, ListenerGroup.Event {
    public final int type;
    public final Object source;
    public final Object first;
    public final Object second;
    public final int code;

    public PlayerPositionListener(BaseActivity baseActivity, List list, TrackGroups trackGroups, int type) {
        this.type = type;
        this.source = baseActivity;
        this.first = list;
        this.second = trackGroups;
        this.code = 3;
    }

    @Override // SubtitleTrackFragment.Listener
    public final void onTrackSelected(int position) {
        int type = this.type;
        int groupIndex = 0;
        switch (type) {
            case 0: {
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) this.source;
                List list = (List) this.first;
                TrackGroups trackGroups = (TrackGroups) this.second;
                int code = this.code;
                seriesPlayerActivity.trackSelectionIndex = position;
                if (position != list.size() - 1) {
                    // Turns the flat list position into a track group and a track index inside it
                    int mediumGroupPosition = 0;
                    int remaining = position;
                    while (groupIndex < trackGroups.count) {
                        int trackCount = trackGroups.getGroup(groupIndex).trackCount;
                        if (remaining < trackCount) {
                            break;
                        }
                        remaining -= trackCount;
                        mediumGroupPosition++;
                        groupIndex++;
                    }
                    seriesPlayerActivity.selectTrack(trackGroups, code, mediumGroupPosition, remaining);
                    return;
                }
                seriesPlayerActivity.selectTrack(trackGroups, code, -1, -1);
                return;
            }
            default: {
                MovieMobilePlayer movieMobilePlayer = (MovieMobilePlayer) this.source;
                List list2 = (List) this.first;
                TrackGroups trackGroups = (TrackGroups) this.second;
                int code = this.code;
                movieMobilePlayer.trackSelectionIndex = position;
                if (position != list2.size() - 1) {
                    int remaining = position;
                    int mediumGroupPosition = 0;
                    while (groupIndex < trackGroups.count) {
                        int trackCount = trackGroups.getGroup(groupIndex).trackCount;
                        if (remaining < trackCount) {
                            break;
                        }
                        remaining -= trackCount;
                        mediumGroupPosition++;
                        groupIndex++;
                    }
                    movieMobilePlayer.selectTrack(trackGroups, code, mediumGroupPosition, remaining);
                    return;
                }
                movieMobilePlayer.selectTrack(trackGroups, code, -1, -1);
                return;
            }
        }
    }

    public PlayerPositionListener(PlaybackAnalyticsListener.EventInfo eventInfo, int code, PlayerInterface.PositionState oldPosition, PlayerInterface.PositionState newPosition) {
        this.type = 2;
        this.source = eventInfo;
        this.code = code;
        this.first = oldPosition;
        this.second = newPosition;
    }

    @Override // ListenerGroup.Event
    public final void invoke(Object listener) {
        PlaybackAnalyticsListener.EventInfo eventInfo = (PlaybackAnalyticsListener.EventInfo) this.source;
        int code = this.code;
        PlayerInterface.PositionState oldPosition = (PlayerInterface.PositionState) this.first;
        PlayerInterface.PositionState newPosition = (PlayerInterface.PositionState) this.second;
        PlaybackAnalyticsListener analyticsListener = (PlaybackAnalyticsListener) listener;
        analyticsListener.onDiscontinuity();
        analyticsListener.onPositionDiscontinuity(eventInfo, oldPosition, newPosition, code);
    }
}
