/*
 * Forwards one of four AnalyticsListener events when ExoPlayer's ListenerSet invokes it for each
 * listener, each receiving the EventTime stored in instance. Type 1 calls onSeekStarted, 2 calls
 * onDrmSessionReleased and 3 calls onDrmKeysRemoved.
 */
package app.listeners;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import app.settings.LanguageFragment;
import com.google.android.exoplayer2.util.ListenerSet;

public final class ControllerCallback implements LanguageFragment.LanguageListener, ListenerSet.Event {
    public final int type; // selects which callback body runs
    public final Object instance;
    public final Object languages;

    public ControllerCallback(Object instance, Object languages, int type) {
        this.type = type;
        this.instance = instance;
        this.languages = languages;
    }

    @Override
    public void invoke(Object listener) {
        switch (type) {
            case 1:
                ((AnalyticsListener) listener).onSeekStarted((AnalyticsListener.EventTime) instance);
                break;
            case 2:
                ((AnalyticsListener) listener).onDrmSessionReleased((AnalyticsListener.EventTime) instance);
                break;
            case 3:
                ((AnalyticsListener) listener).onDrmKeysRemoved((AnalyticsListener.EventTime) instance);
                break;
            // Any type outside 1 to 3, including 0, calls onDrmKeysRestored.
            default:
                ((AnalyticsListener) listener).onDrmKeysRestored((AnalyticsListener.EventTime) instance);
                break;
        }
    }
}
