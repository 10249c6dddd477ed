package com.chat.peryu.base.pbeanu.enums;

/**
 * Login source sent with the login request (3 = nickname and password, 4 = UID, as PyuLoginView sends).
 */
public enum PyuUserSourceEnum {
    FACEBOOK(1), GOOGLE(2);

    private final int value;

    PyuUserSourceEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
