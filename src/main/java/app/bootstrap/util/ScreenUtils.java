package app.bootstrap.util;

import android.content.Context;

/**
 * Screen measures for views laid out under the status bar.
 */
public final class ScreenUtils {

    /**
     * The status bar height in pixels, from the framework dimen; 0 if the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
