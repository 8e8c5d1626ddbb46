package resume;

import app.listeners.ComponentFactory;

// Nothing to do once a movie's resume mark is cleared.
public final class ClearMovieCallback {
    public static final io.realm.Realm.Transaction.OnSuccess INSTANCE = ComponentFactory.VARIANT_2;
}
