// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
package io.realm;

/**
 * Called after a commit, with the rows of an ordered collection that were deleted, inserted and
 * changed.
 */
public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
