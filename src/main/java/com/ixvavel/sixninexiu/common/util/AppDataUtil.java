package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;

/**
 * Another name callers use for CommonUtils, with the login page's way of leaving.
 */
public class AppDataUtil extends CommonUtils {

    /** Leaves the page with the usual closing animation. */
    public static void finishPage(Activity activity) {
        closeActivityWithAnimation(activity);
    }
}
