/*
 * Carries call settlement figures: a balance, call and gift diamond counts, a duration and a
 * remark. Only the balance and the duration have setters, and the remark has no accessor.
 */
package com.chat.peryu.base.pbeanu.vcall;

public class PyuCallDetail {
    private Long balance;
    private Integer callDiamond;
    private Long duration;
    private Integer giftDiamond;
    private String remark;

    public Long getBalance() {
        return this.balance;
    }

    public Integer getCallDiamond() {
        return this.callDiamond;
    }

    public Long getDuration() {
        return this.duration;
    }

    public Integer getGiftDiamond() {
        return this.giftDiamond;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}
