/*
 * Sends usage statistics two ways: event counts and page times through the Umeng MobclickAgent,
 * and ad or push click reports as requests to the app server. Most event methods are aliases that
 * end in onEventWithContext or submitAdClick. Server reports are fire-and-forget: their replies
 * and failures are ignored.
 */
package com.ixvavel.sixninexiu.common.statistics;

import android.content.Context;
import android.os.Bundle;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计：event codes and page times go to Umeng; ad and push clicks are also reported to the
 * server. Nothing is sent before AppGlobals.context is set.
 */
public class StatisticsUtil {

    private static final String TAG = "StatisticsUtil";
    /**
     * Only reportPush and reportPushClick need the instance; every other method is static.
     */
    private static StatisticsUtil instance;

    public static synchronized StatisticsUtil getInstance() {
        if (instance == null) {
            instance = new StatisticsUtil();
        }
        return instance;
    }

    public static void onEvent(String eventId) {
        onEventWithContext(AppGlobals.context, eventId);
    }

    /**
     * Same as onEvent, and the code is written to the log.
     */
    public static void onEventLogged(String eventId) {
        LogUtil2.debugWithTag(TAG, "event " + eventId);
        onEvent(eventId);
    }

    public static void onEventWithContext(Context context, String eventId) {
        // A null context or event id drops the event silently.
        if (context != null && eventId != null) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void onContextEvent(Context context, String eventId) {
        onEventWithContext(context, eventId);
    }

    public static void reportEvent(Context context, String eventId) {
        onEventWithContext(context, eventId);
    }

    public static void report(String eventId) {
        onEvent(eventId);
    }

    public static void onEventObject(String eventId, Map<String, ?> values) {
        if (AppGlobals.context != null && eventId != null) {
            // A fresh HashMap, so a null values map becomes an empty one and the caller's map is
            // never passed to Umeng.
            Map<String, Object> map = new HashMap<>();
            if (values != null) {
                map.putAll(values);
            }
            MobclickAgent.onEventObject(AppGlobals.context, eventId, map);
        }
    }

    public static void startPage(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void endPage(String page) {
        MobclickAgent.onPageEnd(page);
    }

    /**
     * The page name is the simple class name of the object, so two instances of the same class
     * count as one page; a null page throws.
     */
    public static void startPageForObject(Object page) {
        startPage(page.getClass().getSimpleName());
    }

    public static void endPageForObject(Object page) {
        endPage(page.getClass().getSimpleName());
    }

    public static void onPageStart(Object page) {
        startPageForObject(page);
    }

    public static void onPageEnd(Object page) {
        endPageForObject(page);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Reports a click on an ad, banner or game entry: type is where it was clicked, id the item
     * and count the number of clicks.
     */
    public static void submitAdClick(int type, Object id, int count) {
        NSRequestParams params = new NSRequestParams();
        params.put("type", type);
        params.put("id", id);
        params.put("count", count);
        // The uid is added only when someone is logged in; otherwise the click is reported without
        // it.
        if (AppGlobals.userInfo != null) {
            params.put("uid", AppGlobals.userInfo.getUid());
        }
        // Sent as a GET with type, id and count as parameters.
        ApiHttpClient.getInstance().getWithParams(ApiUrls.submitAdClickUrl, params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int resultCode, String rawJsonData, String resultMessage, BaseResultInfo resultObject) {
            }

            @Override
            public void onFailure(int resultCode, String resultMessage) {
            }
        });
    }

    public static void submitClickStat(int type, Object id, int count) {
        submitAdClick(type, id, count);
    }

    public static void reportEvent(int type, Object id, int count) {
        submitAdClick(type, id, count);
    }

    /**
     * A push message was opened: type is the message type, sn its serial number.
     */
    public void reportPush(int type, String sn) {
        NSRequestParams params = new NSRequestParams();
        if (AppGlobals.userInfo != null) {
            params.put("uid", AppGlobals.userInfo.getUid());
        }
        params.put("msgtype", type);
        params.put("sn", sn);
        // os is fixed at 1 for every push report from this client.
        params.put("os", 1);
        // Unlike submitAdClick, this report is sent as a POST.
        ApiHttpClient.getInstance().postWithParams(ApiUrls.pushStatClickUrl, params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int resultCode, String rawJsonData, String resultMessage, BaseResultInfo resultObject) {
            }

            @Override
            public void onFailure(int resultCode, String resultMessage) {
            }
        });
    }

    /**
     * Counts the opened push under eventId, with the push's extras as event values.
     */
    public void reportPushClick(Context context, Bundle extras, int eventId) {
        if (context == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Every extra is turned into text with String.valueOf, so a null value is sent as
                // the text null.
                values.put(key, String.valueOf(extras.get(key)));
            }
        }
        // The numeric event id becomes its decimal text, e.g. 1002 is sent as "1002".
        MobclickAgent.onEvent(context, String.valueOf(eventId), values);
    }
}
