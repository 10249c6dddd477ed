package app.dialog;

import android.content.Context;

import com.chat.peryu.base.pbeanu.user.PyuRemoteUserInfo;

import app.bootstrap.RouteNavigator;
import app.chat.common.core.user.AppLifecycleHelper;

/**
 * Shows the profile of a user known only by uid.
 */
public final class ProfileDialog {

    /**
     * Opens the profile screen; name, avatar and frame come from the local user cache when it has
     * them, and the screen loads the rest. A null uid does nothing; extra is unused.
     */
    public static void open(Context context, Long uid, Object extra) {
        if (uid == null) {
            return;
        }
        PyuRemoteUserInfo info = AppLifecycleHelper.getRemoteUserInfo(String.valueOf(uid));
        RouteNavigator.openUserSelf(uid, 0, info == null ? "" : info.getAvatar(), info == null ? "" : info.getNickName(),
                "", info == null ? "" : info.getAvatarFrameId());
    }
}
