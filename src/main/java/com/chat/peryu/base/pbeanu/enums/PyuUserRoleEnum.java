/*
 * Maps user roles to the ints 0 and 1 with an uppercase description, and resolves an int back to
 * its constant.
 */
package com.chat.peryu.base.pbeanu.enums;

/**
 * 用户角色-枚举
 */
public enum PyuUserRoleEnum {
    ANCHOR(0, "ANCHOR"), COMMON(1, "COMMON");

    private final int value;
    private final String desc;

    PyuUserRoleEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Overloads the generated valueOf(String): 0 gives ANCHOR, 1 gives COMMON, and any other int
     * throws IllegalArgumentException.
     */
    public static PyuUserRoleEnum valueOf(int value) {
        for (PyuUserRoleEnum e: values()
        ) {
            if (e.value == value) {
                return e;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }
}
