// Stand-in for Rong Cloud IMLib: a summary of one conversation of the connected user (latest message
// and unread count), built by RongIMClient.getConversationList from its store.
package io.rong.imlib.model;

public class Conversation {
    /**
     * Only four of IMLib's conversation types are defined here. The real enum also has others,
     * such as DISCUSSION (2) and CHATROOM (4), and uses the same value and name pairs for the four
     * shown.
     */
    public enum ConversationType {
        NONE(0, "none"), PRIVATE(1, "private"), GROUP(3, "group"), SYSTEM(6, "system");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private MessageContent latestMessage;
    private int latestMessageId;
    private String objectName;
    private String senderUserId;
    private long sentTime;
    private long receivedTime;
    private int unreadMessageCount;

    /** Summary of a conversation whose latest message is {@code latest}. */
    public static Conversation obtain(ConversationType type, String targetId, Message latest, int unreadMessageCount) {
        Conversation c = new Conversation();
        c.conversationType = type;
        c.targetId = targetId;
        c.latestMessage = latest.getContent();
        c.latestMessageId = latest.getMessageId();
        c.objectName = latest.getObjectName();
        c.senderUserId = latest.getSenderUserId();
        c.sentTime = latest.getSentTime();
        c.receivedTime = latest.getReceivedTime();
        c.unreadMessageCount = unreadMessageCount;
        return c;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
