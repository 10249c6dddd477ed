package app.util;

import android.app.Activity;
import android.view.View;

/**
 * Status-bar icon colour of the web and VIP screens: light bar = dark icons, dark bar = light
 * icons.
 */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setDarkStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
