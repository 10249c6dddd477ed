/*
 * Mutable holder for one user entry shown in a list: a page id, user id, profile fields, country,
 * role, gender, per-minute charge, follow and online values and a media list. Nearly every field
 * is boxed and so starts as null. The exception is followed, a primitive that starts at 0.
 * GRID_NUM is a static shared by all instances rather than per-entry data.
 */
package com.chat.peryu.base.pbeanu.home;

import com.chat.peryu.base.pbeanu.user.PyuUserMedia;

import java.util.List;

public class PyuUserShow {
    private Long pageId;
    private Long uid;
    private String nickName;
    private String avatar;
    private String avatarFrameId;
    private String countryIcon;
    private Integer age;
    private String countryCode;
    private Integer role;
    private Integer gender;
    private Integer chargePerMin;
    /**
     * Primitive int, so it defaults to 0 and can never be null, unlike the boxed fields around it.
     */
    private int followed;
    private Integer online;
    private List<PyuUserMedia> media;
    /**
     * Public, static and not final, so any code can change it, and the new value is seen through
     * every instance; it starts at 2.
     */
    public static int GRID_NUM = 2;

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<PyuUserMedia> getMedia() {
        return media;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list change
     * this entry.
     */
    public void setMedia(List<PyuUserMedia> media) {
        this.media = media;
    }

    public Integer getOnline() {
        return online;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    /**
     * Null when the value was never set, so check before unboxing into an int.
     */
    public Integer getChargePerMin() {
        return chargePerMin;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Integer getRole() {
        return role;
    }

    public Integer getAge() {
        return age;
    }

    public Long getPageId() {
        return pageId;
    }

    public Long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }
}
