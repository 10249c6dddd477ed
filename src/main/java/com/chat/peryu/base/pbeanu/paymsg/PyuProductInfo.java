/*
 * Data holder for one purchasable product: its id, titles, icon, a numeric and a text price,
 * currency, diamond and bonus counts, VIP days, type, order number, promotion and
 * paySuccessfulTips text. Every field except iconUrl, orderNo and vipDays has a setter, so code
 * here can only read those three.
 */
package com.chat.peryu.base.pbeanu.paymsg;

public class PyuProductInfo {
    /**
     * All numeric fields are boxed, so each can be null when absent. Unboxing one, for example
     * comparing getDiamond() with an int, throws NullPointerException without a null check.
     */
    private Integer bonus;
    private String currency;
    /**
     * The price is held twice, as the Long currentPrice and the String localPrice. Nothing in this
     * class keeps the two in step.
     */
    private Long currentPrice;
    private Integer diamond;
    private String iconUrl;
    private Integer orderNo;
    private String productId;
    private String promotion;
    private String shortTitle;
    private String subTitle;
    private String title;
    private String localPrice;
    private String paySuccessfulTips;
    private Integer type;
    private Integer vipDays;

    /**
     * paySuccessfulTips starts as an empty string, so getPaySuccessfulTips returns non-null unless
     * null is set later. The other fields start as null.
     */
    public PyuProductInfo() {
        this.paySuccessfulTips = "";
    }

    public Integer getBonus() {
        return bonus;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public String getPaySuccessfulTips() {
        return paySuccessfulTips;
    }

    public String getProductId() {
        return productId;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public Integer getVipDays() {
        return vipDays;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public void setPaySuccessfulTips(String paySuccessfulTips) {
        this.paySuccessfulTips = paySuccessfulTips;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
