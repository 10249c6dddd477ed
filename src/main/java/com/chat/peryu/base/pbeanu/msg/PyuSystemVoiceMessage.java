/*
 * IM message content for a voice clip, held as an address and a length. encode and the byte-array
 * constructor convert it to and from UTF-8 JSON with the keys resUrl, duration, extra and user.
 * writeToParcel, the Parcel constructor and CREATOR carry it across Parcels. In each pair, one
 * side must read fields under the names and in the order the other writes them.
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

//系统语音消息: a voice clip by address (resUrl) with its length in seconds
@MessageTag(value = "YM:SystemVoiceMsg", flag = 3)
public class PyuSystemVoiceMessage extends MessageContent {

  private String resUrl;
  private int duration;

  public PyuSystemVoiceMessage() {
  }

  public String getResUrl() {
    return this.resUrl;
  }

  public void setResUrl(String resUrl) {
    this.resUrl = resUrl;
  }

  public int getDuration() {
    return this.duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public int describeContents() {
    return 0;
  }

  public byte[] encode() {
    JSONObject object = new JSONObject();
    try {
      // org.json drops a key whose value is null, so an unset resUrl or extra is simply absent
      // from the output.
      object.put("resUrl", this.resUrl);
      object.put("duration", this.duration);
      object.put("extra", getExtra());
      if (getJSONUserInfo() != null) {
        object.putOpt("user", getJSONUserInfo());
      }
    } catch (JSONException e) {
      // On failure, the fields put so far are still encoded and returned.
      e.printStackTrace();
    }
    return object.toString().getBytes(StandardCharsets.UTF_8);
  }

  /**
   * Order must match the Parcel constructor: resUrl, duration, extra, then user info.
   */
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(this.resUrl);
    parcel.writeInt(this.duration);
    parcel.writeString(getExtra());
    ParcelUtils.writeToParcel(parcel, getUserInfo());
  }

  public PyuSystemVoiceMessage(Parcel parcel) {
    this.resUrl = parcel.readString();
    this.duration = parcel.readInt();
    setExtra(parcel.readString());
    setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
  }

  public PyuSystemVoiceMessage(byte[] data) {
    String json = new String(data, StandardCharsets.UTF_8);
    try {
      JSONObject object = new JSONObject(json);
      // An absent key leaves resUrl null and extra untouched. optInt gives 0 for a missing or
      // non-numeric duration.
      if (object.has("resUrl")) {
        this.resUrl = object.optString("resUrl");
      }
      this.duration = object.optInt("duration");
      if (object.has("extra")) {
        setExtra(object.optString("extra"));
      }
      if (object.has("user")) {
        // getJSONObject throws when user is not an object. The catch then keeps the fields already
        // set.
        setUserInfo(parseJsonToUserInfo(object.getJSONObject("user")));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Parcelable requires this public static field named CREATOR. It rebuilds the message through
   * the Parcel constructor.
   */
  public static final Parcelable.Creator<PyuSystemVoiceMessage> CREATOR = new Parcelable.Creator<PyuSystemVoiceMessage>() {
    @Override
    public PyuSystemVoiceMessage createFromParcel(Parcel source) {
      return new PyuSystemVoiceMessage(source);
    }

    @Override
    public PyuSystemVoiceMessage[] newArray(int size) {
      return new PyuSystemVoiceMessage[size];
    }
  };
}
