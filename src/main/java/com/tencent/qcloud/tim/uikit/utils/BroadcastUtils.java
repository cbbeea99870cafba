/*
 * Wraps LocalBroadcastManager so callers can post an in-process broadcast by action name,
 * optionally carrying one extra: a Serializable object under a caller-chosen key, or a string
 * under the fixed key broadcast_string_key.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.Serializable;

public class BroadcastUtils {

    public static void sendBroadcast(Context context, String action, String key, Object object) {
        Intent intent = new Intent(action);
        // The extra is attached only when both key and object are present; otherwise a bare intent
        // goes out. An object that is not Serializable makes the cast throw ClassCastException.
        if (!TextUtils.isEmpty(key) && object != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(key, (Serializable) object);
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 发送一个字符串类型的广播，键值对是使用默认的 "broadcast_string_key"
     *
     * @param context
     * @param action  广播的名称
     * @param content 要发送的字符串内容
     */
    public static void sendBroadcast(Context context, String action, String content) {
        Intent intent = new Intent(action);
        // Null or empty content sends the intent with no extras, so a receiver reading
        // broadcast_string_key gets null.
        if (!TextUtils.isEmpty(content)) {
            Bundle bundle = new Bundle();
            bundle.putString("broadcast_string_key", content);
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
