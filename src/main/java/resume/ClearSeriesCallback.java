package resume;

import app.listeners.ComponentFactory;

// Nothing to do once a series' resume mark is cleared.
public final class ClearSeriesCallback {
    public static final io.realm.Realm.Transaction.OnSuccess INSTANCE = ComponentFactory.VARIANT_2;
}
