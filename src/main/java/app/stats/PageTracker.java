package app.stats;

import android.app.Activity;

/**
 * Only used in guarded branches the app never enters; its calls do nothing.
 */
public class PageTracker {
    public void attach(Activity activity) {
    }

    public void start() {
    }

    public void stop() {
    }
}
