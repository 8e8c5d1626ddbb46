package common;

/**
 * Called once a "My List" change is stored.
 */
public interface FavoriteCallback {
    void onComplete();
}
