/*
 * Collects, once per process, the device, version and carrier values the app reports about itself.
 * The singleton builds one DeviceInfo from AppGlobals.context on its first getInstance call, and
 * every public field points to that same object. Fixed values are read in the constructor; model,
 * network, MAC, channel and uid are read anew on each call.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;

/**
 * What the app tells the server about this install: device, app version, channel and account.
 * The request headers and the H5 urls read it. One DeviceInfo serves every view of it
 * (deviceInfo, appInfo, channelInfo, sourceInfo, account).
 */
public class AccountManager {
    private static AccountManager instance;

    public final DeviceInfo deviceInfo;
    /**
     * All these fields alias deviceInfo, so setDeviceId or setOaid through any of them changes
     * what every other one returns.
     */
    public final DeviceInfo sDeviceInfo;
    public final DeviceInfo appInfo;
    public final DeviceInfo channelInfo;
    public final DeviceInfo sourceInfo;
    public final DeviceInfo account;
    public final DeviceInfo userInfo;

    private AccountManager() {
        // If AppGlobals.context is still null here, the DeviceInfo keeps its empty defaults and
        // version 0, and the singleton keeps that object for the rest of the process.
        deviceInfo = new DeviceInfo(AppGlobals.context);
        sDeviceInfo = deviceInfo;
        appInfo = deviceInfo;
        channelInfo = deviceInfo;
        sourceInfo = deviceInfo;
        account = deviceInfo;
        userInfo = deviceInfo;
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public static class DeviceInfo {
        public String androidId = "";
        private String deviceId = "";
        private String oaid = "";
        private String versionName = "";
        private int version;
        private String carrierType = "";

        DeviceInfo(Context context) {
            if (context == null) {
                return;
            }
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                androidId = "";
            }
            // The device id starts as the Android id and may later be replaced through
            // setDeviceId.
            deviceId = androidId;
            // If the package lookup fails, versionName stays "" and version stays 0.
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = pi.versionName;
                version = pi.versionCode;
            } catch (Exception ignored) {
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getSimOperatorName() != null) {
                carrierType = tm.getSimOperatorName();
            }
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getUniqueId() {
            // The OAID wins when set; otherwise the device id is used.
            return TextUtils.isEmpty(oaid) ? deviceId : oaid;
        }

        public String getOaid() {
            return oaid;
        }

        public void setOaid(String oaid) {
            // Null is stored as "", so getUniqueId falls back to the device id.
            this.oaid = oaid == null ? "" : oaid;
        }

        public String getDeviceName() {
            return Build.MODEL;
        }

        public String getMake() {
            return Build.MANUFACTURER;
        }

        public String getOsVersion() {
            return Build.VERSION.RELEASE;
        }

        public String getNetType() {
            return CommonUtils.getNetworkType();
        }

        public String getCarrierType() {
            return carrierType;
        }

        public String getMac() {
            return AppUtils.getWlanMacAddress();
        }

        public String getMacAddress() {
            return getMac();
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersion() {
            return version;
        }

        public String getChannel() {
            return AppGlobals.channel;
        }

        /** Where the app was opened from; the Android client. */
        public String getFrom() {
            return "android";
        }

        /** The logged-in user's uid, "" when nobody is logged in. */
        public String getUid() {
            // Read at call time, so it follows login and logout without rebuilding this object.
            return AppGlobals.userInfo == null ? "" : String.valueOf(AppGlobals.userInfo.getUid());
        }
    }
}
