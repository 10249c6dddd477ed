/*
 * Read-only view of a match candidate: uid, nickname, intro, avatar, and a video URL with its
 * width and height. No setters exist, so code here never changes any field after construction.
 */
package com.chat.peryu.base.pbeanu.vcall;

public final class PyuCallMatchVo {
    /**
     * This is a constant, so getAge returns 22 for every instance whatever the candidate.
     */
    private final int age = 22;
    private String avatar;
    /**
     * This is a constant, so getDuration returns 15 for every instance.
     */
    private final int duration = 15;
    private int height;
    private String intro;
    private String nickName;
    private Long uid;
    private String videoUrl;
    private int width;

    public final int getAge() {
        return this.age;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getHeight() {
        return this.height;
    }

    public final String getIntro() {
        return this.intro;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final Long getUid() {
        return this.uid;
    }

    public final String getVideoUrl() {
        return this.videoUrl;
    }

    public final int getWidth() {
        return this.width;
    }
}
