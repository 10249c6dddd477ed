// Stand-in for Google Sign-In. Google can't be reached: the account read from a sign-in result is a
// failed Task (ApiException, status 7 NETWORK_ERROR), unless a test set the account with
// testSetSignInAccount.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static volatile GoogleSignInAccount signedIn;
    private static volatile GoogleSignInAccount testAccount;

    /** Test-only (no app code calls it): sign-in results give this account; a null id takes it back. */
    public static void testSetSignInAccount(String id, String idToken, String email) {
        testAccount = id == null ? null : new GoogleSignInAccount(id, idToken, email);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = testAccount;
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(7, "Google can't be reached")));
        }
        signedIn = account;
        return Tasks.forResult(account);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }
}
