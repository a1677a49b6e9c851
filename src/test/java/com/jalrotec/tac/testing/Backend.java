package com.jalrotec.tac.testing;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.jalrotec.tac.api.network.UrlWrapper;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in backend once per test class loader and points the app at it (the server setting). */
public final class Backend {
    /**
     * This is held statically, so tests loaded by the same class loader share one server.
     */
    private static StubBackend backend;

    private Backend() {
    }

    /**
     * synchronized keeps concurrent callers from starting two servers.
     */
    public static synchronized StubBackend start() {
        if (backend == null) {
            backend = new StubBackend();
            try {
                // Port 0 takes any free port; getPort reports the one actually bound.
                backend.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // This is set on every call, and it must be set before any activity is built so the app
        // reads this address.
        System.setProperty(UrlWrapper.SERVER_PROPERTY, "127.0.0.1:" + backend.getPort());
        // On a device the manifest's PicassoProvider starts with the app; Robolectric starts no provider itself.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jalrotec.tac.com.squareup.picasso");
        // FileProvider keeps the roots it read in a static cache, while Robolectric gives each test new app folders.
        try {
            // sCache is a private field of androidx's FileProvider; if it is renamed, this throws
            // IllegalStateException.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    /** A data file of the stand-in backend, as it lies in stubs/backend/data. */
    public static String data(String name) {
        // A missing file gives a null stream, and readAllBytes then throws NullPointerException.
        try (InputStream in = Backend.class.getResourceAsStream("/backend/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, letting the app's background requests finish. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 15 s of wall time, because background requests run in real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idle runs what is due on the main thread, and the sleep lets background threads
            // deliver their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle runs whatever the step that made the condition true posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
