package app.chat.base.common.picker;

import android.app.Activity;

/**
 * Only used in a guarded branch the app never enters; its calls do nothing.
 */
public class PhotoPicker {
    public void attach(Activity activity) {
    }

    public void prepare() {
    }

    public void start() {
    }
}
