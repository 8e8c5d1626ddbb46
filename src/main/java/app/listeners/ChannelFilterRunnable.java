package app.listeners;

import com.fenvozo.livestore.models.EPGChannel;

import app.db.RealmController;
import app.settings.SearchChannelFragment;
import io.realm.Case;

/**
 * SearchChannelFragment's search (kind 5): the channels whose name holds the typed text, each marked
 * chosen or not (unselected true = not chosen), shown in the channel grid.
 */
public final class ChannelFilterRunnable implements Runnable {
    public final SearchChannelFragment fragment;
    public final int kind;

    public ChannelFilterRunnable(SearchChannelFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String text = fragment.searchInput.getText().toString();
        fragment.channels = RealmController.getInstance().realm.where(EPGChannel.class).contains("name", text, Case.INSENSITIVE).findAll();
        fragment.unselected = new boolean[fragment.channels.size()];
        for (int i = 0; i < fragment.channels.size(); i++) {
            fragment.unselected[i] = !fragment.selectedChannels.contains(fragment.channels.get(i).getName());
        }
        fragment.channelAdapter.setChannels(fragment.channels, fragment.unselected);
    }
}
