package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixvavel.sixninexiu.AppGlobals;

/**
 * Device facts that need no permission, for feedback reports.
 */
public class DeviceIdFallbacks {

    /** MCC+MNC of the SIM's operator, "" without a SIM. */
    public static String getSimOperator() {
        TelephonyManager tm = AppGlobals.context == null ? null
                : (TelephonyManager) AppGlobals.context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }
}
