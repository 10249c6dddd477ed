package com.chat.peryu.base.pbeanu.paymsg;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * ObjectBox entity: the product info as JSON (a PyuProductInfoVo).
 */
@Entity
public class PyuProductSalesJson {
    /**
     * Stays 0 until the first put, which assigns an id and writes it back here.
     */
    @Id
    public long id;
    private String content;

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
