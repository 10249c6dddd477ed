package app.chat.base.common.bootstrap;

import android.app.Activity;

/**
 * Only used in guarded branches the app never enters; its call does nothing.
 */
public class ModuleInitializer {
    public void init(Activity activity, Object config) {
    }
}
