/*
 * Opens the system screen where the user manages this app's notifications. It falls back to the
 * app details screen on older systems, or when that launch throws.
 */
package com.ixvavel.sixninexiu.pushmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 打开本应用的系统通知设置页；系统不支持时退到应用详情页
 */
public final class NotifySettingsOpener {

    private NotifySettingsOpener() {
    }

    public static void open(Context context) {
        if (context == null) {
            return;
        }
        Intent intent;
        // From API 26 the per-app notification settings screen exists and takes the package name
        // as an extra. Below that, the details screen, addressed by a package: URI, is the target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // The fallback adds NEW_TASK unconditionally. An exception from this second launch is
            // not caught and reaches the caller.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }

    public static void openSettings(Context context) {
        open(context);
    }
}
