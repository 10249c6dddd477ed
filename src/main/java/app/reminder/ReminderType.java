package app.reminder;

/**
 * Reminder kinds of the Mine tab's special mode (reached only on a mode value nothing sets).
 */
public enum ReminderType {
}
