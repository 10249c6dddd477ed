package app.chat.core;

import io.rong.message.TextMessage;

/**
 * Chat records written only on this device.
 */
public final class LocalMessageHelper {

    /**
     * received true shows the text as coming from uid, false as sent to uid.
     */
    public static void insertTextMessage(String uid, String text, boolean received) {
        long now = System.currentTimeMillis();
        if (received) {
            RongChatManager.insertReceivedMessage(uid, TextMessage.obtain(text), 0, now);
        } else {
            RongChatManager.insertSentMessage(uid, TextMessage.obtain(text), now);
        }
    }

    /**
     * A call-status record (see MessageSender.sendVideoCallStatus): received false sends it to
     * uid, true only stores it as coming from uid.
     */
    public static void insertCallStatusMessage(String uid, String duration, int status, boolean received) {
        MessageSender.sendVideoCallStatus(uid, status, duration, received ? 1 : 0);
    }
}
