/*
 * Stand-in backend: the chat server. Members, groups, group users and messages live in memory, seeded from
 * chat/*.json; a chat user is the reward member a token was issued to (same id), so the chat opens to whoever
 * signed in to the rewards. REST (all multipart POSTs, answers {status, message, data}):
 *   /api/get_member_by_app_id/{app_id}?token=..   part date_modified: the app's members changed since then
 *   /api/v1/chat/sync/message      header token; parts date_modified, user_id, app_id: the messages of the user's
 *                                  groups changed since then, a page at a time ({new_last_modified_date,
 *                                  is_more_record_available, data}); the cursor goes back as the next date_modified
 *   /api/v1/chat/sync/chat_group   the same parts: the app's public groups and the user's direct chats
 *   /api/v1/chat/sync/group_users  the same parts: the users of the groups the user is in
 *   /api/update_profile?token=..   part image (a file): the new picture, {image_url}; or parts first_name, last_name
 *   GET /chat/files/{n}/{name}     files sent in messages and profile pictures
 * "Changed since" takes the change of the user's own membership too: a group joined today brings its older
 * messages along; a new message changes its group. socket.io (SocketIoServer, at /socket.io/, query token, user_id, app_id), events with an ACK:
 *   send_message {app_id, chat_group_id, user_id, message | file + fileName, message_type, ...}
 *                -> ack {data: message}; the message goes as "group_<id>" to the group's members
 *   delete_message {message_id, group_id} (own messages) -> ack {data: {message_id}}; "delete_<id>" {message_id}
 *   join_group / leave_group {group_type, app_id, user_id, chat_group_id} (public groups) -> ack {data}
 *   create_group {sender_id, receiver_id, app_id, group_type: "dm"} -> ack {data: group id}, an existing one if any
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.StubBackend.FilePart;
import stub.backend.StubBackend.Request;
import stub.backend.StubBackend.Response;

public final class ChatRoutes {
    private static final Pattern MEMBERS = Pattern.compile("/api/get_member_by_app_id/([^/]+)");
    private static final Pattern FILE = Pattern.compile("/chat/files/(\\d+)/([^/]+)");
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter SYNC_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE = 5;

    private final BackendData mData;
    private final Function<String, JsonObject> mRewardMember;
    private final SocketIoServer mSocketIo = new SocketIoServer(this::userOf, this::onEvent);
    private final List<JsonObject> mMembers = new ArrayList<>();
    private final List<JsonObject> mGroups = new ArrayList<>();
    private final List<JsonObject> mGroupUsers = new ArrayList<>();
    private final List<JsonObject> mMessages = new ArrayList<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private long mLastStamp;
    private boolean mSeeded;

    /**
     * @param rewardMember the reward member signed in with a token ({@code id}, and {@code app_id}, {@code email},
     *                     {@code first_name}, {@code last_name} when known), or null for an unknown token
     */
    ChatRoutes(BackendData data, Function<String, JsonObject> rewardMember) {
        mData = data;
        mRewardMember = rewardMember;
    }

    /** Reads the seed on first use, once the server's address (in the data's URLs) is known. */
    private synchronized void seed() {
        if (mSeeded) {
            return;
        }
        mSeeded = true;
        load("chat/members.json", "members", mMembers);
        load("chat/groups.json", "groups", mGroups);
        load("chat/group_users.json", "group_users", mGroupUsers);
        load("chat/messages.json", "messages", mMessages);
        // every message change has its own time, so that a page of the message sync ends between two changes
        mMessages.sort(Comparator.comparing(m -> m.get("updated_at").getAsString()));
        for (JsonObject message : mMessages) {
            long time = Instant.parse(message.get("updated_at").getAsString()).toEpochMilli();
            mLastStamp = Math.max(time, mLastStamp + 1);
            message.addProperty("updated_at", TIME.format(Instant.ofEpochMilli(mLastStamp)));
        }
    }

    /** Seeds a list from a data file, with each updated_at in the one form that compares as text. */
    private void load(String file, String key, List<JsonObject> list) {
        for (JsonElement element : mData.json(file).getAsJsonObject().getAsJsonArray(key)) {
            JsonObject row = element.getAsJsonObject();
            row.addProperty("updated_at", TIME.format(Instant.parse(row.get("updated_at").getAsString())));
            list.add(row);
        }
    }

    static boolean handles(String path) {
        return path.startsWith(SocketIoServer.PATH) || path.equals("/api/update_profile") || path.startsWith("/api/v1/chat/")
                || MEMBERS.matcher(path).matches() || path.startsWith("/chat/files/");
    }

    Response handle(Request request) {
        seed();
        if (request.path.startsWith(SocketIoServer.PATH)) {
            return mSocketIo.handle(request);
        }
        Matcher matcher = FILE.matcher(request.path);
        if (matcher.matches()) {
            return file(request.path);
        }
        if (!"POST".equals(request.method)) {
            return Response.error(405, "POST a multipart form");
        }
        matcher = MEMBERS.matcher(request.path);
        if (matcher.matches()) {
            return members(request, matcher.group(1));
        }
        switch (request.path) {
            case "/api/update_profile":
                return updateProfile(request);
            case "/api/v1/chat/sync/message":
                return syncMessages(request);
            case "/api/v1/chat/sync/chat_group":
                return syncGroups(request);
            case "/api/v1/chat/sync/group_users":
                return syncGroupUsers(request);
            default:
                return Response.error(404, "nothing at " + request.path);
        }
    }

    // ---- for tests

    /** A member posts a text message to a group, as if from another device: stored and sent to the group. */
    public synchronized int pushMessage(int groupId, int userId, String text) {
        seed();
        JsonObject group = byId(mGroups, groupId);
        if (group == null || member(group.get("app_id").getAsString(), userId) == null) {
            throw new IllegalArgumentException("no group " + groupId + " with a member " + userId);
        }
        return addMessage(group, userId, text, "message", 0).get("id").getAsInt();
    }

    /** The messages stored for a group, oldest first, deleted ones (is_deleted 1) included. */
    public synchronized List<JsonObject> getMessages(int groupId) {
        seed();
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : mMessages) {
            if (message.get("chat_group_id").getAsInt() == groupId) {
                messages.add(message.deepCopy());
            }
        }
        messages.sort(Comparator.comparing(m -> m.get("id").getAsInt()));
        return messages;
    }

    /** How many socket.io connections of this user are open. */
    public int getConnectedSockets(int userId) {
        int count = 0;
        for (SocketIoServer.Client client : mSocketIo.clients()) {
            if (client.userId == userId) {
                count++;
            }
        }
        return count;
    }

    // ---- sign-in

    /**
     * The chat user of a token in an app: the reward member signed in with it (made a chat member of the app if it
     * is not one yet), else a member of chat/members.json whose standing "token" it is.
     */
    private Integer userOf(String token, String appId) {
        if (token == null || token.isEmpty() || appId == null || !appId.matches("\\d+")) {
            return null;
        }
        JsonObject reward = mRewardMember.apply(token);
        if (reward != null && reward.has("app_id") && !reward.get("app_id").getAsString().equals(appId)) {
            reward = null;
        }
        synchronized (this) {
            return reward != null && reward.has("id") ? Integer.valueOf(chatMember(reward, appId)) : seededUser(token, appId);
        }
    }

    private int chatMember(JsonObject reward, String appId) {
        int id = reward.get("id").getAsInt();
        if (member(appId, id) == null) {
            JsonObject member = new JsonObject();
            member.addProperty("id", id);
            member.addProperty("app_id", Integer.parseInt(appId));
            for (String key : new String[]{"email", "first_name", "last_name"}) {
                member.add(key, reward.has(key) ? reward.get(key) : JsonNull.INSTANCE);
            }
            for (String key : new String[]{"role_id", "team_member", "display_order", "otp", "status", "point",
                    "notification", "type"}) {
                member.addProperty(key, key.equals("status") ? 1 : 0);
            }
            member.addProperty("title", "");
            member.add("profile_pic", JsonNull.INSTANCE);
            member.add("username", member.get("email"));
            member.addProperty("user_type", "member");
            member.addProperty("updated_at", stamp());
            mMembers.add(member);
        }
        return id;
    }

    private Integer seededUser(String token, String appId) {
        for (JsonObject member : mMembers) {
            if (member.get("app_id").getAsString().equals(appId) && member.has("token")
                    && member.get("token").getAsString().equals(token)) {
                return member.get("id").getAsInt();
            }
        }
        return null;
    }

    /** The socket's user; a query user_id that is not the token's refuses the connection. */
    private Integer userOf(Request handshake) {
        Integer userId = userOf(handshake.param("token"), handshake.param("app_id"));
        String claimed = handshake.param("user_id");
        return userId != null && (claimed == null || claimed.equals(String.valueOf(userId))) ? userId : null;
    }

    // ---- REST

    private Response members(Request request, String appId) {
        if (userOf(request.param("token"), appId) == null) {
            return Response.error(401, "Unauthorized: unknown token");
        }
        Since since = Since.parse(request.param("date_modified"));
        if (since == null) {
            return Response.error(400, "date_modified must be like 2024-01-05 09:30:00");
        }
        JsonArray data = new JsonArray();
        synchronized (this) {
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject member : mMembers) {
                if (member.get("app_id").getAsString().equals(appId) && since.before(member, null)) {
                    members.add(member);
                }
            }
            members.sort(Comparator.comparing((JsonObject m) -> m.get("display_order").getAsInt())
                    .thenComparing(m -> m.get("id").getAsInt()));
            for (JsonObject member : members) {
                JsonObject row = member.deepCopy();
                row.remove("token");
                data.add(row);
            }
        }
        return ok("Members", data);
    }

    /** The user of a sync call: the token header's, which the user_id part must name; null after an error answer. */
    private Integer syncUser(Request request, Response[] error) {
        String appId = request.param("app_id");
        Integer userId = userOf(request.header("token"), appId);
        if (userId == null) {
            error[0] = Response.error(401, "Unauthorized: unknown token");
        } else if (!String.valueOf(userId).equals(request.param("user_id"))) {
            error[0] = Response.error(403, "user_id is not the token's user");
            userId = null;
        } else if (Since.parse(request.param("date_modified")) == null) {
            error[0] = Response.error(400, "date_modified must be like 2024-01-05 09:30:00");
            userId = null;
        }
        return userId;
    }

    private Response syncMessages(Request request) {
        Response[] error = new Response[1];
        Integer userId = syncUser(request, error);
        if (userId == null) {
            return error[0];
        }
        Since since = Since.parse(request.param("date_modified"));
        String appId = request.param("app_id");
        List<Object[]> changes = new ArrayList<>();
        JsonArray page = new JsonArray();
        boolean more;
        String cursor;
        synchronized (this) {
            for (JsonObject message : mMessages) {
                JsonObject membership = membership(message.get("chat_group_id").getAsInt(), userId);
                if (message.get("app_id").getAsString().equals(appId) && message.get("is_deleted").getAsInt() == 0
                        && joined(membership) && since.before(message, membership)) {
                    changes.add(new Object[]{Since.key(message, membership), message});
                }
            }
            changes.sort(Comparator.comparing((Object[] c) -> (String) c[0])
                    .thenComparing(c -> ((JsonObject) c[1]).get("id").getAsInt()));
            for (int i = 0; i < Math.min(PAGE, changes.size()); i++) {
                page.add(messageJson((JsonObject) changes.get(i)[1]));
            }
            more = changes.size() > PAGE;
            Object[] last = changes.isEmpty() ? null : changes.get(Math.min(PAGE, changes.size()) - 1);
            cursor = last == null ? request.param("date_modified")
                    : last[0] + "#" + ((JsonObject) last[1]).get("id").getAsInt();
        }
        JsonObject data = new JsonObject();
        data.addProperty("new_last_modified_date", cursor);
        data.addProperty("is_more_record_available", more ? 1 : 0);
        data.add("data", page);
        return ok("Messages", data);
    }

    private Response syncGroups(Request request) {
        Response[] error = new Response[1];
        Integer userId = syncUser(request, error);
        if (userId == null) {
            return error[0];
        }
        Since since = Since.parse(request.param("date_modified"));
        JsonArray data = new JsonArray();
        synchronized (this) {
            for (JsonObject group : mGroups) {
                JsonObject membership = membership(group.get("id").getAsInt(), userId);
                boolean visible = group.get("type").getAsString().equals("public") || joined(membership);
                if (group.get("app_id").getAsString().equals(request.param("app_id")) && visible
                        && since.before(group, membership)) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "app_id", "name", "avatar", "type"}) {
                        row.add(key, group.get(key));
                    }
                    data.add(row);
                }
            }
        }
        return ok("Groups", data);
    }

    private Response syncGroupUsers(Request request) {
        Response[] error = new Response[1];
        Integer userId = syncUser(request, error);
        if (userId == null) {
            return error[0];
        }
        Since since = Since.parse(request.param("date_modified"));
        JsonArray data = new JsonArray();
        synchronized (this) {
            for (JsonObject row : mGroupUsers) {
                JsonObject membership = membership(row.get("chat_group_id").getAsInt(), userId);
                if (row.get("app_id").getAsString().equals(request.param("app_id")) && membership != null
                        && (since.before(row, null) || since.before(membership, null))) {
                    JsonObject copy = row.deepCopy();
                    copy.remove("updated_at");
                    data.add(copy);
                }
            }
        }
        return ok("Group users", data);
    }

    /** The picture (part image) of the token's member, or the names of a social sign-in (first_name, last_name). */
    private Response updateProfile(Request request) {
        String token = request.param("token");
        JsonObject reward = token == null ? null : mRewardMember.apply(token);
        synchronized (this) {
            if (reward != null && reward.has("app_id")) {
                chatMember(reward, reward.get("app_id").getAsString());
            }
            List<JsonObject> members = new ArrayList<>();
            for (JsonObject member : mMembers) {
                boolean seeded = member.has("token") && member.get("token").getAsString().equals(token);
                if (seeded || reward != null && member.get("id").getAsInt() == reward.get("id").getAsInt()) {
                    members.add(member);
                }
            }
            if (members.isEmpty() && reward == null) {
                return Response.error(401, "Unauthorized: unknown token");
            }
            FilePart image = request.file("image");
            String firstName = request.param("first_name");
            String lastName = request.param("last_name");
            if (image == null && firstName == null && lastName == null) {
                return Response.error(400, "send an image, or first_name and last_name");
            }
            String url = image == null ? null : store(image.fileName, image.bytes);
            for (JsonObject member : members) {
                if (url != null) {
                    member.addProperty("profile_pic", url);
                }
                if (firstName != null) {
                    member.addProperty("first_name", firstName);
                }
                if (lastName != null) {
                    member.addProperty("last_name", lastName);
                }
                member.addProperty("updated_at", stamp());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 1);
            answer.addProperty("message", "Profile updated");
            if (url != null) {
                answer.addProperty("image_url", url);
            }
            return Response.json(200, answer);
        }
    }

    private synchronized Response file(String path) {
        byte[] bytes = mFiles.get(path);
        if (bytes == null) {
            return Response.error(404, "nothing at " + path);
        }
        String name = path.toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        return new Response(200, type, bytes);
    }

    private static Response ok(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("message", message);
        answer.add("data", data);
        return Response.json(200, answer);
    }

    // ---- socket.io events

    private synchronized JsonElement onEvent(SocketIoServer.Client client, String event, JsonArray args,
                                             List<byte[]> attachments) {
        JsonObject payload = args.size() > 0 && args.get(0).isJsonObject() ? args.get(0).getAsJsonObject() : new JsonObject();
        switch (event) {
            case "send_message":
                return sendMessage(client, payload, attachments);
            case "delete_message":
                return deleteMessage(client, payload);
            case "join_group":
            case "leave_group":
                return joinOrLeave(client, payload, event.equals("join_group"));
            case "create_group":
                return createGroup(client, payload);
            default:
                return failure("unknown event " + event);
        }
    }

    private JsonElement sendMessage(SocketIoServer.Client client, JsonObject payload, List<byte[]> attachments) {
        if (!String.valueOf(client.userId).equals(string(payload, "user_id"))) {
            return failure("user_id is not the connection's user");
        }
        JsonObject group = group(client, payload, "chat_group_id");
        if (group == null) {
            return failure("no such group");
        }
        if (group.get("type").getAsString().equals("dm") && !joined(membership(group.get("id").getAsInt(), client.userId))) {
            return failure("not a member of this chat");
        }
        String type = string(payload, "message_type");
        String text;
        if ("image".equals(type) || "attachment".equals(type)) {
            JsonElement file = payload.get("file");
            int num = file != null && file.isJsonObject() && file.getAsJsonObject().has("num")
                    ? file.getAsJsonObject().get("num").getAsInt() : -1;
            if (num < 0 || num >= attachments.size()) {
                return failure("an " + type + " needs a file");
            }
            String name = string(payload, "fileName");
            text = store(name == null ? "file" : name, attachments.get(num));
        } else if ("message".equals(type)) {
            text = string(payload, "message");
            if (text == null || text.trim().isEmpty()) {
                return failure("empty message");
            }
        } else {
            return failure("unknown message_type " + type);
        }
        String read = string(payload, "is_read");
        JsonObject message = addMessage(group, client.userId, text, type, "1".equals(read) ? 1 : 0);
        return success("Message sent", messageJson(message));
    }

    private JsonElement deleteMessage(SocketIoServer.Client client, JsonObject payload) {
        String messageId = string(payload, "message_id");
        JsonObject message = messageId == null || !messageId.matches("\\d+") ? null : byId(mMessages, Integer.parseInt(messageId));
        if (message == null || message.get("is_deleted").getAsInt() == 1
                || !message.get("app_id").getAsString().equals(client.appId)) {
            return failure("no such message");
        }
        if (message.get("user_id").getAsInt() != client.userId) {
            return failure("only the sender may delete a message");
        }
        String groupId = string(payload, "group_id");
        if (groupId != null && !groupId.equals(message.get("chat_group_id").getAsString())) {
            return failure("the message is not in group " + groupId);
        }
        message.addProperty("is_deleted", 1);
        message.addProperty("updated_at", stamp());
        JsonObject deleted = new JsonObject();
        deleted.addProperty("message_id", message.get("id").getAsInt());
        int group = message.get("chat_group_id").getAsInt();
        mSocketIo.emit(c -> receives(c, group, client.userId), "delete_" + group, deleted);
        return success("Message deleted", deleted);
    }

    private JsonElement joinOrLeave(SocketIoServer.Client client, JsonObject payload, boolean join) {
        if (!String.valueOf(client.userId).equals(string(payload, "user_id"))) {
            return failure("user_id is not the connection's user");
        }
        JsonObject group = group(client, payload, "chat_group_id");
        if (group == null || !group.get("type").getAsString().equals("public")) {
            return failure("only public groups can be joined or left");
        }
        int groupId = group.get("id").getAsInt();
        JsonObject membership = membership(groupId, client.userId);
        if (membership == null) {
            if (!join) {
                return failure("not a member of this group");
            }
            membership = new JsonObject();
            membership.addProperty("id", nextId(mGroupUsers));
            membership.addProperty("user_id", client.userId);
            membership.add("app_id", group.get("app_id"));
            membership.addProperty("chat_group_id", groupId);
            mGroupUsers.add(membership);
        }
        // a member who left keeps the row, with is_group_joined 0, so the next sync tells the app
        membership.addProperty("is_group_joined", join ? 1 : 0);
        membership.addProperty("updated_at", stamp());
        JsonObject row = membership.deepCopy();
        row.remove("updated_at");
        return success(join ? "Joined the group" : "Left the group", row);
    }

    private JsonElement createGroup(SocketIoServer.Client client, JsonObject payload) {
        String receiver = string(payload, "receiver_id");
        if (!String.valueOf(client.userId).equals(string(payload, "sender_id"))) {
            return failure("sender_id is not the connection's user");
        }
        if (!"dm".equals(string(payload, "group_type"))) {
            return failure("only direct chats (dm) can be created");
        }
        if (receiver == null || !receiver.matches("\\d+") || member(client.appId, Integer.parseInt(receiver)) == null
                || Integer.parseInt(receiver) == client.userId) {
            return failure("no other member " + receiver);
        }
        int other = Integer.parseInt(receiver);
        for (JsonObject group : mGroups) {
            int id = group.get("id").getAsInt();
            if (group.get("type").getAsString().equals("dm") && group.get("app_id").getAsString().equals(client.appId)
                    && membership(id, client.userId) != null && membership(id, other) != null) {
                return success("Chat exists", new JsonPrimitive(id));
            }
        }
        String stamp = stamp();
        JsonObject group = new JsonObject();
        group.addProperty("id", nextId(mGroups));
        group.addProperty("app_id", Integer.parseInt(client.appId));
        group.add("name", JsonNull.INSTANCE);
        group.add("avatar", JsonNull.INSTANCE);
        group.addProperty("type", "dm");
        group.addProperty("updated_at", stamp);
        mGroups.add(group);
        for (int userId : new int[]{client.userId, other}) {
            JsonObject row = new JsonObject();
            row.addProperty("id", nextId(mGroupUsers));
            row.addProperty("user_id", userId);
            row.add("app_id", group.get("app_id"));
            row.add("chat_group_id", group.get("id"));
            row.addProperty("is_group_joined", 1);
            row.addProperty("updated_at", stamp);
            mGroupUsers.add(row);
        }
        return success("Chat created", group.get("id"));
    }

    /** Stores a new message and sends it as "group_<id>" to the group's members and to the sender. */
    private JsonObject addMessage(JsonObject group, int userId, String text, String type, int read) {
        String stamp = stamp();
        JsonObject message = new JsonObject();
        message.addProperty("id", nextId(mMessages));
        message.add("app_id", group.get("app_id"));
        message.add("chat_group_id", group.get("id"));
        message.addProperty("user_id", userId);
        message.addProperty("message", text);
        message.addProperty("message_type", type);
        message.addProperty("is_read", read);
        message.addProperty("is_deleted", 0);
        message.addProperty("created_at", stamp);
        message.addProperty("updated_at", stamp);
        mMessages.add(message);
        group.addProperty("updated_at", stamp);
        int groupId = group.get("id").getAsInt();
        mSocketIo.emit(c -> receives(c, groupId, userId), "group_" + groupId, messageJson(message));
        return message;
    }

    /** A socket hears a group's events when its user is in the group, or sent the message. */
    private boolean receives(SocketIoServer.Client client, int groupId, int senderId) {
        JsonObject group = byId(mGroups, groupId);
        return group != null && group.get("app_id").getAsString().equals(client.appId)
                && (client.userId == senderId || joined(membership(groupId, client.userId)));
    }

    // ---- data

    /** A message as the app reads it, with the sender's name and picture. */
    private JsonObject messageJson(JsonObject message) {
        JsonObject json = message.deepCopy();
        JsonObject sender = member(message.get("app_id").getAsString(), message.get("user_id").getAsInt());
        json.addProperty("name", sender == null ? "" : text(sender, "first_name") + " " + text(sender, "last_name"));
        json.add("avatar", sender == null ? JsonNull.INSTANCE : sender.get("profile_pic"));
        return json;
    }

    private JsonObject group(SocketIoServer.Client client, JsonObject payload, String key) {
        String id = string(payload, key);
        JsonObject group = id == null || !id.matches("\\d+") ? null : byId(mGroups, Integer.parseInt(id));
        return group != null && group.get("app_id").getAsString().equals(client.appId) ? group : null;
    }

    private JsonObject member(String appId, int userId) {
        for (JsonObject member : mMembers) {
            if (member.get("id").getAsInt() == userId && member.get("app_id").getAsString().equals(appId)) {
                return member;
            }
        }
        return null;
    }

    private JsonObject membership(int groupId, int userId) {
        for (JsonObject row : mGroupUsers) {
            if (row.get("chat_group_id").getAsInt() == groupId && row.get("user_id").getAsInt() == userId) {
                return row;
            }
        }
        return null;
    }

    private static boolean joined(JsonObject membership) {
        return membership != null && membership.get("is_group_joined").getAsInt() == 1;
    }

    private static JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject item : list) {
            if (item.get("id").getAsInt() == id) {
                return item;
            }
        }
        return null;
    }

    private static int nextId(List<JsonObject> list) {
        int max = 0;
        for (JsonObject item : list) {
            max = Math.max(max, item.get("id").getAsInt());
        }
        return max + 1;
    }

    /** Keeps a sent file; its URL ends with the file's own name (the app shows that name). */
    private String store(String fileName, byte[] bytes) {
        String name = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/chat/files/" + (mFiles.size() + 1) + "/" + (name.isEmpty() ? "file" : name);
        mFiles.put(path, bytes);
        return mData.server() + path;
    }

    /** The time of a change, each one later than the one before, as the app parses it: 2024-01-05T09:30:00.000Z. */
    private String stamp() {
        mLastStamp = Math.max(System.currentTimeMillis(), mLastStamp + 1);
        return TIME.format(Instant.ofEpochMilli(mLastStamp));
    }

    private static String string(JsonObject payload, String key) {
        JsonElement value = payload.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static String text(JsonObject object, String key) {
        String value = string(object, key);
        return value == null ? "" : value;
    }

    private static JsonObject success(String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", message);
        return answer;
    }

    /**
     * A sync's date_modified: the app's own "yyyy-MM-dd HH:mm:ss" (UTC; changes from that second on), or the cursor
     * that the message sync handed out ("<time>#<id>": the changes after that one).
     */
    private static final class Since {
        final String mTime;
        final int mId;

        private Since(String time, int id) {
            mTime = time;
            mId = id;
        }

        static Since parse(String value) {
            if (value == null || value.isEmpty()) {
                return new Since("", -1);
            }
            try {
                int hash = value.indexOf('#');
                if (hash > 0) {
                    return new Since(TIME.format(Instant.parse(value.substring(0, hash))),
                            Integer.parseInt(value.substring(hash + 1)));
                }
                return new Since(TIME.format(LocalDateTime.parse(value, SYNC_TIME).toInstant(ZoneOffset.UTC)), -1);
            } catch (DateTimeParseException | NumberFormatException e) {
                return null;
            }
        }

        /** When a row changed for a user: its own change or the user's joining of its group, the later one. */
        static String key(JsonObject row, JsonObject membership) {
            String time = row.get("updated_at").getAsString();
            String joined = membership == null ? "" : membership.get("updated_at").getAsString();
            return joined.compareTo(time) > 0 ? joined : time;
        }

        boolean before(JsonObject row, JsonObject membership) {
            int order = key(row, membership).compareTo(mTime);
            return mId < 0 ? order >= 0 : order > 0 || order == 0 && row.get("id").getAsInt() > mId;
        }
    }
}
