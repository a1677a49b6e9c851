/*
 * Reads YouTube Data API v3 playlists and video titles over a plain HttpURLConnection and parses
 * the JSON with the API client's Gson factory. Each public method wraps its work in
 * Single.fromCallable, so no request is sent until the Single is subscribed, and it runs on
 * whatever scheduler the subscriber picks. Network, HTTP and parse failures come out as the
 * Single's error. Every URL is built from BASE_URL, takes the key from the UI settings at call
 * time, and goes through UrlWrapper.local before the connection opens.
 */
package com.jalrotec.tac.youtube;

import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistItemSnippet;
import com.google.api.services.youtube.model.VideoListResponse;
import com.jalrotec.tac.api.network.UrlWrapper;
import com.jalrotec.tac.app.AppCore;

import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * YouTube Data API v3 calls, keyed with the settings' youtube_api_key. An HTTP error is raised with
 * the API's error body as its message (for example one naming "quotaExceeded").
 */
public class YouTubeDataEndpoint {
    private static final String BASE_URL = "https://www.googleapis.com/youtube/v3/";
    private static final int MAX_RESULTS = 50;

    /**
     * The snippets of every item of the playlist, in playlist order.
     */
    public static Single<List<PlaylistItemSnippet>> getVideoList(String playlistId) {
        // Each loop turn fetches one page of at most MAX_RESULTS items and appends its snippets.
        // The loop stops when a page has no next page token or an empty one, so a playlist of 120
        // items takes three requests of 50, 50 and 20.
        return Single.fromCallable(() -> {
            List<PlaylistItemSnippet> snippets = new ArrayList<>();
            String pageToken = null;
            do {
                // On the first turn pageToken is still null, so the pageToken parameter is left
                // out and the first page is returned.
                String url = BASE_URL + "playlistItems?part=snippet&maxResults=" + MAX_RESULTS
                        + "&playlistId=" + encode(playlistId) + "&key=" + encode(getApiKey())
                        + (pageToken != null ? "&pageToken=" + encode(pageToken) : "");
                PlaylistItemListResponse response = GsonFactory.getDefaultInstance()
                        .fromString(get(url), PlaylistItemListResponse.class);
                // A page without an items field parses to null here; it adds nothing, but its next
                // page token is still followed.
                if (response.getItems() != null) {
                    for (PlaylistItem item : response.getItems()) {
                        snippets.add(item.getSnippet());
                    }
                }
                pageToken = response.getNextPageToken();
            } while (pageToken != null && !pageToken.isEmpty());
            return snippets;
        });
    }

    public static Single<String> getVideoTitleFromYouTubeDataAPIs(String videoId) {
        return Single.fromCallable(() -> {
            String url = BASE_URL + "videos?part=snippet&id=" + encode(videoId) + "&key=" + encode(getApiKey());
            VideoListResponse response = GsonFactory.getDefaultInstance().fromString(get(url), VideoListResponse.class);
            // Only the first item is read. An unknown id gives an empty or missing items list, and
            // the get(0) call then throws, which ends the Single with an error.
            return response.getItems().get(0).getSnippet().getTitle();
        });
    }

    private static String getApiKey() {
        return AppCore.getInstance().getUiSettings().getYouTubeAPIKey();
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // Form encoding as URLEncoder does it: a space becomes '+' and reserved characters are
        // percent-escaped, so ids and tokens cannot break the query string.
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(UrlWrapper.local(url)).openConnection();
        try {
            int code = connection.getResponseCode();
            // From status 400 upward the body is read from the error stream, which can be null; in
            // that case body stays empty and the thrown message ends after the status.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = "";
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // The collected bytes are decoded as UTF-8 only after the whole stream is
                    // read, so a multi-byte character split across two buffers is still decoded
                    // correctly.
                    body = out.toString("UTF-8");
                }
            }
            if (code >= 400) {
                // The message carries the status and the raw error JSON, which lets callers look
                // for reasons such as quotaExceeded in it.
                throw new IOException("HTTP " + code + ": " + body);
            }
            return body;
        } finally {
            // Runs on success and on every throw, including the HTTP error thrown just above.
            connection.disconnect();
        }
    }
}
