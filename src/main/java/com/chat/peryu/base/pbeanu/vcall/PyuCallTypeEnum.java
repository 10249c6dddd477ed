package com.chat.peryu.base.pbeanu.vcall;

/**
 * The wire code is stored explicitly, so reordering the constants leaves each code unchanged.
 */
public enum PyuCallTypeEnum {
    VIDEO_NORMAL(0),
    MATCH_FREE(1),
    MATCH_PAID(2);
    private final int value;

    private PyuCallTypeEnum(int i) {
        this.value = i;
    }

    /**
     * This overloads the String valueOf. A number with no constant, such as 3, throws instead of
     * returning null.
     */
    public static PyuCallTypeEnum valueOf(int i) {
        for (PyuCallTypeEnum pyuCallTypeEnum : values()) {
            if (i == pyuCallTypeEnum.value) {
                return pyuCallTypeEnum;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + i + "]");
    }

    public int getValue() {
        return this.value;
    }
}
