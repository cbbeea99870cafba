/*
 * Turns vendor push payloads into navigation data. parseNotification registers with the Heytap
 * push service, reads the intent's "extra" JSON string and returns an entity for a room when rid
 * is set, for landing page 4 otherwise, or null. handleOfflineMessage parses a raw JSON message,
 * builds the same kind of entity from its "extra" object and opens SplashActivity with that entity
 * serialized as a string. Both paths report a push click when the payload has stat
 * "push_message_stat" and a positive stat_id, whether or not an entity was built.
 */
package com.ixvavel.sixninexiu.pushmessage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.push.HeytapPushManager;
import com.ixvavel.sixninexiu.activity.SplashActivity;
import com.ixvavel.sixninexiu.bean.NotificeDetailsEntiry;
import com.ixvavel.sixninexiu.common.util.GsonUtil;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.push.receiver.OppoPushCallback;
import com.ixvavel.sixninexiu.tencentim.TencentImManager;
import com.tencent.qcloud.tim.uikit.PushContants;

import java.util.Set;

import org.json.JSONObject;

/**
 * push消息处理的帮助类，使用单例模式
 */

public class PushMessageHandler {

    /**
     * Created eagerly at class load; getInstance is the only other place that assigns it.
     */
    private static PushMessageHandler instance = new PushMessageHandler();

    private PushMessageHandler() {

    }

    public static PushMessageHandler getInstance() {
        if (instance == null) {
            instance = new PushMessageHandler();
        }

        return instance;
    }

    /**
     * Registers with HeytapPushManager on every call, before the intent is read, using a callback
     * bound to the given context.
     */
    public NotificeDetailsEntiry parseNotification(Context context, Intent intent) {
        OppoPushCallback oppoPushCallback = new OppoPushCallback();
        oppoPushCallback.setContext(context);
        HeytapPushManager.register(context, AppKeys.PUSH_APP_KEY_N, AppKeys.PUSH_APP_SECRET_O, oppoPushCallback);
        NotificeDetailsEntiry tempEntity = null;
        String customDataStr = null;
        Bundle dataBundle = intent.getExtras();
        // An intent without extras only logs and leads to a null result.
        if (null != dataBundle) {
            //获取oppo官方支持的自定义消息
            String url = (String) dataBundle.get("url");
            String title = (String) dataBundle.get("title");
            Object msgType = dataBundle.get("msgType");
            // Only "ASM" messages copy their title and url into the shared static fields of
            // PushContants.
            if (TextUtils.equals((String) msgType, "ASM")) {
                PushContants.OPPOTITLE = title;
                PushContants.OPPOURL = url;
            }
            Set<String> keySet = dataBundle.keySet();
            if (null != keySet) {
                // Every key is logged; only the value under "extra" is kept as the custom data.
                for (String key : keySet) {
                    if (TextUtils.equals("extra", key)) {
                        customDataStr = dataBundle.getString(key);
                    }
                    Log.i("oppo push custom data", "key = " + key);
                }
            }

        } else {
            LogUtil2.debugWithTag("dsvdsvdsdsds",TencentImManager.takePendingData()+"");
        }

        // rid wins over landingPage: {"rid":"88","room_type":2,"landingPage":4} gives an entity
        // with rid 88, msgtype 400000 and roomType 2; {"landingPage":4} gives one with landing
        // page 4 only; {} gives null.
        if (null != customDataStr) {
            try {
                JSONObject jsonObject = new JSONObject(customDataStr);
                String RID = jsonObject.optString("rid");
                int landingPage = jsonObject.optInt("landingPage");
                int roomType = jsonObject.optInt("room_type");
                if (!TextUtils.isEmpty(RID)) {
                    tempEntity = new NotificeDetailsEntiry();
                    tempEntity.setRid(RID);
                    tempEntity.setMsgtype(400000);
                    tempEntity.setRoomType(roomType);
                } else if (landingPage == 4) {
                    tempEntity = new NotificeDetailsEntiry();
                    tempEntity.setLandingPage(4);
                }
                String stat = jsonObject.optString("stat");
                if (TextUtils.equals(stat, "push_message_stat") && jsonObject.optInt("stat_id") > 0) {
                    ApiRequestManager.getInstance().reportPushClick(jsonObject.optInt("msgtype"), jsonObject.optInt("stat_id"));
                }
            } catch (Exception e) {
                Log.e("dsvsvsvdss", e.getMessage());
                e.printStackTrace();
            }
        }
        return tempEntity;
    }

    public void handleOfflineMessage(Context context, String content) {
        // 非 ASM 消息时只有 extra 解析成功才会得到跳转数据
        String customDataStr = content;
        JSONObject jsonObject;
        try {
            // getString throws when msgType is absent, so such messages, like content that is not
            // JSON, return without opening any screen.
            jsonObject = new JSONObject(content);
            String msgType = jsonObject.getString("msgType");
            // ASM messages keep the raw content as a fallback payload.
            if (!TextUtils.equals(msgType, "ASM")) {
                customDataStr = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // If "extra" is absent, optJSONObject returns null and the next call throws; the catch
            // below then leaves customDataStr as it was.
            JSONObject extraObject = jsonObject.optJSONObject("extra");
            int landingPage = extraObject.optInt("landingPage");
            String RID = extraObject.optString("rid");
            int roomType = extraObject.optInt("room_type");
            // Example: {"msgType":"N","extra":{"rid":"7","room_type":1}} replaces the null payload
            // with the JSON of an entity holding rid 7, msgtype 400000 and roomType 1.
            if (!TextUtils.isEmpty(RID)) {
                NotificeDetailsEntiry tempEntity = new NotificeDetailsEntiry();
                tempEntity.setRid(RID);
                tempEntity.setMsgtype(400000);
                tempEntity.setRoomType(roomType);
                customDataStr = GsonUtil.toJson3(tempEntity);

            } else if (landingPage == 4) {
                NotificeDetailsEntiry tempEntity = new NotificeDetailsEntiry();
                tempEntity.setLandingPage(4);
                customDataStr = GsonUtil.toJson3(tempEntity);
            }
            String stat = extraObject.optString("stat");
            if (TextUtils.equals(stat, "push_message_stat") && extraObject.optInt("stat_id") > 0) {
                ApiRequestManager.getInstance().reportPushClick(extraObject.optInt("msgtype"), extraObject.optInt("stat_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null here means neither an ASM message nor a recognised rid or landing page.
        if (customDataStr == null) {
            return;
        }

        Intent intentSplash = new Intent(context, SplashActivity.class);
        LogUtil2.debug("pushMessage:" + customDataStr.toString());
        // SplashActivity receives the payload string under "umOfflineMessage" and the message kind
        // under "offlineMessageType".
        intentSplash.putExtra("umOfflineMessage", customDataStr);
        intentSplash.putExtra("offlineMessageType", PushContants.UmOffMessage);
        if(context instanceof  Application){
            // 非 Activity 的 context 启动页面需要新的任务栈
            intentSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intentSplash);

    }

}
