/*
 * Groups a question, its answer, a uid, a msgId and a sid. Every value except uid is fixed at
 * construction.
 */
package com.chat.peryu.base.pbeanu.msg;

public class PyuMessageExtraResponse {

  private String question;
  private String answer;
  private String uid;
  private Long sid;
  private String msgId;

  /**
   * msgId comes before sid in the parameter list, the reverse of the field order, so callers pass
   * the String id fourth and the Long fifth.
   */
  public PyuMessageExtraResponse(String question, String answer, String uid, String msgId, Long sid) {
    this.question = question;
    this.answer = answer;
    this.uid = uid;
    this.sid = sid;
    this.msgId = msgId;
  }

  public String getAnswer() {
    return this.answer;
  }

  public String getMsgId() {
    return this.msgId;
  }

  public String getQuestion() {
    return this.question;
  }

  public Long getSid() {
    return this.sid;
  }

  public String getUid() {
    return this.uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }
}
