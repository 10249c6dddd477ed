/*
 * Maps gender to the ints 0 and 1 with a lowercase description, and resolves an int back to its
 * constant.
 */
package com.chat.peryu.base.pbeanu.enums;

public enum PyuGenderEnum {
    FEMALE(0, "female"), MALE(1, "male");

    private final int value;
    private final String desc;

    PyuGenderEnum(int value,String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Overloads the generated valueOf(String): 0 gives FEMALE, 1 gives MALE, and any other int,
     * such as 2, throws IllegalArgumentException.
     */
    public static PyuGenderEnum valueOf(int value) {
        for (PyuGenderEnum e: values()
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
