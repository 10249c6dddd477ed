/*
 * Payload for an incoming video notification. It holds the caller's uid, age, gender, nickname,
 * avatar and frame, a video URL, a show type, two answer items, two reply items and an
 * answer-needed flag. Only the uid and the profile fields have setters; the video URL, show type,
 * answer and reply fields are read-only here.
 */
package com.chat.peryu.base.pbeanu.vcall;

public class PyuVideoNotifyInfo {
    private Integer age;
    private String answerItem1;
    private String answerItem2;
    /**
     * This is a boxed Integer, so getAnswerNeeded may return null. Comparing it with == against an
     * int literal unboxes it and throws NullPointerException on null.
     */
    private Integer answerNeeded;
    private String avatar;
    private String avatarFrameId;
    private Integer gender;
    private String nickName;
    private String replyItem1;
    private String replyItem2;
    /**
     * Like answerNeeded, this boxed value can be null when it is never set.
     */
    private Integer showType;
    private Long uid;
    private String videoUrl;

    public Integer getAge() {
        return this.age;
    }

    public String getAnswerItem1() {
        return this.answerItem1;
    }

    public String getAnswerItem2() {
        return this.answerItem2;
    }

    public Integer getAnswerNeeded() {
        return this.answerNeeded;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getAvatarFrameId() {
        return this.avatarFrameId;
    }

    public Integer getGender() {
        return this.gender;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getReplyItem1() {
        return this.replyItem1;
    }

    public String getReplyItem2() {
        return this.replyItem2;
    }

    public Integer getShowType() {
        return this.showType;
    }

    public Long getUid() {
        return this.uid;
    }

    public String getVideoUrl() {
        return this.videoUrl;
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

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
