// Stand-in for Agora RTM: the client's connection events (state 3 CONNECTED with reason 2
// LOGIN_SUCCESS, 1 DISCONNECTED with 6 LOGOUT, 5 ABORTED with 8 REMOTE_LOGIN).
package io.agora.rtm;

import java.util.Map;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onTokenExpired();

    void onPeersOnlineStatusChanged(Map<String, Integer> status);

    void onTokenPrivilegeWillExpire();
}
