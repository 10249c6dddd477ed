package com.chat.peryu.base.pbeanu.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * ObjectBox entity: the uid of a user blocked by this user.
 */
@Entity
public class PyuViolationUserInfo {
    /**
     * Stays 0 until the first put, which assigns an id and writes it back here.
     */
    @Id
    public long id;
    private String uid;

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
