/*
 * Data holder for one payment channel: its id, method code, name, icon, currency, two price forms,
 * bonus and promotion. Only channelId, localPrice and name have setters; every other field is
 * read-only here.
 */
package com.chat.peryu.base.pbeanu.paymsg;

public class PyuPaymentChannel {
    /**
     * Shared constant for the Google channel value, so callers compare against one string.
     */
    public static final String CHANNEL_GOOGLE = "google";
    /**
     * Bonus and currentPrice are boxed, so either can be null when absent, and unboxing one
     * without a check throws NullPointerException.
     */
    private Integer bonus;
    private String channelId;
    private String currency;
    private String methodCode;
    private Long currentPrice;
    private String iconUrl;
    private String localPrice;
    private String name;
    private String promotion;

    public Integer getBonus() {
        return bonus;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public String getName() {
        return name;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public void setName(String name) {
        this.name = name;
    }
}
