// Stand-in for the Facebook Android SDK login (com.facebook: the real SDK needs its app id, SDK
// initialisation and the network).
// Login answers on the main looper without any activity: it is cancelled unless a test has named
// the user to sign in with setSignedInUser (its Graph "me" fields); then every asked permission is
// granted and that user's token becomes the current one.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();
    private static JSONObject sSignedInUser;

    private FacebookCallback<LoginResult> mCallback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return sInstance;
    }

    /** For tests: the user the next logins sign in; null (the default) makes them cancel. */
    public static void setSignedInUser(JSONObject user) {
        sSignedInUser = user;
    }

    /**
     * The callback manager is ignored: results reach the callback directly, not through
     * onActivityResult as in the SDK.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        final JSONObject user = sSignedInUser;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mCallback == null) {
                return;
            }
            if (user == null) {
                mCallback.onCancel();
                return;
            }
            AccessToken accessToken = new AccessToken(user);
            AccessToken.setCurrentAccessToken(accessToken);
            mCallback.onSuccess(new LoginResult(accessToken, new HashSet<>(permissions), new HashSet<>()));
        });
    }
}
