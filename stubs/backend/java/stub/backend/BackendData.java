/*
 * Stand-in backend: its data. Reads the data files (stubs/backend/data, on the class path under backend/) and puts
 * the server's own address where they say {{server}}, so that the URLs inside them point back at the stand-in.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

final class BackendData {
    static final String SERVER = "{{server}}";

    private final Supplier<String> mServer;

    BackendData(Supplier<String> server) {
        mServer = server;
    }

    /** The server's address, {@code http://127.0.0.1:<port>}. */
    String server() {
        return mServer.get();
    }

    /** A data file's bytes as stored, or null when there is none; names with ".." are refused. */
    byte[] bytes(String name) {
        if (name.contains("..") || name.contains("\\") || name.endsWith("/")) {
            return null;
        }
        try (InputStream in = BackendData.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    boolean exists(String name) {
        return bytes(name) != null;
    }

    /** A text data file with {{server}} replaced, or null when there is none. */
    String text(String name) {
        byte[] bytes = bytes(name);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8).replace(SERVER, server());
    }

    /** A JSON data file, parsed afresh on each call (so callers may change it), or null when there is none. */
    JsonElement json(String name) {
        String text = text(name);
        return text == null ? null : JsonParser.parseString(text);
    }
}
