package app.chat.base.core.analytics;

import android.app.Activity;
import android.content.Context;

import com.chat.peryu.base.PyuApp;
import com.flurry.android.FlurryAgent;

import java.util.Collections;

/**
 * Screen and session events, sent to Flurry (set up by AppSdkInitializer.initFlurry).
 */
public final class AnalyticsHelper {
    private static Context appContext;
    // foregroundSince of the last session reported
    private static long trackedSince;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        trackedSince = 0L;
    }

    /**
     * One "page_view" event per screen shown, named after its activity. Nothing before init.
     */
    public static void trackPageView(Activity activity) {
        if (appContext == null) return;
        FlurryAgent.logEvent("page_view", Collections.singletonMap("page", activity.getClass().getSimpleName()));
    }

    /**
     * One "session_start" event per stay in the foreground (PyuApp.foregroundSince), from its first screen.
     */
    public static void trackSession(Activity activity) {
        if (appContext == null || trackedSince == PyuApp.foregroundSince) return;
        trackedSince = PyuApp.foregroundSince;
        FlurryAgent.logEvent("session_start", Collections.singletonMap("page", activity.getClass().getSimpleName()));
    }
}
