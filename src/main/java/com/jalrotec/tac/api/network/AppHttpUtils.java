/*
 * Static shortcuts onto the shared HttpUtils instance. Both requests run asynchronously and report
 * through the callback.
 */
package com.jalrotec.tac.api.network;

import com.jalrotec.tac.app.AsyncCallback;

import java.util.Map;

public class AppHttpUtils {
    public static HttpUtils http() {
        return HttpUtils.getInstance();
    }

    public static void executeGetRequest(String url, AsyncCallback<String> callback, boolean addSessionId) {
        // Only GET requests can have their URL rewritten by UrlWrapper first; POST requests pass
        // the URL through unchanged.
        if (addSessionId) {
            url = UrlWrapper.getInstance().getFullUrl(url);
        }

        http().executeGetRequestAsync(url, callback);
    }

    public static void executePostRequest(String url, Map<String, String> params, AsyncCallback<String> callback) {
        http().executePostRequestAsync(url, params, callback);
    }
}
