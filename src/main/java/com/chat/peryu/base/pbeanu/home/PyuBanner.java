package com.chat.peryu.base.pbeanu.home;

/**
 * One home banner: its picture, its title, and the page it opens (a web address or an in-app link).
 */
public class PyuBanner {
    private String title;
    private String resUrl;
    private String pageUrl;

    public String getTitle() {
        return this.title;
    }

    public String getResUrl() {
        return this.resUrl;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }
}
