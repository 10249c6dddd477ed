package app.dialog;

import android.app.Activity;

import com.chat.peryu.base.pbeanu.user.PyuRemoteUserInfo;

import app.bootstrap.RouteNavigator;
import app.chat.common.core.user.AppLifecycleHelper;

/**
 * Opens the chat with a user known only by uid.
 */
public final class ChatLauncher {

    /**
     * Name, avatar and frame come from the local user cache when it has them. extra is unused.
     */
    public static void startChat(Activity activity, Long uid, Object extra) {
        if (uid == null) {
            return;
        }
        PyuRemoteUserInfo info = AppLifecycleHelper.getRemoteUserInfo(String.valueOf(uid));
        RouteNavigator.openMessageChat(uid, info == null ? "" : info.getNickName(), info == null ? "" : info.getAvatar(),
                info == null ? "" : info.getAvatarFrameId());
    }
}
