package sync;

import app.listeners.ComponentFactory;

// Nothing to do once a kept resume mark is written again.
public final class RestoreCallbacks {
    public static final io.realm.Realm.Transaction.OnSuccess MOVIE = ComponentFactory.VARIANT_2;
    public static final io.realm.Realm.Transaction.OnSuccess SERIES = ComponentFactory.VARIANT_2;
}
