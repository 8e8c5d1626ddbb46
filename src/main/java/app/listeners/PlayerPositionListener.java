/*
 * One class with two uses, chosen by constructor. The first form carries a player activity, its
 * subtitle list and the text track groups, and answers a selection in the subtitle dialog by
 * choosing a track. The second form carries an ExoPlayer position discontinuity and forwards it to
 * an analytics listener. The fields source, first and second hold different types in each form. In
 * the first form, type says which activity to cast to: 0 is the series player, and other values
 * are the mobile movie player.
 */
package app.listeners;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import app.base.BaseActivity;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import app.settings.SubtitleTrackFragment;
import com.fenvozo.livestore.activities.SeriesPlayerActivity;
import com.fenvozo.livestore.activities.mobile.MovieMobilePlayer;

import java.util.List;

public final class PlayerPositionListener implements SubtitleTrackFragment.TrackSelectedListener, ListenerSet.Event {
    /**
     * Selects the branch in onIndexSelected. The event form sets it to 2, and invoke does not read
     * it.
     */
    public final int type;
    public final Object source;
    public final Object first;
    public final Object second;
    /**
     * In the first form, this is the track type passed to selectTrack, C.TRACK_TYPE_TEXT. In the
     * second form, it is the discontinuity reason.
     */
    public final int code;

    public PlayerPositionListener(BaseActivity baseActivity, List list, TrackGroupArray trackGroups, int type) {
        this.type = type;
        this.source = baseActivity;
        this.first = list;
        this.second = trackGroups;
        this.code = C.TRACK_TYPE_TEXT;
    }

    @Override // SubtitleTrackFragment.Listener
    public final void onIndexSelected(int position) {
        int type = this.type;
        int groupIndex = 0;
        switch (type) {
            case 0: {
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) this.source;
                List list = (List) this.first;
                TrackGroupArray trackGroups = (TrackGroupArray) this.second;
                int code = this.code;
                seriesPlayerActivity.trackSelectionIndex = position;
                if (position != list.size() - 1) {
                    // Turns the flat list position into a track group and a track index inside it
                    int trackGroupIndex = 0;
                    int remaining = position;
                    // Example with groups of 2, 3 and 1 tracks: position 4 passes group 0, leaving
                    // 2, then stops at group 1 because 2 < 3, so track 2 of group 1 is chosen. A
                    // position past every track ends with the group index equal to the group
                    // count.
                    while (groupIndex < trackGroups.length) {
                        int trackCount = trackGroups.get(groupIndex).length;
                        if (remaining < trackCount) {
                            break;
                        }
                        remaining -= trackCount;
                        trackGroupIndex++;
                        groupIndex++;
                    }
                    seriesPlayerActivity.selectTrack(trackGroups, code, trackGroupIndex, remaining);
                    return;
                }
                seriesPlayerActivity.selectTrack(trackGroups, code, -1, -1);
                return;
            }
            default: {
                MovieMobilePlayer movieMobilePlayer = (MovieMobilePlayer) this.source;
                List list = (List) this.first;
                TrackGroupArray trackGroups = (TrackGroupArray) this.second;
                int code = this.code;
                // Same selection and mapping as case 0, applied to the mobile movie player.
                movieMobilePlayer.trackSelectionIndex = position;
                if (position != list.size() - 1) {
                    int remaining = position;
                    int trackGroupIndex = 0;
                    while (groupIndex < trackGroups.length) {
                        int trackCount = trackGroups.get(groupIndex).length;
                        if (remaining < trackCount) {
                            break;
                        }
                        remaining -= trackCount;
                        trackGroupIndex++;
                        groupIndex++;
                    }
                    movieMobilePlayer.selectTrack(trackGroups, code, trackGroupIndex, remaining);
                    return;
                }
                movieMobilePlayer.selectTrack(trackGroups, code, -1, -1);
                return;
            }
        }
    }

    public PlayerPositionListener(AnalyticsListener.EventTime eventInfo, int code, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
        // The event form always uses type 2 and stores the reason in code.
        this.type = 2;
        this.source = eventInfo;
        this.code = code;
        this.first = oldPosition;
        this.second = newPosition;
    }

    @Override // ListenerSet.Event
    public final void invoke(Object listener) {
        AnalyticsListener.EventTime eventInfo = (AnalyticsListener.EventTime) this.source;
        int code = this.code;
        Player.PositionInfo oldPosition = (Player.PositionInfo) this.first;
        Player.PositionInfo newPosition = (Player.PositionInfo) this.second;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        analyticsListener.onPositionDiscontinuity(eventInfo, code);
        analyticsListener.onPositionDiscontinuity(eventInfo, oldPosition, newPosition, code);
    }
}
