// Stand-in for Google Sign-In (com.google.android.gms: the real one needs Google Play services).
// A test makes one and names it with GoogleSignIn.setSignedInAccount.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mEmail;
    private final String mGivenName;
    private final String mFamilyName;

    public GoogleSignInAccount(String email, String givenName, String familyName) {
        mEmail = email;
        mGivenName = givenName;
        mFamilyName = familyName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public String getFamilyName() {
        return mFamilyName;
    }
}
