/*
 * Answers whether an activity holds every named runtime permission, and turns the result of a
 * permission request into one of three callbacks. hasPermissions checks each permission with the
 * platform check and stops at the first one that is not granted. handleRequestResult walks the
 * result array in order and reports on the first denial. It asks whether the system would still
 * show a rationale, to tell a plain denial from a denial the user asked never to see again.
 */
package com.welretia.picture.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions and sorts a permission result into granted / denied / denied for good.
 */
public final class PermissionUtils {

    /**
     * Exactly one of these methods is called for each handled result, and the class keeps no
     * reference to the callback.
     */
    public interface PermissionCallback {
        void onSuccess();

        void onDenied();

        void onNeverAskAgain();
    }

    private PermissionUtils() {
    }

    /**
     * Returns false for a null activity, and true when no permissions are passed because the loop
     * then never runs.
     */
    public static boolean hasPermissions(Activity activity, String... permissions) {
        if (activity == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void handleRequestResult(Activity activity, String[] permissions, int[] grantResults, PermissionCallback callback) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // With no activity the rationale can't be asked, so such a denial goes to
                // onDenied. Only the first denied entry decides the outcome, and later entries are
                // never looked at.
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    callback.onNeverAskAgain();
                } else {
                    callback.onDenied();
                }
                return;
            }
        }
        // Also reached for an empty result array, such as a cancelled request, so an empty result
        // counts as success.
        callback.onSuccess();
    }
}
