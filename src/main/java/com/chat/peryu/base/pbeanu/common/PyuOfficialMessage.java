/*
 * Holds the fields of an official message: text, region, type, a bonus and payment details such as
 * amounts, currency, product, channel and trade id. Only content, productId, region and type have
 * setters, so the remaining fields keep their defaults unless assigned outside these methods.
 */
package com.chat.peryu.base.pbeanu.common;

public class PyuOfficialMessage {
    private String region;
    private String content;
    /**
     * Primitive, so getBonus returns 0 when unset, unlike the boxed Long and Integer fields, which
     * return null.
     */
    private int bonus;
    private Integer type;
    private Long amount;
    private String currency;
    private String productId;
    private String channelName;
    private Long tradeId;
    private Long orderId;
    private Long fbAmount;

    public Long getAmount() {
        return amount;
    }

    public int getBonus() {
        return bonus;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContent() {
        return content;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getFbAmount() {
        return fbAmount;
    }

    public String getProductId() {
        return productId;
    }

    public String getRegion() {
        return region;
    }

    public Long getTradeId() {
        return tradeId;
    }

    /**
     * Boxed, so this may return null; unboxing it straight into an int would throw
     * NullPointerException.
     */
    public Integer getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
