// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
package io.realm;

/**
 * Handle of an asynchronous transaction. The stand-in runs transactions at once, so there is
 * nothing left to cancel.
 */
public interface RealmAsyncTask {
    void cancel();

    boolean isCancelled();
}
