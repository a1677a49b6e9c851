/*
 * Runs HTTP requests on a fixed pool of worker threads and delivers each outcome to an
 * AsyncCallback through the UI handler. The async GET and POST methods queue a task that calls
 * executeRequest. executeRequest uses POST when params are non-empty and GET otherwise, then turns
 * a non-empty body into onResult, and an empty body or any throwable into onError with an
 * ErrorEntity. The synchronous variants call the HttpBase methods on the calling thread and return
 * null on failure. One shared instance, created on the first getInstance call, owns the pool for
 * the life of the process.
 */
package com.jalrotec.tac.api.network;

import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.util.Base64;

import com.jalrotec.tac.api.error.ErrorEntity;
import com.jalrotec.tac.app.AppHandlers;
import com.jalrotec.tac.app.AsyncCallback;
import com.jalrotec.tac.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.ClientProtocolException;

public class HttpUtils extends HttpBase {
    private static final String GRANT_TYPE = "grant_type";
    private static final String CLIENT_CREDENTIALS = "client_credentials";

    /**
     * At most five requests are in flight at once; further tasks wait in the pool's unbounded
     * queue.
     */
    private static final int THREAD_POOL_SIZE = 5;
    private static final String BEARER = "Bearer ";
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final String CREDENTIALS_FORMAT = "%s:%s";

    private ExecutorService executors = null;

    private HttpUtils() {
        executors = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }

    /**
     * Holder idiom: the JVM creates the instance, and with it the pool, when getInstance first
     * loads this class, and class initialisation makes that creation thread-safe.
     */
    private static class HttpUtilsHolder {
        private final static HttpUtils instance = new HttpUtils();
    }

    public static HttpUtils getInstance() {
        return HttpUtilsHolder.instance;
    }

    public static AndroidHttpClient getNewHttpClient() {
        return AndroidHttpClient.newInstance("Android");
    }

    public ExecutorService getExecutor() {
        return executors;
    }

    public void executeGetRequestAsync(final String url, final AsyncCallback<String> callback) {
        executeRequestAsync(url, null, callback);
    }

    public void executePostRequestAsync(final String url, final Map<String, String> params, final AsyncCallback<String> callback) {
        executeRequestAsync(url, params, callback);
    }

    /**
     * ClientProtocolException is a subclass of IOException; either way the error is printed and
     * null is returned, so callers must treat null as failure.
     */
    public String executePostRequestSync(final String url, final Map<String, String> params) {
        try {
            return executePostHttpRequest(url, params);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String executeRequestSync(final String baseUrl) {
        return executeRequestSync(baseUrl, null);
    }

    /**
     * Any Exception yields a null result. The finally block requests a garbage collection after
     * every call, whether it succeeded or failed.
     */
    public String executeRequestSync(final String baseUrl, final String charset) {
        String result = null;
        try {
            result = executeGetHttpRequest(baseUrl, charset);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.gc();
        }
        return result;
    }

    private static String getAuthorizationHeader(final String clientId, final String clientSecret) throws IOException {
        String hash = String.format(CREDENTIALS_FORMAT, clientId, clientSecret);
        String passwordHash = Base64.encodeToString(hash.getBytes(DEFAULT_CHARSET), Base64.NO_WRAP);

        return BASIC + passwordHash;
    }

    /**
     * The callback runs later on the UI thread, and its null check happens there. If no UI handler
     * is available, the result is dropped and the callback is never called.
     */
    public static void passResult(final AsyncCallback<String> callback, final String result) {
        Handler handler = AppHandlers.getUiHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        }
    }

    /**
     * Both onError overloads are called, in this order, for every error. error must be non-null
     * because its message is read inside the posted task.
     */
    public static void passError(final AsyncCallback<?> callback, final ErrorEntity error, final Throwable e) {
        if (AppHandlers.getUiHandler() != null) {
            AppHandlers.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(error, e);
                        callback.onError(error.getMessage(), e);
                    }
                }
            });
        }
    }

    public static void passError(final AsyncCallback<?> callback, final String message, final Throwable e) {
        if (AppHandlers.getUiHandler() != null) {
            AppHandlers.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(message, e);
                    }
                }
            });
        }
    }

    /**
     * If the pool has been shut down or terminated, the request is dropped without running and the
     * callback is never called.
     */
    private void executeRequestAsync(final String baseUrl, final Map<String, String> params, final AsyncCallback<String> callback) {
        boolean isExecutorNeedToBeCreated = executors.isShutdown() || executors.isTerminated();
        if (isExecutorNeedToBeCreated) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // This runs on a pool thread, so the blocking HttpBase calls stay off the caller's
                // thread.
                executeRequest(baseUrl, params, callback);
            }
        };

        executors.execute(task);
    }

    private void executeRequest(String url, Map<String, String> params, AsyncCallback<String> callback) {
        url = UrlWrapper.local(url);
        String result;
        // Only the GET branch uses the space-escaped URL; the POST branch sends url as returned by
        // UrlWrapper.local.
        String encodedUrl = replaceBadSymbols(url);
        try {
            // Both a null map and an empty map lead to a GET, so POST requires at least one
            // parameter.
            if (params != null && params.size() > 0) {
                result = executePostHttpRequest(url, params);
            } else {
                result = executeGetHttpRequest(encodedUrl);
            }

            if (StringUtils.isNotEmpty(result)) {
                passResult(callback, result);
            } else {
                passError(callback, new ErrorEntity("Empty response", ErrorEntity.SERVER_ERROR), null);
            }
        } catch (final Throwable e) {
            passError(callback, new ErrorEntity("Couldn't connect to server", ErrorEntity.NETWORK_CONNECTION_ERROR), e);
        }
    }

    /**
     * Only spaces are escaped: "a b?c" becomes "a%20b?c", and every other character is left as
     * given.
     */
    private String replaceBadSymbols(String url) {
        return url.replace(" ", "%20");
    }

    private static String convertStreamToString(InputStream inputStream, Charset charset) throws IOException {
        GZIPInputStream gzipIn = new GZIPInputStream(inputStream);
        BufferedReader reader = new BufferedReader(new InputStreamReader(gzipIn, charset));

        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } finally {
            gzipIn.close();
        }
        return sb.toString();
    }
}
