package app.popup;

import android.app.Activity;

/**
 * Pop-up of the home user grid (reached only on a page value nothing sets).
 */
public class PopupHelper {
    public Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void build() {
        // no pop-up content is shipped
    }

    public void show() {
        // no pop-up content is shipped
    }
}
