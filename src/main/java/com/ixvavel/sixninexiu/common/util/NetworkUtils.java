/*
 * Sorts the device's current connection into none, Wi-Fi, 2G, 3G, 4G or other mobile, using the
 * connectivity service from the app's global context. getNetworkType is the single classifier, and
 * the boolean helpers and the name lookup each call it again. isNetworkAvailable and
 * checkNetworkAvailable only look at whether an active network exists and is available.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;

import com.ixvavel.sixninexiu.AppGlobals;

/**
 * 网络工具类
 */
public class NetworkUtils {

    /**
     * These codes are also indexes into NETWORK_TYPE_NAMES, so the values and the array order must
     * stay in step.
     */
    private static final int NETWORK_NONE = 0; //无网络
    private static final int NETWORK_WIFI = 1; //wifi网络
    private static final int NETWORK_2G = 2; //2G网络
    private static final int NETWORK_3G = 3; //3G网络
    private static final int NETWORK_4G = 4; //4G网络
    private static final int NETWORK_MOBILE = 5; //手机流量

    /**
     * Indexed by type code: 0 gives none, 1 gives WIFI, 4 gives 4G and 5 gives mobile.
     */
    private static final String[] NETWORK_TYPE_NAMES = {
            "none", "WIFI", "2G", "3G", "4G", "mobile"};

    /**
     * Any exception from the lookup is printed and turned into null, which isNetworkAvailable
     * reads as no network.
     */
    @SuppressLint("MissingPermission")
    private static NetworkInfo getActiveNetwork() {
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) AppGlobals.context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            return connectivityMgr.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取网络类型
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType() {
        ConnectivityManager connectivityMgr = (ConnectivityManager) AppGlobals.context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr == null) {
            return NETWORK_NONE;
        }

        NetworkInfo activeNetworkInfo = connectivityMgr.getActiveNetworkInfo();
        // A missing or unavailable active network returns none before Wi-Fi or mobile are checked.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return NETWORK_NONE;
        }

        State state = null;
        // Wi-Fi wins when it is connected or still connecting, even if mobile is also up.
        NetworkInfo networkInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            state = networkInfo.getState();

            if (state != null && (state == State.CONNECTED || state == State.CONNECTING)) {
                return NETWORK_WIFI;//wifi网络
            }
        }

        // The subtype switch reads the active network, while the default branch compares the
        // subtype name of this mobile network. A mobile network that is neither connected nor
        // connecting falls through to none.
        networkInfo = connectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            state = networkInfo.getState();
            String type = networkInfo.getSubtypeName();
            if (state != null && (state == State.CONNECTED || state == State.CONNECTING)) {
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return NETWORK_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NETWORK_4G;
                    // Subtypes outside the lists count as 3G only when the name matches TD-SCDMA,
                    // WCDMA or CDMA2000. Any other name, such as an NR subtype, counts as plain
                    // mobile.
                    default:
                        if (AppUtils.equalsIgnoreCase2(type, "TD-SCDMA")
                                || AppUtils.equalsIgnoreCase2(type, "WCDMA")
                                || AppUtils.equalsIgnoreCase2(type, "CDMA2000")) {
                            return NETWORK_3G;
                        }else {
                            return NETWORK_MOBILE;
                        }
                }
            }
        }
        return NETWORK_NONE;
    }

    public static String getNetworkTypeName() {
        return NETWORK_TYPE_NAMES[getNetworkType()];
    }

    /**
     * 判断是否4G网络
     */
    public static boolean is4G() {
        return getNetworkType() == NETWORK_4G;
    }


    /**
     * 快速网络条件(包含wifi/4G)
     */
    public static boolean isFastNetwork() {
        int networkType = getNetworkType();
        return networkType == NETWORK_4G || networkType == NETWORK_WIFI;
    }

    /**
     * 是否是指定的移动网络
     *
     * @return 是否是移动网络
     */
    public static boolean isMobileNetwork() {
        int networkType = getNetworkType();
        return networkType == NETWORK_MOBILE || networkType == NETWORK_2G
                || networkType == NETWORK_3G || networkType == NETWORK_4G;
    }

    /**
     * 判断网络是否可用
     *
     * @return 网络可用返回true，否则false
     */
    public static boolean checkNetworkAvailable() {
        // Shows a failure toast as a side effect, so isNetworkAvailable is the check to use when
        // no message should appear.
        if (!isNetworkAvailable()) {
            ToastUtils2.showToastMessage("网络连接失败");
            return false;
        }
        return true;
    }

    /**
     * 判断网络是否可用
     *
     * @return 网络可用返回true，否则false
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo networkInfo = getActiveNetwork();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 判断是否为Wi-Fi
     */
    public static boolean isWifi() {
        return getNetworkType() == NETWORK_WIFI;
    }
}
