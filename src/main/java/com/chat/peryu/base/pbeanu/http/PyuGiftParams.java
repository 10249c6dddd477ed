/*
 * Request values for a gift send: channel id, receiver id, sign and gift id. Values are filled
 * through setters; only the channel id and gift id can be read back.
 */
package com.chat.peryu.base.pbeanu.http;

public class PyuGiftParams {
    private Long channelId;
    /**
     * A Long, so null and 0 remain distinct.
     */
    private Long recvId;
    private String sign;
    private String giftId;

    public Long getChannelId() {
        return channelId;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setRecvId(Long recvId) {
        this.recvId = recvId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
