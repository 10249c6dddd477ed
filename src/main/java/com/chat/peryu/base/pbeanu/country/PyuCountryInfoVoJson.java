package com.chat.peryu.base.pbeanu.country;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * ObjectBox entity: the country info as JSON (a PyuCountryInfoVo).
 */
@Entity
public class PyuCountryInfoVoJson {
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
