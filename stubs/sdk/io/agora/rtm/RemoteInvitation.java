// Stand-in for Agora RTM: the callee's side of a call invitation (caller, channel, content, state:
// 1 INVITATION_RECEIVED, 3 REFUSED, 4 ACCEPTED, 5 CANCELED).
package io.agora.rtm;

public class RemoteInvitation {
    private final String callerId;
    private final String channelId;
    private final String content;
    private String response;
    /**
     * Starts at 1 and moves straight to 3, 4 or 5 in RtmCallManager; this stub never sets 2 or 6,
     * which the SDK also uses.
     */
    int state = 1;
    final LocalInvitation local;
    final RtmCallManager callerManager;
    final RtmCallManager calleeManager;

    RemoteInvitation(LocalInvitation local, String callerId, RtmCallManager callerManager, RtmCallManager calleeManager) {
        this.local = local;
        this.callerId = callerId;
        this.channelId = local.getChannelId();
        this.content = local.getContent();
        this.callerManager = callerManager;
        this.calleeManager = calleeManager;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getState() {
        return state;
    }
}
