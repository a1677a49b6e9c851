/*
 * Sends one analytics event per logEvent call as a JSON POST through a shared Volley request
 * queue. The constructor caches the queue, the app's package name and the device's ANDROID_ID.
 * logEvent then adds location, country code and app ID, read from AppCore at call time, to the
 * caller's action and item fields. The call returns at once: Volley sends the request on its own
 * threads, and any failure is only logged.
 */
package com.jalrotec.tac.analytics;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrotec.tac.app.AppCore;
import com.jalrotec.tac.reward.RequestQueueSingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class TACAnalytics {

    /**
     * Used both as the log tag and as the request tag, so queued events can be cancelled as a
     * group with cancelAll(REQ_TAG).
     */
    private static final String REQ_TAG = "TAC_ANAL";
    private RequestQueue requestQueue;
    private String strPackageName;
    private String strDeviceID;

    /**
     * Each lookup goes through the application context, and only the queue and two strings are
     * kept; the passed context itself is not stored.
     */
    public TACAnalytics(Context context){

        //Set up our requestQueue and get a reference to it
        this.requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();

        //Get our bundle ID
        this.strPackageName = context.getApplicationContext().getPackageName();

        //Get our Device ID
        this.strDeviceID = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void logEvent(String strAction, int itemID, String strItemType, String strItemName)
    {
        //Get our endpoint
        String endpoint = String.format ("https://platformapi.vendor.example/api/%s","analytics/record_action");

        //Get location relavent data
        double dLatitude = AppCore.getInstance().getLatitude();
        // Location and country are read on every call, so each event carries whatever AppCore
        // holds at that moment, not a value cached at construction.
        double dLongitude = AppCore.getInstance().getLongitude();
        String countryCode = AppCore.getInstance().getCountryCode();
        String strAppID = AppCore.getInstance().getAppSettings().getAppID();

        JSONObject jBody = new JSONObject();
        try {
            jBody.put("action", strAction);
            // The app ID must be numeric text; otherwise parseInt throws NumberFormatException,
            // which the JSONException catch below does not handle, and it leaves logEvent.
            jBody.put("app_id", Integer.parseInt(strAppID));
            jBody.put("bundle_id", this.strPackageName);
            jBody.put("platform", "android");
            jBody.put("device_type", this.strDeviceID);
            jBody.put("locale", countryCode);
            jBody.put("location_lat", dLatitude);
            jBody.put("location_lon", dLongitude);
            jBody.put("item_id", itemID);
            jBody.put("item_name", strItemName);
            jBody.put("item_type", strItemType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Build out request
        JsonObjectRequest jReq = new JsonObjectRequest(Request.Method.POST, endpoint, jBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                //Read the status field of the response
                try {
                    response.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(REQ_TAG, "Error Sending Event");
            }
        }
        );

        // Set the tag on the request.
        jReq.setTag(REQ_TAG);

        // add only enqueues the request; the listeners above run later, once Volley delivers the
        // response or the error.
        requestQueue.add(jReq);
    }
}
