/*
 * Reacts to a failed LoadTask download on the screen given as activity. Kind 1 is a channel
 * refresh, which falls back to the channels already stored in Realm. Every other kind reports the
 * error through handleLoadError.
 */
package app.db.update;

import com.fenvozo.livestore.models.EPGChannel;

import io.realm.RealmResults;

import java.util.ArrayList;

import tasks.LoadTask;

public final class LoadErrorHandler implements LoadTask.ErrorListener
{
    public final DebugFlags activity;
    public final int kind;

    public LoadErrorHandler(final DebugFlags activity, final int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed() {
        switch (this.kind) {
            default: {
                // Any failed download offers to try again.
                this.activity.handleLoadError();
                break;
            }
            case 1: {
                // A failed refresh of the channels keeps the stored ones when there are some.
                final RealmResults channels = this.activity.realm.where(EPGChannel.class).findAll();
                if (channels.size() == 0) {
                    this.activity.handleLoadError();
                } else if (!this.activity.stopped) {
                    this.activity.onChannelsStored(new ArrayList(channels));
                }
                break;
            }
        }
    }
}
