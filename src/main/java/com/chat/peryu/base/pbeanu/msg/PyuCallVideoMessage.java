/*
 * Carries a video-call chat message made of a resource URL, an integer type, the inherited extra
 * string and the sender's user info, and converts it to and from two forms. encode writes a UTF-8
 * JSON object that the byte[] constructor parses back, and the JSON keys must match on both sides.
 * writeToParcel and the Parcel constructor, reached through CREATOR, move the same four values and
 * must keep one field order.
 */
package com.chat.peryu.base.pbeanu.msg;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话视频消息
 */
@MessageTag(value = "YM:VideoMessage", flag = 3)
public final class PyuCallVideoMessage extends MessageContent {

  public static final CREATOR CREATOR = new CREATOR(null);

  private int type;

  private String resUrl;

  public PyuCallVideoMessage() {

    // resUrl starts empty so a fresh message encodes "resUrl":"" instead of dropping the key; type
    // starts at 0.
    resUrl = "";
  }

  public final int getType() {
    return type;
  }

  public final String getResUrl() {
    return resUrl;
  }

  public final void setType(final int type) {
    this.type = type;
  }

  public final void setResUrl(final String resUrl) {
    this.resUrl = resUrl;
  }

  public int describeContents() {
    return 0;
  }

  /**
   * Reads in exactly the order writeToParcel writes: resUrl, extra, type, then user info.
   * Reordering either side shifts every later value.
   */
  public PyuCallVideoMessage(final Parcel parcel) {
    this();
    Intrinsics.checkNotNullParameter(parcel, "parcel");
    this.resUrl = parcel.readString();
    setExtra(parcel.readString());
    this.type = parcel.readInt();
    setUserInfo(
      ParcelUtils.readFromParcel(parcel, UserInfo.class)
    );
  }

  /**
   * Keys missing from the JSON keep their defaults, so {"type":2} yields type 2 and resUrl "". On
   * malformed JSON the error is only printed and the object keeps whatever was set before the
   * failure.
   */
  public PyuCallVideoMessage(final byte[] data) {
    this();
    Intrinsics.checkNotNullParameter(data, "data");
    Charset charset = Charset.forName("UTF-8");
    Intrinsics.checkNotNullExpressionValue(charset, "forName(\"UTF-8\")");
    String json = new String(data, charset);
    try {
      JSONObject object = new JSONObject(json);
      if (object.has("resUrl")) {
        this.resUrl = object.optString("resUrl");
      }
      if (object.has("type")) {
        this.type = object.optInt("type");
      }
      if (object.has("extra")) {
        setExtra(object.optString("extra"));
      }
      if (object.has("user")) {
        setUserInfo(
          parseJsonToUserInfo(object.getJSONObject("user"))
        );
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public byte[] encode() {
    String resUrl;
    JSONObject object = new JSONObject();
    try {
      // A null resUrl, possible after setResUrl(null) or a parcel read, leaves the key out instead
      // of failing.
      resUrl = this.resUrl;
      if (resUrl != null) {
        object.put("resUrl", resUrl);
      }
      object.put("type", this.type);
      if (getExtra() != null) {
        object.put("extra", getExtra());
      }
      if (getJSONUserInfo() != null) {
        object.putOpt("user", getJSONUserInfo());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String json = object.toString();
    Intrinsics.checkNotNullExpressionValue(json, "jsonObj.toString()");
    Charset charset = Charset.forName("UTF-8");
    Intrinsics.checkNotNullExpressionValue(charset, "forName(charsetName)");
    byte[] bytes = json.getBytes(charset);
    Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
    return bytes;
  }

  /**
   * Must mirror the read order of the Parcel constructor.
   */
  public void writeToParcel(final Parcel parcel, final int flags) {
    Intrinsics.checkNotNullParameter(parcel, "parcel");
    parcel.writeString(this.resUrl);
    parcel.writeString(getExtra());
    parcel.writeInt(this.type);
    ParcelUtils.writeToParcel(parcel, getUserInfo());
  }

  /**
   * Parcelable looks for a public static field named CREATOR, and this class supplies the object
   * held there.
   */
  public static final class CREATOR implements Parcelable.Creator<PyuCallVideoMessage> {

    private CREATOR() {

    }

    public PyuCallVideoMessage createFromParcel(final Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      return new PyuCallVideoMessage(parcel);
    }

    public PyuCallVideoMessage[] newArray(final int size) {
      return new PyuCallVideoMessage[size];
    }

    /**
     * The marker argument is ignored; it lets the outer class build the single instance while the
     * no-argument constructor stays private.
     */
    public CREATOR(final DefaultConstructorMarker marker) {
      this();
    }
  }
}
