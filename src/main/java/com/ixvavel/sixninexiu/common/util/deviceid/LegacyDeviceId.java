/*
 * Prefers the telephony device id and falls back to the Settings.Secure ANDROID_ID string.
 */
package com.ixvavel.sixninexiu.common.util.deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device id before Android 6: the phone's IMEI when it can be read, else the ANDROID_ID.
 */
public class LegacyDeviceId implements DeviceIdSource {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @Override
    public String getDeviceId(Context context) {
        // Without the phone permission getDeviceId throws SecurityException, which is swallowed so
        // the ANDROID_ID fallback still runs; a null TelephonyManager or an empty id falls through
        // the same way.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            if (imei != null && !imei.isEmpty()) {
                return imei;
            }
        } catch (SecurityException ignored) {
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
