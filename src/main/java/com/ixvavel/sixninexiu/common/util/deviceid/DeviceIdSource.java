package com.ixvavel.sixninexiu.common.util.deviceid;

import android.content.Context;

/**
 * 设备ID获取接口。允许根据 Android 版本选择不同实现。
 */
public interface DeviceIdSource {

    /**
     * 获取设备唯一标识
     * @param context 应用上下文
     * @return 设备 ID 字符串，可能为 null
     */
    String getDeviceId(Context context);
}
