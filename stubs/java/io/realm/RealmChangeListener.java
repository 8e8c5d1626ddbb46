// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
package io.realm;

/**
 * Called after a commit has changed the data of a Realm collection.
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
