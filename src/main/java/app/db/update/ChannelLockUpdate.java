/*
 * Realm transaction that sets is_locked to true on the EPGChannel whose name field matches
 * channelName; it only ever locks and never unlocks. Kind 0, kind 1 and every other value run
 * identical branches, so kind does not change the outcome. When no channel matches, execute ends
 * without writing and raises nothing.
 */
package app.db.update;

import com.fenvozo.livestore.models.EPGChannel;

import helpers.RealmLookup;
import io.realm.Realm;

public final class ChannelLockUpdate implements Realm.Transaction
{
    public final String channelName;
    /**
     * Any int is accepted; for example 7 falls to the default branch and behaves exactly like 0.
     */
    public final int kind;

    public ChannelLockUpdate(final String channelName, final int kind) {
        super();
        this.kind = kind;
        this.channelName = channelName;
    }

    @Override
    public final void execute(final Realm realm) {
        switch (this.kind) {
            default: {
                final EPGChannel epgChannel = RealmLookup.findByField(realm, EPGChannel.class, "name", this.channelName);
                if (epgChannel != null) {
                    epgChannel.setIs_locked(true);
                    break;
                }
                break;
            }
            case 0: {
                final EPGChannel epgChannel = RealmLookup.findByField(realm, EPGChannel.class, "name", this.channelName);
                if (epgChannel != null) {
                    epgChannel.setIs_locked(true);
                    break;
                }
                break;
            }
            case 1: {
                final EPGChannel epgChannel = RealmLookup.findByField(realm, EPGChannel.class, "name", this.channelName);
                if (epgChannel != null) {
                    epgChannel.setIs_locked(true);
                    break;
                }
                break;
            }
        }
    }
}
