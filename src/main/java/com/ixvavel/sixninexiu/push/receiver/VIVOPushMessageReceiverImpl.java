/*
 * Handles clicks on vivo push notifications by turning the ext parameter into an offline-message
 * payload for SplashActivity. IM chat pushes skip the splash and open MainTabActivity with a
 * generated click JSON. Other pushes may carry a room id or a landing page in their extra object,
 * which are rewritten as notification-detail JSON, and a stat marker triggers a click report. The
 * payload is also copied to PushContants.VIVOMESSAGE before the splash starts, and the
 * registration id is only logged.
 */
package com.ixvavel.sixninexiu.push.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.SplashActivity;
import com.ixvavel.sixninexiu.bean.NotificeDetailsEntiry;
import com.ixvavel.sixninexiu.common.util.GsonUtil;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.json.JSONObject;

import java.util.Map;

/**
 * 只需要覆写您需要的回调就可以了
 */
public class VIVOPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    private static final String TAG = VIVOPushMessageReceiverImpl.class.getSimpleName();
    /**
     * Both fields are instance state; pushPayload keeps its earlier value (null at first) whenever
     * a click matches none of the cases that set it.
     */
    private String roomId = null;
    private String pushPayload = null;

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {

        int SDK_VERSION = Build.VERSION.SDK_INT;
        String customContent = null;

        Map<String,String> params = msg.getParams();
        // Only the ext parameter is read; without it no report is made and the splash gets the
        // current pushPayload.
        customContent = params.get("ext");

         if (customContent != null)
        {
            try {
                JSONObject jsonObjectMessage = new JSONObject(customContent);
                // getString throws when msgType is missing, and the catch below absorbs it,
                // leaving pushPayload unchanged.
                String msgType = jsonObjectMessage.getString("msgType");
                if (TextUtils.equals(msgType,"JXIMMessage"))
                {
                    Intent intent = new Intent(context, MainTabActivity.class);
                    // The chat target is passed as a small JSON with click_type -1 and the
                    // sender's userId as id.
                    intent.putExtra("customContent", "{\"click_type\":-1,\"id\":\"" + jsonObjectMessage.getString("userId") + "\"}");
                    // Application contexts always get NEW_TASK; other contexts get it except on
                    // API 24 to 27, so on API 26 no flag is set.
                    if (context instanceof Application) {//如果是Application上下文来启动Activity，需要添加FLAG_ACTIVITY_NEW_TASK
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (SDK_VERSION > 23 && SDK_VERSION < 28) {  //API 24-27 不添加
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    // Returning here skips the stat report and the splash launch.
                    return;
                }else if (TextUtils.equals(msgType,"ASM"))
                {
                    // ASM keeps the raw ext text as the payload, unless a rid or landing page
                    // below replaces it.
                    pushPayload = customContent;
                }
                // A missing extra object makes the next line throw, and the catch then keeps
                // whatever payload was already set.
                JSONObject extraObj = jsonObjectMessage.optJSONObject("extra");
                int landingPage =  extraObj.optInt("landingPage");
                int roomType = extraObj.optInt("room_type");
                roomId = extraObj.optString("rid");
                // A room id wins over landingPage and is sent as msgtype 400000 together with its
                // room type.
                if (!TextUtils.isEmpty(roomId))
                {
                    NotificeDetailsEntiry notifyDetails = new NotificeDetailsEntiry();
                    notifyDetails.setRid(roomId);
                    notifyDetails.setMsgtype(400000);
                    notifyDetails.setRoomType(roomType);
                    pushPayload = GsonUtil.toJson3(notifyDetails);

                }else if (landingPage == 4)
                {
                    NotificeDetailsEntiry notifyDetails = new NotificeDetailsEntiry();
                    notifyDetails.setLandingPage(4);
                    pushPayload = GsonUtil.toJson3(notifyDetails);
                }


                // Reported only with the push_message_stat marker and a positive stat_id; a
                // missing msgtype reads as 0.
                if (TextUtils.equals(extraObj.optString("stat"), "push_message_stat") && extraObj.optInt("stat_id") > 0) {
                    //打开app时的上报
                    ApiRequestManager.getInstance().reportPushClick(extraObj.optInt("msgtype"), extraObj.optInt("stat_id"));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Kept in a shared static as well as passed in the intent.
        PushContants.VIVOMESSAGE = pushPayload;

        // Every path that does not return early ends here, starting the splash with UmOffMessage
        // as the message kind.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("umOfflineMessage", pushPayload);
        intent.putExtra("offlineMessageType", PushContants.UmOffMessage);
        if (context instanceof Application) {//如果是Application上下文来启动Activity，需要添加FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (SDK_VERSION > 23 && SDK_VERSION < 28) {  //API 24-27 不添加
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LogUtil2.infoWithTag(TAG, "onReceiveRegId = " + regId);
    }
}
