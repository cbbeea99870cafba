/*
 * Picks a device ID implementation by the running SDK level: below Android 6.0 (M) it delegates to
 * LegacyDeviceId, otherwise to ModernDeviceId, creating a new instance on each call.
 */
package com.ixvavel.sixninexiu.common.util.deviceid;

import android.content.Context;
import android.os.Build;

/**
 * 设备 ID 提供者 —— 根据 Android 版本选择实现
 */
public class DeviceIdProvider implements DeviceIdSource {

    @Override
    public String getDeviceId(Context context) {
        int sdk = Build.VERSION.SDK_INT;

        if (sdk < Build.VERSION_CODES.M) {
            // Android 6.0 以下
            return new LegacyDeviceId().getDeviceId(context);
        } else if (sdk >= Build.VERSION_CODES.M) {
            // Android 6.0 及以上
            return new ModernDeviceId().getDeviceId(context);
        }

        return null;
    }
}
