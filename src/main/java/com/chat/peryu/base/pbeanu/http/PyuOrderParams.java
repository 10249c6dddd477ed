/*
 * Holds an order request's channel id, country, method code, product id, platform and market code.
 * Channel id, country and product id can be read back; method code can only be set.
 */
package com.chat.peryu.base.pbeanu.http;

public class PyuOrderParams {
    /**
     * Stored as a String here, while PyuGiftParams keeps its channel id as a Long.
     */
    private String channelId;
    private String country;
    private String methodCode;
    private String productId;
    /**
     * Boxed Integer, null until assigned.
     */
    private Integer platform;
    private String marketCode;

    public String getChannelId() {
        return channelId;
    }

    public String getCountry() {
        return country;
    }

    public String getProductId() {
        return productId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
