/*
 * A mutable holder whose six fields each have a getter and a setter. It carries the caller's
 * nickname, avatar, frame, age and gender, plus the callee's token. No value is checked or derived
 * here.
 */
package com.chat.peryu.base.pbeanu.vcall;

/**
 * The caller's card sent as JSON content of a call invitation, with the callee's channel token.
 */
public class PyuCallInvitation {
    private String nickName;
    private String avatar;
    private String avatarFrameId;
    /**
     * Age and gender are boxed, so an invitation that lacks them keeps null instead of 0.
     */
    private Integer age;
    private Integer gender;
    /**
     * The token the callee joins the channel with. It is only stored here, never created or
     * checked.
     */
    private String calleeToken;

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarFrameId() {
        return this.avatarFrameId;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public Integer getAge() {
        return this.age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getGender() {
        return this.gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getCalleeToken() {
        return this.calleeToken;
    }

    public void setCalleeToken(String calleeToken) {
        this.calleeToken = calleeToken;
    }
}
