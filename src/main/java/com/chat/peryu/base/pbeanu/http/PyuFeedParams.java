/*
 * Holds a feed post's role, type, text content and resource URL. Every field has both a getter and
 * a setter, and unset values stay null.
 */
package com.chat.peryu.base.pbeanu.http;

public class PyuFeedParams {
    /**
     * Both role and type are boxed Integers and stay null until set.
     */
    private Integer role;
    private Integer type;
    private String content;
    private String resUrl;

    public String getContent() {
        return content;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getRole() {
        return role;
    }

    public Integer getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
