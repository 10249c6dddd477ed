/*
 * Wraps the RongCloud IM client for one-to-one chats. init registers the app's custom message
 * types and listeners, connect logs in with the session token, and the other static methods read,
 * insert, send and clear private-conversation data. Before most client calls, user ids are turned
 * into conversation ids by toConversationId. Results are broadcast to the app through LiveEventBus
 * keys rather than returned. currentUser is filled on a successful connect and is used to prefix
 * push texts with the sender's name.
 */
package app.chat.core;

import android.content.Context;
import android.net.Uri;

import com.chat.peryu.base.PyuApp;
import com.chat.peryu.base.pbeanu.msg.PyuCallVideoMessage;
import com.chat.peryu.base.pbeanu.msg.PyuGiftMessage;
import com.chat.peryu.base.pbeanu.msg.PyuMessageExtraBean;
import com.chat.peryu.base.pbeanu.msg.PyuQuestionAnswerMessage;
import com.chat.peryu.base.pbeanu.msg.PyuSystemVoiceMessage;
import com.chat.peryu.base.pbeanu.msg.PyuVideoCallStatusMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.bootstrap.StringIds;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongChatManager {
    /**
     * Kept so that a repeated init can remove the previous listener before adding a new one.
     */
    public static OnReceiveMessageWrapperListener messageListener = null;
    public static UserInfo currentUser = null;

    public static void setTypingListener(RongIMClient.TypingStatusListener listener) {
        RongIMClient.setTypingStatusListener(listener);
    }

    public static void init(Context context, String rongKey) {
        // With currentUser cleared, prefixSenderName passes push texts through unchanged until the
        // next successful connect.
        currentUser = null;
        RongIMClient.init(context, rongKey, false);
        // Any exception while registering the custom message types is ignored, so the listener
        // setup below still runs.
        try {
            List<Class<? extends MessageContent>> registerList = new ArrayList<>();
            registerList.add(PyuGiftMessage.class);
            registerList.add(PyuVideoCallStatusMessage.class);
            registerList.add(PyuCallVideoMessage.class);
            registerList.add(PyuSystemVoiceMessage.class);
            registerList.add(PyuQuestionAnswerMessage.class);
            RongIMClient.registerMessageType(registerList);
        } catch (Exception e) {
        }
        // Without this removal, calling init twice would deliver each incoming message to
        // ReceivedMessageHandler twice.
        if (messageListener != null) {
            RongIMClient.removeOnReceiveMessageListener(messageListener);
        }
        messageListener = new OnReceiveMessageWrapperListener() {
            @Override // io.rong.imlib.listener.OnReceiveMessageWrapperListener
            public void onReceivedMessage(Message message, ReceivedProfile receivedProfile) {
                ReceivedMessageHandler.handle(message);
            }
        };
        RongIMClient.addOnReceiveMessageListener(messageListener);
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override // io.rong.imlib.RongIMClient.ConnectionStatusListener
            public final void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                RongChatManager.onConnectionStatusChanged(connectionStatus);
            }
        });
    }

    /**
     * Only NETWORK_UNAVAILABLE and UNCONNECTED start a reconnect through connect().
     * TOKEN_INCORRECT only shows a toast, so an invalid token does not trigger a reconnect from
     * here. Every other status is only logged. The order of the case labels has no effect even
     * though default is listed first.
     */
    public static void onConnectionStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        switch (status) {
            default:
                LogUtil.log("zz", "RongIMClient...OTHER");
                return;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                LogUtil.logState("zz", "RongIMClient...KICKED_OFFLINE_BY_OTHER_CLIENT");
                return;
            case CONNECTED:
                LogUtil.logState("zz", "RongIMClient...CONNECTED");
                return;
            case CONNECTING:
                LogUtil.logState("zz", "RongIMClient...CONNECTING");
                return;
            case NETWORK_UNAVAILABLE:
                LogUtil.log("zz", "RongIMClient...NETWORK_UNAVAILABLE");
                connect();
                return;
            case UNCONNECTED:
                LogUtil.log("zz", "RongIMClient...UNCONNECTED");
                connect();
                return;
            case TOKEN_INCORRECT:
                LogUtil.log("zz", "RongIMClient...TOKEN_INCORRECT");
                CommonUtils.showToastResId(StringIds.tokenInvalidText);
                return;
        }
    }

    public static void clearChatHistory(String otherUid) {
        cleanHistoryMessages(otherUid);
    }

    /**
     * Always returns PRIVATE; the uid is not inspected.
     */
    public static Conversation.ConversationType getConversationType(String uid) {
        return Conversation.ConversationType.PRIVATE;
    }

    /**
     * With a current user named A and content "hi", the result is "A:hi".
     */
    public static String prefixSenderName(String content) {
        if (currentUser != null) {
            return currentUser.getName() + ":" + content;
        }
        return content;
    }

    /**
     * Reads the token from UserSession basic data on each call, so the reconnects started by
     * onConnectionStatusChanged use whatever token is stored at that moment.
     */
    public static void connect() {
        String rYunToken = UserSession.getInstance().getBasicData().getRongCloudToken();
        RongIMClient.connect(rYunToken, new RongIMClient.ConnectCallback() {
            @Override // io.rong.imlib.RongIMClient.ConnectCallback
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                LogUtil.log("zz", "onDatabaseOpened: " + databaseOpenStatus.name());
            }

            @Override // io.rong.imlib.RongIMClient.ConnectCallback
            public void onSuccess(String userId) {
                // Builds currentUser from the session's user info, serializes age and avatar frame
                // id as JSON into its extra field, then posts 1 on yu_r_yun_login_success.
                Long uId = UserSession.getInstance().getUserInfo().getUid();
                String nick = UserSession.getInstance().getUserInfo().getNickName();
                String avatar = UserSession.getInstance().getUserInfo().getAvatar();
                PyuMessageExtraBean extraBean = new PyuMessageExtraBean();
                extraBean.setAge(UserSession.getInstance().getUserInfo().getAge());
                extraBean.setAvatarFrameId(UserSession.getInstance().getUserInfo().getAvatarFrameId());
                RongChatManager.currentUser = new UserInfo(String.valueOf(uId), nick, Uri.parse(avatar));
                RongChatManager.currentUser.setExtra(GsonUtil.getInstance().toJson(extraBean));
                LiveEventBus.get("yu_r_yun_login_success").post(1);
            }

            @Override // io.rong.imlib.RongIMClient.ConnectCallback
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // Errors are only logged; no retry is started here.
                LogUtil.log("zz", "RongYun connect  onError   " + errorCode);
            }
        });
    }

    public static void cleanHistoryMessages(String otherId) {
        // Using the current time as the cut-off targets every message recorded up to this call.
        long time = System.currentTimeMillis();
        // otherId is passed as given, without toConversationId, and both the success and the
        // failure outcome are ignored.
        RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE, otherId, time, false, new RongIMClient.OperationCallback() {
            @Override // io.rong.imlib.RongIMClient.OperationCallback
            public void onSuccess() {
            }

            @Override // io.rong.imlib.RongIMClient.OperationCallback
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public static void clearUnreadStatus(String userId) {
        clearUnreadStatusNotify(userId, true);
    }

    /**
     * Clears the unread status on the prefixed conversation id. yu_message_clear_status_success is
     * posted with 0 only when isNotify is true and the client reports success.
     */
    public static void clearUnreadStatusNotify(String otherUid, final boolean isNotify) {
        String otherId = toConversationId(otherUid);
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, otherId, new RongIMClient.ResultCallback<Boolean>() {
            @Override // io.rong.imlib.RongIMClient.ResultCallback
            public void onSuccess(Boolean result) {
                if (isNotify) {
                    LiveEventBus.get("yu_message_clear_status_success").post(0);
                }
            }

            @Override // io.rong.imlib.RongIMClient.ResultCallback
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public static void deleteMessages(int[] messageIds) {
        RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
            @Override // io.rong.imlib.RongIMClient.ResultCallback
            public void onSuccess(Boolean result) {
            }

            @Override // io.rong.imlib.RongIMClient.ResultCallback
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * The inverse of toConversationId: every occurrence of the prefix is removed, so
     * stripPrefix(toConversationId("42")) gives "42". Ids that lack the prefix come back
     * unchanged.
     */
    public static String stripPrefix(String targetId) {
        String prefix = StringUtil.stripSuffix("global_peryupro-yame_peryupro");
        if (targetId.contains(prefix)) {
            return targetId.replaceAll(StringUtil.stripSuffix("global_peryupro-yame_peryupro"), "");
        }
        return targetId;
    }

    public static void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback) {
        RongIMClient.getInstance().getConversationList(callback, Conversation.ConversationType.PRIVATE);
    }

    public static void getHistoryMessages(String targetId, int oldestMessageId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        String conversationId = toConversationId(targetId);
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, conversationId, oldestMessageId, count, callback);
    }

    public static void getUnreadCount(final RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(callback, Conversation.ConversationType.PRIVATE);
    }

    /**
     * Skips a null sender and the logged-in user's own id, so nothing is stored as received from
     * oneself. statusInt is wrapped in Message.ReceivedStatus, and the stored message is posted on
     * yu_message_insert_receive_success.
     */
    public static void insertReceivedMessage(String senderId, MessageContent content, int statusInt, final long receivedTime) {
        if (senderId == null || senderId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        Conversation.ConversationType conversationType = getConversationType(senderId);
        String conversationId = toConversationId(senderId);
        RongIMClient.getInstance().insertIncomingMessage(conversationType, conversationId, senderId, new Message.ReceivedStatus(statusInt), content, receivedTime, new RongIMClient.ResultCallback<Message>() {
            @Override // io.rong.imlib.RongIMClient.ResultCallback
            public void onSuccess(Message message) {
                LiveEventBus.get("yu_message_insert_receive_success").post(message);
            }

            @Override // io.rong.imlib.RongIMClient.ResultCallback
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /**
     * Same flow as insertReceivedMessage, but the message is stored as outgoing with status SENT
     * and posted on yu_message_insert_send_success; a message to one's own id is skipped.
     */
    public static void insertSentMessage(String targetId, MessageContent content, final long sendTime) {
        if (targetId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        Conversation.ConversationType conversationType = getConversationType(targetId);
        String conversationId = toConversationId(targetId);
        RongIMClient.getInstance().insertOutgoingMessage(conversationType, conversationId, Message.SentStatus.SENT, content, sendTime, new RongIMClient.ResultCallback<Message>() {
            @Override // io.rong.imlib.RongIMClient.ResultCallback
            public void onSuccess(Message message) {
                LiveEventBus.get("yu_message_insert_send_success").post(message);
            }

            @Override // io.rong.imlib.RongIMClient.ResultCallback
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    public static void logout() {
        RongIMClient.getInstance().logout();
    }

    /**
     * targetId is used as given. After a successful removal the same id is passed to
     * clearChatHistory, which also clears its stored history. Failures are ignored.
     */
    public static void removeConversation(final String targetId) {
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override // io.rong.imlib.RongIMClient.ResultCallback
            public void onSuccess(Boolean result) {
                LiveEventBus.get("yu_message_clear_status_success").post(0);
                RongChatManager.clearChatHistory(targetId);
            }

            @Override // io.rong.imlib.RongIMClient.ResultCallback
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    public static void sendMessage(Message message, String pushText) {
        sendMessageWithOption(message, pushText, false);
    }

    /**
     * For customer-service sends, the message is deleted locally once the client attaches it and
     * again on error, and no success event is posted. For normal sends, success and failure are
     * broadcast on yu_message_send_success and yu_message_send_error.
     */
    public static void sendMessageWithOption(Message message, String pushText, final boolean isCustomerService) {
        RongIMClient.getInstance().sendMessage(message, prefixSenderName(pushText), null, new IRongCallback.ISendMessageCallback() {
            @Override // io.rong.imlib.IRongCallback.ISendMessageCallback
            public void onAttached(Message sentMessage) {
                if (isCustomerService) {
                    RongChatManager.deleteMessages(new int[]{sentMessage.getMessageId()});
                }
            }

            @Override // io.rong.imlib.IRongCallback.ISendMessageCallback
            public void onSuccess(Message sentMessage) {
                if (!isCustomerService) {
                    LiveEventBus.get("yu_message_send_success").post(sentMessage);
                }
            }

            @Override // io.rong.imlib.IRongCallback.ISendMessageCallback
            public void onError(Message sentMessage, RongIMClient.ErrorCode errorCode) {
                if (isCustomerService) {
                    RongChatManager.deleteMessages(new int[]{sentMessage.getMessageId()});
                } else {
                    LiveEventBus.get("yu_message_send_error").post(sentMessage);
                }
            }
        });
    }

    /**
     * Uses the fixed message push text from resources and always broadcasts both success and
     * failure. This is the route that sendToUser takes.
     */
    public static void sendToService(Message message) {
        RongIMClient.getInstance().sendMessage(message, prefixSenderName(PyuApp.appContext.getString(StringIds.messagePushText)), null, new IRongCallback.ISendMessageCallback() {
            @Override // io.rong.imlib.IRongCallback.ISendMessageCallback
            public void onAttached(Message sentMessage) {
            }

            @Override // io.rong.imlib.IRongCallback.ISendMessageCallback
            public void onSuccess(Message sentMessage) {
                LiveEventBus.get("yu_message_send_success").post(sentMessage);
            }

            @Override // io.rong.imlib.IRongCallback.ISendMessageCallback
            public void onError(Message sentMessage, RongIMClient.ErrorCode errorCode) {
                LiveEventBus.get("yu_message_send_error").post(sentMessage);
            }
        });
    }

    /**
     * A message to one's own id is dropped; otherwise the message is addressed to the prefixed
     * conversation id.
     */
    public static void sendToUser(String targetId, MessageContent content) {
        if (targetId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        String conversationId = toConversationId(targetId);
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        Message message = Message.obtain(conversationId, conversationType, content);
        sendToService(message);
    }

    /**
     * Upload progress and results go only to the caller's callback; no bus event is posted here.
     */
    public static void sendImageWithCallback(Message message, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        RongIMClient.getInstance().sendImageMessage(message, prefixSenderName(PyuApp.appContext.getString(StringIds.imagePushText)), null, callback);
    }

    public static void sendImageToUser(String targetId, MessageContent content, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        if (targetId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        String conversationId = toConversationId(targetId);
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        Message message = Message.obtain(conversationId, conversationType, content);
        sendImageWithCallback(message, callback);
    }

    /**
     * isCustomerService is auto-unboxed when passed on to sendMessageWithOption, so it must not be
     * null.
     */
    public static void sendMessageToUser(String targetId, MessageContent content, String pushText, Boolean isCustomerService) {
        if (targetId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            return;
        }
        String conversationId = toConversationId(targetId);
        Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
        Message message = Message.obtain(conversationId, conversationType, content);
        sendMessageWithOption(message, pushText, isCustomerService);
    }

    public static void sendTypingStatus(String targetId) {
        String conversationId = toConversationId(targetId);
        // The typing type sent is the MessageTag value declared on TextMessage, that is, the tag
        // of a plain text message.
        RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE, conversationId, TextMessage.class.getAnnotation(MessageTag.class).value());
    }

    /**
     * Prepends the prefix produced by StringUtil.stripSuffix to the user id; stripPrefix reverses
     * this.
     */
    public static String toConversationId(String targetId) {
        String prefix = StringUtil.stripSuffix("global_peryupro-yame_peryupro");
        return prefix + targetId;
    }
}
