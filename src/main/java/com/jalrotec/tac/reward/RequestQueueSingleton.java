package com.jalrotec.tac.reward;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.jalrotec.tac.api.network.UrlWrapper;

/**
 * The one Volley queue of the app, built on the application context.
 */
public class RequestQueueSingleton {
    /**
     * A static field, but it holds only the queue built on the application context, never an
     * activity.
     */
    private static RequestQueueSingleton instance;
    private RequestQueue requestQueue;

    private RequestQueueSingleton(Context context) {
        // Every Volley request passes the server setting's URL rewrite.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(UrlWrapper::local));
    }

    /**
     * Synchronized so two first calls can't build two queues. The context passed on later calls is
     * not used.
     */
    public static synchronized RequestQueueSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueSingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
