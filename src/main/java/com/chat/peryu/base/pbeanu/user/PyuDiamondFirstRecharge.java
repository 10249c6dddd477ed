/*
 * Holds one recharge product's data: product id, title, diamond count, bonus, a price with its
 * currency, and a promotion string.
 */
package com.chat.peryu.base.pbeanu.user;

public class PyuDiamondFirstRecharge {
    private Integer bonus;
    private String currency;
    /**
     * Boxed like bonus and diamond, so each getter can return null when the field was never set;
     * unbox only after a null check.
     */
    private Long currentPrice;
    private Integer diamond;
    private String productId;
    private String promotion;
    private String title;

    public Integer getBonus() {
        return this.bonus;
    }

    public String getCurrency() {
        return this.currency;
    }

    public Long getCurrentPrice() {
        return this.currentPrice;
    }

    public Integer getDiamond() {
        return this.diamond;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getPromotion() {
        return this.promotion;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
