/*
 * Builds and posts system notifications for push payloads and chat messages, and can also cancel
 * them or vibrate. showNotification parses the optional JSON message into an entity and packs
 * entity, room and chat fields into a broadcast intent for NotificationClickReceiver. It then
 * builds one notification and picks its id: entity pushes by message type, chat messages by a
 * shared random id. Posting depends on the global PushContants.isShowPush flag, while the recharge
 * and interactive side effects run regardless of it. The handler is one shared instance whose stat
 * fields hold the statistics of the last entity push.
 */
package com.ixvavel.sixninexiu.pushmessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.NotificeDetailsEntiry;
import com.ixvavel.sixninexiu.broadcast.AppEventBus;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.NotificationChannels;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.push.receiver.NotificationClickReceiver;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.NoticeEvent;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class PushMessageHandler2 {
    private static final String TAG = "PushMsgHandleManager";
    private static final String SP_KEY_SHOW_DETAIL_MESSAGE = "sp_show_detail_message";
    private static final int NOTIFY_ID_GENERIC = 1001;
    /**
     * Fixed ids make a later push of the same type replace the earlier notification instead of
     * stacking beside it; the cancel methods below remove the primary, secondary and tertiary ones
     * one at a time.
     */
    private static final int NOTIFY_ID_PRIMARY = 1101;
    private static final int NOTIFY_ID_SECONDARY = 1102;
    private static final int NOTIFY_ID_TERTIARY = 1103;
    public static int NOTIFY_ID_DEFAULT = 1104;
    private static final int NOTIFY_ID_QUATERNARY = 1105;
    private static final int NOTIFY_ID_QUINARY = 1106;
    /**
     * Id of the last chat notification. It starts above the fixed ids, and its random replacements
     * lie in 0 to 999, below every fixed id, so a chat message never overwrites a typed push.
     */
    private static int notifyIdRandom = 1107;
    public int msgType;
    public int statId;
    public String stat;
    private boolean enabled = false;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, once, under its
     * class-initialization lock.
     */
    private static class SingletonHolder {
        private static PushMessageHandler2 instance = new PushMessageHandler2();
    }

    public static PushMessageHandler2 getInstance() {
        return PushMessageHandler2.SingletonHolder.instance;
    }

    public void onTimReady(Context context, V2TIMManager im){
    }

    /**
     * This is the only way to clear chat notifications, since their random ids are not kept
     * anywhere else.
     */
    public void cancelAll(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != nm) {
            nm.cancelAll();
        }
    }

    public void cancelSecondary(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != nm) {
            nm.cancel(NOTIFY_ID_SECONDARY);
        }
    }

    public void cancelPrimary(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != nm) {
            nm.cancel(NOTIFY_ID_PRIMARY);
        }
    }

    public void cancelTertiary(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != nm) {
            nm.cancel(NOTIFY_ID_TERTIARY);
        }
    }

    public void vibrate(Context context) {
        Vibrator mVibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
        if (mVibrator == null) {
            return;
        }
        // createWaveform reads the array as alternating off and on times starting with a delay:
        // wait 50 ms, buzz 200, wait 50, buzz 200; the repeat index -1 plays it once. Older
        // devices get one 300 ms buzz instead.
        long[] pattern = new long[]{50, 200, 50, 200};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect effect = VibrationEffect.createWaveform(pattern, -1);
            mVibrator.vibrate(effect);
        } else {
            mVibrator.vibrate(300);
        }
    }

    /**
     * A fresh request code per post keeps each notification's PendingIntent distinct, so
     * FLAG_UPDATE_CURRENT does not swap in the extras of a later push; a clock ending in 123456 ms
     * gives 123456. The code repeats every 1,000,000 ms.
     */
    public int generateRequestCode() {
        return (int) (System.currentTimeMillis() % 1000000);
    }

    /**
     * Records the statistics of the latest entity push on the shared instance; each entity
     * notification overwrites them.
     */
    public void setStatInfo(String stat, int statId, int msgType) {
        this.stat = stat;
        this.statId = statId;
        this.msgType = msgType;
    }

    /**
     * message is the push JSON or null, rid marks a room push, and title with text marks a chat
     * message; a notification is built only if the message parses or a title is given.
     */
    public void showNotification(final Context context, final String message, final String uid, final String rid, final int type, final String title, final String text, boolean isFriend, boolean isIntentToChatDetail, final String avatar) {
        NotificeDetailsEntiry entity = null;
        if (message != null) {
            entity = JsonUtil.fromString(message, NotificeDetailsEntiry.class);
            if (entity != null) {
                // The parsed type is forced to 100000 before the switch and the stat info read it.
                entity.setMsgtype(100000);
            }
        }

        if (entity != null || title != null) {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context, NotificationClickReceiver.class);

            if (entity != null) {
                // The receiver gets the inverse of the show-push flag as it stood when the
                // notification was built.
                intent.putExtra("pushAppstatus", !PushContants.isShowPush);
                intent.putExtra("title", entity.getTitle());
                intent.putExtra("rid", entity.getRid());
                intent.putExtra("url", entity.getUrl());
                if (entity.getExtra() != null) {
                    // extra is the push's JSON object as text; its "type" is the int the click receiver reads.
                    try { intent.putExtra("type", new org.json.JSONObject(entity.getExtra()).optInt("type", -1)); } catch (org.json.JSONException ignored) { }
                }
                // Landing page 4 tells the receiver 100001, while the notification id below still
                // follows the entity's own type.
                if (entity.getLandingPage() == 4) {
                    intent.putExtra("msgtype", 100001);
                } else {
                    intent.putExtra("msgtype", entity.getMsgtype());
                }
                setStatInfo(entity.getStat(), entity.getStat_id(), entity.getMsgtype());
            }

            // Runs after the entity block, so for a room push msgtype becomes 400000 and overrides
            // the entity's value.
            if (rid != null) {
                intent.putExtra("pushAppstatus", !PushContants.isShowPush);
                intent.putExtra("msgtype", 400000);
                intent.putExtra("rid", rid);
                intent.putExtra("roomType", type);
            }

            // Only the voice-call placeholder text is passed on as content.
            if (TextUtils.equals("[语音通话]", text)) {

                intent.putExtra("content", text);
            }

            Log.e(TAG, text + ";uid = " + uid + "; isFriend = " + isFriend);
            intent.putExtra("isFriend", isFriend);
            intent.putExtra("isIntentToChatDetail", isIntentToChatDetail);
            intent.putExtra("uid", uid);
            intent.putExtra("msgtitle", title);
            intent.setAction("notification_clicked");
            PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                    generateRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The shared default push channel supplies the builder, so every notification from
            // this method uses that channel.
            NotificationCompat.Builder builder = NotificationChannels
                    .createDefaultPushChannel(context, nm);

            // The expanded style prefers the entity's title and content and falls back to the chat
            // title and text.
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(entity != null ? entity.getTitle() : title)
                    .bigText(entity != null ? entity.getContent() : text);

            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(avatar)) {
                bitmap = GlideImageLoader.loadBitmapSyncSimple(context, avatar);
            }
            Notification notification = builder
                    .setTicker("Android filecast ticker")
                    .setSmallIcon(R.drawable.logo)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setContentTitle(entity != null ? entity.getTitle() : title)
                    .setContentText(entity != null ? entity.getContent() : text)
                    .setLargeIcon(bitmap)
                    .setStyle(style)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build();


            // each push message type is posted under its own notification id
            if (nm != null && title == null && text == null) {
                // Here title is null, so the outer check guarantees entity is non-null; types not
                // listed post nothing.
                switch (entity.getMsgtype()) {

                    case 100000:
                        if (PushContants.isShowPush) {
                            nm.notify(NOTIFY_ID_DEFAULT, notification);
                        }
                        try {
                            // The raw message is parsed again to read its title: one containing
                            // 充值成功 marks the recharge record as changed and asks the mine page to
                            // refresh its reminder.
                            JSONObject json = new JSONObject(message);
                            json.optLong("datetime");
                            String msgTitle = json.optString("title");
                            // a successful recharge refreshes the recharge record reminder
                            if (msgTitle != null && msgTitle.contains("充值成功")) {


                                ImManager.getInstance().updateState("mine_recharge_record", 1, 0, 0);
                                AppEventBus.getInstance().sendEvent("action_mine_refersh_remind", 1048581, null);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case 200000:
                        if (PushContants.isShowPush) {
                            nm.notify(NOTIFY_ID_QUATERNARY, notification);
                        }
                        break;
                    case 400000:
                        if (PushContants.isShowPush) {
                            nm.notify(NOTIFY_ID_TERTIARY, notification);
                        }
                        break;
                    case 500000:
                        if (PushContants.isShowPush) {
                            nm.notify(NOTIFY_ID_PRIMARY, notification);
                        }
                        // The interactive action type is kept globally for later reading.
                        PushContants.INTERACTIVE_ACTION_TYPE = entity.getAction_type();
                        try {
                            // datetime is in seconds, so it is scaled to milliseconds for Date; a
                            // value of 1 gives Date(1000). The same notice is posted on the event
                            // bus and saved as JSON in preferences.
                            Long datetime = new JSONObject(message).optLong("datetime");
                            com.ixvavel.sixninexiu.broadcast.EventBus.getDefault().post(new NoticeEvent(5, "",
                                    entity.getText(), DateTimeUtil.getTimeFormatText(new Date(datetime * 1000)), datetime, false));

                            AppPreferences.getInstance().setNoticeJson(new Gson().toJson(new NoticeEvent(5, "",
                                    entity.getText(), DateTimeUtil.getTimeFormatText(new Date(datetime * 1000)), datetime, false)));
                        } catch (Exception e) {
                        }
                        break;
                    default:
                        break;
                }
            } else if (nm != null && title != null && text != null) {
                // Chat branch: needs both title and text, so a title without text posts nothing.
                Random r = new Random();
                if (PushContants.isShowPush) {
                    // uid "400000" draws a fresh id, so each such message stacks; other chats
                    // reuse the last id and replace the previous one, e.g. 1107 until the first
                    // draw.
                    if (TextUtils.equals(uid, "400000")) {
                        notifyIdRandom = r.nextInt(1000);
                    }
                    nm.notify(notifyIdRandom, notification);
                } else {
                    if (PushContants.isShowPush) {
                        notifyIdRandom = r.nextInt(1000);
                        nm.notify(NOTIFY_ID_QUINARY, notification);
                    }
                }
            }
        }
    }
}
