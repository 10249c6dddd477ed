// Stand-in for Rong Cloud push: the push channel a notification came through. No push service is
// reachable here, so no notification ever arrives.
package io.rong.push;

public enum PushType {
    RONG, GOOGLE_FCM
}
