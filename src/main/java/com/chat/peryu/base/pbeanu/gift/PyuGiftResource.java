/*
 * Plain mutable holder for one gift entry's values. Outside code can read the id, name, diamond
 * value and both URLs, and can change only the diamond value and the name.
 */
package com.chat.peryu.base.pbeanu.gift;

public class PyuGiftResource {
    private String giftId;
    private String name;
    /**
     * Boxed, so it is null until set, and unboxing a null into an int throws NullPointerException.
     */
    private Integer  diamond;
    private Integer  orderNo;
    private String  resUrl;
    private String iconUrl;
    private String remark;

    public Integer getDiamond() {
        return diamond;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
