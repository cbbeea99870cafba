/*
 * Routes three app-defined broadcast actions. The pause action closes the floating live-room
 * player. The two teens-mode actions open the teens-mode verification screen with the time-out or
 * night type, but only while children mode is on.
 */
package com.ixvavel.sixninexiu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvavel.sixninexiu.activity.TeensModelVerActivity;
import com.ixvavel.sixninexiu.common.floatroom.FloatManager;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;

/**
 * 系统广播：后台播放通知上的暂停（关闭小窗播放），青少年模式 40 分钟计时到点，22 点夜间禁用
 */
public class SystemInfoReceivers extends BroadcastReceiver {

    public static final String ACTION_NOTIFY_LIVING_PAUSE = "action_notify_living_pause";
    public static final String ACTION_TEENS_MODEL_TIMER = "action_teens_model_timer";
    public static final String ACTION_CHILDREN_MODE_NIGHT = "action_childrenmodle_night";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which matches none of the constants, so the broadcast
        // is ignored.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_NOTIFY_LIVING_PAUSE.equals(action)) {
            FloatManager.INSTANCE.releaseFloat("live_room_flat_tag", true);
        } else if (ACTION_TEENS_MODEL_TIMER.equals(action)) {
            // The mode is checked when the broadcast arrives, so one delivered after children mode
            // was switched off opens nothing.
            if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
                TeensModelVerActivity.startFlags(context, false, TeensModelVerActivity.TYPE_TIME_OUT);
            }
        } else if (ACTION_CHILDREN_MODE_NIGHT.equals(action)) {
            if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
                TeensModelVerActivity.startFlags(context, false, TeensModelVerActivity.TYPE_NIGHT);
            }
        }
    }
}
