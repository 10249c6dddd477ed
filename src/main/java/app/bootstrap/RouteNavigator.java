/*
 * Wraps ARouter navigation to the app's screens. Each static method builds a route from a path
 * string, attaches its arguments as typed extras under fixed keys, adds FLAG_ACTIVITY_NEW_TASK and
 * calls navigation(). Two methods can decline to navigate. openMessageChat shows a toast instead
 * when the target is the signed-in user. openVideoCaller first asks CommonUtils.checkCallAvailable
 * and reports through its boolean result whether the screen was requested.
 */
package app.bootstrap;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chat.peryu.base.PyuApp;

import app.chat.core.CommonUtils;
import app.chat.core.UserSession;

import java.util.ArrayList;

@SuppressWarnings({"unused"})
public final class RouteNavigator {
    /**
     * 通话记录
     */
    public static void openCallHistory() {
        // navigation() is given no Context here, and starting an activity outside an Activity
        // context needs FLAG_ACTIVITY_NEW_TASK, which every route in this class adds.
        ARouter.getInstance().build("/CallHistory/ActivityUrl_CallHistory")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    // userId travels as a string extra, and the nikeName parameter fills the pr_msgChat_nickName
    // key.
    public static void openMessageChat(long userId, String nikeName, String portrait, String avatarFrameId) {
        // getUid() yields a boxed Long that may be null. The null test comes first, so the
        // unboxing in uid != userId is skipped. For example, a null uid opens the chat, while uid
        // 42 with userId 42 shows the toast.
        Long uid = UserSession.getInstance().getUserInfo().getUid();
        if (uid == null || uid != userId) {
            ARouter.getInstance().build("/MessageChatAct/ActivityUrl_MessageChatAct")
                    .withString("pr_msgChat_uid", String.valueOf(userId))
                    .withString("pr_msgChat_nickName", nikeName)
                    .withString("pr_msgChat_avatarFrameId", avatarFrameId)
                    .withString("pr_msgChat_portrait", portrait)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        } else {
            // The tip text is resolved through the application context because no Context is
            // passed into this method.
            CommonUtils.showToast(PyuApp.appContext.getString(StringIds.selfChatTip));
        }
    }

    /**
     * 图片浏览
     *
     * @param images  图片List
     * @param current 当前图片在List中的索引值
     * @param user_id 当前图片所属用户id
     */
    public static void openPhotoView(ArrayList<String> images, int current, long user_id) {
        // current is passed without a range check against images.size(), so callers must keep it
        // inside the list.
        ARouter.getInstance().build("/PhotoViewAct/ActivityUrl_PhotoViewAct")
                .withInt("pr_image_index", current)
                .withLong("pr_userId", user_id)
                .withStringArrayList("pr_images", images)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    /**
     * 充值中心
     */
    public static void openDiamondCenter() {
        ARouter.getInstance().build("/DiamondCenterAct/ActivityUrl_DiamondCenterAct")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    // Passes the caller's copy of the profile fields as pr_user_* extras. Unlike the video routes,
    // avatarFrameId is not turned into an empty string when missing.
    public static void openUserSelf(long viewedId, int onLine, String avatar, String nickName, String country, String avatarFrameId) {
        ARouter.getInstance().build("/UserSelf/ActivityUrl_UserSelf").withString("pr_user_avatar", avatar)
                .withString("pr_user_avatarFrameId", avatarFrameId)
                .withString("pr_user_country", country)
                .withString("pr_user_nickName", nickName)
                .withInt("pr_user_onLine", onLine)
                .withLong("pr_user_viewedId", viewedId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    /**
     * @param calleeAvatar 对方头像
     * @param calleeId     对方uid
     * @return 是否可以通话
     */
    public static boolean openVideoCaller(@NonNull Context context, int fromViewPage, long calleeId, String calleeAvatar, String calleeNickName, String avatarFrameId) {
        // Returns false without navigating when the availability check rejects this callee from
        // this source page.
        if (!CommonUtils.checkCallAvailable(context, calleeId, fromViewPage)) {
            return false;
        }

        // fromViewPage is sent under the pr_caller_onLine key. A null or empty avatarFrameId
        // becomes "" because TextUtils.isEmpty is true for both, so that extra is never null.
        ARouter.getInstance().build("/VideoCallerAct/ActivityUrl_VideoCallerAct")
                .withInt("pr_caller_onLine", fromViewPage)
                .withLong("pr_caller_calleeId", calleeId)
                .withString("pr_caller_calleeAvatar", calleeAvatar)
                .withString("pr_caller_calleeNickName", calleeNickName)
                .withString("pr_caller_avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        // True only means the route was requested after the check passed; the outcome of
        // navigation() is not inspected.
        return true;
    }

    // isCaller and isMatch travel as boolean extras. avatarFrameId is normalised to "" exactly as
    // in openVideoCaller.
    public static void openVideoChat(long channel_id, String token, long viewedId, String avatar, String nickName, boolean isCaller, String avatarFrameId, boolean isMatch) {
        ARouter.getInstance().build("/VideoChatAct/ActivityUrl_VideoChatAct")
                .withString("pr_chat_avatar", avatar)
                .withString("pr_chat_token", token)
                .withString("pr_chat_nickName", nickName)
                .withLong("pr_chat_channelId", channel_id)
                .withLong("pr_chat_viewedId", viewedId)
                .withBoolean("pr_chat_isCaller", isCaller)
                .withString("pr_chat_avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId)
                .withBoolean("pr_chat_isMatch", isMatch)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    /**
     * @param videoMsg 模拟视频初始化信息
     */
    public static void openVideoMock(String videoMsg) {
        // videoMsg is passed unchanged under Video_msg, one of the keys here without the pr_
        // prefix.
        ARouter.getInstance().build("/VideoMockAct/ActivityUrl_VideoMockAct")
                .withString("Video_msg", videoMsg)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    /**
     * VIP中心
     */
    public static void openVipCenter() {
        ARouter.getInstance().build("/VipCenterAct/ActivityUrl_VipCenterAct")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    /**
     * Web
     *
     * @param title web的标题
     * @param url   要打开的h5链接
     */
    public static void openWeb(String title, String url) {
        // The url goes under the MainActivity_UserId key, so the target screen has to read the
        // link from that key, not from a url-named one.
        ARouter.getInstance().build("/Web/ActivityUrl_Web")
                .withString("MainActivity_Title", title)
                .withString("MainActivity_UserId", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    // A shared instance exists beside the static methods, although none of them needs an instance.
    @NonNull
    public static final RouteNavigator INSTANCE = new RouteNavigator();
}
