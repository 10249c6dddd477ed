/*
 * ObjectBox entity for one Google payment order record: a sign, an order id, a content string, an
 * int reported value and a creation time. PyuGooglePaymentOrderCursor.put writes these fields to
 * the store and writes the assigned key back into the public id.
 */
package com.chat.peryu.base.pbeanu.paymsg;

import io.objectbox.annotation.Entity;

@Entity
public class PyuGooglePaymentOrder {
    /**
     * Public so that the generated id getter and the cursor can read it directly. It is 0 on a new
     * object, and put overwrites it with the key the store returns.
     */
    public long id;
    private String sign;
    private String orderId;
    private String content;
    private int reported;
    private long createdTime;

    public String getContent() {
        return content;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getReported() {
        return reported;
    }

    public String getSign() {
        return sign;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
