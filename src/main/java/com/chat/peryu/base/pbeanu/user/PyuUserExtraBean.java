/*
 * Holds a user's birthday as a long, an intro string and a list of topic strings, exposed only
 * through getters.
 */
package com.chat.peryu.base.pbeanu.user;

import java.util.List;

public class PyuUserExtraBean {

    private long birthday;
    private String intro;
    private List<String> topics;

    public long getBirthday() {
        return birthday;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getTopics() {
        return topics;
    }
}
