package app.settings;

/**
 * SearchChannelFragment's callback when it is opened from ChannelSelectionFragment: the picks go back
 * to that fragment.
 */
public final class ChannelSelectionTarget implements SearchChannelFragment.SearchChannelCallback {
    public final ChannelSelectionFragment fragment;

    public ChannelSelectionTarget(ChannelSelectionFragment fragment) {
        this.fragment = fragment;
    }
}
