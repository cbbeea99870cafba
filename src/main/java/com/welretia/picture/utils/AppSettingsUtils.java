package com.welretia.picture.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's page in the system settings (to grant a permission that was denied for good).
 */
public final class AppSettingsUtils {

    private AppSettingsUtils() {
    }

    public static void openAppSettings(Activity activity, String packageName) {
        activity.startActivity(settingsIntent(packageName));
    }

    /** The same, with the result coming back to the activity under requestCode. */
    public static void openAppSettings(Activity activity, String packageName, int requestCode) {
        activity.startActivityForResult(settingsIntent(packageName), requestCode);
    }

    private static Intent settingsIntent(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }
}
