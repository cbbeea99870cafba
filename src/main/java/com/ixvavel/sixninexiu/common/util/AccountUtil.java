package com.ixvavel.sixninexiu.common.util;

import android.content.Context;

import com.ixvavel.sixninexiu.tencentim.TencentImManager;

/**
 * Keeps the IM account in step with the logged-in user.
 */
public class AccountUtil {

    /** Pushes the user's current nickname and avatar to the IM profile of {@code uid}. */
    public static void syncUser(Context context, String uid) {
        if (context != null && uid != null && !uid.isEmpty()) {
            TencentImManager.updateSelfInfo();
        }
    }
}
