/*
 * Data holder for a payment order's channel name, page URL and order id. Only orderId has a
 * setter; the other two fields are read-only here.
 */
package com.chat.peryu.base.pbeanu.paymsg;

public class PyuPaymentOrder {
    private String channelName;
    private String pageUrl;
    private String orderId;

    public String getChannelName() {
        return channelName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
