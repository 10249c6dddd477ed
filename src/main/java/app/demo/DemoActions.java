package app.demo;

import android.app.Activity;

/**
 * Actions of the feed screens' demo mode (reached only on a page value nothing sets).
 */
public class DemoActions {

    public void run(Activity activity) {
        // no demo content is shipped
    }

    public void runExtra(Activity activity) {
        // no demo content is shipped
    }
}
