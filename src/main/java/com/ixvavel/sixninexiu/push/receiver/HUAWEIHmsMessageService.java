/*
 * Sets the app icon's badge count by calling change_badge on a launcher content provider, passing
 * the package, its launcher activity class and the count.
 */
package com.ixvavel.sixninexiu.push.receiver;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * 华为通道：桌面图标角标显示 IM 未读数（华为桌面的 change_badge 接口；其他桌面上调用无效果）
 */
public class HUAWEIHmsMessageService {

    private static final Uri BADGE_URI = Uri.parse("content://com.huawei.android.launcher.settings/badge/");

    public static void updateBadge(Context context, int count) {
        if (context == null) {
            return;
        }
        // The launch-intent lookup and the provider call both sit inside the try, so any exception
        // from either ends the method quietly.
        try {
            Bundle extras = new Bundle();
            extras.putString("package", context.getPackageName());
            extras.putString("class", context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
            // Negative counts are sent as 0.
            extras.putInt("badgenumber", Math.max(0, count));
            context.getContentResolver().call(BADGE_URI, "change_badge", null, extras);
        } catch (Exception e) {
            // 非华为桌面没有这个 provider
        }
    }
}
