// Stand-in for Agora RTM's RtmClient, working in process: clients that log in here are kept in a
// static registry by user id, so invitations (see RtmCallManager) go from one to the other. Any
// non-empty token is accepted. Logging in a user id that another client holds takes it over (the
// other gets ABORTED / REMOTE_LOGIN). Callbacks run on the main looper.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class RtmClient {
    static final Object LOCK = new Object();
    private static final Map<String, RtmClient> ONLINE = new HashMap<>();

    private final RtmClientListener listener;
    private final RtmCallManager callManager = new RtmCallManager(this);
    private String userId;
    private boolean released;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("invalid appId");
        }
        return new RtmClient(listener);
    }

    /** Errors: 3 invalid argument, 5 invalid token, 8 already logged in, 101 released. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        int error;
        RtmClient replaced = null;
        synchronized (LOCK) {
            if (released) {
                error = 101;
            } else if (userId == null || userId.isEmpty()) {
                error = 3;
            } else if (token == null || token.isEmpty()) {
                error = 5;
            } else if (this.userId != null) {
                error = 8;
            } else {
                error = 0;
                replaced = ONLINE.put(userId, this);
                this.userId = userId;
                if (replaced != null) {
                    replaced.userId = null;
                }
            }
        }
        RtmClient kicked = replaced;
        post(() -> {
            if (kicked != null && kicked.listener != null) {
                kicked.listener.onConnectionStateChanged(5, 8);
            }
            if (error != 0) {
                if (callback != null) {
                    callback.onFailure(new ErrorInfo(error, "login failed"));
                }
                return;
            }
            if (listener != null) {
                listener.onConnectionStateChanged(3, 2);
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        });
    }

    public void logout(ResultCallback<Void> callback) {
        boolean wasOnline;
        synchronized (LOCK) {
            wasOnline = userId != null;
            if (wasOnline) {
                ONLINE.remove(userId, this);
                userId = null;
            }
        }
        post(() -> {
            if (wasOnline && listener != null) {
                listener.onConnectionStateChanged(1, 6);
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        });
    }

    public void release() {
        logout(null);
        released = true;
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    String userId() {
        synchronized (LOCK) {
            return userId;
        }
    }

    /** The client logged in as userId in this process, or null. */
    static RtmClient online(String userId) {
        synchronized (LOCK) {
            return ONLINE.get(userId);
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
