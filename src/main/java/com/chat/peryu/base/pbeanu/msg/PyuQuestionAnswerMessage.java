/*
 * Carries a question-and-answer chat message made of content text, a send time string and the
 * sender's user info. encode writes UTF-8 JSON that the byte[] constructor parses back.
 * writeToParcel and the Parcel constructor, reached through CREATOR, move the same three values in
 * one fixed order.
 */
package com.chat.peryu.base.pbeanu.msg;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

//问答消息
@MessageTag(value = "YM:QuestionAnswerMsg", flag = 3)
public class PyuQuestionAnswerMessage extends MessageContent {

  private String sendTime;
  private String content;

  public int describeContents() {
    return 0;
  }

  public String getContent() {
    return this.content;
  }

  public String getSendTime() {
    return this.sendTime;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setSendTime(String sendTime) {
    this.sendTime = sendTime;
  }

  public byte[] encode() {

    JSONObject object = new JSONObject();
    try {
      // put with a null value removes the key, so a message with no content yields a payload
      // without "content" and decodes back to null.
      object.put("content", this.content);
      object.put("sendTime", this.sendTime);
      if (getJSONUserInfo() != null) {
        object.putOpt("user", getJSONUserInfo());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object.toString().getBytes(StandardCharsets.UTF_8);
  }

  /**
   * The order content, sendTime, user info must match the Parcel constructor.
   */
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(this.content);
    parcel.writeString(this.sendTime);
    ParcelUtils.writeToParcel(parcel, getUserInfo());
  }

  /**
   * Leaves both strings null until set.
   */
  public PyuQuestionAnswerMessage() {

  }

  public PyuQuestionAnswerMessage(Parcel parcel) {
    this.content = parcel.readString();
    this.sendTime = parcel.readString();
    setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
  }

  /**
   * Missing keys leave fields null. On malformed JSON the error is only printed, leaving whatever
   * was set before the failure.
   */
  public PyuQuestionAnswerMessage(byte[] data) {
    String json = new String(data, StandardCharsets.UTF_8);

    try {
      JSONObject object = new JSONObject(json);
      if (object.has("content")) {
        this.content = object.optString("content");
      }
      if (object.has("sendTime")) {
        this.sendTime = object.optString("sendTime");
      }
      if (object.has("user")) {
        setUserInfo(parseJsonToUserInfo(object.getJSONObject("user")));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * The Parcelable mechanism looks up a static field with exactly this name.
   */
  public static final Parcelable.Creator<PyuQuestionAnswerMessage> CREATOR = new Parcelable.Creator<PyuQuestionAnswerMessage>() {
    @Override
    public PyuQuestionAnswerMessage createFromParcel(Parcel source) {
      return new PyuQuestionAnswerMessage(source);
    }

    @Override
    public PyuQuestionAnswerMessage[] newArray(int size) {
      return new PyuQuestionAnswerMessage[size];
    }
  };
}
