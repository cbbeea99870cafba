/*
 * Receives Meizu push SDK events for the app. A notification click cuts the custom payload down to
 * a room id and hands it to PushMessageHandler as an offline message. A register status stores the
 * push id on AppRefreshManager and asks it to submit. Message callbacks only log, several
 * notification callbacks defer to the base class, and the remaining status callbacks do nothing.
 */
package com.ixvavel.sixninexiu.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.pushmessage.PushMessageHandler;
import com.ixvavel.sixninexiu.pushmessage.AppRefreshManager;

/**
 * 魅族消息托管接收器.
 */
public class MEIZUPushReceiver extends MzPushMessageReceiver {
    /**
     * Tag for every log line written here, taken from the class name.
     */
    private static final String LOG_TAG = MEIZUPushReceiver.class.getSimpleName();
    /**
     * 设置通知，用户点击消息会回调此方法.
     *
     * @param context 应用上下文
     * @param message 消息内容
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        LogUtil2.infoWithTag(LOG_TAG, "onNotificationClicked mzPushMessage " + message.toString());
        // Logged at error level on every click, alongside the info log above.
        Log.e(LOG_TAG,"onNotificationMessageClicked");
        // 去掉转义符，再截掉自定义内容的前缀和末尾两个字符
        String selfDefineContentString = message.getSelfDefineContentString();
        // The regex here matches one literal backslash, so every backslash in the content is
        // removed before the fixed-offset cuts below.
        selfDefineContentString = selfDefineContentString.replaceAll("\\\\","");
        // Drops the first eight characters; the cleaned content needs at least ten characters, or
        // these cuts throw StringIndexOutOfBoundsException.
        selfDefineContentString = selfDefineContentString.substring(8);
        // Drops the last two characters: a 30-character cleaned string becomes 22 after the cut
        // above and yields a 20-character rid.
        String rid = selfDefineContentString.substring(0, selfDefineContentString.length() - 2);
        // The extracted rid goes to the shared handler together with this receiver's context.
        PushMessageHandler.getInstance().handleOfflineMessage(context, rid);
    }


    /**
     * 通知到达回调.
     *
     * @param context 应用上下文
     * @param message 消息内容
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        // Defers to the SDK's base handling; no app-specific work happens on arrival.
        super.onNotificationArrived(context, message);
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationDeleted(context, mzPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, String s) {
        super.onNotifyMessageArrived(context, s);
    }

    @Override
    public void onMessage(Context context, String s) {
        // Messages delivered to the app are only logged; nothing is dispatched from them.
        LogUtil2.infoWithTag(LOG_TAG, "onMessage method1 msg = " + s);
    }

    @Override
    public void onMessage(Context context, String message, String platformExtra) {
        LogUtil2.infoWithTag(LOG_TAG, "onMessage method2 msg = " + message +", platformExtra = " + platformExtra);

    }

    @Override
    public void onMessage(Context context, Intent intent) {
        // The extras bundle is read only to be logged as text.
        Bundle extras = intent.getExtras();
        String msg = extras.toString();
        LogUtil2.infoWithTag(LOG_TAG, "flyme3 onMessage = " + msg);
    }

    /**
     * 注册回调.
     *
     * @param context 上下文
     * @param s       推送id
     */
    @Override
    public void onRegister(Context context, String s) {
    }

    /**
     * 反注册回调.
     *
     * @param context 上下文
     * @param success 是否成功
     */
    @Override
    public void onUnRegister(Context context, boolean success) {

    }

    /**
     * 注册回调.
     *
     * @param context        上下文
     * @param registerStatus 注册状态
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {

        // Logs the Meizu push id before it is stored.
        LogUtil2.infoWithTag(LOG_TAG, "onRegisterStatus token = " + registerStatus.getPushId());
        // Stored on the shared manager before submitPushToken is requested, the same
        // store-then-submit order the Xiaomi receiver uses.
        AppRefreshManager.getInstance().setPushToken(registerStatus.getPushId());
        AppRefreshManager.getInstance().submitPushToken();
    }

    /**
     * 反注册回调.
     *
     * @param context          上下文
     * @param unRegisterStatus 反注册状态
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    /**
     * 订阅标签回调.
     *
     * @param context       上下文
     * @param subTagsStatus 订阅标签状态
     */
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    /**
     * 订阅别名回调.
     *
     * @param context        上下文
     * @param subAliasStatus 订阅别名状态
     */
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    /**
     * 用户是否开启推送功能回调.
     *
     * @param context          上下文
     * @param pushSwitchStatus 推送状态
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    /**
     * Leaves the notification builder to the base class; no custom styling is applied.
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        super.onUpdateNotificationBuilder(pushNotificationBuilder);
    }
}
