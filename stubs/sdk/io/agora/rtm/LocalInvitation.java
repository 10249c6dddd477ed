// Stand-in for Agora RTM: the caller's side of a call invitation (callee, channel, content, state:
// 0 IDLE, 2 RECEIVED_BY_REMOTE, 3 ACCEPTED_BY_REMOTE, 4 REFUSED_BY_REMOTE, 5 CANCELED, 6 FAILURE).
package io.agora.rtm;

public class LocalInvitation {
    private final String calleeId;
    private String content;
    private String channelId;
    private String response;
    int state;
    RemoteInvitation remote;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getResponse() {
        return response;
    }

    void setResponse(String response) {
        this.response = response;
    }

    public int getState() {
        return state;
    }
}
