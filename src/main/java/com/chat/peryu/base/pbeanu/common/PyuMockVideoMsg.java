/*
 * Mutable holder for a video message's sender profile and media details. Each field has a plain
 * getter and setter that does no checking, so any value, including null, is stored as given.
 */
package com.chat.peryu.base.pbeanu.common;

public class PyuMockVideoMsg {
    private String avatar; // 用户头像
    private String uid;
    /**
     * Age is kept as text, so nothing here guarantees it is numeric or present.
     */
    private String age; // 年龄
    private String gender; // 性别
    private String avatarFrameId;
    /**
     * Primitive, so it reads 0.0 when never set; the unit is not fixed by this class.
     */
    private double duration; // 时长
    private String nickName; // 昵称
    /**
     * The setter stores any string unchanged; it is not checked as a URL.
     */
    private String resUrl;
    private String extra;
    /**
     * Set to 0 explicitly, though a primitive int would start at 0 anyway; the setter accepts any
     * int, not only 0.
     */
    private int playVoice=0;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public double getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public String getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPlayVoice() {
        return playVoice;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPlayVoice(int playVoice) {
        this.playVoice = playVoice;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
