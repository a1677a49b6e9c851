package com.jalrotec.tac.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: check, ask for the missing ones, read the answer, explain a denial.
 */
public class PermissionChecker {
    /**
     * Lets onRequestPermissionsResult tell this checker's answers from other requests of the same
     * activity.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * True when every permission is granted. Otherwise the missing ones are requested, the answer
     * comes to the activity's onRequestPermissionsResult, and false is returned.
     */
    public static boolean getPermissions(Activity activity, ArrayList<Permissions> permissionsList) {
        // Only the missing ones are asked for, so grantResults later covers just those.
        List<String> missing = new ArrayList<>();
        for (Permissions permission : permissionsList) {
            if (ContextCompat.checkSelfPermission(activity, permission.getPermission_name()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission.getPermission_name());
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return false;
    }

    /**
     * True when the answer is to this checker's request and grants everything asked for.
     */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is cancelled, counts as not granted.
        if (requestCode != PERMISSION_REQUEST_CODE || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Toasts the short names of the given permissions, comma-separated.
     */
    public static void handlePermissionDenied(Activity activity, String[] permissions) {
        StringBuilder names = new StringBuilder();
        for (String permission : permissions) {
            if (names.length() > 0) {
                names.append(", ");
            }
            // Keeps the part after the last dot, e.g. android.permission.CAMERA shows as CAMERA.
            names.append(permission.substring(permission.lastIndexOf('.') + 1));
        }
        DialogUtils.INSTANCE.showToast(activity, "This needs the permission: " + names
                + ". You can allow it in the app settings.");
    }
}
