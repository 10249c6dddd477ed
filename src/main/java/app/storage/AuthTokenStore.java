package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.chat.peryu.base.pbeanu.user.PyuAuthToken;
import com.google.gson.Gson;

/**
 * The login token and the app's small preferences, in SharedPreferences.
 */
public final class AuthTokenStore {
    private static final String PREFS_NAME = "yu_preferences";
    private static final String KEY_AUTH_TOKEN = "yu_auth_token";
    private static final String KEY_MATCH_TYPE = "yu_match_type";
    private static final Gson GSON = new Gson();
    private static Context appContext;

    private AuthTokenStore() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        if (appContext == null && context != null) {
            init(context);
        }
        return (context != null ? context : appContext).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- login token ----

    /**
     * The stored token, or null when logged out (or before init).
     */
    public static PyuAuthToken getAuthToken() {
        if (appContext == null) {
            return null;
        }
        String json = prefs(appContext).getString(KEY_AUTH_TOKEN, null);
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, PyuAuthToken.class);
    }

    public static void saveToken(PyuAuthToken token) {
        if (appContext != null) {
            prefs(appContext).edit().putString(KEY_AUTH_TOKEN, GSON.toJson(token)).apply();
        }
    }

    /**
     * Logs out: removes the token, so the next start shows the login view.
     */
    public static void clear() {
        if (appContext != null) {
            prefs(appContext).edit().remove(KEY_AUTH_TOKEN).apply();
        }
    }

    // ---- small preferences (0 or "" when absent) ----

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Any stored value as text (a value stored with putLong comes back as its digits).
     */
    public static String getString(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * How many matches the user was shown (the free-match quota counts them).
     */
    public static int readMatchType(Context context) {
        return getInt(context, KEY_MATCH_TYPE);
    }

    public static void writeMatchType(Context context, int matchType) {
        putInt(context, KEY_MATCH_TYPE, matchType);
    }
}
