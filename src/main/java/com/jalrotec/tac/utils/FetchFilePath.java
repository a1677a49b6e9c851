/*
 * getPath returns a file Uri's path directly; for other schemes it looks up the display name
 * through the content resolver, falls back to the Uri's last path segment, streams the content
 * into the app cache folder and returns the copy's absolute path, or null when copying fails.
 */
package com.jalrotec.tac.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A readable file path for a chosen Uri: a file Uri's own path, otherwise a copy of the content in
 * the cache folder under its display name.
 */
public class FetchFilePath {

    public static String getPath(Activity activity, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = activity.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // Keeps only the last name component, so "docs/report.pdf" becomes "report.pdf" inside the
        // cache folder; a later pick with the same name overwrites the earlier copy.
        name = new File(name).getName();
        File file = new File(activity.getCacheDir(), name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
