/*
 * Holds one feed post as it arrives from the server: the author's card, the post's status, type,
 * text and pictures, its like count and its publish time. Only resUrl, likedTimes and the expanded
 * flag have setters, so they are the only values a screen can change after loading.
 */
package com.chat.peryu.base.pbeanu.other;

/**
 * One post of the discover feed. resUrl holds up to three picture addresses separated by '#'.
 * isExpanded is the list's own state (whether the long text is shown in full).
 */
public class PyuDiscoverBean {
    /**
     * The boxed fields stay null when the server omits them, so callers must check them before
     * unboxing.
     */
    private Long id;
    private Long uid;
    private String nickName;
    private String avatar;
    private String avatarFrameId;
    private String country;
    private Integer gender;
    private Integer age;
    private Integer online;
    private Integer status;
    private Integer type;
    private String content;
    private String resUrl;
    /**
     * A primitive, so a post without a like count reads as 0.
     */
    private int likedTimes;
    private Long publishTime;
    /**
     * transient keeps this view state out of serialized forms. Every new instance starts false,
     * which means collapsed.
     */
    private transient boolean isExpanded;

    public Long getId() {
        return this.id;
    }

    public Long getUid() {
        return this.uid;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getAvatarFrameId() {
        return this.avatarFrameId;
    }

    public String getCountry() {
        return this.country;
    }

    public Integer getGender() {
        return this.gender;
    }

    public Integer getAge() {
        return this.age;
    }

    public Integer getOnline() {
        return this.online;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Integer getType() {
        return this.type;
    }

    public String getContent() {
        return this.content;
    }

    public String getResUrl() {
        return this.resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getLikedTimes() {
        return this.likedTimes;
    }

    public void setLikedTimes(int likedTimes) {
        this.likedTimes = likedTimes;
    }

    public Long getPublishTime() {
        return this.publishTime;
    }

    public boolean isExpanded() {
        return this.isExpanded;
    }

    public void setExpanded(boolean expanded) {
        this.isExpanded = expanded;
    }
}
