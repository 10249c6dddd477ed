/*
 * Plain holder pairing an integer age with an avatar frame id, both set through setters.
 */
package com.chat.peryu.base.pbeanu.msg;

public class PyuMessageExtraBean {

  private String avatarFrameId;
  private int age;

  public int getAge() {
    return this.age;
  }

  public String getAvatarFrameId() {
    return this.avatarFrameId;
  }

  public void setAge(int age) {
    this.age = age;
  }

  public void setAvatarFrameId(String avatarFrameId) {
    this.avatarFrameId = avatarFrameId;
  }
}
