/*
 * Holds one conversation row for display: the peer uid, portrait, nickname, target id, last
 * message text, unread count, send time, latest message id and avatar frame id. The constructor
 * fills the strings with "" and the numbers with 0, so getters return non-null values.
 * avatarFrameId is the one exception and stays null until set.
 */
package com.chat.peryu.base.pbeanu.msg;

import java.util.Objects;

public class PyuMessageConversationBean {

  private String uid;
  private String portrait;
  private String nickname;
  private String targetId;
  private String message;
  private int unreadMessageCount;
  /**
   * A boxed Long, so setSendTime(null) is accepted and getSendTime can then return null.
   */
  private Long sendTime;
  /**
   * Set through setLatestMessageId and shown only by toString; no getter reads it.
   */
  private int latestMessageId;
  private String avatarFrameId;

  public PyuMessageConversationBean() {
    latestMessageId = 0;
    message = "";
    targetId = "";
    nickname = "";
    sendTime = 0L;
    unreadMessageCount = 0;
    portrait = "";
    uid = "";
  }

  public String getMessage() {
    return this.message;
  }

  public String getAvatarFrameId() {
    return this.avatarFrameId;
  }

  public String getNickname() {
    return this.nickname;
  }

  public String getPortrait() {
    return this.portrait;
  }

  public Long getSendTime() {
    return this.sendTime;
  }

  public String getTargetId() {
    return this.targetId;
  }

  public String getUid() {
    return this.uid;
  }

  public int getUnreadMessageCount() {
    return this.unreadMessageCount;
  }

  @Override
  public boolean equals(Object obj) {
    boolean result = true;
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    PyuMessageConversationBean messageConversationItem = (PyuMessageConversationBean) obj;
    if (!Objects.equals(this.uid, messageConversationItem.uid) || !Objects.equals(Integer.valueOf(this.unreadMessageCount), Integer.valueOf(messageConversationItem.unreadMessageCount))) {
      result = false;
    }
    return result;
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.uid, this.portrait, this.nickname, this.message, this.unreadMessageCount, this.sendTime, this.avatarFrameId);
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setLatestMessageId(int id) {
    this.latestMessageId = id;
  }

  public void setAvatarFrameId(String avatarFrameId) {
    this.avatarFrameId = avatarFrameId;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setPortrait(String portrait) {
    this.portrait = portrait;
  }

  public void setSendTime(Long sendTime) {
    this.sendTime = sendTime;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setUnreadMessageCount(int unreadMessageCount) {
    this.unreadMessageCount = unreadMessageCount;
  }

  @Override
  public String toString() {
    return "MessageConversationItem{uid='" + this.uid + '\'' + ", portrait='" + this.portrait + '\'' + ", nickname='" + this.nickname + '\'' + ", targetId='" + this.targetId + '\'' + ", message='" + this.message + '\'' + ", unreadMessageCount=" + this.unreadMessageCount + ", sendTime=" + this.sendTime + ", latestMessageId=" + this.latestMessageId + ", avatarFrameId=" + this.avatarFrameId + '}';
  }
}
