/*
 * Holds a height and optional tip text; the only constructor requires the height, while tips stays
 * null until setTips is called.
 */
package com.chat.peryu.base.pbeanu.common;

public class PyuPlaceholderBean {
    private int height;
    private String tips;

    public PyuPlaceholderBean(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public String getTips() {
        return tips;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
