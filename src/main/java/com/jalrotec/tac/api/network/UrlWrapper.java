package com.jalrotec.tac.api.network;

import android.net.Uri;

/**
 * Rewrites the URLs the app calls.
 * <p>
 * The server setting: when the system property {@code tac.server} holds a host and port (for example
 * {@code 127.0.0.1:8123}), every host the app names is pointed at that server, keeping the path and the query.
 * Unset, the URLs stay as they are.
 */
public class UrlWrapper {
    public static final String SERVER_PROPERTY = "tac.server";

    /**
     * Created lazily under the class lock, so getInstance always returns the same object.
     */
    private static UrlWrapper instance;

    public static synchronized UrlWrapper getInstance() {
        if (instance == null) {
            instance = new UrlWrapper();
        }
        return instance;
    }

    /**
     * The URL with the session id added. The app keeps no session of its own, so it comes back as given.
     */
    public String getFullUrl(String url) {
        return url;
    }

    /**
     * The URL pointed at the server of the {@code tac.server} setting, or unchanged when it is unset.
     */
    public static String local(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // An unset or empty property, a null URL and a URL without "://" all pass through
        // unchanged.
        if (server == null || server.isEmpty() || url == null || !url.contains("://")) {
            return url;
        }
        // Only the scheme and authority are replaced. Path, query and fragment are kept, and the
        // scheme is always http.
        return Uri.parse(url).buildUpon().scheme("http").encodedAuthority(server).build().toString();
    }
}
