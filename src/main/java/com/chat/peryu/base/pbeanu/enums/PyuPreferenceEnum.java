/*
 * Lists preference keys, each holding identical name and description strings, plus the two allowed
 * values for the do-not-disturb setting.
 */
package com.chat.peryu.base.pbeanu.enums;

public enum PyuPreferenceEnum {
    CHAT_TOPIC("chat_topic", "chat_topic"),
    DONT_DISTURB("dont_disturb", "dont_disturb"),
    FEED_BACK("feed_back", "feed_back"),
    USER_COMPLAINT("user_complaint", "user_complaint");

    private final String name;
    private final String desc;

    /**
     * Plain string constants; no method here checks a stored value against them.
     */
    public static final String DONT_DISTURB_VALUE_OPENED = "opened";
    public static final String DONT_DISTURB_VALUE_CLOSED = "closed";

    /**
     * The first argument is stored in the field called name, which getName returns.
     */
    PyuPreferenceEnum(String code, String desc) {
        this.name = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }
}
