// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
package io.realm;

/**
 * Options of copyToRealm; the stand-in stores objects by reference and ignores them.
 */
public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
