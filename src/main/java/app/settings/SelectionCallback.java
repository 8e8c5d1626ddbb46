/*
 * Routes a two-argument list callback to one of three fragments, chosen by kind. kind 0 casts to
 * ClearHistoryFragment and edits its keptNames, and 1 casts to EpisodeFragment and switches the
 * playing episode. Any other value casts to HiddenCategoriesFragment and edits its hiddenIds. The
 * fragment must be the type matching kind or the cast throws ClassCastException, and invoke always
 * returns null.
 */
package app.settings;

import androidx.fragment.app.DialogFragment;

import com.fenvozo.livestore.activities.mobile.SeriesMobilePlayer;
import kotlin.jvm.functions.Function2;
import playback.SeriesEpisodeListener;

import java.util.Collections;

public final class SelectionCallback
implements Function2 {
    /**
     * Decides both which type fragment is cast to and how the two arguments are read.
     */
    public final int kind;
    public final DialogFragment fragment;

    public SelectionCallback(DialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            // first is the row position into categoryIds and second is whether that row is now
            // checked. Checking adds the id only if absent, and unchecking removes every copy of
            // it.
            default: {
                HiddenCategoriesFragment hiddenCategoriesFragment = (HiddenCategoriesFragment)this.fragment;
                int position = (Integer)first;
                boolean checked = (Boolean)second;
                if (checked) {
                    if (hiddenCategoriesFragment.hiddenIds.contains(hiddenCategoriesFragment.categoryIds[position])) break;
                    hiddenCategoriesFragment.hiddenIds.add(hiddenCategoriesFragment.categoryIds[position]);
                    break;
                }
                if (!hiddenCategoriesFragment.hiddenIds.contains(hiddenCategoriesFragment.categoryIds[position])) break;
                hiddenCategoriesFragment.hiddenIds.removeAll(Collections.singletonList(hiddenCategoriesFragment.categoryIds[position]));
                break;
            }
            case 1: {
                EpisodeFragment episodeFragment = (EpisodeFragment)this.fragment;
                // Here the position comes from second and first is ignored. The episode dialog is
                // closed even when the same episode is picked; only a different position resets
                // the player and plays the new episode.
                int position = (Integer)second;
                SeriesEpisodeListener seriesListener = (SeriesEpisodeListener)episodeFragment.listener;
                seriesListener.player.episodeDialog.dismiss();
                SeriesMobilePlayer seriesMobilePlayer = seriesListener.player;
                if (seriesMobilePlayer.episodePosition == position) break;
                seriesMobilePlayer.episodePosition = position;
                seriesMobilePlayer.resetPlayer();
                SeriesMobilePlayer seriesMobilePlayer2 = seriesListener.player;
                seriesMobilePlayer2.playEpisode(seriesMobilePlayer2.episodePosition);
                break;
            }
            // The inverse of the default case. Checking removes every copy of
            // historyNames[position] from keptNames, and unchecking adds it once; for example,
            // unchecking row 2 adds historyNames[2] if it is not already there.
            case 0: {
                ClearHistoryFragment clearHistoryFragment = (ClearHistoryFragment)this.fragment;
                int position = (Integer)first;
                boolean checked = (Boolean)second;
                if (checked) {
                    if (clearHistoryFragment.keptNames.contains(clearHistoryFragment.historyNames[position])) {
                        clearHistoryFragment.keptNames.removeAll(Collections.singletonList(clearHistoryFragment.historyNames[position]));
                        break;
                    }
                    break;
                }
                if (clearHistoryFragment.keptNames.contains(clearHistoryFragment.historyNames[position])) break;
                clearHistoryFragment.keptNames.add(clearHistoryFragment.historyNames[position]);
            }
        }
        return null;
    }
}
