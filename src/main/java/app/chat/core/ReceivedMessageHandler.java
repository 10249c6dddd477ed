package app.chat.core;

import com.chat.peryu.base.pbeanu.msg.PyuMessageExtra;

import io.rong.imlib.model.Message;

/**
 * Entry for every message the IM client delivers (RongChatManager's receive listener).
 */
public final class ReceivedMessageHandler {

    /**
     * The sender travels as the content's user info. A message without extra is handled with an
     * empty one: no time window and no robot answer.
     */
    public static void handle(Message message) {
        PyuMessageExtra extra = MessageHandler.getMessageExtra(message);
        MessageHandler.onMessageReceived(extra != null ? extra : new PyuMessageExtra(), message,
                message.getContent() != null ? message.getContent().getUserInfo() : null);
    }
}
