// Stand-in for SQLCipher for Android (net.sqlcipher.database), written for this project; holds only the members the app calls.
package net.sqlcipher.database;

import android.content.Context;

/**
 * The app only calls {@link #loadLibs(Context)} at start-up. SQLCipher's native library cannot be
 * loaded on the JVM; this stand-in relies on Android's built-in SQLite
 * (android.database.sqlite), which needs no library loading, so there is nothing to load here.
 */
public final class SQLiteDatabase {

    private SQLiteDatabase() {
    }

    /** Prepares database support; Android's own SQLite is always available, so this only checks its argument. */
    public static void loadLibs(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }
}
