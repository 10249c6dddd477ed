package com.chat.peryu.base.pbeanu.user;

/**
 * One interest topic on a profile; index picks its colour.
 */
public class PyuInterestTopicBean {
    private int index;
    private String content;

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
