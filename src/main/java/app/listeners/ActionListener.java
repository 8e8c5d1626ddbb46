/*
 * One callback object serves three settings dialogs: kind picks the type that target is cast to
 * and what is done. Each entry point acts only for its own kind: 14 for the three-argument row
 * callback, 13 for the four-argument one and 12 for retry. Each returns Unit and does nothing for
 * any other kind.
 */
package app.listeners;

import com.fenvozo.livestore.models.EPGChannel;

import app.settings.AddPlaylistFragment;
import app.settings.ChannelSearchFragment;
import app.settings.MessageDialogFragment;
import app.settings.SearchChannelFragment;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

// Channel row callbacks of the settings dialogs whose action is chosen by kind.
public final class ActionListener implements Function3<EPGChannel, Integer, Boolean, kotlin.Unit>, Function4<EPGChannel, Integer, Boolean, Boolean, kotlin.Unit>, MessageDialogFragment.RetryListener {
    /**
     * target must be the fragment type the kind expects; a mismatch throws ClassCastException when
     * the callback fires.
     */
    public final Object target;
    public final int kind;

    public ActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final kotlin.Unit invoke(EPGChannel channel, Integer position, Boolean clicked) {
        switch (kind) {
            case 14: {
                // SearchChannelFragment row: toggles the channel (unselected true = not chosen)
                SearchChannelFragment fragment = (SearchChannelFragment) target;
                if (clicked) {
                    // The flag flips first, so the branch below reads the new state. For example,
                    // a row at position 2 that was true becomes false, and its name is added to
                    // selectedChannels.
                    fragment.unselected[position] = !fragment.unselected[position];
                    if (!fragment.unselected[position]) {
                        // The contains check keeps the name from being listed twice when the row
                        // is chosen again.
                        if (!fragment.selectedChannels.contains(channel.getName())) {
                            fragment.selectedChannels.add(channel.getName());
                        }
                    } else {
                        fragment.selectedChannels.remove(channel.getName());
                    }
                    // Only that row is redrawn, to show its new checked state.
                    fragment.channelAdapter.notifyItemChanged(position);
                }
                break;
            }
            default:
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.Unit invoke(EPGChannel channel, Integer position, Boolean clicked, Boolean longPress) {
        switch (kind) {
            case 13: {
                // ChannelSearchFragment: the picked channel goes to the listener
                ChannelSearchFragment fragment = (ChannelSearchFragment) target;
                // Without a listener the click is ignored and the dialog stays open.
                if (clicked && fragment.channelListener != null) {
                    fragment.channelListener.onChannelSelected(channel);
                    fragment.dismiss();
                }
                break;
            }
            default:
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final void onRetry() {
        switch (kind) {
            case 12: {
                // AddPlaylistFragment's no-connection dialog: send the playlist again
                AddPlaylistFragment fragment = (AddPlaylistFragment) target;
                fragment.submitPlaylist(fragment.id);
                break;
            }
            default:
                break;
        }
    }
}
