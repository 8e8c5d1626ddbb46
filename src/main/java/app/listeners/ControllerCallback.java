package app.listeners;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import app.settings.LanguageFragment;
import com.google.android.exoplayer2.util.ListenerSet;

public final class ControllerCallback implements LanguageFragment.LanguageListener, ListenerSet.Event {
    public final int type; // selects which callback body runs
    public final Object instance;
    public final Object context;

    public ControllerCallback(Object instance, Object context, int type) {
        this.type = type;
        this.instance = instance;
        this.context = context;
    }

    @Override
    public void invoke(Object p1) {
        switch (type) {
            case 1:
                ((AnalyticsListener) p1).onSeekStarted((AnalyticsListener.EventTime) instance);
                break;
            case 2:
                ((AnalyticsListener) p1).onDrmSessionReleased((AnalyticsListener.EventTime) instance);
                break;
            case 3:
                ((AnalyticsListener) p1).onDrmKeysRemoved((AnalyticsListener.EventTime) instance);
                break;
            default:
                ((AnalyticsListener) p1).onDrmKeysRestored((AnalyticsListener.EventTime) instance);
                break;
        }
    }
}
