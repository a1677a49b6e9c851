/*
 * Stand-in backend: a small socket.io server for the chat, speaking what the app's client (io.socket:socket.io-client
 * 1.0.2) speaks: engine.io protocol 3 (EIO=3) over HTTP long-polling only, and socket.io protocol 4 packets on the
 * root namespace.
 *   GET  /socket.io/?EIO=3&transport=polling         handshake: open packet with upgrades [] (the client never leaves
 *                                                      polling), then CONNECT (40), or ERROR (44) when refused
 *   GET  /socket.io/?EIO=3&transport=polling&sid=..   long poll: the queued packets, or a noop after pingInterval
 *   POST /socket.io/?EIO=3&transport=polling&sid=..   the client's packets, as a text payload (<length>:<packet>...)
 *                                                      or, when it carries binary attachments, a binary payload
 * Answers always go out as text payloads of ASCII-only JSON. EVENT and BINARY_EVENT packets go to the EventHandler,
 * whose answer becomes the ACK when the client asked for one.
 */
package stub.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import stub.backend.StubBackend.Request;
import stub.backend.StubBackend.Response;

final class SocketIoServer {
    static final String PATH = "/socket.io/";
    private static final long PING_INTERVAL = 25000;
    private static final long PING_TIMEOUT = 60000;
    private static final String TEXT = "text/plain; charset=UTF-8";

    /** Decides who a new connection belongs to, from its query: a user id, or null to refuse it. */
    interface Authenticator {
        Integer userOf(Request handshake);
    }

    /** Handles one event; the answer (null: none) is the ACK's one argument when the client asked for an ACK. */
    interface EventHandler {
        JsonElement onEvent(Client client, String event, JsonArray args, List<byte[]> attachments);
    }

    /** One engine.io session, with its socket.io connection on the root namespace. */
    static final class Client {
        final String sid;
        final int userId;
        final String appId;
        private final List<String> mQueue = new ArrayList<>();
        private boolean mConnected;
        private boolean mClosed;
        private long mLastSeen = System.currentTimeMillis();
        /** A BINARY_EVENT whose attachments are still arriving, and those that came. */
        private String mPartial;
        private int mPartialCount;
        private final List<byte[]> mAttachments = new ArrayList<>();

        Client(String sid, int userId, String appId) {
            this.sid = sid;
            this.userId = userId;
            this.appId = appId;
        }
    }

    private final Authenticator mAuthenticator;
    private final EventHandler mEvents;
    private final Map<String, Client> mClients = new LinkedHashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

    SocketIoServer(Authenticator authenticator, EventHandler events) {
        mAuthenticator = authenticator;
        mEvents = events;
    }

    Response handle(Request request) {
        String eio = request.param("EIO");
        if (eio != null && !eio.equals("3")) {
            return error(5, "Unsupported protocol version");
        }
        if (!"polling".equals(request.param("transport"))) {
            return error(0, "Transport unknown");
        }
        String sid = request.param("sid");
        if (sid == null) {
            return "GET".equals(request.method) ? handshake(request) : error(1, "Session ID unknown");
        }
        Client client;
        synchronized (this) {
            dropIdleClients();
            client = mClients.get(sid);
        }
        if (client == null) {
            return error(1, "Session ID unknown");
        }
        if ("GET".equals(request.method)) {
            return poll(client);
        } else if ("POST".equals(request.method)) {
            receive(client, request);
            return new Response(200, "text/html", "ok".getBytes(StandardCharsets.US_ASCII));
        }
        return error(2, "Bad handshake method");
    }

    /** Sends the event to every connected client that the filter takes. */
    void emit(Predicate<Client> to, String event, JsonElement data) {
        JsonArray packet = new JsonArray();
        packet.add(event);
        packet.add(data);
        String message = "42" + ascii(packet);
        synchronized (this) {
            for (Client client : mClients.values()) {
                if (client.mConnected && !client.mClosed && to.test(client)) {
                    send(client, message);
                }
            }
        }
    }

    /** The connected clients, newest last. */
    synchronized List<Client> clients() {
        dropIdleClients();
        List<Client> clients = new ArrayList<>();
        for (Client client : mClients.values()) {
            if (client.mConnected && !client.mClosed) {
                clients.add(client);
            }
        }
        return clients;
    }

    // ---- engine.io

    private Response handshake(Request request) {
        Integer userId = mAuthenticator.userOf(request);
        byte[] bytes = new byte[15];
        mRandom.nextBytes(bytes);
        String sid = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        Client client = new Client(sid, userId == null ? -1 : userId, request.param("app_id"));
        JsonObject open = new JsonObject();
        open.addProperty("sid", sid);
        open.add("upgrades", new JsonArray());
        open.addProperty("pingInterval", PING_INTERVAL);
        open.addProperty("pingTimeout", PING_TIMEOUT);
        List<String> packets = new ArrayList<>();
        packets.add("0" + ascii(open));
        synchronized (this) {
            dropIdleClients();
            if (userId == null) {
                // a refused connection hears why, then the session ends
                packets.add("44" + ascii(new JsonPrimitive("Not authorized: unknown token")));
                client.mClosed = true;
            } else {
                client.mConnected = true;
                packets.add("40");
                mClients.put(sid, client);
            }
        }
        return payload(packets);
    }

    /** Waits until packets are queued (or pingInterval passes: a noop) and answers them. */
    private Response poll(Client client) {
        List<String> packets;
        synchronized (this) {
            long end = System.currentTimeMillis() + PING_INTERVAL;
            while (client.mQueue.isEmpty() && !client.mClosed) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            client.mLastSeen = System.currentTimeMillis();
            packets = new ArrayList<>(client.mQueue);
            client.mQueue.clear();
        }
        if (packets.isEmpty()) {
            packets.add("6");
        }
        return payload(packets);
    }

    private void receive(Client client, Request request) {
        String type = request.header("Content-Type");
        List<Object> packets = type != null && type.toLowerCase(Locale.ROOT).startsWith("application/octet-stream")
                ? decodeBinaryPayload(request.body) : decodeTextPayload(request.bodyText());
        synchronized (this) {
            client.mLastSeen = System.currentTimeMillis();
        }
        for (Object packet : packets) {
            if (packet instanceof byte[]) {
                byte[] bytes = (byte[]) packet;
                if (bytes.length > 0 && bytes[0] == 4) {
                    attachment(client, Arrays.copyOfRange(bytes, 1, bytes.length));
                }
                continue;
            }
            String text = (String) packet;
            if (text.isEmpty()) {
                continue;
            }
            switch (text.charAt(0)) {
                case '1':
                    close(client);
                    break;
                case '2':
                    synchronized (this) {
                        send(client, "3" + text.substring(1));
                    }
                    break;
                case '4':
                    socketIoPacket(client, text.substring(1));
                    break;
                default:
                    // pong, upgrade, noop: nothing to do on polling
                    break;
            }
        }
    }

    /** "<length>:<packet>" repeated; the length counts characters. */
    private static List<Object> decodeTextPayload(String payload) {
        List<Object> packets = new ArrayList<>();
        int at = 0;
        while (at < payload.length()) {
            int colon = payload.indexOf(':', at);
            if (colon < 0) {
                throw new IllegalArgumentException("bad payload: " + payload);
            }
            int length = Integer.parseInt(payload.substring(at, colon));
            packets.add(payload.substring(colon + 1, colon + 1 + length));
            at = colon + 1 + length;
        }
        return packets;
    }

    /** [0 string | 1 binary][length as one byte per decimal digit][255][data] repeated; strings are UTF-8. */
    private static List<Object> decodeBinaryPayload(byte[] payload) {
        List<Object> packets = new ArrayList<>();
        int at = 0;
        while (at < payload.length) {
            boolean string = payload[at] == 0;
            int length = 0;
            at++;
            while ((payload[at] & 0xFF) != 255) {
                length = length * 10 + payload[at];
                at++;
            }
            at++;
            byte[] data = Arrays.copyOfRange(payload, at, at + length);
            packets.add(string ? new String(data, StandardCharsets.UTF_8) : data);
            at += length;
        }
        return packets;
    }

    private static Response payload(List<String> packets) {
        StringBuilder text = new StringBuilder();
        for (String packet : packets) {
            text.append(packet.length()).append(':').append(packet);
        }
        return new Response(200, TEXT, text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Response error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return Response.json(400, error);
    }

    /** Queues one packet; the caller holds the lock. */
    private void send(Client client, String packet) {
        client.mQueue.add(packet);
        notifyAll();
    }

    private synchronized void close(Client client) {
        client.mClosed = true;
        client.mConnected = false;
        mClients.remove(client.sid);
        notifyAll();
    }

    /** Sessions that neither polled nor posted for pingInterval + pingTimeout are gone. */
    private void dropIdleClients() {
        long now = System.currentTimeMillis();
        for (Iterator<Client> it = mClients.values().iterator(); it.hasNext(); ) {
            Client client = it.next();
            if (now - client.mLastSeen > PING_INTERVAL + PING_TIMEOUT) {
                client.mClosed = true;
                it.remove();
            }
        }
    }

    // ---- socket.io

    /** One socket.io packet: type digit, [attachments "-"], ["/nsp,"], [ack id], [JSON]. */
    private void socketIoPacket(Client client, String packet) {
        if (packet.isEmpty()) {
            return;
        }
        char type = packet.charAt(0);
        int at = 1;
        int attachments = 0;
        if (type == '5' || type == '6') {
            int dash = packet.indexOf('-', at);
            attachments = Integer.parseInt(packet.substring(at, dash));
            at = dash + 1;
        }
        if (at < packet.length() && packet.charAt(at) == '/') {
            int comma = packet.indexOf(',', at);
            String nsp = comma < 0 ? packet.substring(at) : packet.substring(at, comma);
            at = comma < 0 ? packet.length() : comma + 1;
            if (!nsp.equals("/")) {
                synchronized (this) {
                    send(client, "44" + nsp + "," + ascii(new JsonPrimitive("Invalid namespace")));
                }
                return;
            }
        }
        switch (type) {
            case '0':
                synchronized (this) {
                    client.mConnected = true;
                    send(client, "40");
                }
                break;
            case '1':
                synchronized (this) {
                    client.mConnected = false;
                }
                break;
            case '2':
                event(client, packet.substring(at), new ArrayList<>());
                break;
            case '5':
                synchronized (this) {
                    client.mPartial = packet.substring(at);
                    client.mPartialCount = attachments;
                    client.mAttachments.clear();
                }
                if (attachments == 0) {
                    attachment(client, null);
                }
                break;
            default:
                // ACKs of the client: the server asks for none
                break;
        }
    }

    /** Collects one binary attachment; the last one completes the BINARY_EVENT. */
    private void attachment(Client client, byte[] bytes) {
        String partial;
        List<byte[]> attachments;
        synchronized (this) {
            if (client.mPartial == null) {
                return;
            }
            if (bytes != null) {
                client.mAttachments.add(bytes);
            }
            if (client.mAttachments.size() < client.mPartialCount) {
                return;
            }
            partial = client.mPartial;
            attachments = new ArrayList<>(client.mAttachments);
            client.mPartial = null;
            client.mAttachments.clear();
        }
        event(client, partial, attachments);
    }

    /** "[ack id]["name", args...]": hands the event over, and answers "3<id>[answer]" when asked to. */
    private void event(Client client, String idAndData, List<byte[]> attachments) {
        int at = 0;
        while (at < idAndData.length() && Character.isDigit(idAndData.charAt(at))) {
            at++;
        }
        String ackId = idAndData.substring(0, at);
        JsonArray data = JsonParser.parseString(idAndData.substring(at)).getAsJsonArray();
        String name = data.get(0).getAsString();
        JsonArray args = new JsonArray();
        for (int i = 1; i < data.size(); i++) {
            args.add(data.get(i));
        }
        JsonElement answer = mEvents.onEvent(client, name, args, attachments);
        if (!ackId.isEmpty()) {
            JsonArray ack = new JsonArray();
            if (answer != null) {
                ack.add(answer);
            }
            synchronized (this) {
                send(client, "43" + ackId + ascii(ack));
            }
        }
    }

    /** JSON with every non-ASCII character escaped, so that a packet's length in characters is its length in bytes. */
    private static String ascii(JsonElement json) {
        String text = new GsonBuilder().disableHtmlEscaping().create().toJson(json);
        StringBuilder ascii = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c < 0x80) {
                ascii.append(c);
            } else {
                ascii.append(String.format("\\u%04x", (int) c));
            }
        }
        return ascii.toString();
    }
}
