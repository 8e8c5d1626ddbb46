/*
 * Answers the catch-up exit dialog: exit closes the player activity, and play-next advances the
 * activity's currentIndex and plays that program.
 */
package app.listeners;

import app.settings.CatchUpExitFragment;

import com.fenvozo.livestore.activities.CatchUpPlayerActivity;

public final class CatchUpPlayerListener implements CatchUpExitFragment.ExitListener {
    public final CatchUpPlayerActivity activity;

    public CatchUpPlayerListener(CatchUpPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onExit() {
        activity.finish();
    }

    @Override
    public final void onPlayNext() {
        CatchUpPlayerActivity host = activity;
        // Only moves on when a later program exists; at index 4 of 5 programs nothing happens.
        if (host.currentIndex < host.programList.size() - 1) {
            host.playProgram(++host.currentIndex);
        }
    }
}
