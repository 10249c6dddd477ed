/*
 * Holds two product lists, diamonds and vipMembers, plus one recmdProductId string. Both lists can
 * be replaced through setters, while recmdProductId has no setter.
 */
package com.chat.peryu.base.pbeanu.paymsg;

import java.util.List;

public class PyuProductInfoVo {
    /**
     * Either list is null if never set. The setters store the given list reference itself, so
     * later changes to that list show through the getters.
     */
    private List<PyuProductInfo> diamonds;

    private String recmdProductId;

    private List<PyuProductInfo> vipMembers;

    public List<PyuProductInfo> getDiamonds() {
        return diamonds;
    }

    public String getRecmdProductId() {
        return recmdProductId;
    }

    public List<PyuProductInfo> getVipMembers() {
        return vipMembers;
    }

    public void setDiamonds(List<PyuProductInfo> diamonds) {
        this.diamonds = diamonds;
    }

    public void setVipMembers(List<PyuProductInfo> vipMembers) {
        this.vipMembers = vipMembers;
    }
}
