package com.chat.peryu.base.pbeanu.user;

/**
 * One user on this user's black list, with the time it was added.
 */
public class PyuBlackListInfo {
    private Long blackUid;
    private String nickName;
    private String avatar;
    private long timestamp;

    public Long getBlackUid() {
        return this.blackUid;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
