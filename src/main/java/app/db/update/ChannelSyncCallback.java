/*
 * Runs when the channel download finishes. It gathers favourite, locked and recent channel names
 * from the saved lists and from the currently stored rows, stores the new list through
 * ReplaceAllUpdate, then flags again each name found in it. Rows are matched only by name, so a
 * channel whose name changed on the server loses its flags. Finally it saves the update time and,
 * unless the loader screen has stopped, passes on to DebugFlags.onChannelsStored for the movie
 * step.
 */
package app.db.update;

import com.fenvozo.livestore.models.EPGChannel;

import helpers.RealmLookup;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tasks.LoadTask;

// The channel list loaded: stores it and keeps favourites, locks and recents.
public final class ChannelSyncCallback implements LoadTask.LoadCallback {
    public final DebugFlags debugFlags;
    public final RealmResults channels;
    public final List favorites;
    public final List recents;

    public ChannelSyncCallback(DebugFlags debugFlags, RealmResults channels, List favorites, List recents) {
        this.debugFlags = debugFlags;
        this.channels = channels;
        this.favorites = favorites;
        this.recents = recents;
    }

    @Override
    public final void onLoaded(Object obj) {
        DebugFlags debugFlags = this.debugFlags;
        List channels = (List) obj;
        // The names come from the saved lists and from the stored rows, read before the rows are
        // replaced.
        List<String> favorites = new ArrayList<>(this.favorites);
        List<String> locked = new ArrayList<>(debugFlags.preferenceHelper.getLockedChannels());
        Map<String, Long> recents = new HashMap<>();
        // Saved recents carry no position and start at 0; a stored recent row with the same name
        // then overwrites this with its real recent_pos.
        for (Object name : this.recents) {
            recents.put((String) name, 0L);
        }
        for (Object stored : this.channels) {
            EPGChannel channel = (EPGChannel) stored;
            if (channel.is_favorite() && !favorites.contains(channel.getName())) {
                favorites.add(channel.getName());
            }
            if (channel.is_locked() && !locked.contains(channel.getName())) {
                locked.add(channel.getName());
            }
            if (channel.is_recent()) {
                recents.put(channel.getName(), channel.getRecent_pos());
            }
        }
        // Must run before the flag updates below, since they look up rows in the new list.
        debugFlags.realm.executeTransaction(new ReplaceAllUpdate(channels, 0));
        for (String name : favorites) {
            debugFlags.realm.executeTransaction(new FavoriteUpdate(name, 0));
        }
        for (String name : locked) {
            debugFlags.realm.executeTransaction(new ChannelLockUpdate(name, 0));
        }
        // All recents are set in one transaction; names missing from the new list are skipped.
        debugFlags.realm.executeTransaction(realm -> {
            for (Map.Entry<String, Long> recent : recents.entrySet()) {
                EPGChannel channel = RealmLookup.findByField(realm, EPGChannel.class, "name", recent.getKey());
                if (channel != null) {
                    channel.setIs_recent(true);
                    channel.setRecent_pos(recent.getValue());
                }
            }
        });
        // Seconds, the unit getLastUpdateTime compares against.
        debugFlags.preferenceHelper.setLastUpdateTime(System.currentTimeMillis() / 1000L);
        if (!debugFlags.stopped) {
            debugFlags.onChannelsStored(channels);
        }
    }
}
