/*
 * Tracks when the app moves between foreground and background by counting started activities and
 * by reacting to the lifecycle callbacks registered on the Application. onActivityStarted and
 * onActivityStopped share the foregroundActivities counter and the isChangingConfiguration flag,
 * so each start has to be matched by a stop. The first start tells the IM SDK's offline push
 * manager that the app is in front and removes the unread-badge watcher. The stop that brings the
 * count back to zero does the reverse. The same callbacks add up daily teen-mode usage in
 * AppCnfSpHelper, and saveTodayPlayTime sets an alarm for whatever remains of the 40-minute
 * allowance.
 */
package com.ixvavel.sixninexiu.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.PermissionPromptActivity;
import com.ixvavel.sixninexiu.activity.TeensModelVerActivity;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.floatroom.FloatManager;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.ForegroundActivityManager;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.VideoViewManager;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment;
import com.ixvavel.sixninexiu.fragment.MoreVoiceFragment;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.push.receiver.HUAWEIHmsMessageService;
import com.ixvavel.sixninexiu.receiver.SystemInfoReceivers;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.PushContants;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NSActivityLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks {

    private String TAG = NSActivityLifecycleCallbacks.class.getSimpleName();
    /**
     * Set when MainTabActivity stops for a configuration change; the next onActivityStarted clears
     * it and returns before the live-room restore and the counter increment, matching the
     * decrement that stop skipped.
     */
    private boolean isChangingConfigActivity = false;
    private boolean willSwitchToForeground = false;
    /**
     * Set on a resume only while willSwitchToForeground is set and the screen is interactive;
     * cleared when MainTabActivity stops for real.
     */
    public boolean isForegroundNow = false;
    /**
     * Wall-clock milliseconds when the current usage span began; onActivityStarted resets it
     * outside the night window, and a value of 0 makes onActivityStopped skip accumulation.
     */
    public long appStartTime = 0;
    private long runTimeThisDay = 0;

    /**
     * Starts PermissionPromptActivity in a new task with CLEAR_TOP and no transition, finishes the
     * caller, then ends the process, so code after this call never runs.
     */
    private void restartApp(Activity activity) {
        Intent intent = new Intent(activity, PermissionPromptActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
        activity.finish();
        //结束当前进程
        Runtime.getRuntime().exit(0);
    }

    private String getActivityName(Activity activity) {
        return activity.getClass().getCanonicalName();
    }

    /**
     * 得到当天零点时间戳
     *
     * @return 当天零点的毫秒时间戳
     */
    private long getTodayStartTime() {
        // Hour, minute and second are zeroed in the default time zone but milliseconds are not;
        // dividing and multiplying by 1000 truncates them, e.g. 14:05:30.789 becomes 00:00:00.789,
        // then 00:00:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long beginTime = calendar.getTimeInMillis() / 1000 * 1000;
        return beginTime;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil2.debugWithTag(TAG, "onActivityCreated" + getActivityName(activity));

        if (activity != null) {
            //没有已启动的Activity或当前Activity为任务栈根时，清除重启标记
            if (foregroundActivities == 0 || activity.isTaskRoot()) {
                ZalvoTiaApplication.isNetworkOk = false;
            }
            ForegroundActivityManager.getSharedInstance().setTopActivity(activity);
        }
        // The flag survives the check above only if it was already set, other activities are
        // started, and this activity is not the task root; in that case the process restarts.
        if (ZalvoTiaApplication.isNetworkOk) {
            restartApp(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil2.debugWithTag(TAG, "onActivityDestroyed" + getActivityName(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil2.debugWithTag(TAG, "onActivityPaused" + getActivityName(activity));
        // Between two activities this is briefly false until the next onActivityResumed sets it
        // again.
        ForegroundActivityManager.getSharedInstance().setForeground(false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil2.debugWithTag(TAG, "onActivityResumed" + getActivityName(activity));

        //切换至前台且屏幕状态为interactive时，记录状态，清空切换标记，以免后续的resume误判
        if (willSwitchToForeground && isInteractive(activity)) {
            isForegroundNow = true;
            LogUtil2.debugWithTag(TAG, "switch to foreground");
        }

        ForegroundActivityManager.getSharedInstance().setTopActivity(activity);
        ForegroundActivityManager.getSharedInstance().setForeground(true);

        // The pending-switch flag is dropped only once the foreground state has been confirmed, so
        // a resume with the screen off keeps it pending.
        if (isForegroundNow) {
            willSwitchToForeground = false;
        }
        //处于前台时关闭推送展示
        PushContants.isShowPush = false;
        //更新悬浮窗的显示状态
        if (ZalvoTiaApplication.getInstance().isSplashShown() && !ZalvoTiaApplication.getInstance().isPaused()) {
            FloatManager.INSTANCE.updateFloatVisibility(activity.getComponentName().getClassName());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil2.debugWithTag(TAG, "onActivitySaveInstanceState" + getActivityName(activity));
    }


    /**
     * True when the last stopped activity was stopping for a configuration change; the next start
     * then skips the IM foreground call, and that start resets the flag.
     */
    private boolean isChangingConfiguration;


    /**
     * Uses PowerManager.isInteractive on API 20 and above, and the older isScreenOn below that.
     */
    private boolean isInteractive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return pm.isInteractive();
        }
        return pm.isScreenOn();
    }


    /**
     * 处于已启动状态的Activity数量
     */
    private int foregroundActivities = 0;
    /**
     * Starts true so the very first start reports onForeground; it becomes true again only in
     * onActivityStopped, once another package holds the top task.
     */
    private boolean isAppBackground = true;

    @Override
    public void onActivityStarted(final Activity activity) {
        if (isAppBackground) {
            LogUtil2.errorWithTag("onlifecycleCallback", "onFront: ");
            isAppBackground = false;
            if (mOnAppStatusListener != null) {
                mOnAppStatusListener.onForeground();
            }
        }

        LogUtil2.debugWithTag(TAG, "onActivityStarted " + getActivityName(activity) + " isNightState  =  " + TeensModeManager.INSTANCE.isInNightWindow());

        //处于夜间时段时不计算在线时长
        if (!TeensModeManager.INSTANCE.isInNightWindow()) {
            appStartTime = System.currentTimeMillis();
        }

        // After a MainTabActivity configuration-change stop, everything below is skipped for this
        // start, including the counter increment.
        if (isChangingConfigActivity) {
            isChangingConfigActivity = false;
            return;
        }

        // When live playback outside the room is on and the live room returns, the current room
        // fragment is resumed. For chat rooms the video views are rebuilt at full volume 1.0, and
        // the PK view only if it exists and is playing. Voice rooms re-register their listener.
        if (AppCnfSpHelper.getInstance().isAppOutLivePlaying() && activity instanceof MBLiveRoomActivity) {
            MBLiveRoomActivity mActivity = (MBLiveRoomActivity) activity;
            Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.fl_room_container);

            if (fragment instanceof MBLiveFragment) {
                MBLiveFragment mActivityView = (MBLiveFragment) fragment;
                mActivityView.refreshRoomType();

                BaseLiveRoomFragment currentFragment = mActivityView.getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.resumeFromBackground();
                    if (currentFragment instanceof MbLiveChatFragment) {
                        mActivity.initVideoView();
                        VideoViewManager videoViewManager = VideoViewManager.INSTANCE;
                        videoViewManager.setMainVolume(1.0F);
                        if (videoViewManager.hasPkView() && videoViewManager.isPkPlaying()) {
                            mActivity.initPkView();
                            videoViewManager.setPkVolume(1.0F);
                        }

                    } else if (currentFragment instanceof MoreVoiceFragment) {
                        MoreVoiceFragment voiceLiveFragment = (MoreVoiceFragment) currentFragment;
                        voiceLiveFragment.registerVoiceListener();
                    }
                }
            }
            // The floating room window with this tag is released once the room itself is back.
            FloatManager.INSTANCE.releaseFloat("live_room_flat_tag", false);
        }

        //第一个Activity启动时通知IM SDK回到前台
        if (++foregroundActivities == 1 && !isChangingConfiguration) {
            V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    LogUtil2.errorWithTag(TAG, "doForeground err = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                    LogUtil2.infoWithTag(TAG, "doForeground success");
                }
            });
            // While the app is in front, unread changes no longer drive the badge; the watcher is
            // added back when the count returns to zero.
            ConversationManagerKit.getInstance().removeUnreadWatcher(mUnreadWatcher);
        }
        // Reset so only the first start after a configuration-change stop is affected.
        isChangingConfiguration = false;
    }

    /**
     * Pushes the unread total to the launcher badge through HUAWEIHmsMessageService while the app
     * is in the background.
     */
    private ConversationManagerKit.MessageUnreadWatcher mUnreadWatcher = new ConversationManagerKit.MessageUnreadWatcher() {
        @Override
        public void updateUnread(int count) {
            HUAWEIHmsMessageService.updateBadge(AppGlobals.context, count);
        }
    };


    @Override
    public void onActivityStopped(Activity activity) {
        // Reports background only on the first stop that finds another package's activity on top;
        // push display is switched back on and the session time is tracked.
        if (!isAppBackground && isAppBackground()) {
            LogUtil2.errorWithTag("onlifecycleCallback", "onBack: ");
            isAppBackground = true;
            if (mOnAppStatusListener != null) {
                mOnAppStatusListener.onBackground();
            }
            PushContants.isShowPush = true;
            //回到后台 上报打点数据
            ThinkingTracker.INSTANCE.trackSessionTime();
        }

        if (activity instanceof MainTabActivity) {
            LogUtil2.debugWithTag(TAG, "onActivityStopped" + getActivityName(activity));

            // A configuration-change stop returns here, skipping the live-room release, the
            // counter decrement and the isChangingConfiguration update.
            if (activity.isChangingConfigurations()) {
                isChangingConfigActivity = true;
                return;
            }
            isForegroundNow = false;
            // Accumulates only if a span has started and the stored total is below 2,400,000 ms
            // (40 × 60 × 1000).
            if (appStartTime != 0 && AppCnfSpHelper.getInstance().getChildrenStatistics() < 40 * 60 * 1000) {
                //夜间时段不累计时长
                if (!TeensModeManager.INSTANCE.isInNightWindow()) {
                    //计算当天的运行时长
                    if (getTodayStartTime() > appStartTime) {
                        // A span that began before today's midnight counts only from midnight: a
                        // start at 23:50 and a stop at 00:10 give 600,000 ms.
                        runTimeThisDay = System.currentTimeMillis() - getTodayStartTime();
                    } else {
                        runTimeThisDay = System.currentTimeMillis() - appStartTime;
                    }

                    LogUtil2.debugWithTag(TAG, "runTimeThisDay  " + runTimeThisDay + " appStartTime   = " + appStartTime);
                    // The span is added to the stored daily total, e.g. 600,000 + 900,000 =
                    // 1,500,000 ms.
                    long todayTime = runTimeThisDay + AppCnfSpHelper.getInstance().getChildrenStatistics();
                    LogUtil2.debugWithTag(TAG, "todayTime = " + todayTime);
                    AppCnfSpHelper.getInstance().setChildrenStatistics(todayTime);
                }
            }
        }

        if (AppCnfSpHelper.getInstance().isAppOutLivePlaying()) {
            //应用退到后台时释放直播间的视频视图
            if (!CommonUtils.isAppInForeground(activity) && activity instanceof MBLiveRoomActivity) {
                MBLiveRoomActivity mActivity = (MBLiveRoomActivity) activity;
                // The video container is emptied and detached, then the fragment's onPlayClick
                // runs and float visibility is updated with an empty class name.
                if (mActivity.videoLinear != null) {
                    mActivity.videoLinear.removeAllViews();
                    mActivity.videoLinear = null;
                }

                Fragment fragment = mActivity.getSupportFragmentManager().findFragmentById(R.id.fl_room_container);
                if (fragment instanceof MBLiveFragment) {
                    MBLiveFragment mActivityView = (MBLiveFragment) fragment;
                    mActivityView.onPlayClick();

                    FloatManager.INSTANCE.updateFloatVisibility("");
                }
            }
        }

        //如果退出则是前台到后台的切换
        if (--foregroundActivities == 0) {
            // The unread total goes with the background call, and the watcher is added so later
            // changes keep updating the badge.
            int unReadTotal = ConversationManagerKit.getInstance().getUnreadTotal();
            V2TIMManager.getOfflinePushManager().doBackground(unReadTotal, new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    LogUtil2.errorWithTag(TAG, "doBackground err = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                    LogUtil2.infoWithTag(TAG, "doBackground success");
                }
            });
            ConversationManagerKit.getInstance().addUnreadWatcher(mUnreadWatcher);
        }

        // Recorded for the next onActivityStarted to read.
        isChangingConfiguration = activity.isChangingConfigurations();
    }

    /**
     * 存储当天玩耍时长
     *
     * @param activity 用于设置定时器和跳转的Activity
     */
    public void saveTodayPlayTime(Activity activity) {

        //只有在未成年保护模式下，才会进行设置倒计时
        if (!TeensModeManager.INSTANCE.isChildrenModeOn()) {
            return;
        }
        // Remaining allowance in milliseconds: a stored 1,500,000 leaves 900,000 (15 minutes).
        long laveTime = 40 * 60 * 1000 - AppCnfSpHelper.getInstance().getChildrenStatistics();
        LogUtil2.debugWithTag(TAG, "laveTime = " + AppCnfSpHelper.getInstance().getChildrenStatistics());
        AlarmManager mAlarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity, SystemInfoReceivers.class);
        intent.setAction("action_teens_model_timer");

        // With a fixed request code 3 and FLAG_UPDATE_CURRENT, repeated calls reuse one
        // PendingIntent, so the alarm set below replaces any earlier one.
        PendingIntent sender = PendingIntent.getBroadcast(activity, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A negative remainder opens the verification screen at once; zero still sets an alarm for
        // the current time.
        if (laveTime < 0) {
            //时长已用完，直接跳转
            TeensModelVerActivity.startFlags(activity, false, 1);
        } else {
            mAlarmManager.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + laveTime), sender);
        }
    }

    /**
     * Lets callers start or restart the usage span; passing 0 stops the next MainTabActivity stop
     * from adding time.
     */
    public void setAppStartTime(long appStartTime) {
        this.appStartTime = appStartTime;
    }

    /**
     * Returns true only when the top running task's top activity belongs to another package; an
     * empty list or any exception yields false, so no background switch is reported.
     */
    private boolean isAppBackground() {
        try {
            ActivityManager activityManager = (ActivityManager) AppGlobals.context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
            if (!runningTaskInfoList.isEmpty()) {
                ComponentName componentName = runningTaskInfoList.get(0).topActivity;
                if (!componentName.getPackageName().equals(AppGlobals.context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * onForeground fires on the first start while marked background; onBackground fires on the
     * stop that finds another package on top.
     */
    public interface AppStatusListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Holds at most one listener, replaced by each call to the setter; null means no
     * notifications.
     */
    private AppStatusListener mOnAppStatusListener;

    public void setOnAppStatusListener(AppStatusListener onAppStatusListener) {
        this.mOnAppStatusListener = onAppStatusListener;
    }


}
