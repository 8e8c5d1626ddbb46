/*
 * Abstract activity base: two public int indexes, plus a selectTrack that each subclass implements
 * for ExoPlayer track groups.
 */
package app.base;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class BaseActivity extends AppCompatActivity {
    public int subtitleIndex;
    public int trackSelectionIndex;

    public abstract void selectTrack(TrackGroupArray trackGroups, int type, int groupIndex, int trackIndex);
}
