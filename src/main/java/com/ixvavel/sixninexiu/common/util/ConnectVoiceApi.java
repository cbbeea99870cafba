/*
 * Static helpers for voice mic connection: a local check of whether a user is on the mic, and
 * three fire-and-forget POST requests that send a rid to the server. Each request logs its raw
 * response under logTag on success and ignores failures; only cancelConnectRequest changes local
 * state.
 */
package com.ixvavel.sixninexiu.common.util;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

public class ConnectVoiceApi {
    private static String logTag = "http";
    public static final int ROLE_UP   = 1;
    public static final int ROLE_DOWN = 2;
    /**
     * Starts at -1, which matches neither ROLE_UP nor ROLE_DOWN.
     */
    public static int currentRole = -1;

    /**
     * 判断该用户是否在麦上
     */
    public static boolean isValidRid(long rid) {
        // The concatenation turns the long into its decimal text, for example rid 1024 becomes
        // "1024", which is the form VoiceMicManager.isUserOnMic is given.
        return VoiceMicManager.isUserOnMic("" + rid);
    }

    /**
     * 清除麦位积分
     */
    public static void cleanMicScore(String rid) {
        // The server response is only logged; a failed request is dropped without a retry or any
        // signal to the caller.
        NSRequestParams params = new NSRequestParams();
        params.put("rid", rid);
        ApiHttpClient.getInstance().postWithParams("https://api.sample.example/live/audoconnectV2/cleanUserMicScore", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int httpStatusCode, String rawJsonResponse, String rawJsonData, BaseResultInfo resultData) {
                LogUtil2.infoWithTag(logTag, "https://api.sample.example/live/audoconnectV2/cleanUserMicScore    rawJsonResponse = " + rawJsonResponse);
            }

            @Override
            public void onFailure(int statusCode, String error) {}
        });
    }

    /**
     * 取消申请
     */
    public static void cancelConnectRequest(String mRid) {
        NSRequestParams params = new NSRequestParams();
        params.put("rid", mRid);
        ApiHttpClient.getInstance().postWithParams("https://api.sample.example/live/audoconnectV2/cancelRequest", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int httpStatusCode, String rawJsonResponse, String rawJsonData, BaseResultInfo resultData) {
                LogUtil2.infoWithTag(logTag, "https://api.sample.example/live/audoconnectV2/cancelRequest    rawJsonResponse = " + rawJsonResponse);
                // The request status is reset only after a successful request; on failure it keeps
                // its previous value.
                ConnectVoiceInfo.myRequsetStatus = 0;
            }

            @Override
            public void onFailure(int statusCode, String error) {}
        });
    }

    /**
     * 上报上下麦错误
     */
    public static void reportExitConnect(String mRid) {
        // Without a logged-in user nothing is logged or sent.
        if (AppGlobals.userInfo == null)
            return;
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("rid", mRid);
        // actRes and actType are sent as the fixed values 1 and 1 on every call.
        params.put("actRes", 1);
        params.put("actType", 1);
        // This error log is written before the request goes out, so it appears even when the
        // request later fails.
        LogUtil2.errorWithTag("SwitchAccounts", "upMicErrorDown");
        client.postWithParams("https://api.sample.example/live/audoconnectV2/exitConnectReport", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int httpStatusCode, String rawJsonResponse, String rawJsonData, BaseResultInfo resultData) {
                LogUtil2.infoWithTag(logTag, "https://api.sample.example/live/audoconnectV2/exitConnectReportrawJsonResponse = " + rawJsonResponse);
            }

            @Override
            public void onFailure(int statusCode, String error) {}
        });
    }
}
