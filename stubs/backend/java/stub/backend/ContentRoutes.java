/*
 * Stand-in backend: the content list plugin and the WordPress plugin. Lists are computed from content/items.json and
 * content/wordpress.json, filtered and sorted as each request asks (text search and the optional filters are done by
 * the app itself, on the list it got):
 *   POST /api/v1/getAppContentListByFilter   JSON {app_id, order "Date|Title|ID ASC|DESC", date_filter_options
 *        "none|date range|today and future", start_date, end_date (yyyy-MM-dd), tag_filter ("a,b" or ["a","b"]),
 *        tag_filter_type "any|all"}: {"data": [{id, title, content, excerpt, featured_image, date_created, tags "a,b"}]}
 *   GET  {wordpress_url}/wp-json/tac-app/api/v1/{type}/   incs[] (image, tags, cats, excerpt, date), display_type
 *        url|content, order_by, cats_any[]|cats_all[], tags_any[]|tags_all[] (ids), start_date, end_date: [posts]
 *   GET  {wordpress_url}/wp-json/tac-app/api/v1/{type}/{id}?display_type=content   the post with links {css, js}
 *   GET  {wordpress_url}/wp-content/plugins/tac-app/assets/{file}                 those style and script files
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.StubBackend.Request;
import stub.backend.StubBackend.Response;

/**
 * Dispatches a request to the content-list or WordPress handlers, and gives null for any other
 * path so the caller can route it elsewhere. Each list or post request reads its JSON from
 * BackendData, filters a copy of the items, and returns the matches in the requested order. Both
 * plugins share the same sort, date-range and tag or category matching helpers.
 */
final class ContentRoutes {
    private static final Pattern WORDPRESS_LIST = Pattern.compile(".*/wp-json/tac-app/api/v1/([A-Za-z0-9_-]+)/?");
    private static final Pattern WORDPRESS_POST = Pattern.compile(".*/wp-json/tac-app/api/v1/([A-Za-z0-9_-]+)/(\\d+)/?");
    private static final Pattern WORDPRESS_ASSET = Pattern.compile(".*/wp-content/plugins/tac-app/assets/([A-Za-z0-9_-]+\\.(css|js))");

    private final BackendData mData;

    ContentRoutes(BackendData data) {
        mData = data;
    }

    /** The answer to a content request, or null when the path is not one of them. */
    Response handle(Request request) {
        if (request.path.equals("/api/v1/getAppContentListByFilter")) {
            return "POST".equals(request.method) ? contentList(request) : Response.error(405, "POST a JSON body");
        }
        Matcher post = WORDPRESS_POST.matcher(request.path);
        if (post.matches()) {
            return wordpressPost(request, post.group(1), Integer.parseInt(post.group(2)));
        }
        Matcher list = WORDPRESS_LIST.matcher(request.path);
        if (list.matches()) {
            return wordpressList(request, list.group(1));
        }
        Matcher asset = WORDPRESS_ASSET.matcher(request.path);
        if (asset.matches()) {
            byte[] body = mData.bytes("content/wp-assets/" + asset.group(1));
            String type = asset.group(2).equals("css") ? "text/css; charset=utf-8" : "application/javascript; charset=utf-8";
            return body == null ? Response.error(404, "nothing at " + request.path) : new Response(200, type, body);
        }
        return null;
    }

    // ---- content list plugin

    private Response contentList(Request request) {
        JsonElement json = request.body.length == 0 ? new JsonObject() : request.json();
        if (!json.isJsonObject()) {
            return Response.error(400, "the body is not a JSON object");
        }
        JsonObject body = json.getAsJsonObject();
        JsonObject content = mData.json("content/items.json").getAsJsonObject();
        String appId = string(body, "app_id");
        List<JsonObject> items = new ArrayList<>();
        if (ids(content.getAsJsonArray("app_codes")).contains(appId)) {
            for (JsonElement item : content.getAsJsonArray("items")) {
                items.add(item.getAsJsonObject());
            }
        }
        LocalDate[] range;
        try {
            range = dateRange(string(body, "date_filter_options"), string(body, "start_date"), string(body, "end_date"));
        } catch (DateTimeParseException e) {
            return Response.error(400, "start_date and end_date are yyyy-MM-dd");
        }
        Set<String> tags = new HashSet<>(tagFilter(string(body, "tag_filter")));
        boolean allTags = string(body, "tag_filter_type").equalsIgnoreCase("all");
        JsonArray data = new JsonArray();
        for (JsonObject item : sorted(items, string(body, "order"), "date_created", "title")) {
            Set<String> itemTags = new HashSet<>();
            for (String tag : item.get("tags").getAsString().split(",")) {
                itemTags.add(tag.trim().toLowerCase(Locale.ROOT));
            }
            if (inRange(item.get("date_created").getAsString(), range) && matches(itemTags, tags, allTags)) {
                data.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("data", data);
        return Response.json(200, answer);
    }

    /** The tags of tag_filter, lower case: a JSON array of names or a comma-separated text. */
    private static List<String> tagFilter(String filter) {
        List<String> tags = new ArrayList<>();
        if (filter.trim().startsWith("[")) {
            try {
                for (JsonElement tag : JsonParser.parseString(filter).getAsJsonArray()) {
                    tags.add(tag.getAsString().trim().toLowerCase(Locale.ROOT));
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("tag_filter is not a list of tags: " + filter);
            }
        } else {
            for (String tag : filter.split(",")) {
                tags.add(tag.trim().toLowerCase(Locale.ROOT));
            }
        }
        tags.remove("");
        return tags;
    }

    // ---- WordPress plugin

    private JsonObject wordpress() {
        return mData.json("content/wordpress.json").getAsJsonObject();
    }

    private Response wordpressList(Request request, String type) {
        JsonObject site = wordpress();
        JsonArray posts = site.getAsJsonObject("types").getAsJsonArray(type);
        if (posts == null) {
            return noRoute();
        }
        LocalDate[] range;
        try {
            range = dateRange("date range", String.valueOf(request.param("start_date")), String.valueOf(request.param("end_date")));
        } catch (DateTimeParseException e) {
            return Response.error(400, "start_date and end_date are yyyy-MM-dd");
        }
        Set<String> categoriesAny = new HashSet<>(request.params("cats_any[]"));
        Set<String> categoriesAll = new HashSet<>(request.params("cats_all[]"));
        Set<String> tagsAny = new HashSet<>(request.params("tags_any[]"));
        Set<String> tagsAll = new HashSet<>(request.params("tags_all[]"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement post : posts) {
            items.add(post.getAsJsonObject());
        }
        JsonArray answer = new JsonArray();
        for (JsonObject post : sorted(items, String.valueOf(request.param("order_by")), "date", "name")) {
            Set<String> categories = ids(post.getAsJsonArray("categories"));
            Set<String> tags = ids(post.getAsJsonArray("tags"));
            if (inRange(post.get("date").getAsString(), range)
                    && matches(categories, categoriesAny, false) && matches(categories, categoriesAll, true)
                    && matches(tags, tagsAny, false) && matches(tags, tagsAll, true)) {
                answer.add(postFields(site, post, request));
            }
        }
        return Response.json(200, answer);
    }

    private Response wordpressPost(Request request, String type, int id) {
        JsonObject site = wordpress();
        JsonArray posts = site.getAsJsonObject("types").getAsJsonArray(type);
        for (JsonElement post : posts == null ? new JsonArray() : posts) {
            if (post.getAsJsonObject().get("id").getAsInt() == id) {
                JsonObject answer = postFields(site, post.getAsJsonObject(), request);
                answer.add("links", site.get("links"));
                return Response.json(200, answer);
            }
        }
        if (posts == null) {
            return noRoute();
        }
        JsonObject error = new JsonObject();
        error.addProperty("code", "rest_post_invalid_id");
        error.addProperty("message", "Invalid post ID.");
        JsonObject data = new JsonObject();
        data.addProperty("status", 404);
        error.add("data", data);
        return Response.json(404, error);
    }

    /** id, name and url, the content with display_type=content, and what incs[] asks for (all of it when none). */
    private static JsonObject postFields(JsonObject site, JsonObject post, Request request) {
        List<String> includes = request.params("incs[]");
        JsonObject fields = new JsonObject();
        fields.add("id", post.get("id"));
        fields.add("name", post.get("name"));
        fields.add("url", post.get("url"));
        if ("content".equals(request.param("display_type"))) {
            fields.add("content", post.get("content"));
        }
        if (includes.isEmpty() || includes.contains("excerpt")) {
            fields.add("excerpt", post.get("excerpt"));
        }
        if (includes.isEmpty() || includes.contains("image")) {
            fields.add("featured_image", post.get("featured_image"));
        }
        if (includes.isEmpty() || includes.contains("date")) {
            fields.add("date", post.get("date"));
        }
        if (includes.isEmpty() || includes.contains("cats")) {
            fields.add("categories", terms(site.getAsJsonArray("categories"), post.getAsJsonArray("categories")));
        }
        if (includes.isEmpty() || includes.contains("tags")) {
            fields.add("tags", terms(site.getAsJsonArray("tags"), post.getAsJsonArray("tags")));
        }
        return fields;
    }

    /** The {id, name} terms of the given ids. */
    private static JsonArray terms(JsonArray all, JsonArray ids) {
        JsonArray terms = new JsonArray();
        for (JsonElement term : all) {
            if (ids.contains(term.getAsJsonObject().get("id"))) {
                terms.add(term);
            }
        }
        return terms;
    }

    private static Set<String> ids(JsonArray ids) {
        Set<String> set = new HashSet<>();
        for (JsonElement id : ids) {
            set.add(id.getAsString());
        }
        return set;
    }

    private static Response noRoute() {
        JsonObject error = new JsonObject();
        error.addProperty("code", "rest_no_route");
        error.addProperty("message", "No route was found matching the URL and request method.");
        JsonObject data = new JsonObject();
        data.addProperty("status", 404);
        error.add("data", data);
        return Response.json(404, error);
    }

    // ---- shared filters

    /**
     * The items in the order "FIELD ASC|DESC" asks for (field Date, Title or ID; Date ASC when none), ties by id.
     */
    private static List<JsonObject> sorted(List<JsonObject> items, String order, String dateKey, String titleKey) {
        String[] words = order.trim().toLowerCase(Locale.ROOT).split("\\s+");
        String key = words[0].equals("title") ? titleKey : words[0].equals("id") ? "id" : dateKey;
        Comparator<JsonObject> comparator = key.equals("id")
                ? Comparator.comparingLong(item -> item.get("id").getAsLong())
                : Comparator.comparing((JsonObject item) -> item.get(key).getAsString().toLowerCase(Locale.ROOT))
                        .thenComparingLong(item -> item.get("id").getAsLong());
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort(words.length > 1 && words[1].equals("desc") ? comparator.reversed() : comparator);
        return sorted;
    }

    /**
     * The first and last day asked for ("date range": start and end, each open when empty or "null"; "today and
     * future": today on), null for no date filter.
     */
    private static LocalDate[] dateRange(String option, String start, String end) {
        String normal = option.trim().toLowerCase(Locale.ROOT).replace('-', ' ');
        if (normal.equals("date range")) {
            return new LocalDate[]{day(start), day(end)};
        }
        if (normal.equals("today and future")) {
            return new LocalDate[]{LocalDate.now(), null};
        }
        return null;
    }

    private static LocalDate day(String text) {
        return text == null || text.trim().isEmpty() || text.equals("null") ? null : LocalDate.parse(text.trim());
    }

    private static boolean inRange(String dateTime, LocalDate[] range) {
        if (range == null) {
            return true;
        }
        LocalDate day = LocalDate.parse(dateTime.substring(0, 10));
        return (range[0] == null || !day.isBefore(range[0])) && (range[1] == null || !day.isAfter(range[1]));
    }

    /** Whether the item's values hold all (all) or any of the wanted ones; nothing wanted matches every item. */
    private static boolean matches(Set<String> values, Set<String> wanted, boolean all) {
        return wanted.isEmpty() || (all ? values.containsAll(wanted) : !Collections.disjoint(values, wanted));
    }

    /** A field as text ("" when absent or null). */
    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
