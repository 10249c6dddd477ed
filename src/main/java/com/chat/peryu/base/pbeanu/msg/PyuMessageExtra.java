/*
 * Holds attributes attached to a message: msgId, sid, timeLimit, question and answer flags with
 * two answer items, two reply items, playVoice, msgType, age, avatar frame id and time range. Only
 * age, avatarFrameId and timeRange have setters; the other fields only have getters.
 */
package com.chat.peryu.base.pbeanu.msg;

public class PyuMessageExtra {

  private String msgId;
  private long sid;
  private int timeLimit;
  private int queryNeeded;
  private int answerNeeded;
  private String answerItem1;
  private String answerItem2;
  private String replyItem1;
  private String replyItem2;
  private int playVoice;
  private int msgType;
  /**
   * age is a String with a non-null default, so getAge returns "23" until setAge replaces it.
   * Every other field starts null or 0.
   */
  private String age = "23";
  private String avatarFrameId;
  private String timeRange;

  public String getAge() {
    return this.age;
  }

  public String getAnswerItem1() {
    return this.answerItem1;
  }

  public String getAnswerItem2() {
    return this.answerItem2;
  }

  public int getAnswerNeeded() {
    return this.answerNeeded;
  }

  public String getAvatarFrameId() {
    return this.avatarFrameId;
  }

  public String getMsgId() {
    return this.msgId;
  }

  public int getPlayVoice() {
    return this.playVoice;
  }

  public int getQueryNeeded() {
    return this.queryNeeded;
  }

  public String getReplyItem1() {
    return this.replyItem1;
  }

  public String getReplyItem2() {
    return this.replyItem2;
  }

  public long getSid() {
    return this.sid;
  }

  public int getTimeLimit() {
    return this.timeLimit;
  }

  public String getTimeRange() {
    return this.timeRange;
  }

  public void setAge(String age) {
    this.age = age;
  }

  public void setAvatarFrameId(String avatarFrameId) {
    this.avatarFrameId = avatarFrameId;
  }

  public void setTimeRange(String timeRange) {
    this.timeRange = timeRange;
  }
}
