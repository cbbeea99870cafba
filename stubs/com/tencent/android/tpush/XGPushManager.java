package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Tencent TPNS push manager: reads the custom content that a notification click puts
 * on the Intent that opens the app (extra "custom_content"); null when there is none.
 */
public class XGPushManager {
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    public static String getCustomContentFromIntent(Context context, Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
    }
}
