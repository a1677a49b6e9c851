/*
 * Stand-in backend: router and handlers. Dispatches on the original paths of the real endpoints (their hosts all
 * become the one stand-in) and computes each answer from the request and the data files:
 *   GET  /projects/{code}/json-{version}-{code}-{STAGING|LIVE|FONT_STAGING|FONT_LIVE}.json  settings/{code}.json
 *   GET  /projects/{code}/version.json     {"popups": ...} of the app in apps.json
 *   GET|POST /api/get_app_list             {"data": [{id, app_name, app_code, app_icon}]} from apps.json
 *   POST /api/analytics/record_action      JSON body kept in memory (StubBackend.getAnalyticsEvents)
 *   GET  /api/read_rss_feed?url=...        the RSS or Atom file at the url's path, parsed into {"data": [...]}
 *   POST /api/getGooglePhotos              form access_token, album_id: {"data": [image urls]} from photos.json
 *   GET  /youtube/v3/playlistItems, /youtube/v3/videos   YouTube Data API v3 answers from youtube.json
 *   /api/rewards/*, /api/getConditionPageData                   RewardRoutes (rewards program)
 *   /api/v1/getAppContentListByFilter, .../wp-json/tac-app/...  ContentRoutes (content list, WordPress)
 *   /socket.io/, /api/v1/chat/*, /api/get_member_by_app_id/*, /api/update_profile, /chat/files/*   ChatRoutes (chat)
 *   GET  any other path                    the file www/{path} (images, PDF, fonts, pages, feeds, video)
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import stub.backend.StubBackend.Request;
import stub.backend.StubBackend.Response;

final class Routes {
    private static final Pattern SETTINGS =
            Pattern.compile("/projects/([^/]+)/json-([0-9.]+)-(.+)-(STAGING|LIVE|FONT_STAGING|FONT_LIVE)\\.json");
    private static final Pattern VERSION = Pattern.compile("/projects/([^/]+)/version\\.json");
    private static final Pattern APP_CODE = Pattern.compile("[A-Za-z0-9_-]+");

    private final BackendData mData;
    private final List<JsonObject> mAnalyticsEvents = new ArrayList<>();
    private final Map<String, Integer> mYouTubeUnitsUsed = new HashMap<>();
    private final RewardRoutes mRewardRoutes;
    private final ContentRoutes mContentRoutes;
    private final ChatRoutes mChatRoutes;

    Routes(BackendData data) {
        mData = data;
        mRewardRoutes = new RewardRoutes(data);
        mContentRoutes = new ContentRoutes(data);
        mChatRoutes = new ChatRoutes(data, mRewardRoutes::memberOfToken);
    }

    ChatRoutes chat() {
        return mChatRoutes;
    }

    synchronized List<JsonObject> getAnalyticsEvents() {
        return new ArrayList<>(mAnalyticsEvents);
    }

    Response handle(Request request) {
        Matcher matcher = SETTINGS.matcher(request.path);
        if (matcher.matches()) {
            return settings(matcher.group(1), matcher.group(3), matcher.group(4).startsWith("FONT_"));
        }
        matcher = VERSION.matcher(request.path);
        if (matcher.matches()) {
            return version(matcher.group(1));
        }
        if (ChatRoutes.handles(request.path)) {
            return mChatRoutes.handle(request);
        }
        Response routed = mRewardRoutes.handle(request);
        if (routed == null) {
            routed = mContentRoutes.handle(request);
        }
        if (routed != null) {
            return routed;
        }
        switch (request.path) {
            case "/api/get_app_list":
                return appList();
            case "/api/analytics/record_action":
                return recordAction(request);
            case "/api/read_rss_feed":
                return readRssFeed(request);
            case "/api/getGooglePhotos":
                return googlePhotos(request);
            case "/youtube/v3/playlistItems":
                return playlistItems(request);
            case "/youtube/v3/videos":
                return videos(request);
            default:
                return file(request);
        }
    }

    // ---- settings, version, app list

    private JsonObject app(String code) {
        for (JsonElement app : mData.json("apps.json").getAsJsonObject().getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("app_code").getAsString().equals(code)) {
                return app.getAsJsonObject();
            }
        }
        return null;
    }

    /** The app's settings; the FONT_ variants also list the font files that the settings name and the server has. */
    private Response settings(String code, String sameCode, boolean withFonts) {
        JsonElement settings = code.equals(sameCode) && APP_CODE.matcher(code).matches()
                ? mData.json("settings/" + code + ".json") : null;
        if (settings == null) {
            return Response.error(404, "no app with the code " + code);
        }
        if (withFonts) {
            Set<String> names = new LinkedHashSet<>();
            collectFonts(settings, names);
            JsonArray fonts = new JsonArray();
            for (String name : names) {
                JsonObject font = new JsonObject();
                font.addProperty("name", name);
                font.addProperty("url", mData.server() + "/fonts/" + name);
                fonts.add(font);
            }
            settings.getAsJsonObject().add("fonts", fonts);
        }
        return Response.json(200, settings);
    }

    private void collectFonts(JsonElement element, Set<String> names) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collectFonts(item, names);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                String key = entry.getKey().toLowerCase();
                JsonElement value = entry.getValue();
                if ((key.contains("font") || key.equals("family")) && value.isJsonPrimitive()
                        && !value.getAsString().isEmpty() && mData.exists("www/fonts/" + value.getAsString())) {
                    names.add(value.getAsString());
                } else {
                    collectFonts(value, names);
                }
            }
        }
    }

    private Response version(String code) {
        JsonObject app = app(code);
        if (app == null) {
            return Response.error(404, "no app with the code " + code);
        }
        JsonObject version = new JsonObject();
        version.add("popups", app.get("popups"));
        return Response.json(200, version);
    }

    private Response appList() {
        JsonArray data = new JsonArray();
        for (JsonElement element : mData.json("apps.json").getAsJsonObject().getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "app_name", "app_code", "app_icon"}) {
                row.add(key, app.get(key));
            }
            data.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("data", data);
        return Response.json(200, answer);
    }

    // ---- analytics

    private Response recordAction(Request request) {
        if (!"POST".equals(request.method)) {
            return Response.error(405, "POST a JSON event");
        }
        JsonElement body = request.json();
        if (!body.isJsonObject() || !body.getAsJsonObject().has("action") || !isInt(body.getAsJsonObject().get("app_id"))) {
            return Response.error(400, "an event needs action and a numeric app_id");
        }
        synchronized (this) {
            mAnalyticsEvents.add(body.getAsJsonObject());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        return Response.json(200, answer);
    }

    private static boolean isInt(JsonElement element) {
        try {
            return element != null && element.isJsonPrimitive() && element.getAsString().matches("-?\\d+");
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---- RSS reader

    /**
     * The app appends the feed URL raw, so everything after "url=" is the URL. The feed is the RSS 2.0 or Atom
     * file found at that URL's path on this server, whatever its host.
     */
    private Response readRssFeed(Request request) {
        String url = request.rawQuery.startsWith("url=")
                ? StubBackend.Request.decode(request.rawQuery.substring(4), false) : request.param("url");
        if (url == null || url.isEmpty()) {
            return Response.error(400, "url is required");
        }
        String path;
        try {
            path = new URI(url.replace(" ", "%20")).getPath();
        } catch (Exception e) {
            return Response.error(400, "bad url: " + url);
        }
        String feed = path == null ? null : mData.text("www" + path);
        if (feed == null) {
            return Response.error(404, "no feed at " + url);
        }
        JsonArray data = new JsonArray();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // a parser without this feature
            }
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8)));
            NodeList items = document.getElementsByTagName("item");
            boolean atom = items.getLength() == 0;
            if (atom) {
                items = document.getElementsByTagName("entry");
            }
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                JsonObject row = new JsonObject();
                row.addProperty("title", childText(item, "title"));
                row.addProperty("permalink", atom ? atomLink(item) : childText(item, "link"));
                String description = atom ? childText(item, "summary") : childText(item, "description");
                row.addProperty("description", description.isEmpty() && atom ? childText(item, "content") : description);
                data.add(row);
            }
        } catch (Exception e) {
            return Response.error(500, "unreadable feed: " + e.getMessage());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("data", data);
        return Response.json(200, answer);
    }

    private static String childText(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                return node.getTextContent().trim();
            }
        }
        return "";
    }

    private static String atomLink(Element entry) {
        for (Node node = entry.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && "link".equals(node.getNodeName())) {
                String rel = ((Element) node).getAttribute("rel");
                if (rel.isEmpty() || rel.equals("alternate")) {
                    return ((Element) node).getAttribute("href");
                }
            }
        }
        return "";
    }

    // ---- photo albums

    private Response googlePhotos(Request request) {
        String token = request.param("access_token");
        String albumId = request.param("album_id");
        if (token == null || token.isEmpty()) {
            return Response.error(401, "access_token is required");
        }
        if (albumId == null || albumId.isEmpty()) {
            return Response.error(400, "album_id is required");
        }
        for (JsonElement element : mData.json("photos.json").getAsJsonObject().getAsJsonArray("albums")) {
            JsonObject album = element.getAsJsonObject();
            if (album.get("album_id").getAsString().equals(albumId)) {
                if (!album.get("access_token").getAsString().equals(token)) {
                    return Response.error(403, "the access_token does not open album " + albumId);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("status", "success");
                answer.add("data", album.getAsJsonArray("photos"));
                return Response.json(200, answer);
            }
        }
        return Response.error(404, "no album " + albumId);
    }

    // ---- YouTube Data API v3

    /** Checks the key and spends one unit of its daily quota; null when the call may go on, else the API's error. */
    private Response spendYouTubeUnit(Request request, JsonObject youtube) {
        String key = request.param("key");
        if (key == null || key.isEmpty()) {
            return youTubeError(403, "global", "forbidden", "The request is missing a valid API key.");
        }
        JsonElement quota = youtube.getAsJsonObject("keys").get(key);
        if (quota == null) {
            return youTubeError(400, "usageLimits", "keyInvalid", "API key not valid. Please pass a valid API key.");
        }
        // Units are counted per key for as long as this object lives and are never reset, whereas
        // the YouTube Data API resets a project's quota each day; each call here costs one unit,
        // which is what playlistItems.list and videos.list cost in the real API.
        synchronized (this) {
            int used = mYouTubeUnitsUsed.getOrDefault(key, 0);
            if (used >= quota.getAsInt()) {
                return youTubeError(403, "youtube.quota", "quotaExceeded",
                        "The request cannot be completed because you have exceeded your quota.");
            }
            mYouTubeUnitsUsed.put(key, used + 1);
        }
        if (request.param("part") == null) {
            return youTubeError(400, "global", "required", "Required parameter: part");
        }
        return null;
    }

    private static Response youTubeError(int code, String domain, String reason, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("message", message);
        item.addProperty("domain", domain);
        item.addProperty("reason", reason);
        JsonArray errors = new JsonArray();
        errors.add(item);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return Response.json(code, answer);
    }

    private static JsonObject videoSnippet(String videoId, JsonObject video) {
        // The snippet carries only title, description and thumbnails; the real API's snippet also
        // has fields such as publishedAt, channelId and channelTitle, which this stub never sends.
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", video.get("title").getAsString());
        snippet.addProperty("description", video.get("description").getAsString());
        JsonObject thumbnails = new JsonObject();
        // Only the default 120x90 thumbnail is given, and none at all when the data has an empty
        // thumbnail URL, whereas the YouTube API also lists larger sizes such as medium and high.
        if (!video.get("thumbnail").getAsString().isEmpty()) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", video.get("thumbnail").getAsString());
            thumbnail.addProperty("width", 120);
            thumbnail.addProperty("height", 90);
            thumbnails.add("default", thumbnail);
        }
        snippet.add("thumbnails", thumbnails);
        return snippet;
    }

    private Response playlistItems(Request request) {
        JsonObject youtube = mData.json("youtube.json").getAsJsonObject();
        Response refused = spendYouTubeUnit(request, youtube);
        if (refused != null) {
            return refused;
        }
        String playlistId = request.param("playlistId");
        JsonObject playlist = playlistId == null ? null : youtube.getAsJsonObject("playlists").getAsJsonObject(playlistId);
        if (playlist == null) {
            return youTubeError(404, "youtube.playlistItem", "playlistNotFound",
                    "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        JsonArray videoIds = playlist.getAsJsonArray("videos");
        int max = request.param("maxResults") == null ? 5 : Math.max(0, Math.min(50, Integer.parseInt(request.param("maxResults"))));
        String pageToken = request.param("pageToken");
        // Page tokens here are "p" followed by the offset (for example "p5" with the default five
        // results per page), unlike the YouTube API, whose page tokens are opaque strings; any
        // other token, including a real one, starts from the first item.
        int offset = pageToken != null && pageToken.matches("p\\d+") ? Integer.parseInt(pageToken.substring(1)) : 0;
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(videoIds.size(), offset + max); i++) {
            String videoId = videoIds.get(i).getAsString();
            JsonObject snippet = videoSnippet(videoId, youtube.getAsJsonObject("videos").getAsJsonObject(videoId));
            snippet.addProperty("playlistId", playlistId);
            snippet.addProperty("position", i);
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", videoId);
            snippet.add("resourceId", resourceId);
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            // The item id is built as the playlist id, a dot and the position, whereas the YouTube
            // API gives each playlist item an opaque id of its own.
            item.addProperty("id", playlistId + "." + i);
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#playlistItemListResponse");
        if (offset + max < videoIds.size()) {
            answer.addProperty("nextPageToken", "p" + (offset + max));
        }
        if (offset > 0) {
            answer.addProperty("prevPageToken", "p" + Math.max(0, offset - max));
        }
        answer.add("items", items);
        answer.add("pageInfo", pageInfo(videoIds.size(), max));
        return Response.json(200, answer);
    }

    private Response videos(Request request) {
        JsonObject youtube = mData.json("youtube.json").getAsJsonObject();
        Response refused = spendYouTubeUnit(request, youtube);
        if (refused != null) {
            return refused;
        }
        JsonArray items = new JsonArray();
        String ids = request.param("id");
        for (String videoId : ids == null ? new String[0] : ids.split(",")) {
            JsonObject video = youtube.getAsJsonObject("videos").getAsJsonObject(videoId.trim());
            if (video != null) {
                JsonObject item = new JsonObject();
                item.addProperty("kind", "youtube#video");
                item.addProperty("id", videoId.trim());
                item.add("snippet", videoSnippet(videoId.trim(), video));
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#videoListResponse");
        answer.add("items", items);
        answer.add("pageInfo", pageInfo(items.size(), items.size()));
        return Response.json(200, answer);
    }

    private static JsonObject pageInfo(int total, int perPage) {
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", total);
        pageInfo.addProperty("resultsPerPage", perPage);
        return pageInfo;
    }

    // ---- plain files

    private Response file(Request request) {
        if (!"GET".equals(request.method) && !"HEAD".equals(request.method)) {
            return Response.error(404, "nothing at " + request.method + " " + request.path);
        }
        String name = "www" + request.path;
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type;
        boolean text = true;
        switch (extension) {
            case "html": type = "text/html; charset=utf-8"; break;
            case "xml": type = "application/xml; charset=utf-8"; break;
            case "json": type = "application/json; charset=utf-8"; break;
            case "css": type = "text/css; charset=utf-8"; break;
            case "js": type = "application/javascript; charset=utf-8"; break;
            case "txt": type = "text/plain; charset=utf-8"; break;
            default:
                text = false;
                switch (extension) {
                    case "png": type = "image/png"; break;
                    case "jpg": case "jpeg": type = "image/jpeg"; break;
                    case "pdf": type = "application/pdf"; break;
                    case "mp4": type = "video/mp4"; break;
                    case "ttf": type = "font/ttf"; break;
                    case "otf": type = "font/otf"; break;
                    default: type = "application/octet-stream"; break;
                }
        }
        String content = text ? mData.text(name) : null;
        byte[] body = text ? (content == null ? null : content.getBytes(StandardCharsets.UTF_8)) : mData.bytes(name);
        if (body == null) {
            return Response.error(404, "nothing at " + request.path);
        }
        return new Response(200, type, body);
    }
}
