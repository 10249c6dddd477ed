/*
 * Defines an ObjectBox entity for user profile values. It has a public long key plus boxed fields,
 * where null means a value is absent. PyuUserInfo_ maps each field to a store property.
 * PyuUserInfoCursor reads every stored value through a getter here when writing, so each stored
 * field needs a getter even if it has no setter.
 */
package com.chat.peryu.base.pbeanu.user;

import io.objectbox.annotation.Entity;

@Entity
public class PyuUserInfo {

    /**
     * This is the store key. PyuUserInfoIdGetter reads it, and PyuUserInfoCursor.put overwrites it
     * with the key the store returns. A value of 0 marks an object that has not been stored yet.
     */
    public long id;

    /**
     * Boxed types let null mean absent: when writing, the cursor sends property id 0 for a null
     * field, so the value is left out rather than stored as 0.
     */
    private Long uid;
    private Integer gender;
    private Integer age;
    private String nickName;
    private String avatar;
    private Integer role;
    private Integer online;
    private Long balance;
    /**
     * Because this is a primitive, it is written on every put, as 1 or 0. totalCost is also a
     * primitive and is likewise always written.
     */
    private boolean vipMember;
    // 用户国家
    private String country;
    // vip过期日期
    private Long vipExpiredDate;
    // 用户地区
    private String region;
    // 当前选择的边框id
    private String avatarFrameId;
    // 金额
    private long totalCost;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Long getBalance() {
        return balance;
    }

    public String getCountry() {
        return country;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public String getRegion() {
        return region;
    }

    public Integer getRole() {
        return role;
    }

    public long getTotalCost() {
        return totalCost;
    }

    public Long getUid() {
        return uid;
    }

    public Long getVipExpiredDate() {
        return vipExpiredDate;
    }

    public boolean getVipMember() {
        return vipMember;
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

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
