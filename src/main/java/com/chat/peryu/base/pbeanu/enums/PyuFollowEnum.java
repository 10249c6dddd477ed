/*
 * Maps follow state to the ints 0 and 1 and resolves an int back to its constant.
 */
package com.chat.peryu.base.pbeanu.enums;

public enum PyuFollowEnum {
    FOLLOW(0), UNFOLLOW(1);

    private final int value;

    PyuFollowEnum(int value) {
        this.value = value;
    }

    /**
     * Overloads the generated valueOf(String): 0 gives FOLLOW, 1 gives UNFOLLOW, and any other int
     * throws IllegalArgumentException.
     */
    public static PyuFollowEnum valueOf(int value) {
        for (PyuFollowEnum e: values()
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
