package com.ixvavel.sixninexiu.common.security;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.common.AppPreferences;

import java.util.UUID;

/**
 * The device code the app sends as imei. It is made once and kept in AppPreferences: the Android
 * id when the device has one, else a random id; the source says which ("androidId" or "uuid").
 */
public class DeviceIdentityProvider {

    public String getCachedDeviceCode(Context context) {
        AppPreferences prefs = AppPreferences.getInstance();
        String code = prefs.getDeviceImei();
        if (TextUtils.isEmpty(code)) {
            code = getAndroidIdOrEmpty(context);
            String source = "androidId";
            if (TextUtils.isEmpty(code)) {
                code = UUID.randomUUID().toString().replace("-", "");
                source = "uuid";
            }
            prefs.setDeviceImei(code);
            prefs.setDeviceImeiSources(source);
        }
        return code;
    }

    public String getImeiSource(Context context) {
        getCachedDeviceCode(context);
        return AppPreferences.getInstance().getDeviceImeiSources();
    }

    public String getAndroidIdOrEmpty(Context context) {
        AppPreferences prefs = AppPreferences.getInstance();
        String androidId = prefs.getDeviceAndroidId();
        if (TextUtils.isEmpty(androidId) && context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                androidId = "";
            }
            prefs.setDeviceAndroidId(androidId);
        }
        return androidId;
    }

    /**
     * The install referrer of the Huawei AppGallery; this build has no AppGallery referrer SDK, so
     * there is none.
     */
    public String getAppGalleryTrackId() {
        return "";
    }
}
