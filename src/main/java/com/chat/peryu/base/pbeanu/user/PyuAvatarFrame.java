/*
 * Holds the data of one avatar frame: a level string, an avatar, a frame id, the arrive flag, a
 * percent and a minimum and maximum cost.
 */
package com.chat.peryu.base.pbeanu.user;

public class PyuAvatarFrame {
    private String LV;
    private String avatar;
    private String avatarFrameId;
    private boolean arrive;
    private int percent;
    /**
     * costMin and costMax are boxed Longs that stay null when unset, so a caller unboxing
     * getCostMin must check for null first.
     */
    private Long costMax;
    private Long costMin;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Long getCostMin() {
        return costMin;
    }

    public String getLV() {
        return LV;
    }

    public boolean isArrive() {
        return arrive;
    }

    public void setArrive(boolean arrive) {
        this.arrive = arrive;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setCostMax(Long costMax) {
        this.costMax = costMax;
    }

    public void setCostMin(Long costMin) {
        this.costMin = costMin;
    }

    public void setLV(String LV) {
        this.LV = LV;
    }
}
