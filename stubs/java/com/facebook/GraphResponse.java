// Stand-in for the Facebook Android SDK login (com.facebook: the real SDK needs its app id, SDK
// initialisation and the network).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mJSONObject;

    GraphResponse(JSONObject jsonObject) {
        mJSONObject = jsonObject;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: 200, graphObject: " + mJSONObject + "}";
    }
}
