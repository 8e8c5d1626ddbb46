package app.listeners;

import analytics.AnalyticsObserver;
import app.settings.LanguageFragment;
import events.ListenerQueue;

public final class ControllerCallback implements LanguageFragment.LanguageListener, ListenerQueue.Event {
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
                ((AnalyticsObserver) p1).onStarted();
                break;
            case 2:
                ((AnalyticsObserver) p1).onStopped();
                break;
            case 3:
                ((AnalyticsObserver) p1).onCleared();
                break;
            default:
                ((AnalyticsObserver) p1).onReset();
                break;
        }
    }
}
