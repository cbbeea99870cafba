/*
 * Holds the state of teens (children) mode: an in-memory flag for whether the prompt has been
 * shown, the on/off switch and password kept in AppConfigStore, and two alarms that broadcast to
 * SystemInfoReceivers. The night alarm fires at the first value of TimeUtil.getTodayTimeRange. The
 * timer alarm fires when the 40-minute allowance, minus the time already recorded in
 * AppConfigStore, runs out. Both timer methods use the same action and request code 3, so
 * cancelTeensTimer matches the PendingIntent that scheduleTeensTimer set.
 */
package com.ixvavel.sixninexiu.common.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ixvavel.sixninexiu.activity.TeensModelVerActivity
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.BaseManager
import com.ixvavel.sixninexiu.receiver.SystemInfoReceivers

object TeensModeManager : BaseManager() {

    /**
     * Lives only in memory and resets when the process restarts; isTeensDialogShown,
     * isTeensDialogVisible and setTeensModeShown all read or write it.
     */
    private var teensDialogShown = false
    var alarmManager: AlarmManager? = null
    /**
     * 1000 × 60 × 40 = 2,400,000 ms.
     */
    const val DURATION_40_MIN: Long = 1000 * 60 * 40

    var isTeensDialogShown: Boolean
        get() = teensDialogShown
        set(show) {
            teensDialogShown = show
        }

    fun setChildrenModeEnabled(isChildrenModle: Boolean) {
        AppConfigStore.getInstance().setChildrenMode(isChildrenModle)
    }

    val isChildrenModeOn: Boolean
        get() = AppConfigStore.getInstance().isChildrenMode

    fun isInNightWindow(): Boolean {
        // Night window: 22:00 to 06:00, only while children mode is on
        return TimeUtil.isInTimeRange(22, 0, 6, 0) && isChildrenModeOn
    }

    /** The teens-mode prompt is due at start-up: not shown yet and children mode is off. */
    fun shouldShowTeensDialog(): Boolean = !teensDialogShown && !isChildrenModeOn

    fun isTeensDialogVisible(): Boolean {
        return teensDialogShown
    }

    fun setTeensPassword(teenagersPassword: String) {
        AppConfigStore.getInstance().setTeenagersPassword(teenagersPassword)
    }

    val teensPassword: String?
        get() = AppConfigStore.getInstance().getTeenagersPassword()

    fun setTeensModeShown(shown: Boolean) {
        teensDialogShown = shown
    }

    /**
     * A one-shot RTC_WAKEUP alarm; request code 0 with FLAG_UPDATE_CURRENT replaces any earlier
     * night alarm instead of adding a second one.
     */
    fun scheduleNightAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val timeRange = TimeUtil.getTodayTimeRange()
        val intent = Intent(context, SystemInfoReceivers::class.java)
        intent.setAction("action_childrenmodle_night")
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        LogUtil2.debugWithTag("NSActivityLifecycleCallbacks", " 22 dian ${timeRange[0]}")
        // timeRange[0] is taken as an epoch-millisecond wall-clock trigger time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeRange[0], pendingIntent)
    }

    fun rescheduleNightAlarm(context: Context) {
        scheduleNightAlarm(context)
    }

    fun scheduleTeensTimer(activity: Context) {
        // The stored statistic must be non-null or this throws; for example, 30 minutes spent
        // leaves 2,400,000 − 1,800,000 = 600,000 ms.
        val timeSpend = AppConfigStore.getInstance().childrenStatistics!!
        val laveTime = DURATION_40_MIN - timeSpend
        // Once the allowance is used up, the verification screen opens at once and no alarm is
        // set; exactly zero remaining still schedules an alarm for now.
        if (laveTime < 0) {
            TeensModelVerActivity.startFlags(activity, false, 1)
            return
        }
        LogUtil2.debugWithTag("NSActivityLifecycleCallbacks", "开启40 分钟 laveTime = ${laveTime}")
        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(activity, SystemInfoReceivers::class.java)
        intent.setAction("action_teens_model_timer")
        val pendingIntent = PendingIntent.getBroadcast(
            activity, 3, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + laveTime, pendingIntent
        )
    }

    fun cancelTeensTimer(activity: Context) {
        // Resetting the recorded time to 0 means the next scheduleTeensTimer grants the full 40
        // minutes.
        AppConfigStore.getInstance().setChildrenStatistics(0L)
        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = Intent(activity, SystemInfoReceivers::class.java)
        intent.setAction("action_teens_model_timer")
        val pendingIntent = PendingIntent.getBroadcast(
            activity, 3,
            intent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        alarmManager.cancel(pendingIntent)
    }

}
