/*
 * Groups shared data in one object: product, user and country info, a gift list, a banner list and
 * basic data. Each has a getter, but only product and user info have setters here, so the other
 * four fields stay null unless something outside these methods assigns them.
 */
package com.chat.peryu.base.pbeanu.common;

import com.chat.peryu.base.pbeanu.PyuBasicData;
import com.chat.peryu.base.pbeanu.country.PyuCountryInfoVo;
import com.chat.peryu.base.pbeanu.gift.PyuGiftResource;
import com.chat.peryu.base.pbeanu.home.PyuBanner;
import com.chat.peryu.base.pbeanu.paymsg.PyuProductInfoVo;
import com.chat.peryu.base.pbeanu.user.PyuUserInfo;

import java.util.List;

public class PyuCommonDataBean {


    private PyuProductInfoVo productInfo;
    private PyuUserInfo        userInfo;
    private PyuCountryInfoVo   countryInfo;
    /**
     * The getters hand back the stored list itself, so a caller that changes a returned list also
     * changes this bean's contents.
     */
    private List<PyuGiftResource> gifts;
    private List<PyuBanner>       banners;
    private PyuBasicData          basicData;

    public List<PyuBanner> getBanners() {
        return banners;
    }

    public PyuBasicData getBasicData() {
        return basicData;
    }

    public PyuCountryInfoVo getCountryInfo() {
        return countryInfo;
    }

    public List<PyuGiftResource> getGifts() {
        return gifts;
    }

    public PyuProductInfoVo getProductInfo() {
        return productInfo;
    }

    public PyuUserInfo getUserInfo() {
        return userInfo;
    }

    public void setProductInfo(PyuProductInfoVo productInfo) {
        this.productInfo = productInfo;
    }

    public void setUserInfo(PyuUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
