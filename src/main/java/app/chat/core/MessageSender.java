package app.chat.core;

import android.net.Uri;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.msg.PyuGiftMessage;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.chat.smth.peryu.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;

/**
 * Chat messages to a user (uid without the conversation prefix). Sent content carries the current
 * user as sender, so the receiver can cache name, avatar and frame.
 */
public final class MessageSender {

    public static void sendText(String uid, String text) {
        RongChatManager.sendMessageToUser(uid, withSender(TextMessage.obtain(text)), text, false);
    }

    /**
     * The callback uploads the picture when the message is attached (see PyuActMessageChat).
     */
    public static void sendImage(String uid, String path, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        Uri local = Uri.fromFile(new File(path));
        RongChatManager.sendImageToUser(uid, withSender(ImageMessage.obtain(local, local)), callback);
    }

    /**
     * diamond is what the receiver earns from the gift.
     */
    public static void sendGiftMessage(String uid, String giftId, String iconUrl, Integer diamond, String giftName) {
        PyuGiftMessage gift = new PyuGiftMessage();
        gift.setGiftId(giftId);
        gift.setImageUrl(iconUrl);
        gift.setDiamond(diamond == null ? 0 : diamond);
        gift.setGiftName(giftName);
        gift.setContent(giftName);
        RongChatManager.sendMessageToUser(uid, withSender(gift), PyuApp.appContext.getString(R.string.d_push_gift), false);
    }

    /**
     * How a call with uid ended (status: PyuVideoCallStatusMessage.Status), with its duration.
     * received 0 sends the record to uid; 1 only stores it as coming from uid (a mock call's
     * caller is no chat peer).
     */
    public static void sendVideoCallStatus(String uid, int status, String duration, int received) {
        PyuVideoCallStatusMessage content = new PyuVideoCallStatusMessage();
        content.setCallStatus(status);
        content.setDuration(duration);
        if (received == 1) {
            RongChatManager.insertReceivedMessage(uid, content, 0, System.currentTimeMillis());
        } else {
            RongChatManager.sendMessageToUser(uid, withSender(content), PyuApp.appContext.getString(R.string.d_push_video_call), false);
        }
    }

    /**
     * The robot's reply to a quick answer: stored as a text received from uid.
     */
    public static void sendAnswer(String uid, String answer) {
        RongChatManager.insertReceivedMessage(uid, TextMessage.obtain(answer), 0, System.currentTimeMillis());
    }

    private static MessageContent withSender(MessageContent content) {
        content.setUserInfo(RongChatManager.currentUser);
        return content;
    }
}
