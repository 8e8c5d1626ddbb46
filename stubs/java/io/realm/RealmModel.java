// Stand-in for Realm Java (io.realm), used because Realm's native library does not load here.
package io.realm;

/**
 * Marker interface of the classes Realm stores.
 */
public interface RealmModel {
}
