// Stand-in for Google Sign-In (com.google.android.gms: the real one needs Google Play services).
// Nobody is signed in and every sign-in is cancelled, unless a test has named the account to hand
// back with setSignedInAccount; a sign-in that returns it makes it the last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    /** The status code of a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount sSignedInAccount;
    private static GoogleSignInAccount sLastSignedInAccount;

    private GoogleSignIn() {
    }

    /** For tests: the account the next sign-ins hand back; null (the default) cancels them. */
    public static void setSignedInAccount(GoogleSignInAccount account) {
        sSignedInAccount = account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastSignedInAccount;
    }

    /**
     * The intent is ignored, unlike the real call, which reads the sign-in result from it.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (sSignedInAccount == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        sLastSignedInAccount = sSignedInAccount;
        return new Task<>(sSignedInAccount, null);
    }

    static void signOut() {
        sLastSignedInAccount = null;
    }
}
