/*
 * Holds one interest label with a check flag, two icon values and a normal color, all plain fields
 * behind getters and setters.
 */
package com.chat.peryu.base.pbeanu.user;

public class PyuSettingInterest {
    private int chooseIcon;
    private String interest;
    /**
     * Defaults to false, so a new item starts unchecked; it is read through isCheck and written
     * through setCheck.
     */
    private boolean isCheck;
    private int normalColor;
    private int normalIcon;

    public int getChooseIcon() {
        return this.chooseIcon;
    }

    public String getInterest() {
        return this.interest;
    }

    public int getNormalColor() {
        return this.normalColor;
    }

    public int getNormalIcon() {
        return this.normalIcon;
    }

    public boolean isCheck() {
        return this.isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setChooseIcon(int chooseIcon) {
        this.chooseIcon = chooseIcon;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }
}
