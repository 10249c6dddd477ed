/*
 * One entry in a call history list. It holds the other party's profile (age, gender, nickname,
 * avatar and frame, country, online flag), the caller and callee ids, the per-minute charge, the
 * start time, the duration and a page id. The profile fields, duration and page id can be set.
 */
package com.chat.peryu.base.pbeanu.vcall;

public class PyuCallRecord {
    /**
     * Every field is boxed, so any getter may return null. Unboxing a null result into a
     * primitive, as in int a = getAge(), throws NullPointerException.
     */
    private Integer age;
    private String avatar;
    private String avatarFrameId;
    /**
     * The caller and callee ids, chargePerMin and startTime have no setter, so code here never
     * changes them after construction.
     */
    private Long calleeId;
    private Long callerId;
    private Integer chargePerMin;
    private String country;
    private Long duration;
    private Integer gender;
    private String nickName;
    private Integer online;
    private Long pageId;
    private Long startTime;

    public Integer getAge() {
        return this.age;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getAvatarFrameId() {
        return this.avatarFrameId;
    }

    public Long getCalleeId() {
        return this.calleeId;
    }

    public Long getCallerId() {
        return this.callerId;
    }

    public Integer getChargePerMin() {
        return this.chargePerMin;
    }

    public String getCountry() {
        return this.country;
    }

    public Long getDuration() {
        return this.duration;
    }

    public Integer getGender() {
        return this.gender;
    }

    public String getNickName() {
        return this.nickName;
    }

    public Integer getOnline() {
        return this.online;
    }

    public Long getPageId() {
        return this.pageId;
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }
}
