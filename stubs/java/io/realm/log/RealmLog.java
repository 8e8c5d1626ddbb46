// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
package io.realm.log;

import android.util.Log;

import java.util.Locale;

/**
 * Realm's logger: writes to the Android log under Realm's tag.
 */
public final class RealmLog {
    private static final String TAG = "REALM_JAVA";

    private RealmLog() {
    }

    public static void warn(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void warn(Throwable throwable, String message, Object... args) {
        Log.w(TAG, format(message, args), throwable);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, "", throwable);
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void error(Throwable throwable, String message, Object... args) {
        Log.e(TAG, format(message, args), throwable);
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
    }
}
