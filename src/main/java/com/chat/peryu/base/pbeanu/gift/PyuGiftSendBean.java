/*
 * Read-only view of a gift send result; only the gift id and anchor income can be read.
 */
package com.chat.peryu.base.pbeanu.gift;

public class PyuGiftSendBean {
    private String giftId;
    private Integer userConsumed;
    /**
     * Boxed, so callers must handle null before unboxing.
     */
    private Integer anchorIncome;
    public Integer getAnchorIncome() {
        return anchorIncome;
    }

    public String getGiftId() {
        return giftId;
    }
}
