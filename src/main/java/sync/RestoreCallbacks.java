package sync;

import app.listeners.ComponentFactory;

// Nothing to do once a kept resume mark is written again.
public final class RestoreCallbacks {
    public static final p2.DataLoadListener MOVIE = ComponentFactory.VARIANT_2;
    public static final p2.DataLoadListener SERIES = ComponentFactory.VARIANT_2;
}
