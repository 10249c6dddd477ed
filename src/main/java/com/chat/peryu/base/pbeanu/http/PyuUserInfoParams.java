/*
 * Holds a profile update's nickname, avatar, gender, intro and birthday. All five can be set, but
 * only gender, avatar and nickname can be read back.
 */
package com.chat.peryu.base.pbeanu.http;

public class PyuUserInfoParams {
    private String nickName;
    private String avatar;
    private Integer gender;
    private String intro;
    /**
     * Boxed Long, so a birthday that was never set stays null rather than 0.
     */
    private Long birthday;

    public Integer getGender() {
        return gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
