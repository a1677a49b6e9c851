/*
 * Lazily created singleton that forwards GET and POST requests with the caller's callback to
 * AppHttpUtils, but only while AppCore reports an active network.
 */
package com.jalrotec.tac.app;

import com.jalrotec.tac.api.network.AppHttpUtils;

import java.util.Map;

public class DataSource {

    private static DataSource instance;

    public static DataSource getInstance() {
        if (instance == null) {
            instance = new DataSource();
        }
        return instance;
    }

    private DataSource() {

    }

    /**
     * When offline the request is skipped and the callback is never invoked, so callers receive
     * neither a result nor an error.
     */
    public void getData(final AsyncCallback<String> callback, final String url) {
        if (isOnline()) {
            AppHttpUtils.executeGetRequest(url, callback, false);
        }

    }

    public void getGooglePhotos(final String url, final Map<String, String> data, final AsyncCallback<String> callback) {
        if (isOnline()) {
            AppHttpUtils.executePostRequest(url, data, callback);
        }

    }

    private boolean isOnline() {
        return AppCore.getInstance().isAnyConnectionAvailable();
    }

}
