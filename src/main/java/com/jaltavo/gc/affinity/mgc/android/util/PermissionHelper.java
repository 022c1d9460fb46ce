package com.jaltavo.gc.affinity.mgc.android.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * Calls back at once when every permission is already granted. Otherwise it asks for the
     * missing ones, with the request code given for the first missing permission; the answer
     * reaches the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int[] requestCodes,
            PermissionCallback callback) {
        // requestCodes must be at least as long as permissions and match it by index.
        final List<String> missing = new ArrayList<>();
        // Stays -1 only when nothing is missing, and is then unused.
        int requestCode = -1;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                // Only the first missing permission's code is used, so one answer covers all
                // missing ones.
                if (missing.isEmpty()) {
                    requestCode = requestCodes[i];
                }
                missing.add(permissions[i]);
            }
        }
        if (missing.isEmpty()) {
            // Runs at once, also for an empty array. When asking instead, onGranted is never
            // called here, and the activity must act in onRequestPermissionsResult.
            callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public interface PermissionCallback {

        void onGranted();
    }
}
