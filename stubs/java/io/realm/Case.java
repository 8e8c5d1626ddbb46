// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
package io.realm;

/**
 * Whether string conditions of a query compare letters with or without case.
 */
public enum Case {
    SENSITIVE(true),
    INSENSITIVE(false);

    private final boolean value;

    Case(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
