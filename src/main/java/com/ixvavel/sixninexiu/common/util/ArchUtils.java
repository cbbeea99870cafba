package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.os.Build;

/**
 * The CPU architecture the app runs as, for the request headers ("arm64-v8a", "x86_64" …).
 */
public class ArchUtils {

    public static String getArchType(Context context) {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : System.getProperty("os.arch", "");
    }
}
