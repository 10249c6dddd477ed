package app.chat.core;

/**
 * String helpers of the chat code.
 */
public final class StringUtil {

    /**
     * Same as AppConfig.stripSuffix: removes every "_peryupro".
     */
    public static String stripSuffix(String value) {
        return AppConfig.stripSuffix(value);
    }
}
