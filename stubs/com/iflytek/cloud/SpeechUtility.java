package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for the iFlytek MSC speech SDK's set-up: keeps the app's parameters ("appid=..."). */
public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
