package app.chat.base.common.dialog;

import android.app.Activity;

import app.chat.common.core.user.AppLifecycleHelper;
import app.dialog.BlockUserDialog;

/**
 * Block checks of the screens that show one user (profile, album, photos, their posts).
 */
public class UserActionDialog {

    /**
     * On return to a screen: once the user is on the local block list, onBlocked runs (the
     * screens close or reload).
     */
    public static void checkOnResume(Activity activity, long uid, Runnable onBlocked) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (AppLifecycleHelper.isBlocked(uid)) {
            onBlocked.run();
        }
    }

    /**
     * The "more" action on a user: the block dialog; onBlocked runs after a block.
     */
    public static void showMoreOptions(Activity activity, long uid, Runnable onBlocked) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new BlockUserDialog(activity, uid, onBlocked::run).show();
    }
}
