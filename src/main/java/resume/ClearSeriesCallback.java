package resume;

import app.listeners.ComponentFactory;

// Nothing to do once a series' resume mark is cleared.
public final class ClearSeriesCallback {
    public static final p2.DataLoadListener INSTANCE = ComponentFactory.VARIANT_2;
}
