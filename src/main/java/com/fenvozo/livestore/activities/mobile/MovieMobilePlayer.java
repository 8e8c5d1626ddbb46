/*
 * Adapts the shared movie player to phones: taps on the picture go to ClickRouter with code 4,
 * subtitle kind 2 is reported, and subtitle picks go to a PlayerPositionListener.
 */
package com.fenvozo.livestore.activities.mobile;

import android.os.Bundle;

import com.fenvozo.livestore.activities.MoviePlayerActivity;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.List;

import app.listeners.ClickRouter;
import app.listeners.PlayerPositionListener;
import app.settings.SubtitleTrackFragment;

// The movie player on phones: as on TV, with a tap on the picture showing the controls.
public class MovieMobilePlayer extends MoviePlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, which has to create playerView first.
        playerView.setOnClickListener(new ClickRouter(this, 4));
    }

    @Override
    public int subtitleKind() {
        return 2;
    }

    @Override
    public SubtitleTrackFragment.TrackSelectedListener textTrackListener(List<String> names, TrackGroupArray groups) {
        // Built fresh for each call from the listed track names and groups, with code 1.
        return new PlayerPositionListener(this, names, groups, 1);
    }
}
