package app.chat.module.base.dialog;

import android.app.Activity;

import com.chat.smth.peryu.R;

import app.chat.common.core.user.AppLifecycleHelper;
import app.chat.core.CommonUtils;

/**
 * Keeps a chat with a blocked user closed: when the peer is on the block list the user is told and
 * onBlocked runs (the chat closes itself there).
 */
public final class ChatEntryGuard {
    private ChatEntryGuard() {
    }

    /** Before an action in the chat (the title video icon). Returns true when the peer is blocked. */
    public static boolean guardEntry(Activity activity, Long uid, Runnable onBlocked) {
        if (uid == null || !AppLifecycleHelper.isBlocked(uid)) {
            return false;
        }
        CommonUtils.showToast(activity.getString(R.string.chat_blocked_hint));
        onBlocked.run();
        return true;
    }

    /** Each time the chat comes to the front, as the block list may have changed meanwhile. */
    public static boolean guardResume(Activity activity, Long uid, Runnable onBlocked) {
        return guardEntry(activity, uid, onBlocked);
    }
}
