/*
 * Holds one Gson built when the class loads; getInstance and getGson both return that same object.
 */
package app.chat.core;

import com.google.gson.Gson;

/**
 * The app's one Gson instance.
 */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }
}
