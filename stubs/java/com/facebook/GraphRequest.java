// Stand-in for the Facebook Android SDK login (com.facebook: the real SDK needs its app id, SDK
// initialisation and the network).
// A "me" request answers, on the main looper, with the signed-in user's fields named in the
// "fields" parameter (all of them when none is named).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = meFields();
            mCallback.onCompleted(me, new GraphResponse(me));
        });
    }

    private JSONObject meFields() {
        JSONObject user = mAccessToken.getUser();
        String fields = mParameters.getString("fields");
        if (fields == null) {
            // With no fields parameter this stub returns every stored field, where the Graph API
            // returns only its default ones.
            return user;
        }
        JSONObject me = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                if (user.has(field.trim())) {
                    me.put(field.trim(), user.get(field.trim()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return me;
    }
}
