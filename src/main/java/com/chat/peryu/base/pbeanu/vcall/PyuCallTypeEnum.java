/*
 * Maps call kinds to int codes: 0 is a normal video call, 1 a free match, 2 a paid match.
 */
package com.chat.peryu.base.pbeanu.vcall;

public enum PyuCallTypeEnum {
    VIDEO_NORMAL(0),
    MATCH_FREE(1),
    MATCH_PAID(2);
    private final int value;

    private PyuCallTypeEnum(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in order. valueOf(2) returns MATCH_PAID, and an unknown code such as 5
     * throws IllegalArgumentException.
     */
    public static PyuCallTypeEnum valueOf(int code) {
        for (PyuCallTypeEnum pyuCallTypeEnum : values()) {
            if (code == pyuCallTypeEnum.value) {
                return pyuCallTypeEnum;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + code + "]");
    }

    public int getValue() {
        return this.value;
    }
}
