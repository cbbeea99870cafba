/*
 * Holds process-wide app state for a live-streaming client and runs its start-up sequence. `init`
 * sets the shared context first, then starts the chat UI kit, analytics, lifecycle tracking, the
 * game SDK, an HTTP response cache and the SVGA animation parser. Many static flags, counters,
 * URLs and lists are read and written from elsewhere as global state. Small flag and string stores
 * are opened lazily from SharedPreferences on first use and depend on `context`, which `init`
 * assigns. The instance side tracks live activities and their simple names through `addActivity`
 * and `removeActivity`, and the `finish*` and `exitApp` methods close activities from that list.
 */
package com.ixvavel.sixninexiu.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.HttpResponseCache;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.bean.ActivityNotification;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.bean.NativeVideo;
import com.ixvavel.sixninexiu.bean.NewUserPaySuccessBean;
import com.ixvavel.sixninexiu.bean.RoomSystemMessage;
import com.ixvavel.sixninexiu.bean.SkinConfigBean;
import com.ixvavel.sixninexiu.bean.SkinTabBean;
import com.ixvavel.sixninexiu.bean.UserCustomLevel;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.AppInfoLoader;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.NetworkManager;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.UrlFileNameGenerator;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.SessionManager;
import com.ixvavel.sixninexiu.common.util.ChatMessageSender;
import com.ixvavel.sixninexiu.common.util.FileUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.login.LoginStateHolder;
import com.ixvavel.sixninexiu.receiver.SystemInfoReceivers;
import com.ixvavel.sixninexiu.thirdfunc.gamecenter.GameCenterHelper2;
import com.opensource.svgaplayer.SVGAParser;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A single instance, built eagerly by the static initializer and handed out by `getInstance`,
 * carries the activity list and the lazily built video cache; almost everything else is static.
 */
public class ZalvoTiaApplication extends AppGlobals {
    private static SharedPreferences firstUsedPrefs;
    private static SharedPreferences ignoreVersionPrefs;
    private static SharedPreferences payGiftTipPrefs;
    private static SharedPreferences badgeUrlPrefs;
    public static String appChannel;
    public static volatile SessionManager mediaManager;
    public static String deviceToken;
    public static String sessionId;
    private static UploadManager uploadManager;
    public static int networkState;
    public static boolean isAppForeground;
    /**
     * Captured when the class is first loaded, not when `init` runs.
     */
    public static long startTime = System.currentTimeMillis();
    public static String appBuildTag = "";
    public static String appDataTag = "";
    public static String defaultHeaderUrl = ApiUrls.aboutAppUrl;
    public static String customerServiceUrl = "https://www.streamapp.example/mobileapp/mobile_customer/index";
    public static String nobleUrl = "https://www.streamapp.example/mobileapp/mobile_load/noble";
    public static String anchorCenterUrl = "https://www.streamapp.example/mobileapp/anchorCenter/index.html#/anchorCenter/index";//主播工作室
    public static String anchorBillUrl = "https://www.streamapp.example/mobileapp/mobile_load/anchorBill";//主播收益账单
    public static int pendingCount = 0;

    /**
     * Cleared together with the two counts below by `clearNotifications`.
     */
    public static List<AnchorNotification> anchorNotifications = new ArrayList<>();
    public static List<ActivityNotification> activityNotifications = new ArrayList<>();

    public static int anchorNotificationCount = 0;
    public static int activityNotificationCount = 0;
    public static boolean switchOn = true;
    public static boolean markedOnce = false;
    public static boolean handledOnce = false;
    public static boolean shownOnce = false;
    public static boolean isNotifyEnabled = true;
    public static int liveRoomCount = 0;
    /**
     * Stays NONET until `init` asks NetworkManager for the current network type.
     */
    public static NetType netType = NetType.NONET;
    public static String cityName = "";
    public static String districtName = "";
    public static String provinceName = "";
    public static String countryName = "";
    public static boolean isPushEnabled = true;
    public static boolean isSoundEnabled = false;
    public static boolean isVibrateEnabled = true;
    public static int unreadCount = 0;
    public static boolean isDebugMode = false;
    /**
     * Set once the services that wait for the privacy agreement have been started in this process.
     */
    public static boolean privacyInitialized = false;
    public static String shuMeiDeviceId = "";
    public static boolean isRunway = true;
    public static boolean isInLiveRoom = false;
    public static boolean doupicEnabled = false;
    public static boolean isDoupic = false;
    public static boolean flagW = false;
    public static boolean flagX = false;
    public static boolean isShowWwj = false;
    /**
     * Background image of the last voice room shown, so an unchanged one is not loaded again.
     */
    public static String lastVoiceRoomBg;
    public static boolean isTestServer = false;
    /**
     * The setter and getter for this list share one instance, so callers of the getter see later
     * replacements and can mutate the stored contents.
     */
    private static List<RoomSystemMessage> roomSystemMessages = new ArrayList();
    private static List<String> stringList = new ArrayList<>();
    private static List<Integer> integerList = new ArrayList<>();
    private static LoginStateHolder loginManager;
    public static long lastUpdateTime = -1;
    public static boolean isLoggedOutFlag = false;
    public static boolean isFirstLaunch = true;
    public static boolean isUpdating = false;
    public static HashMap<String, String> stringMap = new HashMap<>();
    public static boolean isMaintenance = false;
    public static boolean isNetworkOk = true;
    public static boolean isLoadingFlag = false;
    public static HashMap<String, LinkedList<NewUserPaySuccessBean>> payRecords = new HashMap<>();
    public static boolean isPayEnabled = false;

    private static SharedPreferences videoDataPrefs;
    /**
     * Created when the class loads, so the null check in `getInstance` only matters if this field
     * is later set to null.
     */
    private static ZalvoTiaApplication instance = new ZalvoTiaApplication();
    public static boolean isSkinLoaded = false;
    public static SkinConfigBean skinConfig = null;
    public static List<SkinTabBean> skinTabs;

    static {
        // Runs once at class load, so AppCompat can inflate vector drawables from resources before
        // any activity uses them.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Private, so other code reaches the shared instance through `getInstance`.
     */
    private ZalvoTiaApplication() {
    }

    public ChatMessageSender helper;
    /**
     * Activities in the order they were first added, without duplicates; `addActivity` fills it
     * and `removeActivity` and the `finish*` methods prune it.
     */
    private List<Activity> activities = new LinkedList<>();
    public boolean isBackgroundFlag = false;
    public boolean isForegroundFlag = false;
    public NSActivityLifecycleCallbacks lifecycleCallbacks;
    private String cachePath;

    /**
     * Returns the value AppCnfSpHelper exposes through `getSecondFloorUrl`; `getAccountId`,
     * `getUserNickname` and `getUserSign` likewise forward to other AppCnfSpHelper getters.
     */
    public static String getUserToken() {
        return AppCnfSpHelper.getInstance().getSecondFloorUrl();
    }

    public static List<UserCustomLevel> getUserCustomLevels() {
        return userCustomLevels;
    }

    private static List<UserCustomLevel> userCustomLevels = new ArrayList<>();

    /**
     * Recreates the map when it has been set to null, so callers never get null back.
     */
    public static HashMap<String, LinkedList<NewUserPaySuccessBean>> getPayRecords() {
        if (payRecords == null) {
            payRecords = new HashMap<>();
        }
        return payRecords;
    }

    /**
     * Builds a new, empty list on each call; nothing is read from the VIDEO_DATA preferences here.
     */
    public static List<NativeVideo> getNativeVideos() {
        List<NativeVideo> nativeVideos = new ArrayList<>();
        return nativeVideos;
    }

    /**
     * Each of these `IS_FIRST_USED` readers opens the preferences file on first use and returns
     * false when the key has never been written.
     */
    public static boolean isOnkeyRegistChangePwd() {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = context.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        return firstUsedPrefs.getBoolean("onkeyRegistChangePwd", false);
    }

    public static boolean isCharged() {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = context.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        return firstUsedPrefs.getBoolean("isCharged", false);
    }

    /**
     * Compares the two codes as integers, so "0125" matches "125"; a non-numeric code or stored
     * value throws NumberFormatException.
     */
    public static boolean isVersionIgnored(String versionCode) {
        if (ignoreVersionPrefs == null) {
            ignoreVersionPrefs = context.getSharedPreferences("ignoreVersionCode", Context.MODE_PRIVATE);
        }
        // Defaults to "0" when nothing was stored, which is also what `setIgnoreVersionCode(false,
        // ...)` writes; for example, after `setIgnoreVersionCode(true, "125")`, "125" returns true
        // and "126" returns false.
        String str = ignoreVersionPrefs.getString("ignoreVersionCode", "0");
        return Integer.parseInt(versionCode) == (Integer.parseInt(str));
    }

    public static boolean isUseOnkeyRegist() {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = context.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        return firstUsedPrefs.getBoolean("useOnkeyRegist", false);
    }

    /**
     * The proxy keeps at most 20 cached files in the app's video cache directory and names each
     * file with UrlFileNameGenerator.
     */
    private HttpProxyCacheServer createVideoCache() {
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheFilesCount(20)
                .cacheDirectory(FileUtils.getVideoCacheDir())
                .fileNameGenerator(new UrlFileNameGenerator())
                .build();
    }

    /**
     * Does nothing unless `lifecycleCallbacks` is already set, which is why `init` assigns it
     * before calling this method.
     */
    private void registerAppStatusListener() {
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.setOnAppStatusListener(new NSActivityLifecycleCallbacks.AppStatusListener() {
                // Keeps the static `isAppForeground` in step with the lifecycle callbacks'
                // foreground and background reports.
                @Override
                public void onForeground() {
                    isAppForeground = true;
                }

                @Override
                public void onBackground() {
                    isAppForeground = false;
                }
            });
        }
    }

    /**
     * Deletes the file behind each listed video that has a non-empty path, then stores the JSON of
     * the now-empty list under "nativeVideoList".
     */
    public static void clearNativeVideos() {
        if (videoDataPrefs == null) {
            videoDataPrefs = context.getSharedPreferences("VIDEO_DATA", Context.MODE_PRIVATE);
        }
        List<NativeVideo> list = getNativeVideos();
        for (NativeVideo video : list) {
            if (!TextUtils.isEmpty(video.getNativeEncordPath())) {
                FileUtils.deleteFile(video.getNativeEncordPath());
            }
        }
        Gson gson = new Gson();
        list.clear();
        String listStr = gson.toJson(list);
        SharedPreferences.Editor editor = videoDataPrefs.edit();
        editor.putString("nativeVideoList", listStr);
        // `commit` writes synchronously, so the cleared list is on disk before the method returns.
        editor.commit();
    }

    /**
     * 删除一个视频录像
     *
     * @param video
     */
    public static void removeNativeVideo(NativeVideo video) {
        // Matches entries on `getVideoIndex` through `TextUtils.equals`, removes only the first
        // match, and then writes the remaining list back as JSON.
        if (videoDataPrefs == null) {
            videoDataPrefs = context.getSharedPreferences("VIDEO_DATA", Context.MODE_PRIVATE);
        }
        List<NativeVideo> list = getNativeVideos();
        for (NativeVideo currVideo : list) {
            if (TextUtils.equals(currVideo.getVideoIndex(), video.getVideoIndex())) {
                // The `break` right after `remove` stops the for-each loop before it can advance
                // over the changed list and throw ConcurrentModificationException.
                list.remove(currVideo);
                break;
            }
        }
        Gson gson = new Gson();
        String listString = gson.toJson(list);
        SharedPreferences.Editor editor = videoDataPrefs.edit();
        editor.putString("nativeVideoList", listString);
        editor.commit();
    }

    /**
     * Shares the `IS_FIRST_USED` file with the one-key registration flags, under the key
     * "isCharged".
     */
    public static void setCharged(boolean flag) {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = context.getSharedPreferences(
                    "IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = firstUsedPrefs.edit();
        editor.putBoolean("isCharged", flag);
        editor.commit();
    }

    /**
     * Stores the string as given; `getBadgeUrls` returns "" until this method has been called.
     */
    public static void setBadgeUrls(String badgeUrls) {
        if (badgeUrlPrefs == null) {
            badgeUrlPrefs = context.getSharedPreferences("DEFAULT_BADGE_URLS", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = badgeUrlPrefs.edit();
        editor.putString("badgeUrls", badgeUrls);
        editor.commit();
    }

    public static void setFirstShowPayGiftTip(boolean isFirst) {
        if (payGiftTipPrefs == null) {
            payGiftTipPrefs = context.getSharedPreferences("IS_FIRST_SHOW_PAY_GIFT_TIP", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = payGiftTipPrefs.edit();
        editor.putBoolean("first", isFirst);
        editor.commit();
    }

    /**
     * A null argument leaves the stored list unchanged; otherwise the contents are copied, so
     * later changes to the caller's list are not seen.
     */
    public static void setIntegerList(List<Integer> list) {
        if (list != null) {
            integerList.clear();
            integerList.addAll(list);
        }
    }

    public static void setStringList(List<String> list) {
        if (list != null) {
            stringList.clear();
            stringList.addAll(list);
        }
    }

    /**
     * Passing false resets the stored code to "0" instead of removing the key.
     */
    public static void setIgnoreVersionCode(boolean flag, String versionCode) {
        if (ignoreVersionPrefs == null) {
            ignoreVersionPrefs = context.getSharedPreferences("ignoreVersionCode", Context.MODE_PRIVATE);
        }
        if (flag) {
            SharedPreferences.Editor editor = ignoreVersionPrefs.edit();
            editor.putString("ignoreVersionCode", versionCode);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = ignoreVersionPrefs.edit();
            editor.putString("ignoreVersionCode", "0");
            editor.commit();
        }
    }

    public static void setOnkeyRegistChangePwd(boolean flag) {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = context.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = firstUsedPrefs.edit();
        editor.putBoolean("onkeyRegistChangePwd", flag);
        editor.commit();
    }

    /**
     * Replaces the contents in place, so a list obtained earlier from `getRoomSystemMessages`
     * shows the new messages.
     */
    public static void setRoomSystemMessages(List<RoomSystemMessage> list) {
        roomSystemMessages.clear();
        roomSystemMessages.addAll(list);
    }

    public static void setUserCustomLevels(List<UserCustomLevel> list) {
        userCustomLevels.clear();
        userCustomLevels.addAll(list);
    }

    public static void setUseOnkeyRegist(boolean flag) {
        if (firstUsedPrefs == null) {
            firstUsedPrefs = context.getSharedPreferences("IS_FIRST_USED", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = firstUsedPrefs.edit();
        editor.putBoolean("useOnkeyRegist", flag);
        editor.commit();
    }

    public static List<RoomSystemMessage> getRoomSystemMessages() {
        return roomSystemMessages;
    }

    /**
     * 清除一起通知。
     */
    public static void clearNotifications() {
        // Lists and counts are reset together, so a count never outlives the entries it counted.
        anchorNotifications.clear();
        activityNotifications.clear();
        activityNotificationCount = 0;
        anchorNotificationCount = 0;
    }

    private boolean isSplashShownFlag = false;
    private boolean isPlayingFlag = false;
    private boolean isPausedFlag = false;
    public int pageIndex = 0;
    private HttpProxyCacheServer videoCache;
    /**
     * Simple names of added activities, with the most recent at the head; a name can appear more
     * than once when the same class is opened again.
     */
    public ArrayDeque<String> activityNames = new ArrayDeque<>();


    /**
     * Scales to a height of 14dp and keeps the aspect ratio; for example, a 100x50 source with a
     * 28px height gives a width of (100/50)*28+0.5 = 56.5, truncated to 56.
     */
    public static Bitmap resizeBitmapTo14Dp(Context context, Bitmap source) {
        Bitmap result = null;
        if (source != null) {
            int dp14 = DensityUtil.dip2px(context, 14.0F);
            int dstWidth = (int) ((1f * source.getWidth() / source.getHeight()) * dp14 + 0.5f);
            result = CommonUtils.scaleBitmap(source, dstWidth, dp14);
        }
        // Returns the unscaled source when scaling yields null, and null when the source is null.
        return result != null ? result : source;
    }

    /**
     * Works like `resizeBitmapTo14Dp` but with an 18dp height, which the variable `dp14` holds
     * here despite its name.
     */
    public static Bitmap scaleLevelBitmap(Context context, Bitmap source) {
        Bitmap result = null;
        if (source != null) {
            int dp14 = DensityUtil.dip2px(context, 18.0F);
            int dstWidth = (int) ((1f * source.getWidth() / source.getHeight()) * dp14 + 0.5f);
            result = CommonUtils.scaleBitmap(source, dstWidth, dp14);
        }
        return result != null ? result : source;
    }


    /**
     * A null view or url returns before any load; otherwise the url is loaded with the default
     * anchor drawable as placeholder.
     */
    public static void loadAnchorAvatar(Context context, final ImageView imageView, final String url) {
        if (imageView == null || url == null) {
            return;
        }
        GlideImageLoader.loadWithPlaceholder(context, url, imageView, R.drawable.anthor_moren);
    }


    /**
     * Loads the url synchronously and forces the result into a fixed 35dp x 14dp box, ignoring
     * aspect ratio; `defaultValue` is returned when scaling yields null.
     */
    public static Bitmap decodeBadgeBitmap(Context context, final String url, Bitmap defaultValue) {
        Bitmap result = null;
            result = CommonUtils.scaleBitmap(GlideImageLoader.loadBitmapSync(context, url),
                    DensityUtil.dip2px(context, 35.0F),
                    DensityUtil.dip2px(context, 14.0F));
        return result != null ? result : defaultValue;
    }

    /**
     * Loads synchronously, then scales to a 14dp height with the aspect ratio kept, as
     * `resizeBitmapTo14Dp` does; a failed load or scale returns `defaultValue` rather than the
     * source.
     */
    public static Bitmap loadUrlBitmap(Context context, String url, Bitmap defaultValue) {
        Bitmap resource = GlideImageLoader.loadBitmapSync(context, url);
        Bitmap result = null;
        if (resource != null) {
            int dp14 = DensityUtil.dip2px(context, 14.0F);
            int dstWidth = (int) ((1f * resource.getWidth() / resource.getHeight()) * dp14 + 0.5f);
            result = CommonUtils.scaleBitmap(resource, dstWidth, dp14);
        }

        return result != null ? result : defaultValue;
    }

    /**
     * Scales to the fixed 35dp x 14dp badge box, as decodeBadgeBitmap does after loading. A null
     * source or failed scale returns the source.
     */
    public static Bitmap scaleBadgeBitmap(Context context, Bitmap source) {
        // A null source returns null before any density lookup.
        if (source == null) {
            return null;
        }
        Bitmap result = CommonUtils.scaleBitmap(source, DensityUtil.dip2px(context, 35.0F),
                DensityUtil.dip2px(context, 14.0F));
        return result != null ? result : source;
    }

    public static String getBadgeUrls() {
        if (badgeUrlPrefs == null) {
            badgeUrlPrefs = context.getSharedPreferences("DEFAULT_BADGE_URLS", Context.MODE_PRIVATE);
        }
        return badgeUrlPrefs.getString("badgeUrls", "");
    }

    public static List<Integer> getIntegerList() {
        return integerList;
    }

    public static List<String> getStringList() {
        return stringList;
    }

    /**
     * Handing out the one shared instance lets static helpers such as `getVideoCache` reach
     * instance state.
     */
    public static ZalvoTiaApplication getInstance() {
        if (instance == null) {
            instance = new ZalvoTiaApplication();
        }
        return instance;
    }

    /**
     * `init` also assigns a fresh holder here, which replaces any holder this getter created
     * earlier.
     */
    public static LoginStateHolder getLoginManager() {
        if (loginManager == null) {
            loginManager = new LoginStateHolder();
        }
        return loginManager;
    }


    /**
     * Builds the proxy cache on first call and stores it on the shared instance, so later calls
     * reuse the same server.
     */
    public static HttpProxyCacheServer getVideoCache() {
        ZalvoTiaApplication self = getInstance();
        HttpProxyCacheServer videoCache = self.videoCache;
        if (videoCache == null) {
            videoCache = self.createVideoCache();
            self.videoCache = videoCache;
        }
        return videoCache;
    }

    /**
     * Built once and reused; files above 1MB go through chunked upload in 512KB pieces, with a 10s
     * connect and 60s response timeout over HTTPS in the fixed zone0 region.
     */
    public static UploadManager getUploadManager() {
        if (uploadManager != null) {
            return uploadManager;
        }
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .useHttps(true)
                .zone(FixedZone.zone0)
                .build();
        uploadManager = new UploadManager(config);
        return uploadManager;
    }

    public static String getAccountId() {
        return AppCnfSpHelper.getInstance().getSecondFloorBackBgUrl();
    }

    public static String getUserNickname() {
        return AppCnfSpHelper.getInstance().getSecondFloorBgUrl();
    }

    public static String getUserSign() {
        return AppCnfSpHelper.getInstance().getSecondFloorLoadingUrl();
    }

    /**
     * NONET is the value before `init` and presumably after NetworkManager reports no connection.
     */
    public enum NetType {
        MOBILE, WIFI, NONET
    }

    private boolean showFloatWindow = false;

    public void setShowFloatWindow(boolean show) {
        showFloatWindow = show;
    }

    public boolean isShowFloatWindow() {
        return showFloatWindow;
    }

    /**
     * Reads the channel kept by AppGlobals, not the static `appChannel` that `init` fills from
     * AppPreferences.
     */
    public String getChannel() {
        return AppGlobals.channel;
    }

    public int getActivityCount() {
        return activities == null ? 0 : activities.size();
    }

    public boolean isPaused() {
        return isPausedFlag;
    }

    public boolean isPlaying() {
        return isPlayingFlag;
    }

    public boolean isSplashShown() {
        return isSplashShownFlag;
    }

    /**
     * Matches the exact class, so subclasses are kept; each match is removed through the iterator
     * before `finish`, which avoids ConcurrentModificationException, but its name stays in
     * `activityNames`.
     */
    public void finishActivitiesOf(Class<?> cls) {
        if (activities == null) {
            return;
        }
        if (cls != null) {
            Iterator<Activity> iter = activities.iterator();
            while (iter.hasNext()) {
                Activity activity = iter.next();
                if (activity != null && activity.getClass().equals(cls)) {
                    iter.remove();
                    activity.finish();
                }
            }
        }
    }

    /**
     * The inverse of `finishActivitiesOf`: every tracked activity whose exact class differs from
     * `cls` is removed and finished, and a null `cls` does nothing.
     */
    public void finishActivitiesExcept(Class<?> cls) {
        if (activities == null) {
            return;
        }
        if (cls != null) {
            Iterator<Activity> iter = activities.iterator();
            while (iter.hasNext()) {
                Activity activity = iter.next();
                if (activity != null && !activity.getClass().equals(cls)) {
                    iter.remove();
                    activity.finish();
                }
            }
        }
    }

    /**
     * Each call registers a further receiver instance for "action_notify_living_pause" on the
     * application context; `init` calls it once.
     */
    public void registerSystemInfoReceiver() {
        SystemInfoReceivers systemInfoReceiver = new SystemInfoReceivers();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_notify_living_pause");
        context.registerReceiver(systemInfoReceiver, intentFilter);
    }

    /**
     * `ArrayDeque.remove` drops the first matching name, which is the most recently added entry
     * for that class.
     */
    public void removeActivity(Activity activity) {
        if (activities == null) {
            return;
        }
        activities.remove(activity);
        activityNames.remove(activity.getClass().getSimpleName());
    }

    public void setPaused(boolean isPaused) {
        isPausedFlag = isPaused;
    }

    public void setPlaying(boolean isPlaying) {
        isPlayingFlag = isPlaying;
    }

    public void setSplashShown(boolean isSplashShown) {
        isSplashShownFlag = isSplashShown;
    }


    /**
     * Order matters: `context` and `AppGlobals.application` are set before anything that reads
     * them, `cachePath` is resolved before the HTTP cache is installed, and `lifecycleCallbacks`
     * is assigned before `registerAppStatusListener` checks it.
     */
    @Override
    public void init(Application application) {
        context = application.getApplicationContext();
        TUIKit.setsAppContext(application);
        ApiHttpClient.getInstance().getMainHandler();
        AppGlobals.application = application;
        cachePath = ZalvoTiaFilePathManager.Companion.lazyInstance().resolvePath(".svga/");
        mediaManager = SessionManager.getInstance();
        loginManager = new LoginStateHolder();
        ZalvoTiaApplication.appChannel = AppPreferences.getInstance().getCid();
        netType = NetworkManager.getCurrentNetType();
        // Runs after the local fields above are set, so the base class initialisation sees them.
        super.init(application);
        ThinkingTracker.INSTANCE.init(context);
        // An empty hook; subclasses can override it to run code at this point in start-up.
        initHook();
        registerSystemInfoReceiver();
        //注册系统回调
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks = new NSActivityLifecycleCallbacks());
        //注册app前后台监听
        registerAppStatusListener();
        GameCenterHelper2.initSdkWithContext(application);
        // 启用网络缓存
        try {
            File cacheDir = new File(cachePath, "http");
            // Installs a 128MB HTTP response cache under the SVGA cache path; an IOException is
            // printed and start-up continues without the cache.
            HttpResponseCache.install(cacheDir, 1024 * 1024 * 128);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The shared SVGA parser is given the application context, and SVGA logging is turned off
        // after it.
        SVGAParser.Companion.shareParser().init(context);
        com.opensource.svgaplayer.utils.log.SVGALogger.INSTANCE.setLogEnabled(false);
    }

    public void initHook() {
    }

    /**
     * Finishes every tracked activity that is not already finishing and is not a MainTabActivity
     * or subclass; the list itself is left unchanged here.
     */
    public void finishAllActivities() {
        if (activities == null) {
            return;
        }
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity != null && !activity.isFinishing() && !(activity instanceof MainTabActivity)) {
                activity.finish();
            }
        }
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            return;
        }
        try {
            String simpleName = activity.getClass().getSimpleName();
            // TransparentPushRoutingActivity is never tracked, in either the list or the name
            // deque.
            if (TextUtils.equals(simpleName, "TransparentPushRoutingActivity")) {
                return;
            }
            // The name is pushed even when the activity is already in the list, so duplicates can
            // build up in the deque.
            activityNames.addFirst(simpleName);
            // Both branches keep the list free of duplicates; on an empty list the `contains`
            // check is skipped.
            if (activities.size() > 0) {
                if (!activities.contains(activity)) {
                    activities.add(activity);
                }
            } else {
                activities.add(activity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Finishes every tracked activity that is not already finishing, clears the list, and then
     * ends the process with `System.exit(0)`, so nothing after this call runs.
     */
    public void exitApp() {
        if (activities == null) {
            return;
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        System.exit(0);
    }

    /**
     * Loads through AppInfoLoader when `AppGlobals.processName` is empty, then returns that field,
     * which may still be empty if loading set nothing.
     */
    public String getAppVersion() {
        if (TextUtils.isEmpty(AppGlobals.processName)) {
            AppInfoLoader.loadChannelName();
        }
        return AppGlobals.processName;
    }
}
