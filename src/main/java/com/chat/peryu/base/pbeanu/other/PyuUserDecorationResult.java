package com.chat.peryu.base.pbeanu.other;

/**
 * The user's avatar-frame state: avatar, chosen frame id and total spend (which unlocks frames).
 */
public class PyuUserDecorationResult {
    private String avatarUrl;
    private String avatarFrameSelected;
    private Long totalCost;

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getAvatarFrameSelected() {
        return this.avatarFrameSelected;
    }

    public Long getTotalCost() {
        return this.totalCost;
    }
}
