/*
 * Maps the three states to the ints 0 to 2, and resolves an int back to its constant.
 */
package com.chat.peryu.base.pbeanu.enums;

/**
 * 主播实时状态-枚举
 */
public enum PyuOnlineEnum {
    ONLINE(0), BUSY(1), OFFLINE(2);

    private final int value;

    PyuOnlineEnum(int value) {
        this.value = value;
    }

    /**
     * Overloads the generated valueOf(String): 0, 1 and 2 give ONLINE, BUSY and OFFLINE; -1 or 3
     * throws IllegalArgumentException.
     */
    public  static PyuOnlineEnum valueOf(int value) {
        for (PyuOnlineEnum e: values()
             ) {
            if (e.value == value) {
                return e;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public int getValue() {
        return value;
    }
}
