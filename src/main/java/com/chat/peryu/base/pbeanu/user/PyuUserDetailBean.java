/*
 * ObjectBox entity holding a user's profile: scalar details such as age, nickname, region, fans
 * number and online state, plus lists of album URLs, feeds, gift walls, image URLs and topics.
 * PyuUserDetailBeanCursor stores the twelve scalar fields in its put; the five list fields are not
 * passed there.
 */
package com.chat.peryu.base.pbeanu.user;

import com.chat.peryu.base.pbeanu.gift.PyuGiftWall;
import com.chat.peryu.base.pbeanu.other.PyuDiscoverBean;

import io.objectbox.annotation.Entity;

import java.util.List;

@Entity
public class PyuUserDetailBean {
    /**
     * Scalars are boxed so they can be null; the cursor sends a null one with property id 0 and a
     * zero value.
     */
    private Integer age;
    /**
     * The list fields have getters but no setters in this class.
     */
    private List<String> albumResUrls;
    private String avatarFrameId;
    private String countryCode;
    private String countryIcon;
    private Long fansNumber;
    private List<PyuDiscoverBean> feeds;
    /**
     * An Integer, but the cursor widens it to long and sends it in a long slot rather than an int
     * slot.
     */
    private Integer followed;
    private Integer gender;
    private List<PyuGiftWall> giftWalls;
    /**
     * Public so the id getter and PyuUserDetailBeanCursor can read and overwrite it; it is 0 until
     * a put writes back the returned id.
     */
    public long id;
    private List<String> imgUrls;
    private String intro;
    private String nickName;
    private Integer online;
    private String region;
    private List<String> topics;
    /**
     * A Long here, while PyuRemoteUserInfo keeps uid as a String; the cursor sends this one in a
     * long slot.
     */
    private Long uid;

    public Integer getAge() {
        return this.age;
    }

    public List<String> getAlbumResUrls() {
        return this.albumResUrls;
    }

    public String getAvatarFrameId() {
        return this.avatarFrameId;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getCountryIcon() {
        return this.countryIcon;
    }

    public Long getFansNumber() {
        return this.fansNumber;
    }

    public List<PyuDiscoverBean> getFeeds() {
        return this.feeds;
    }

    public Integer getFollowed() {
        return this.followed;
    }

    public Integer getGender() {
        return this.gender;
    }

    public List<PyuGiftWall> getGiftWalls() {
        return this.giftWalls;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getNickName() {
        return this.nickName;
    }

    public Integer getOnline() {
        return this.online;
    }

    public String getRegion() {
        return this.region;
    }

    public List<String> getTopics() {
        return this.topics;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public void setFansNumber(Long fansNumber) {
        this.fansNumber = fansNumber;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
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

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
