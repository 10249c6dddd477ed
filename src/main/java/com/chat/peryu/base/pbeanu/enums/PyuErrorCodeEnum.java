/*
 * Pairs numeric error codes with user-facing messages and resolves a number back to its constant
 * through codeOf.
 */
package com.chat.peryu.base.pbeanu.enums;

public enum PyuErrorCodeEnum {
    /**
     * Declaration order is not numeric (5404 comes before 5104); lookup is unaffected because each
     * code is unique.
     */
    LOGIN_AREA_NOT_OPEN (404, "This service isn't available in your location"),
    TOKEN_INVALID(5001, "token invalid, please relogin"),
    NOT_VIP (5100, "You are not a VIP member"),
    BALANCE_NOT_ENOUGH (5102, "diamonds not enough"),
    DUPLICATE_NICKNAME (5103, "duplicate nickname, please change one"),
    ACCOUNT_OR_PASSWORD_ERROR(5404, "account or password error"),
    CALL_USER_BUSY_NOW(5104,"The user you contacted is busy now"),
    CALL_RECORD_REPEAT_ERROR(5105,"You have created a call, Please try again later"),
    CALL_NOT_SUPPORT_COMMON_COMMON(5107,"Can't talk between general users");

    private final int code;
    private final String desc;

    PyuErrorCodeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Uses a linear scan; a code with no constant, such as 5101 or 5106, throws
     * IllegalArgumentException instead of returning a default, so callers passing unlisted codes
     * must catch it.
     */
    public static PyuErrorCodeEnum codeOf(int code) {
        for (PyuErrorCodeEnum e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + code + "]");
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
