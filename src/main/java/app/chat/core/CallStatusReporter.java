package app.chat.core;

/**
 * How a call ended, told to the other side: the names callers use for
 * MessageSender.sendVideoCallStatus.
 */
public final class CallStatusReporter {

    public static void report(String uid, String duration, int status) {
        MessageSender.sendVideoCallStatus(uid, status, duration, 0);
    }

    public static void reportCallEnded(String uid, String duration, int status) {
        MessageSender.sendVideoCallStatus(uid, status, duration, 0);
    }

    public static void reportStatus(String uid, int status, String duration, int received) {
        MessageSender.sendVideoCallStatus(uid, status, duration, received);
    }
}
