/*
 * Sets up process-wide state when the application starts. It caches the application context and
 * screen width in static fields, then initializes the user session, analytics and the SDK groups
 * in a fixed sequence. Finally it watches every activity's lifecycle. Foreground and background
 * are derived from one shared count of started activities, and each change is posted as true or
 * false on a single LiveEventBus channel. The resumed activity's name and the foreground start
 * time are kept in public statics.
 */
package com.chat.peryu.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bootstrap.AppSdkInitializer;
import app.chat.base.core.analytics.AnalyticsHelper;
import app.chat.core.UserSession;
import androidx.multidex.MultiDexApplication;

import java.util.concurrent.atomic.AtomicInteger;

public class PyuApp extends MultiDexApplication {
    /**
     * Null until onCreate runs. It holds the application context rather than an activity, so
     * keeping it static does not pin a screen in memory.
     */
    public static Context appContext;
    /**
     * Counts activities between onStart and onStop. Example: A starts (1, foreground posted), B
     * starts over it (2), A stops (1), and nothing is posted.
     */
    public static AtomicInteger startedActivityCount = new AtomicInteger(0);
    public static volatile String appStatus = "unknown";
    /**
     * Wall-clock millis of the latest change from zero to one started activity. It stays 0 until
     * then and is not cleared when the app goes to the background.
     */
    public static volatile long foregroundSince;
    public static volatile String currentActivityName = "";
    public static int screenWidth;

    /**
     * Converts 44 dp to pixels with half-up rounding: at density 2.75, 44 * 2.75 + 0.5 = 121.5,
     * which is cast to 121.
     */
    public final int getToolbarHeight(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (44 * scale + 0.5);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        screenWidth = appContext.getResources().getDisplayMetrics().widthPixels;
        UserSession.getInstance().init(appContext);
        AnalyticsHelper.init(appContext);
        getToolbarHeight(appContext);
        AppSdkInitializer.initApplication(this);
        AppSdkInitializer.initStorage(appContext);
        AppSdkInitializer.initNetwork(appContext);
        AppSdkInitializer.initMedia(appContext);
        AppSdkInitializer.initMessaging(appContext);
        AppSdkInitializer.initAnalytics(appContext);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                int startedNumber = startedActivityCount.incrementAndGet();
                // first started activity: the app has come to the foreground
                if (startedNumber == 1) {
                    foregroundSince = System.currentTimeMillis();
                    LiveEventBus.get("yu_notification_state_change").post(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Adjust session tracking follows each activity's resume and pause in turn.
                Adjust.onResume();
                // Updated on every resume, so it names the most recently resumed activity; it
                // stays empty until the first resume.
                currentActivityName = activity.getLocalClassName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                int startedNumber = startedActivityCount.decrementAndGet();
                // no started activity left: the app has gone to the background
                if (startedNumber == 0) {
                    LiveEventBus.get("yu_notification_state_change").post(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

}
