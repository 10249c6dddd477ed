package com.chat.peryu.base.pbeanu.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * ObjectBox entity: the home user list as JSON (a list of PyuUserShow).
 */
@Entity
public class PyuAnchorsJson {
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
