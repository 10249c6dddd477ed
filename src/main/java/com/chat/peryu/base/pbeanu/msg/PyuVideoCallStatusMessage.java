/*
 * A Rong IM message content that carries a video call's outcome in two forms. encode writes
 * callStatus, duration, extra and the JSON user info as a UTF-8 JSON object, and the byte[]
 * constructor reads that object back. writeToParcel and the Parcel constructor, reached through
 * CREATOR, move the same four values. callStatus stays a plain int, and the Status enum supplies
 * the values 0 to 3 that go into it.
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

//视频通话状态消息: how a call ended (callStatus) and, when picked up, its duration ("mm:ss")
@MessageTag(value = "YM:VideoCallStatusMsg", flag = 3)
public class PyuVideoCallStatusMessage extends MessageContent {

  /**
   * Maps each outcome to the int kept in callStatus. Nothing converts back, so readers compare
   * getCallStatus() with a constant's getStatus(), for example 3 for PICK_UP.
   */
  public enum Status {
    NOT_PICK_UP(0), MY_HANG_UP(1), OTHER_HANG_UP(2), PICK_UP(3);

    private final int status;

    Status(int status) {
      this.status = status;
    }

    public int getStatus() {
      return this.status;
    }
  }

  /**
   * A JSON object without callStatus decodes to 0 through optInt, which matches NOT_PICK_UP.
   */
  private int callStatus;
  /**
   * Stays null unless it is set or present in the JSON. JSONObject.put with a null value removes
   * the key, so encode leaves a null duration out.
   */
  private String duration;

  public PyuVideoCallStatusMessage() {
  }

  public int getCallStatus() {
    return this.callStatus;
  }

  public void setCallStatus(int callStatus) {
    this.callStatus = callStatus;
  }

  public String getDuration() {
    return this.duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public int describeContents() {
    return 0;
  }

  public byte[] encode() {
    JSONObject object = new JSONObject();
    try {
      object.put("callStatus", this.callStatus);
      object.put("duration", this.duration);
      object.put("extra", getExtra());
      // The user key is written only when user info exists.
      if (getJSONUserInfo() != null) {
        object.putOpt("user", getJSONUserInfo());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return object.toString().getBytes(StandardCharsets.UTF_8);
  }

  /**
   * Order must match the Parcel constructor: callStatus, duration, extra, then user info.
   */
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(this.callStatus);
    parcel.writeString(this.duration);
    parcel.writeString(getExtra());
    ParcelUtils.writeToParcel(parcel, getUserInfo());
  }

  public PyuVideoCallStatusMessage(Parcel parcel) {
    this.callStatus = parcel.readInt();
    this.duration = parcel.readString();
    setExtra(parcel.readString());
    setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
  }

  public PyuVideoCallStatusMessage(byte[] data) {
    String json = new String(data, StandardCharsets.UTF_8);
    try {
      JSONObject object = new JSONObject(json);
      this.callStatus = object.optInt("callStatus");
      // The has() checks leave duration and extra unset when their keys are absent, rather than
      // setting the empty string that optString returns.
      if (object.has("duration")) {
        this.duration = object.optString("duration");
      }
      if (object.has("extra")) {
        setExtra(object.optString("extra"));
      }
      if (object.has("user")) {
        setUserInfo(parseJsonToUserInfo(object.getJSONObject("user")));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static final Parcelable.Creator<PyuVideoCallStatusMessage> CREATOR = new Parcelable.Creator<PyuVideoCallStatusMessage>() {
    @Override
    public PyuVideoCallStatusMessage createFromParcel(Parcel source) {
      return new PyuVideoCallStatusMessage(source);
    }

    @Override
    public PyuVideoCallStatusMessage[] newArray(int size) {
      return new PyuVideoCallStatusMessage[size];
    }
  };
}
