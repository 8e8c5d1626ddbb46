/*
 * Failure callback for a LoadTask: kind 0 reports a rejected user, and any other kind simply calls
 * proceed on the activity.
 */
package app.db.update;

import android.widget.Toast;

import tasks.LoadTask;

public final class IncorrectUserListener implements LoadTask.ErrorListener
{
    public final DebugFlags activity;
    public final int kind;

    public IncorrectUserListener(final DebugFlags activity, final int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed() {
        switch (this.kind) {
            default: {
                this.activity.proceed();
                break;
            }
            case 0: {
                // The loading state and toast are skipped once the activity is stopped, but the
                // running flag below is still cleared either way.
                if (!this.activity.stopped) {
                    this.activity.setLoading(false);
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.wordModel.getUser_incorrect(), Toast.LENGTH_SHORT).show();
                }
                DebugFlags.setRunning(false);
                break;
            }
        }
    }
}
