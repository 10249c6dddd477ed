// Stand-in for the Facebook SDK's LoginManager. Facebook can't be reached: a login answers through
// the registered callback (on the main looper) with onError(FacebookException("Facebook can't be
// reached")), unless a test set the next login's token with testSetNextLoginToken.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken nextToken;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test-only (no app code calls it): the next login succeeds with this token. */
    public static synchronized void testSetNextLoginToken(String token, String userId) {
        nextToken = token == null ? null : new AccessToken(token, "stand-in", userId, null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken token;
        synchronized (LoginManager.class) {
            token = nextToken;
            nextToken = null;
        }
        FacebookCallback<LoginResult> cb = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token != null) {
                AccessToken.setCurrentAccessToken(token);
            }
            if (cb == null) {
                return;
            }
            if (token != null) {
                cb.onSuccess(new LoginResult(token));
            } else {
                cb.onError(new FacebookException("Facebook can't be reached"));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
