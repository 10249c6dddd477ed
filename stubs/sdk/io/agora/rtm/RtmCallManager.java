// Stand-in for Agora RTM's call-invitation manager, working in process: an invitation sent to a
// callee logged in here fires its onRemoteInvitationReceived; accept, refuse and cancel fire the
// matching events on both sides. A callee not logged in fails the invitation with 1 (PEER_OFFLINE);
// a caller not logged in with 4 (NOT_LOGGEDIN). Events run on the main looper.
package io.agora.rtm;

public class RtmCallManager {
    private final RtmClient client;
    private volatile RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        String callerId = client.userId();
        RtmClient callee = RtmClient.online(invitation.getCalleeId());
        if (callerId == null || callee == null) {
            int error = callerId == null ? 4 : 1;
            invitation.state = 6;
            // Every callback and event in this stub is posted to the main looper, while the SDK
            // calls listeners on its own thread, so app code written for the SDK usually switches
            // threads itself.
            RtmClient.post(() -> {
                if (callback != null) {
                    callback.onFailure(new ErrorInfo(error, error == 4 ? "not logged in" : "peer offline"));
                }
                RtmCallEventListener l = listener;
                if (l != null) {
                    l.onLocalInvitationFailure(invitation, error);
                }
            });
            return;
        }
        RtmCallManager calleeManager = callee.getRtmCallManager();
        // No timer runs in this stub: an invitation nobody answers stays pending with state 2
        // until it is canceled, whereas the SDK fails an unanswered invitation with an expiry
        // error.
        RemoteInvitation remote = new RemoteInvitation(invitation, callerId, this, calleeManager);
        synchronized (RtmClient.LOCK) {
            invitation.remote = remote;
            invitation.state = 2;
        }
        RtmClient.post(() -> {
            if (callback != null) {
                callback.onSuccess(null);
            }
            RtmCallEventListener l = listener;
            if (l != null) {
                l.onLocalInvitationReceivedByPeer(invitation);
            }
            RtmCallEventListener peer = calleeManager.listener;
            if (peer != null) {
                peer.onRemoteInvitationReceived(remote);
            }
        });
    }

    /** Caller side: withdraws an invitation the callee has not answered. */
    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RemoteInvitation remote;
        synchronized (RtmClient.LOCK) {
            remote = invitation.remote;
            if (remote == null || remote.state != 1) {
                fail(callback);
                return;
            }
            invitation.state = 5;
            remote.state = 5;
        }
        RtmClient.post(() -> {
            if (callback != null) {
                callback.onSuccess(null);
            }
            RtmCallEventListener l = listener;
            if (l != null) {
                l.onLocalInvitationCanceled(invitation);
            }
            RtmCallEventListener peer = remote.calleeManager.listener;
            if (peer != null) {
                peer.onRemoteInvitationCanceled(remote);
            }
        });
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, true, callback);
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        answer(invitation, false, callback);
    }

    private void answer(RemoteInvitation remote, boolean accept, ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            if (remote.state != 1 || remote.calleeManager != this) {
                fail(callback);
                return;
            }
            remote.state = accept ? 4 : 3;
            remote.local.state = accept ? 3 : 4;
            remote.local.setResponse(remote.getResponse());
        }
        RtmClient.post(() -> {
            if (callback != null) {
                callback.onSuccess(null);
            }
            RtmCallEventListener l = listener;
            if (l != null) {
                if (accept) {
                    l.onRemoteInvitationAccepted(remote);
                } else {
                    l.onRemoteInvitationRefused(remote);
                }
            }
            RtmCallEventListener caller = remote.callerManager.listener;
            if (caller != null) {
                if (accept) {
                    caller.onLocalInvitationAccepted(remote.local, remote.getResponse());
                } else {
                    caller.onLocalInvitationRefused(remote.local, remote.getResponse());
                }
            }
        });
    }

    private static void fail(ResultCallback<Void> callback) {
        if (callback != null) {
            RtmClient.post(() -> callback.onFailure(new ErrorInfo(1, "invitation no longer pending")));
        }
    }
}
