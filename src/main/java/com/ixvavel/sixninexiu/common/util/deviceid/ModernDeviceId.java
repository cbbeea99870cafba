package com.ixvavel.sixninexiu.common.util.deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * Device id from Android 6 on, where the IMEI is out of reach: the ANDROID_ID.
 */
public class ModernDeviceId implements DeviceIdSource {

    @SuppressLint("HardwareIds")
    @Override
    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
