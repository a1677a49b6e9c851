/*
 * Provides blocking HttpURLConnection helpers under HttpUtils: a GET that reads the whole body as
 * text, and a form-encoded POST. Each call opens a fresh connection with connect and read
 * timeouts, reads the body through readStream, and disconnects in a finally block. IOException
 * propagates to the caller. Because these calls block on the network, they must run off Android's
 * main thread; HttpUtils calls them from its worker pool.
 */
package com.jalrotec.tac.api.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

abstract class HttpBase {
    private static final String TAG = HttpBase.class.getSimpleName();

    /**
     * 60 × 1000 = 60000 ms, or 60 seconds, applied separately to connecting and to each blocking
     * read, not to the whole request.
     */
    private static final int CONNECTON_TIMEOUT_MILLISECONDS = 60 * 1000;
    static final String BASIC = "Basic ";

    private static final String POST = "POST";
    private static final String AUTHORIZATION = "Authorization";

    static String executeGetHttpRequest(String url) throws IOException {
        return executeGetHttpRequest(url, null);
    }

    /**
     * A null charset makes the response decode as UTF-8.
     */
    static String executeGetHttpRequest(String url, String charset) throws IOException {
        Log.d(TAG, "Http Get: " + url);
        HttpURLConnection urlConnection = null;
        try {
            URL _url = new URL(url);
            urlConnection = (HttpURLConnection) _url.openConnection();
            urlConnection.setConnectTimeout(CONNECTON_TIMEOUT_MILLISECONDS);
            urlConnection.setReadTimeout(CONNECTON_TIMEOUT_MILLISECONDS);

            // For an HTTP error status such as 404, getInputStream throws IOException, so only
            // success bodies are ever returned as text.
            return readStream(urlConnection.getInputStream(), charset);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    static String executePostHttpRequest(String url, Map<String, String> params) throws IOException {
        return executePostHttpRequest(url, params, null);
    }

    /**
     * Reached only through the two-argument overload, which passes null, so the Authorization
     * header is skipped on that path.
     */
    private static String executePostHttpRequest(String url, Map<String, String> params, String passwordHash) throws IOException {
        HttpURLConnection connection = null;
        try {
            // The body is encoded before connecting because its byte length is needed for
            // Content-Length below.
            byte[] bytes = getQuery(params).getBytes("UTF-8");

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECTON_TIMEOUT_MILLISECONDS);
            connection.setReadTimeout(CONNECTON_TIMEOUT_MILLISECONDS);

            if (passwordHash != null) {
                connection.setRequestProperty(AUTHORIZATION, BASIC + passwordHash);
            }

            // The method, output flag and headers must all be set before getOutputStream, since
            // that call opens the connection and request properties can no longer be changed
            // afterwards.
            connection.setRequestMethod(POST);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "UTF-8");
            connection.setRequestProperty("Content-Length", Integer.toString(bytes.length));

            OutputStream os = connection.getOutputStream();
            os.write(bytes);
            // The request body is finished before getInputStream sends it and waits for the
            // response.
            os.close();

            // Responses to POST are always decoded as UTF-8.
            return HttpBase.readStream(connection.getInputStream());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Builds an application/x-www-form-urlencoded body: {a:"x y", b:null, c:"1"} becomes
     * "a=x+y&c=1", because null values are skipped and URLEncoder turns spaces into "+". Pair
     * order follows the map's iteration order, and a null or empty map gives "".
     */
    private static String getQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        if (params != null && params.size() > 0) {
            boolean first = true;

            for (Map.Entry<String, String> param : params.entrySet()) {
                String value = param.getValue();
                if (value == null) {
                    continue;
                }
                // The flag is cleared only when a pair is actually written, so a skipped null
                // first entry never leaves a leading "&".
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return result.toString();
    }

    private static String readStream(InputStream is) throws IOException {
        return readStream(is, null);
    }

    private static String readStream(InputStream is, String targetCharset) throws IOException {
        // Charset.forName throws an unchecked exception for an unknown name, which escapes as well
        // as the IOException.
        String cs = targetCharset == null ? "UTF-8" : targetCharset;
        Charset charset = Charset.forName(cs);
        BufferedReader br = new BufferedReader(new InputStreamReader(is, charset));
        StringBuilder sb = new StringBuilder();
        String line;

        // readLine strips line terminators and nothing is added back, so a body of "a\nb" is
        // returned as "ab".
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }

        br.close();
        return sb.toString();
    }
}
