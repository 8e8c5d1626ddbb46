/*
 * Turns a flat subtitle index from the track dialog into a group and track position inside the
 * ExoPlayer TrackGroupArray, then asks the movie player to select it. The last entry of languages
 * switches text tracks off by passing -1 for both positions.
 */
package app.listeners;

import com.fenvozo.livestore.activities.MoviePlayerActivity;

import java.util.List;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;

public final class SubtitleDownloadListener implements app.settings.SubtitleTrackFragment.TrackSelectedListener {

    public final MoviePlayerActivity activity;
    public final List languages;
    public final TrackGroupArray subtitleTracks;

    public SubtitleDownloadListener(MoviePlayerActivity activity, List languages, TrackGroupArray subtitleTracks) {
        this.activity = activity;
        this.languages = languages;
        this.subtitleTracks = subtitleTracks;
    }

    @Override
    public void onIndexSelected(int index) {
        MoviePlayerActivity moviePlayer = this.activity;
        // The raw flat index is stored before the loop below reduces it, so the activity keeps the
        // list position rather than the in-group one.
        moviePlayer.subtitleIndex = index;

        if (index != this.languages.size() - 1) {

            // Logic to find correct group and index inside that group
            int groupIndex = 0;

            int totalGroups = this.subtitleTracks.length;
            // Subtracts each group's length until the index fits. Example with group lengths 2 and
            // 3 and index 3: 3 is not below 2, so index becomes 1 and groupIndex becomes 1; 1 is
            // below 3, so it stops and selects group 1, track 1. An index past every group leaves
            // groupIndex equal to the number of groups.
            for (int i = 0; i < totalGroups; i++) {
                int groupLength = this.subtitleTracks.get(i).length;

                if (index < groupLength) {
                    break;
                }
                index -= groupLength;
                groupIndex++;
            }

            moviePlayer.selectTrack(
                    this.subtitleTracks,
                    C.TRACK_TYPE_TEXT,
                    groupIndex,
                    index
            );

        } else {
            moviePlayer.selectTrack(
                    this.subtitleTracks,
                    C.TRACK_TYPE_TEXT,
                    -1,
                    -1
            );
        }
    }
}
