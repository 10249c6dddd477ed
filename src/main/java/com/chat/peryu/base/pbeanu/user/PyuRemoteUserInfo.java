/*
 * ObjectBox entity holding a remote user's avatar, avatar frame id, nickname and string uid,
 * written to the store by PyuRemoteUserInfoCursor.
 */
package com.chat.peryu.base.pbeanu.user;

import io.objectbox.annotation.Entity;

@Entity
public class PyuRemoteUserInfo {
    private String avatar;
    private String avatarFrameId;
    /**
     * Public so the id getter and the cursor can read and overwrite it; it is 0 until the first
     * put writes back the returned id.
     */
    public long id;
    private String nickName;
    private String uid;

    public String getAvatar() {
        return this.avatar;
    }

    public String getAvatarFrameId() {
        return this.avatarFrameId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
