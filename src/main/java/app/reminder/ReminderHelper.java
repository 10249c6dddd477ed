package app.reminder;

/**
 * Reminder state of the Mine tab's special mode (reached only on a mode value nothing sets).
 */
public final class ReminderHelper {
    public static int count;

    public static void update(int value) {
        count = value;
    }
}
