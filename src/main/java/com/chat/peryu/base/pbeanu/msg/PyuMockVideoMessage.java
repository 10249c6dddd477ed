/*
 * ObjectBox entity holding one video message record: its database id, received time, both user
 * ids, a fromType code, an extra string and a URL. PyuMockVideoMessage_ describes these properties
 * to the store, and PyuMockVideoMessageCursor writes them.
 */
package com.chat.peryu.base.pbeanu.msg;

import io.objectbox.annotation.Entity;

@Entity
public final class PyuMockVideoMessage {

  /**
   * Marked as the id property in PyuMockVideoMessage_. An id of 0 marks an object not yet stored,
   * and put writes the assigned id back here through setId.
   */
  private long id;
  private long receivedTime;

  //对方用户id
  private long uid;

  //我用户ID
  private long myUid;

  private int fromType;

  private String extra;
  private String url;

  /**
   * extra and url start empty instead of null, so a fresh entity stores both strings.
   */
  public PyuMockVideoMessage() {

    extra = "";
    url = "";
  }

  public final long getId() {
    return this.id;
  }

  public final long getReceivedTime() {
    return this.receivedTime;
  }

  public final String getExtra() {
    return this.extra;
  }

  public final int getFromType() {
    return this.fromType;
  }

  public final long getUid() {
    return this.uid;
  }

  public final long getMyUid() {
    return this.myUid;
  }

  public final String getUrl() {
    return this.url;
  }

  public final void setId(final long id) {
    this.id = id;
  }

  public final void setReceivedTime(final long receivedTime) {
    this.receivedTime = receivedTime;
  }

  public final void setExtra(final String extra) {
    this.extra = extra;
  }

  public final void setFromType(final int fromType) {
    this.fromType = fromType;
  }

  public final void setUid(final long uid) {
    this.uid = uid;
  }

  public final void setMyUid(final long myUid) {
    this.myUid = myUid;
  }

  public final void setUrl(final String url) {
    this.url = url;
  }
}
