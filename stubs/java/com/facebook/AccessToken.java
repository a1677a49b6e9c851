// Stand-in for the Facebook Android SDK login (com.facebook: the real SDK needs its app id, SDK
// initialisation and the network).
// A token for the user a test signed in (LoginManager.setSignedInUser); it never expires.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    private static AccessToken sCurrentAccessToken;

    private final JSONObject mUser;

    public AccessToken(JSONObject user) {
        mUser = user;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return false;
    }

    JSONObject getUser() {
        return mUser;
    }
}
