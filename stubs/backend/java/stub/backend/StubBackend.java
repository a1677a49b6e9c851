/*
 * Stand-in backend: server core. A small HTTP/1.1 server on 127.0.0.1 that stands for the app's remote services
 * (settings and version documents, app list, analytics, RSS reader, photo albums, YouTube Data API, plain files).
 * The app reaches it through the server setting (system property tac.server=127.0.0.1:<port>), which keeps each
 * URL's original path and query; Routes answers them from the data files in backend/ on the class path.
 */
package stub.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {
    /**
     * Bodies larger than this, whether given by Content-Length or summed over chunks, are refused
     * with 400 through an IllegalArgumentException in Request.read, where HTTP defines 413 for a
     * body that is too large.
     */
    private static final int MAX_BODY = 64 * 1024 * 1024;

    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());
    private final Routes mRoutes = new Routes(new BackendData(this::getBaseUrl));
    private volatile ServerSocket mServerSocket;

    /** Starts the server on the given port (0 = any free port) and prints the port. */
    public static void main(String[] args) throws Exception {
        StubBackend backend = new StubBackend();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.getPort());
        Thread.currentThread().join();
    }

    /** Listens on 127.0.0.1:port (0 = a free port); each connection is served on its own thread. */
    public synchronized void start(int port) throws IOException {
        if (mServerSocket != null) {
            throw new IllegalStateException("already started on port " + getPort());
        }
        ServerSocket serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        mServerSocket = serverSocket;
        Thread acceptor = new Thread(() -> acceptLoop(serverSocket), "stub-backend-" + serverSocket.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized void stop() {
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (IOException ignored) {
            }
            mServerSocket = null;
        }
    }

    public int getPort() {
        ServerSocket serverSocket = mServerSocket;
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    /** {@code http://127.0.0.1:<port>}: what {@code {{server}}} becomes in the data files. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The JSON bodies received by the analytics endpoint, oldest first. */
    public List<JsonObject> getAnalyticsEvents() {
        return mRoutes.getAnalyticsEvents();
    }

    /** The chat server: its test hooks (push a message, read a group's messages, count a user's sockets). */
    public ChatRoutes getChat() {
        return mRoutes.chat();
    }

    /** Every request received, as "METHOD target", oldest first. */
    public List<String> getRequests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    private void acceptLoop(ServerSocket serverSocket) {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "stub-backend-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        // Each connection carries exactly one request and is closed after the answer, which also
        // says Connection: close; HTTP/1.1 connections are persistent by default, so a second
        // request sent on the same socket is never read.
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            Request request;
            Response response;
            try {
                request = Request.read(in, out);
                if (request == null) {
                    return;
                }
                mRequests.add(request.method + " " + request.target);
                response = mRoutes.handle(request);
            } catch (IllegalArgumentException e) {
                request = null;
                response = Response.error(400, e.getMessage());
            } catch (RuntimeException e) {
                request = null;
                response = Response.error(500, e.toString());
            }
            response.write(out, request != null && "HEAD".equals(request.method));
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** One parsed request: line, headers, body, and the parameters of the query and of a form or multipart body. */
    public static final class Request {
        public final String method;
        /** The request target as sent, raw spaces included. */
        public final String target;
        public final String version;
        /** The target's path, percent-decoded. */
        public final String path;
        /** The target's query as sent ("" when none). */
        public final String rawQuery;
        public final Map<String, String> headers;
        public final byte[] body;
        private final Map<String, List<String>> mParams = new LinkedHashMap<>();
        private final Map<String, FilePart> mFiles = new LinkedHashMap<>();

        Request(String method, String target, String version, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.target = target;
            this.version = version;
            this.headers = headers;
            this.body = body;
            String pathAndQuery = target;
            // An absolute-form target loses its scheme and host here; the host is not compared
            // with the Host header or with this server's address.
            if (pathAndQuery.startsWith("http://") || pathAndQuery.startsWith("https://")) {
                int slash = pathAndQuery.indexOf('/', pathAndQuery.indexOf("://") + 3);
                pathAndQuery = slash < 0 ? "/" : pathAndQuery.substring(slash);
            }
            int question = pathAndQuery.indexOf('?');
            this.path = decode(question < 0 ? pathAndQuery : pathAndQuery.substring(0, question), false);
            this.rawQuery = question < 0 ? "" : pathAndQuery.substring(question + 1);
            addForm(rawQuery);
            String contentType = header("Content-Type");
            String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                addForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
                if (boundary.find()) {
                    addMultipart(boundary.group(1));
                }
            }
        }

        /** Reads one request; null when the client closed the connection before sending one. */
        static Request read(InputStream in, OutputStream out) throws IOException {
            String line = readLine(in);
            // One empty line before the request line is skipped, as HTTP/1.1 allows; a second
            // empty line reaches the request-line check and is answered 400.
            if (line != null && line.isEmpty()) {
                line = readLine(in);
            }
            if (line == null) {
                return null;
            }
            int first = line.indexOf(' ');
            int last = line.lastIndexOf(' ');
            if (first < 0 || last <= first) {
                throw new IllegalArgumentException("bad request line: " + line);
            }
            String method = line.substring(0, first);
            String version = line.substring(last + 1);
            String target = line.substring(first + 1, last).trim();
            Map<String, String> headers = new LinkedHashMap<>();
            // A repeated header name keeps only its last value, where HTTP would join the values
            // with commas; lines without a colon, or starting with one, are dropped.
            for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                            header.substring(colon + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                ByteArrayOutputStream chunks = new ByteArrayOutputStream();
                for (String size = readLine(in); size != null; size = readLine(in)) {
                    // A chunk size that is not hex throws NumberFormatException, which is an
                    // IllegalArgumentException, so serve answers 400; trailer fields after the
                    // last chunk are read and thrown away.
                    int length = Integer.parseInt(size.split(";")[0].trim(), 16);
                    if (length == 0) {
                        while (true) {
                            String trailer = readLine(in);
                            if (trailer == null || trailer.isEmpty()) {
                                break;
                            }
                        }
                        break;
                    }
                    if (chunks.size() + length > MAX_BODY) {
                        throw new IllegalArgumentException("body too large");
                    }
                    chunks.write(readFully(in, length));
                    // The line ending after each chunk's data is consumed without checking that it
                    // is empty.
                    readLine(in);
                }
                body = chunks.toByteArray();
            } else {
                String length = headers.get("content-length");
                int size = length == null ? 0 : Integer.parseInt(length.trim());
                if (size < 0 || size > MAX_BODY) {
                    throw new IllegalArgumentException("bad content length: " + length);
                }
                body = readFully(in, size);
            }
            return new Request(method, target, version, headers, body);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** The first value of a query, form or multipart field, or null. */
        public String param(String name) {
            List<String> values = mParams.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public List<String> params(String name) {
            List<String> values = mParams.get(name);
            return values == null ? Collections.emptyList() : values;
        }

        /** A file part of a multipart body, or null. */
        public FilePart file(String name) {
            return mFiles.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body parsed as JSON; IllegalArgumentException (answered 400) when it isn't. */
        public JsonElement json() {
            try {
                return JsonParser.parseString(bodyText());
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("body is not JSON: " + e.getMessage());
            }
        }

        private void addForm(String form) {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                String name = decode(equals < 0 ? pair : pair.substring(0, equals), true);
                String value = equals < 0 ? "" : decode(pair.substring(equals + 1), true);
                mParams.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        private void addMultipart(String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                int next = indexOf(body, delimiter, start);
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headerEnd < 0 || headerEnd > next) {
                    break;
                }
                int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, Math.max(end, headerEnd + 4));
                String name = headerAttribute(partHeaders, "name");
                String fileName = headerAttribute(partHeaders, "filename");
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(partHeaders);
                if (name != null && fileName != null) {
                    mFiles.put(name, new FilePart(fileName, type.find() ? type.group(1).trim() : null, content));
                } else if (name != null) {
                    mParams.computeIfAbsent(name, k -> new ArrayList<>())
                            .add(new String(content, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static String headerAttribute(String headers, String attribute) {
            Matcher matcher = Pattern.compile("(?i)[;\\s]" + attribute + "=\"([^\"]*)\"").matcher(headers);
            return matcher.find() ? matcher.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        /** Lenient URL decoding: a '%' without two hex digits stays as it is; '+' is a space in forms. */
        static String decode(String text, boolean form) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // Unlike java.net.URLDecoder, which throws on a '%' not followed by two hex
                // digits, such a '%' is kept as written; for example, "50%" decodes to "50%".
                if (c == '%' && i + 2 < text.length()
                        && Character.digit(text.charAt(i + 1), 16) >= 0 && Character.digit(text.charAt(i + 2), 16) >= 0) {
                    bytes.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                    i += 2;
                } else if (c == '+' && form) {
                    bytes.write(' ');
                } else {
                    byte[] encoded = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                    bytes.write(encoded, 0, encoded.length);
                }
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                line.write(c);
                if (line.size() > 1024 * 1024) {
                    throw new IllegalArgumentException("line too long");
                }
            }
            if (c == -1 && line.size() == 0) {
                return null;
            }
            byte[] bytes = line.toByteArray();
            int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
            return new String(bytes, 0, length, StandardCharsets.UTF_8);
        }

        private static byte[] readFully(InputStream in, int size) throws IOException {
            byte[] data = new byte[size];
            int read = 0;
            while (read < size) {
                int n = in.read(data, read, size - read);
                if (n < 0) {
                    throw new IOException("body ended early");
                }
                read += n;
            }
            return data;
        }
    }

    /** A file part of a multipart body. */
    public static final class FilePart {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        FilePart(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** One answer: status, content type and body; always sent with Content-Length and Connection: close. */
    static final class Response {
        /**
         * Only these statuses get their standard reason phrase; any other is sent as, for example,
         * "HTTP/1.1 201 Status", which HTTP allows since clients must not rely on the phrase.
         */
        private static final Map<Integer, String> REASONS = new HashMap<>();

        static {
            REASONS.put(200, "OK");
            REASONS.put(400, "Bad Request");
            REASONS.put(401, "Unauthorized");
            REASONS.put(403, "Forbidden");
            REASONS.put(404, "Not Found");
            REASONS.put(405, "Method Not Allowed");
            REASONS.put(500, "Internal Server Error");
        }

        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response json(int status, JsonElement json) {
            String text = new GsonBuilder().disableHtmlEscaping().create().toJson(json);
            return new Response(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Response error(int status, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("status", "error");
            json.addProperty("message", message);
            return json(status, json);
        }

        void write(OutputStream out, boolean headOnly) throws IOException {
            String head = "HTTP/1.1 " + status + " " + REASONS.getOrDefault(status, "Status") + "\r\n"
                    + "Content-Type: " + contentType + "\r\n"
                    + "Content-Length: " + body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            if (!headOnly) {
                out.write(body);
            }
            out.flush();
        }
    }
}
