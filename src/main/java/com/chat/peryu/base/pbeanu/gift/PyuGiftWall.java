/*
 * Pairs a gift id with a count; the count can be read and replaced, the id only read.
 */
package com.chat.peryu.base.pbeanu.gift;

public class PyuGiftWall {
    private String giftId;
    private Integer count;

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getCount() {
        return count;
    }

    public String getGiftId() {
        return giftId;
    }
}
