package app.dialog;

import android.app.Activity;

import com.chat.smth.peryu.R;

import app.chat.common.core.user.AppLifecycleHelper;

/**
 * A two-button confirm over MessageDialog, and the block check of a matched user.
 */
public final class DialogHelper {

    /**
     * True for a user blocked on this device (or no user), who is then not offered.
     */
    public static boolean isInvalidUid(Long uid) {
        return uid == null || AppLifecycleHelper.isBlocked(uid);
    }

    /**
     * title is the question shown; null shows the default one. onConfirm runs from the confirm
     * button after the dialog closes; cancel only closes it.
     */
    public static MessageDialog showConfirm(Activity activity, String title, Runnable onConfirm) {
        MessageDialog dialog = MessageDialog.create(activity);
        dialog.setContentText(title != null ? title : activity.getString(R.string.d_confirm_question));
        dialog.setPositiveText(activity.getString(R.string.d_cancel));
        dialog.setNegativeText(activity.getString(R.string.d_confirm));
        dialog.setNegativeCallback(onConfirm::run);
        return dialog;
    }
}
