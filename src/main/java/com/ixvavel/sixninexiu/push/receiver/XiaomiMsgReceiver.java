/*
 * Receives Xiaomi push callbacks. Notification arrival, clicks and pass-through messages are only
 * logged. The register result sets the regId when the register command succeeds and hands it to
 * AppRefreshManager, which is then asked to submit it.
 */
package com.ixvavel.sixninexiu.push.receiver;

import android.content.Context;

import com.ixvavel.sixninexiu.bean.NotificeDetailsEntiry;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.pushmessage.AppRefreshManager;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiMsgReceiver extends PushMessageReceiver {
    private static final String TAG = XiaomiMsgReceiver.class.getSimpleName();
    /**
     * Holds the last successful registration id for this receiver instance.
     */
    private String mRegId;
    private String rid;
   private String pushMessage;
    private NotificeDetailsEntiry detailsEntiry;


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {

        super.onCommandResult(context, miPushCommandMessage);
    }


    //通知消息到达


    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        LogUtil2.debugWithTag(TAG, "onNotificationMessageArrived is called. ");
    }


    //通知被点击


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        LogUtil2.debugWithTag(TAG, "onNotificationMessageClicked ------>  miPushMessage: " + miPushMessage.toString());
    }

    //透传消息到达


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        LogUtil2.debugWithTag(TAG, "onReceivePassThroughMessage is called. ");
    }

    //获取推送regId（token）


    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        LogUtil2.debugWithTag(TAG, "onReceiveRegisterResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The first command argument, or null when the list is absent or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Only a successful register command updates mRegId; other commands and failures keep its
        // earlier value, which is null on a fresh instance.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                mRegId = cmdArg1;
            }
        }
        LogUtil2.debugWithTag(TAG, "cmd: " + command + " | arg: " + cmdArg1 + " | result: " + miPushCommandMessage.getResultCode() + " | reason: " + miPushCommandMessage.getReason());
        LogUtil2.debugWithTag(TAG, "regId: " + mRegId);
        // Runs after every result, whatever the command or code, passing the current mRegId; this
        // is the same store-then-submit order the Meizu receiver uses.
        AppRefreshManager.getInstance().setPushToken(mRegId);
        AppRefreshManager.getInstance().submitPushToken();
    }

}
