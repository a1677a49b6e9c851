package com.jalrotec.tac.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path of a picked gallery image: the media store's own path when it gives one, otherwise
 * a copy (FetchFilePath).
 */
public class FetchImagePath {

    public static String getPath(Activity activity, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // A provider without the DATA column throws here; the catch below then falls
                // through to the copy.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null && !path.isEmpty()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Also reached for no row or an empty path.
        return FetchFilePath.getPath(activity, uri);
    }
}
