package resume;

import app.listeners.ComponentFactory;

// Nothing to do once a movie's resume mark is cleared.
public final class ClearMovieCallback {
    public static final p2.DataLoadListener INSTANCE = ComponentFactory.VARIANT_2;
}
