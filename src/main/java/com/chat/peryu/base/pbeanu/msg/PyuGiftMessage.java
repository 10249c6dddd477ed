/*
 * Carries a gift chat message: quantity, gift id and name, a touid, a diamond count, a send time,
 * free text, an image URL and the sender's user info. encode turns these into UTF-8 JSON that the
 * byte[] constructor reads back. writeToParcel pairs with the Parcel constructor, reached through
 * CREATOR, and both use one fixed field order. quantity, touid and sendTime have no accessors, so
 * only the two decoding constructors set them.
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

/**
 * 礼物消息
 */
@MessageTag(value = "FD:GiftMsg", flag = 3)
public class PyuGiftMessage extends MessageContent {


  //礼物数量
  private int quantity;

  //礼物id
  private String giftId;
  private int touid;
  private int diamond;
  private String sendTime;
  //礼物名称
  private String giftName;
  private String content;
  private String imageUrl;


  public int describeContents() {
    return 0;
  }

  public byte[] encode() {

    JSONObject object = new JSONObject();
    try {
      // JSONObject.put with a null value removes the key, so unset string fields are absent from
      // the payload while the three ints are always written.
      object.put("content", this.content);
      object.put("quantity", this.quantity);
      object.put("touid", this.touid);
      object.put("diamond", this.diamond);
      object.put("giftId", this.giftId);
      object.put("sendTime", this.sendTime);
      object.put("giftName", this.giftName);
      object.put("imageUrl", this.imageUrl);
      if (getJSONUserInfo() != null) {
        object.putOpt("user", getJSONUserInfo());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object.toString().getBytes(StandardCharsets.UTF_8);
  }

  /**
   * This field order is the contract with the Parcel constructor: content, quantity, touid,
   * diamond, giftId, sendTime, giftName, imageUrl, then user info.
   */
  public void writeToParcel(final Parcel parcel, final int i) {
    parcel.writeString(this.content);
    parcel.writeInt(this.quantity);
    parcel.writeInt(this.touid);
    parcel.writeInt(this.diamond);
    parcel.writeString(this.giftId);
    parcel.writeString(this.sendTime);
    parcel.writeString(this.giftName);
    parcel.writeString(this.imageUrl);
    ParcelUtils.writeToParcel(parcel, getUserInfo());
  }

  /**
   * Must read in the same order writeToParcel writes; a swapped pair of ints would land in the
   * wrong fields without any error.
   */
  public PyuGiftMessage(final Parcel parcel) {
    this.content = parcel.readString();
    this.quantity = parcel.readInt();
    this.touid = parcel.readInt();
    this.diamond = parcel.readInt();
    this.giftId = parcel.readString();
    this.sendTime = parcel.readString();
    this.giftName = parcel.readString();
    this.imageUrl = parcel.readString();
    setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
  }


  /**
   * Fields whose key is absent stay null or 0. On malformed JSON the error is only printed and the
   * message stays partly filled.
   */
  public PyuGiftMessage(final byte[] data) {

    final String json = new String(data, StandardCharsets.UTF_8);
    try {
      final JSONObject object = new JSONObject(json);
      if (object.has("content"))
        this.content = object.optString("content");
      if (object.has("quantity"))
        this.quantity = object.optInt("quantity");
      if (object.has("giftId"))
        this.giftId = object.optString("giftId");
      if (object.has("touid"))
        this.touid = object.optInt("touid");
      if (object.has("diamond"))
        this.diamond = object.optInt("diamond");
      if (object.has("sendTime"))
        this.sendTime = object.optString("sendTime");
      if (object.has("giftName"))
        this.giftName = object.optString("giftName");
      // imageUrl is read without a has check, so a payload without the key gives "" instead of
      // null. Encoding a null imageUrl therefore round-trips to "".
      this.imageUrl = object.optString("imageUrl");
      if (object.has("user"))
        setUserInfo(parseJsonToUserInfo(object.getJSONObject("user")));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  /**
   * Leaves every field null or 0 until setters run.
   */
  public PyuGiftMessage() {
  }

  public void setGiftName(String giftName) {
    this.giftName = giftName;
  }

  public String getGiftName() {
    return giftName;
  }

  public void setGiftId(String giftId) {
    this.giftId = giftId;
  }

  public String getGiftId() {
    return giftId;
  }

  public int getDiamond() {
    return diamond;
  }

  public void setDiamond(int diamond) {
    this.diamond = diamond;
  }

  public String getContent() {
    return content;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setImageUrl(String url) {
    this.imageUrl = url;
  }

  /**
   * User info is not part of this text.
   */
  @Override
  public String toString() {
    return "GiftMessage{" +
      "content='" + content + '\'' +
      ", quantity=" + quantity +
      ", giftId=" + giftId +
      ", touid=" + touid +
      ", diamond=" + diamond +
      ", sendTime='" + sendTime + '\'' +
      ", giftName='" + giftName + '\'' +
      ", imageUrl='" + imageUrl + '\'' +
      '}';
  }

  public static final Parcelable.Creator<PyuGiftMessage> CREATOR = new Parcelable.Creator<PyuGiftMessage>() {

    @Override
    public PyuGiftMessage createFromParcel(Parcel source) {
      return new PyuGiftMessage(source);
    }

    @Override
    public PyuGiftMessage[] newArray(int size) {
      return new PyuGiftMessage[size];
    }
  };
}
