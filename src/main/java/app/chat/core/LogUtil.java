package app.chat.core;

import android.util.Log;

/**
 * Debug logging. A null message is logged as "null".
 */
public final class LogUtil {
    private static final String TAG = "peryu";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * Connection states, at info level.
     */
    public static void logState(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * Caught errors, at warning level.
     */
    public static void print(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
