/*
 * Holds one diamond flow record with a category id, a diamond amount, a direction, a finish time,
 * a page id and a title.
 */
package com.chat.peryu.base.pbeanu.user;

import java.util.Map;

public class PyuDiamondFlow {
    /**
     * Static, so one map is shared by every instance; nothing in this class assigns it, so it
     * stays null until set elsewhere.
     */
    public static Map<String, String> cateMap;
    private String categoryId;
    private Integer diamond;
    private Integer direction;
    private Long finishedTime;
    private Long pageId;
    private String title;

    public String getCategoryId() {
        return categoryId;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public Integer getDirection() {
        return direction;
    }

    public Long getFinishedTime() {
        return finishedTime;
    }

    public Long getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
