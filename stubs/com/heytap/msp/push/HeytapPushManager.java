package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Stand-in for the OPPO/Heytap push SDK's manager. There is no Heytap push service here, so a
 * registration is answered at once with a failure code and no register id.
 */
public class HeytapPushManager {
    public static final int CODE_NOT_SUPPORTED = -1;

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(CODE_NOT_SUPPORTED, null);
        }
    }
}
