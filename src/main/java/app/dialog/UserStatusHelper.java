package app.dialog;

import app.chat.common.core.user.AppLifecycleHelper;

/**
 * Whether a user is blocked on this device.
 */
public final class UserStatusHelper {

    public static boolean isRestricted(Long uid) {
        return AppLifecycleHelper.isBlocked(uid);
    }
}
