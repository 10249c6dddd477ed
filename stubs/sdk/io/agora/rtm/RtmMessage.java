// Stand-in for Agora RTM: a peer-to-peer text message, as RtmClientListener.onMessageReceived gets it
// (the app sends none).
package io.agora.rtm;

public class RtmMessage {
    private final String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
