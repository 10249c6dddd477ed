package com.chat.peryu.base.pbeanu.country;

import java.util.List;

/**
 * The user's country and region, and the countries the app offers.
 */
public class PyuCountryInfoVo {
    private String country;
    private String region;
    private List<PyuCountryBean> countries;

    public String getCountry() {
        return this.country;
    }

    public String getRegion() {
        return this.region;
    }

    public List<PyuCountryBean> getCountries() {
        return this.countries;
    }
}
