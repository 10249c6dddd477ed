/*
 * Holds the reply to a call-channel request: caller and callee tokens, a channel id, and an error
 * code with a message. Only the channel id and the message have setters.
 */
package com.chat.peryu.base.pbeanu.vcall;

public class PyuCallChannel {
    private String calleeToken;
    private String callerToken;
    private Long channelId;
    /**
     * This is a primitive int, so it reads 0 when it is never assigned.
     */
    private int errorCode;
    private String message;

    public String getCalleeToken() {
        return this.calleeToken;
    }

    public String getCallerToken() {
        return this.callerToken;
    }

    public Long getChannelId() {
        return this.channelId;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getMessage() {
        return this.message;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
