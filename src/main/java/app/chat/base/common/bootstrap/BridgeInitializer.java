package app.chat.base.common.bootstrap;

import android.app.Activity;

/**
 * Only used in guarded branches the app never enters; its calls do nothing.
 */
public class BridgeInitializer {
    public void bind(Object target) {
    }

    public void init(Activity activity) {
    }
}
