/*
 * Handles the exit prompt: cancel does nothing, while confirm closes this activity and the
 * activities below it with the same affinity, then ends the process.
 */
package app.listeners;

import app.settings.ExitFragment;
import com.fenvozo.livestore.activities.ChangePlaylistActivity;

public final class ExitAppCallback implements ExitFragment.ExitListener {
    public final android.app.Activity activity;

    public ExitAppCallback(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override // ExitFragment.Listener
    public final void onCancel() {
    }

    @Override // ExitFragment.Listener
    public final void onConfirm() {
        // The activities are finished before System.exit stops the VM.
        this.activity.finishAffinity();
        System.exit(0);
    }
}
