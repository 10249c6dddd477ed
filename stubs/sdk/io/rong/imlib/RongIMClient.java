// Stand-in for Rong Cloud IMLib's RongIMClient, working in process. It keeps a message store keyed by
// user id; a message from user A to user B is stored for both (A's copy SEND, B's copy RECEIVE and
// unread) and delivered to the receive listeners when B is the user connected here, otherwise it
// waits in B's store. Contents cross from sender to receiver through encode() and the registered
// type's byte[] constructor, as over the wire.
//
// connect(token): the token is "rc:" followed by the user id it was issued for (the app's ids are
// "global-yame" + uid, see RongChatManager.toConversationId); any other token is TOKEN_INCORRECT.
// A peer in the same process (another user) sends with sendMessageFrom(senderUserId, targetId, content)
// and types with sendTypingStatusFrom. While a user is connected, a daemon thread takes what the app's
// server queued for that user (the official account's notices, from the backend stand-in at the
// system property backend.url) every half second and delivers it the same way. Callbacks and
// listeners run on the main looper.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        RC_NET_UNAVAILABLE(30002, "not connected"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum ConnectionErrorCode {
        UNKNOWN(-1), RC_CONN_TOKEN_INCORRECT(31004), RC_CLIENT_NOT_INIT(33001);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, UNCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SIGN_OUT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<TypingStatus> typingStatusSet);
    }

    public abstract static class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, IRongCoreListener.UploadImageStatusListener listener);

        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onError(Message message, IRongCoreEnum.CoreErrorCode code);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);
    }

    /** Handed to the image callback's onAttached: the app uploads the image, then reports here. */
    public static class UploadImageStatusListener implements IRongCoreListener.UploadImageStatusListener {
        private final Message message;
        private final SendImageMessageWithUploadListenerCallback callback;
        private boolean done;

        UploadImageStatusListener(Message message, SendImageMessageWithUploadListenerCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        @Override
        public void update(int progress) {
            post(() -> callback.onProgress(message, progress));
        }

        @Override
        public void error() {
            if (finish()) {
                post(() -> {
                    message.setSentStatus(Message.SentStatus.FAILED);
                    callback.onError(message, ErrorCode.UNKNOWN);
                });
            }
        }

        /** The image is uploaded: the message goes out with this remote URL. */
        @Override
        public void success(Uri remoteUri) {
            if (!finish()) {
                return;
            }
            if (message.getContent() instanceof ImageMessage) {
                ((ImageMessage) message.getContent()).setRemoteUri(remoteUri);
            }
            post(() -> {
                if (deliver(message)) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
                }
            });
        }

        private synchronized boolean finish() {
            boolean first = !done;
            done = true;
            return first;
        }
    }

    /** One conversation of one user: its messages in store order, and whether it is listed. */
    private static final class Conv {
        final List<Message> messages = new ArrayList<>();
        boolean listed;
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Object LOCK = new Object();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static final Map<String, Map<String, Conv>> STORE = new HashMap<>();
    private static final List<OnReceiveMessageWrapperListener> RECEIVE_LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile ConnectionStatusListener statusListener;
    private static volatile TypingStatusListener typingListener;
    private static volatile boolean initialized;
    private static String currentUserId;
    private static Thread noticeTaker;
    private static int nextMessageId = 1;

    static {
        TYPES.put("RC:TxtMsg", TextMessage.class);
        TYPES.put("RC:ImgMsg", ImageMessage.class);
        TYPES.put("RC:VcMsg", VoiceMessage.class);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey, boolean enablePush) {
        initialized = true;
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        synchronized (LOCK) {
            for (Class<? extends MessageContent> type : types) {
                MessageTag tag = type.getAnnotation(MessageTag.class);
                if (tag == null) {
                    throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
                }
                TYPES.put(tag.value(), type);
            }
        }
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        RECEIVE_LISTENERS.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        RECEIVE_LISTENERS.remove(listener);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingListener = listener;
    }

    /** Connects as the user the token names ("rc:" + user id); a connected user is replaced. */
    public static void connect(String token, ConnectCallback callback) {
        String userId = token != null && token.startsWith("rc:") && token.length() > 3 ? token.substring(3) : null;
        post(() -> {
            if (!initialized) {
                callback.onError(ConnectionErrorCode.RC_CLIENT_NOT_INIT);
                return;
            }
            if (userId == null) {
                callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                return;
            }
            synchronized (LOCK) {
                currentUserId = userId;
                takeNotices();
            }
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(userId);
            status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        });
    }

    public void disconnect() {
        logout();
    }

    /** Ends the connection; the user's store stays for the next connect. */
    public void logout() {
        synchronized (LOCK) {
            if (currentUserId == null) {
                return;
            }
            currentUserId = null;
        }
        post(() -> status(ConnectionStatusListener.ConnectionStatus.SIGN_OUT));
    }

    /** Sends as the connected user: stored for both sides, delivered if the target is connected here. */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        attach(message);
        post(() -> {
            if (callback != null) {
                callback.onAttached(message);
            }
            if (deliver(message)) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            } else if (callback != null) {
                callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
            }
        });
    }

    /**
     * Stores the message as SENDING and hands the callback an upload listener; the message goes out
     * when the app reports the uploaded image's URL to it (success), and fails on error().
     */
    public void sendImageMessage(Message message, String pushContent, String pushData, SendImageMessageWithUploadListenerCallback callback) {
        attach(message);
        UploadImageStatusListener listener = new UploadImageStatusListener(message, callback);
        post(() -> callback.onAttached(message, listener));
    }

    /**
     * The entry for a peer in this process (another user): sends {@code content} from
     * {@code senderUserId} to {@code targetId} exactly as if the peer's own client had sent it.
     * Returns the sender's stored copy.
     */
    public static Message sendMessageFrom(String senderUserId, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
        synchronized (LOCK) {
            fill(message, senderUserId, Message.MessageDirection.SEND, System.currentTimeMillis());
            message.setSentStatus(Message.SentStatus.SENT);
            store(senderUserId, message);
            route(message);
        }
        return message;
    }

    /** The connected user's typing status to targetId (see sendTypingStatusFrom). */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
        String me;
        synchronized (LOCK) {
            me = currentUserId;
        }
        if (me != null) {
            sendTypingStatusFrom(me, type, targetId, typingContentType);
        }
    }

    /**
     * A typing status from senderUserId reaches the target's typing listener only when the target is
     * the user connected here (one user connects per process, so a typing status to a peer goes
     * nowhere); it clears after 6 s.
     */
    public static void sendTypingStatusFrom(String senderUserId, Conversation.ConversationType type, String targetId,
                                            String typingContentType) {
        synchronized (LOCK) {
            if (!targetId.equals(currentUserId)) {
                return;
            }
        }
        TypingStatusListener listener = typingListener;
        if (listener != null) {
            post(() -> listener.onTypingStatusChanged(type, senderUserId,
                    Collections.singletonList(new TypingStatus(senderUserId, typingContentType, System.currentTimeMillis()))));
            main().postDelayed(() -> listener.onTypingStatusChanged(type, senderUserId, Collections.emptyList()), 6000);
        }
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setReceivedStatus(receivedStatus);
        insert(message, senderUserId, Message.MessageDirection.RECEIVE, sentTime, callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSentStatus(sentStatus);
        insert(message, null, Message.MessageDirection.SEND, sentTime, callback);
    }

    /** The connected user's listed conversations, latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (LOCK) {
            Map<String, Conv> mine = currentUserId == null ? null : STORE.get(currentUserId);
            if (mine == null) {
                error(callback);
                return;
            }
            for (Map.Entry<String, Conv> e : mine.entrySet()) {
                Conv conv = e.getValue();
                if (conv.listed && !conv.messages.isEmpty()) {
                    Message latest = Collections.max(conv.messages, (a, b) -> Long.compare(a.getSentTime(), b.getSentTime()));
                    list.add(Conversation.obtain(latest.getConversationType(), e.getKey(), latest, unread(conv)));
                }
            }
        }
        list.sort((a, b) -> Long.compare(b.getSentTime(), a.getSentTime()));
        post(() -> callback.onSuccess(list));
    }

    /** Up to {@code count} messages older than {@code oldestMessageId} (-1: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (LOCK) {
            Conv conv = conv(targetId);
            if (conv == null) {
                error(callback);
                return;
            }
            for (int i = conv.messages.size() - 1; i >= 0 && result.size() < count; i--) {
                Message m = conv.messages.get(i);
                if (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId) {
                    result.add(m);
                }
            }
        }
        post(() -> callback.onSuccess(result));
    }

    /** Unread messages of the connected user's listed conversations. */
    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        int total = 0;
        synchronized (LOCK) {
            Map<String, Conv> mine = currentUserId == null ? null : STORE.get(currentUserId);
            if (currentUserId == null) {
                error(callback);
                return;
            }
            if (mine != null) {
                for (Conv conv : mine.values()) {
                    total += conv.listed ? unread(conv) : 0;
                }
            }
        }
        int result = total;
        post(() -> callback.onSuccess(result));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            Conv conv = conv(targetId);
            if (conv == null) {
                error(callback);
                return;
            }
            markRead(conv);
        }
        post(() -> callback.onSuccess(true));
    }

    /** Takes the conversation off the list (its messages stay until cleaned); a new message lists it again. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            Conv conv = conv(targetId);
            if (conv == null) {
                error(callback);
                return;
            }
            conv.listed = false;
            markRead(conv);
        }
        post(() -> callback.onSuccess(true));
    }

    /** Deletes the conversation's messages sent at or before {@code recordTime}. */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, boolean cleanRemote,
                                     OperationCallback callback) {
        synchronized (LOCK) {
            Conv conv = conv(targetId);
            if (conv == null) {
                post(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
                return;
            }
            conv.messages.removeIf(m -> m.getSentTime() <= recordTime);
        }
        post(callback::onSuccess);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (LOCK) {
            Map<String, Conv> mine = currentUserId == null ? null : STORE.get(currentUserId);
            if (mine != null) {
                for (Conv conv : mine.values()) {
                    for (int id : messageIds) {
                        conv.messages.removeIf(m -> m.getMessageId() == id);
                    }
                }
            }
        }
        if (callback != null) {
            post(() -> callback.onSuccess(true));
        }
    }

    // ---- store ----

    /** Starts the thread that takes the connected user's queued notices from the server (once per process). */
    private static void takeNotices() {
        if (noticeTaker != null) {
            return;
        }
        noticeTaker = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
                String userId;
                synchronized (LOCK) {
                    userId = currentUserId;
                }
                String server = System.getProperty("backend.url");
                if (userId == null || server == null) {
                    continue;
                }
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(server + "/im/notices").openConnection();
                    c.setRequestProperty("X-IM-Token", "rc:" + userId);
                    JSONObject queued;
                    try (InputStream in = c.getInputStream()) {
                        queued = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                    JSONArray texts = queued.getJSONArray("texts");
                    for (int i = 0; i < texts.length(); i++) {
                        sendMessageFrom(queued.getString("from"), userId, TextMessage.obtain(texts.getString(i)));
                    }
                } catch (IOException | JSONException e) {
                    // the server can't be reached now: the notices wait there for the next round
                }
            }
        }, "rong-notices");
        noticeTaker.setDaemon(true);
        noticeTaker.start();
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static void post(Runnable r) {
        main().post(r);
    }

    private static void status(ConnectionStatusListener.ConnectionStatus status) {
        ConnectionStatusListener listener = statusListener;
        if (listener != null) {
            listener.onChanged(status);
        }
    }

    private static <T> void error(ResultCallback<T> callback) {
        post(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
    }

    /** The connected user's conversation with targetId, or null when nobody is connected. */
    private static Conv conv(String targetId) {
        return currentUserId == null ? null : conv(currentUserId, targetId);
    }

    private static Conv conv(String owner, String targetId) {
        return STORE.computeIfAbsent(owner, k -> new HashMap<>()).computeIfAbsent(targetId, k -> new Conv());
    }

    private static int flag(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    private static int unread(Conv conv) {
        int n = 0;
        for (Message m : conv.messages) {
            if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead()
                    && (flag(m.getContent()) & 2) != 0) {
                n++;
            }
        }
        return n;
    }

    private static void markRead(Conv conv) {
        for (Message m : conv.messages) {
            m.getReceivedStatus().setRead();
        }
    }

    private static void fill(Message m, String senderUserId, Message.MessageDirection direction, long sentTime) {
        MessageTag tag = m.getContent() == null ? null : m.getContent().getClass().getAnnotation(MessageTag.class);
        m.setObjectName(tag == null ? null : tag.value());
        m.setSenderUserId(senderUserId);
        m.setMessageDirection(direction);
        m.setSentTime(sentTime);
        m.setReceivedTime(System.currentTimeMillis());
        if (m.getConversationType() == null) {
            m.setConversationType(Conversation.ConversationType.PRIVATE);
        }
        m.setMessageId(nextMessageId++);
    }

    /** Keeps the message in owner's conversation with its target when its type is persisted. */
    private static void store(String owner, Message m) {
        if ((flag(m.getContent()) & MessageTag.ISPERSISTED) != 0) {
            Conv conv = conv(owner, m.getTargetId());
            conv.messages.add(m);
            conv.listed = true;
        }
    }

    /** Numbers an outgoing message of the connected user and stores it as SENDING. */
    private static void attach(Message m) {
        synchronized (LOCK) {
            fill(m, currentUserId, Message.MessageDirection.SEND, System.currentTimeMillis());
            m.setSentStatus(Message.SentStatus.SENDING);
            if (currentUserId != null) {
                store(currentUserId, m);
            }
        }
    }

    /** Sends an attached message; false (and FAILED) when its sender is no longer connected. */
    private static boolean deliver(Message m) {
        synchronized (LOCK) {
            if (currentUserId == null || !currentUserId.equals(m.getSenderUserId()) || m.getTargetId() == null) {
                m.setSentStatus(Message.SentStatus.FAILED);
                return false;
            }
            m.setSentStatus(Message.SentStatus.SENT);
            route(m);
            return true;
        }
    }

    /** The receiver's copy: stored for the target, handed to the listeners if the target is connected. */
    private static void route(Message sent) {
        String receiver = sent.getTargetId();
        Message in = Message.obtain(sent.getSenderUserId(), sent.getConversationType(), decode(sent.getContent()));
        fill(in, sent.getSenderUserId(), Message.MessageDirection.RECEIVE, sent.getSentTime());
        in.setSentStatus(Message.SentStatus.RECEIVED);
        store(receiver, in);
        if (receiver.equals(currentUserId)) {
            ReceivedProfile profile = new ReceivedProfile(0, false);
            post(() -> {
                for (OnReceiveMessageWrapperListener l : RECEIVE_LISTENERS) {
                    l.onReceivedMessage(in, profile);
                }
            });
        }
    }

    /** The content as the receiver decodes it from the sender's encode(); an unregistered type passes as is. */
    private static MessageContent decode(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> type = tag == null ? null : TYPES.get(tag.value());
        if (type == null) {
            return content;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            return content;
        }
    }

    private static void insert(Message m, String senderUserId, Message.MessageDirection direction, long sentTime,
                               ResultCallback<Message> callback) {
        synchronized (LOCK) {
            if (currentUserId == null) {
                error(callback);
                return;
            }
            fill(m, senderUserId == null ? currentUserId : senderUserId, direction, sentTime > 0 ? sentTime : System.currentTimeMillis());
            if (m.getSentStatus() == null) {
                m.setSentStatus(Message.SentStatus.RECEIVED);
            }
            store(currentUserId, m);
        }
        post(() -> callback.onSuccess(m));
    }
}
