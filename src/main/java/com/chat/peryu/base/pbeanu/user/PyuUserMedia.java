/*
 * Holds one media item's id, resource URL, diamond count, type and locked flag. It also has a
 * static list shared by every caller and a mutable static grid count.
 */
package com.chat.peryu.base.pbeanu.user;

import java.util.ArrayList;
import java.util.List;

public class PyuUserMedia {

    private Long id;
    private String resUrl;
    private Integer diamonds;
    private Integer type;
    /**
     * This list is static and final, so one instance is shared process-wide. Adds and removes by
     * any caller affect all readers.
     */
    public static final List<String> globalResUrls = new ArrayList<>();
    // 一行的图片数
    public static int GRID_NUM = 3;
    private Integer locked;


    public Integer getDiamonds() {
        return diamonds;
    }

    public Long getId() {
        return id;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setDiamonds(Integer diamonds) {
        this.diamonds = diamonds;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
