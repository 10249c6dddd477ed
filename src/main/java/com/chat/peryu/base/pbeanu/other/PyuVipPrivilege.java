/*
 * A plain mutable holder for one privilege. Every field has a getter and a setter, and no value is
 * checked.
 */
package com.chat.peryu.base.pbeanu.other;

/**
 * One VIP privilege page: icon, title and subtitle.
 */
public class PyuVipPrivilege {
    /**
     * An Android resource id for the icon. The default 0 names no resource.
     */
    private int resourceId;
    private String title;
    private String subtitle;

    public int getResourceId() {
        return this.resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
