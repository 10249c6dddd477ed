package app.chat.cache;

import android.content.Context;

/**
 * The playback address of a remote video. No caching proxy library is available here, so videos
 * play straight from their address.
 */
public final class VideoCacheManager {
    private static VideoCacheManager instance;

    private VideoCacheManager() {
    }

    public static synchronized VideoCacheManager get(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager();
        }
        return instance;
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
