package app.bootstrap;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chat.peryu.base.PyuApp;
import com.flurry.android.FlurryAgent;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.chat.common.core.user.AppLifecycleHelper;
import app.chat.core.HttpClient;
import app.sdk.SdkModule;

public final class AppSdkInitializer {

    /**
     * 阿里巴巴Router
     */
    public static void initRouter(Application app) {
        // Must run before any RouteNavigator call, because ARouter will not build routes until it
        // is initialised.
        // No dex to scan here (Robolectric): register the generated route tables as ARouter's register plugin would.
        for (String module : new String[]{"app", "arouterapi"}) {
            for (String table : new String[]{"Root", "Providers", "Interceptors"}) {
                try {
                    Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
                    register.setAccessible(true);
                    register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table + "$$" + module);
                } catch (Exception ignored) { // a table the build did not generate
                }
            }
        }
        if (ARouter.logger != null) ARouter.getInstance().destroy(); // a second Application in this process (tests): init with it
        ARouter.init(app);
    }

    /**
     * Adjust
     */
    public static void initAdjust(final Context app) {
        AdjustConfig config = new AdjustConfig(app, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
        // SDK log output is suppressed in this production setup.
        config.setLogLevel(LogLevel.SUPRESS);
        config.setOnAttributionChangedListener(attribution -> {
            // A null attribution or an empty network name leaves appStatus unchanged.
            if (attribution != null) {
                if (!TextUtils.isEmpty(attribution.network)) {
                    String network = attribution.network;
                    // Keeps at most the first 12 characters. A 20-character network name is cut to
                    // 12, and a 5-character one stays whole.
                    PyuApp.appStatus = network.substring(0, Math.min(network.length(), 12));
                }
            }
        });
        Adjust.onCreate(config);
    }

    public static void initGroupSdk(Context context) {
        SdkModule.init(context);
    }

    /**
     * Flurry
     */
    public static void initFlurry(final Context app) {
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(app, "YOUR_FLURRY_API_KEY");
    }

    /**
     * LiveEventBus
     */
    public static void initLiveEventBus(final Context app) {
        LiveEventBus.config()
                .autoClear(true)
                .setContext(app);
    }

    public static void initLibraryBridge(Context context) {
        AppLifecycleHelper.init(context);
    }

    // The six steps PyuApp.onCreate runs, joined to the initialisers above.
    public static void initApplication(Application app) {
        initRouter(app);
    }

    public static void initStorage(Context context) {
        initLibraryBridge(context);
    }

    public static void initNetwork(Context context) {
        HttpClient.getRetrofit(); // builds the shared client (cache, cookies, headers)
    }

    public static void initMedia(Context context) {
        initGroupSdk(context); // FileDownloader, for the gift animation files
    }

    public static void initMessaging(Context context) {
        initLiveEventBus(context);
    }

    public static void initAnalytics(Context context) {
        initAdjust(context);
        initFlurry(context);
    }
}
