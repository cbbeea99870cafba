/*
 * Sets up process-wide state for the app. attachBaseContext runs first: it installs MultiDex,
 * creates the MiitHelper singleton, registers the router interceptor, and connects optional
 * crash-filter and crash-file upload services obtained through RouterServiceProvider. onCreate
 * then initializes MMKV and AppGlobals first, gives WebView in secondary processes its own data
 * directory, and classifies the user as new or returning. It enables push auto-init and the SDK
 * setup only after privacy agreement. onConfigurationChanged keeps AppGlobals.configuration
 * current and passes each change to the floating window, EventBus and the split-screen preference.
 */
package com.ixvavel.sixninexiu.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.ad.CrashCallback;
import com.ixvavel.sixninexiu.ad.CrashFilter;
import com.ixvavel.sixninexiu.ad.FileUploader;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.AppInitializer;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.floatroom.FloatManager;
import com.ixvavel.sixninexiu.common.floatroom.FloatingWindowHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ForegroundActivityManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.MmkvPreferences;
import com.ixvavel.sixninexiu.common.util.manager.RouterServiceProvider;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.tencent.android.tpush.XGPushConfig;
import com.therouter.TheRouter;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.shadow.sample.introduce_shadow_lib.InitApplication;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;
import com.zalvotia.oaid.MiitHelper;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public class NSApp extends Application {

    private static final String TAG = "NSApp";

    /**
     * 初始化内容
     */
    private void initSdk() {
        // Resets vivo_push_register to false in the app_config store, then initializes extensions.
        // An exception from either ends the try block, but the log line below still runs.
        try {
            new MmkvPreferences(AppGlobals.context, "app_config")
                    .writeBoolean("vivo_push_register", false);
            AppInitializer.initExtensions();

        } catch (Exception e) {
            e.printStackTrace();

        }
        LogUtil2.error("NSApp app  create --------------------");
    }

    /**
     * 判断是否为新用户
     */
    private void judgeIsNewUser() {
        // With no stored version and no new-user flag, the user counts as new exactly when privacy
        // is not yet agreed; the method stamps "5.5.3" and returns before the device IDs are
        // cleared. A flagged new user with a different stored version, e.g. "5.5.2", is demoted.
        // Every exception is swallowed.
        try {
            boolean isNewUser = AppCnfSpHelper.getInstance().isNewUserCheck();
            String version = AppCnfSpHelper.getInstance().getNewUserVersion();

            if (!isNewUser && TextUtils.isEmpty(version)) {
                isNewUser = !AppCnfSpHelper.getInstance().isPrivacyProtocolAgreed();
                AppCnfSpHelper.getInstance().setNewUserCheck(isNewUser);
                AppCnfSpHelper.getInstance().setNewUserVersion("5.5.3");
                return;
            } else {
                //新用户且记录的版本与当前版本不同，则变为老用户
                if (isNewUser && !TextUtils.isEmpty(version) && !TextUtils.isEmpty("5.5.3")) {
                    if (!version.equals("5.5.3")) {
                        AppCnfSpHelper.getInstance().setNewUserCheck(false);
                    }
                }
            }

            //清空缓存的设备标识
            AppPreferences.getInstance().setDeviceAndroidId("");
            AppPreferences.getInstance().setDeviceImei("");
            AppPreferences.getInstance().setDeviceImeiSources("");
        } catch (Exception e) {
        }
    }

    public void Log2File() {
        // Runs on its own thread. logcat writes to niuxiu.log in the external "log" folder,
        // rotating at 5120 KB across 5 files; a null folder ends in the generic catch.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File mFolder = getExternalFilesDir("log");
                    if (!mFolder.exists()) {
                        mFolder.mkdirs();
                    }
                    File mFile = new File(mFolder.getPath(), "niuxiu.log");
                    Runtime.getRuntime().exec("logcat -n 5 -r 5120 -f "
                            + mFile.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 初始化分包框架
        MultiDex.install(this);
        // 单例实例化
        MiitHelper.getInstance();
        // TheRouter finds the app's services through this table
        TheRouter.getRouterInject().addInterceptor(new AppServiceProviders());

        // The crash filter is optional. When present, its callback ignores a null thread or
        // throwable, and otherwise logs the flags and reports a wrapped exception to Bugly with
        // the original as cause.
        CrashFilter mCrashFilter = RouterServiceProvider.INSTANCE.getAppRouterService(this);
        if (mCrashFilter != null) {
            mCrashFilter.init(this);
            mCrashFilter.shouldIgnore(new CrashCallback() {

                @Override
                public void handleException(@Nullable Thread thread, @Nullable Throwable throwable, boolean isSafeMode, boolean isCrashInChoreographer) throws Throwable {
                    if (thread != null && throwable != null) {
                        try {
                            String message = "thread:" + thread.getName() + " exception:" + throwable.getMessage() + " isCrashInChoreographer:" + isCrashInChoreographer + " isSafeMode:" + isSafeMode;
                            LogUtil2.errorWithTag("Exceptionhandler", message);
                            CrashReport.postCatchedException(new Exception("DefenseCrash-Exception:" + throwable.toString(), throwable), thread);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // crash capture: crash logs stay in the crash folder until MainTabActivity uploads them
        FileUploader mFileUploader = RouterServiceProvider.INSTANCE.getUserRouterService(this);
        if (mFileUploader != null) {
            mFileUploader.init(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //监听application级别的config变化
        LogUtil2.errorWithTag("onConfigurationChanged:", newConfig.toString());
        //保存最新的配置信息
        AppGlobals.configuration = newConfig;
        // Only an existing floating room window is told about the change.
        FloatingWindowHelper floatingWindowHelper = FloatManager.INSTANCE.getFloat("live_room_flat_tag");
        if (floatingWindowHelper != null) {
            floatingWindowHelper.onConfigChanged(newConfig);
        }
        if (EventBus.getInstance() != null) {
            EventBus.getInstance().post("action_configuration_changed");
        }
        // The split-screen state of the top activity is stored as the string "true" or "false".
        boolean isSplitScreen = CommonUtils.getSplitScreenFlag(ForegroundActivityManager.getSharedInstance().getTopActivity());
        AppCnfSpHelper.getInstance().setLargeScreen(String.valueOf(isSplitScreen));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // MMKV and the AppGlobals context are set before the preference helpers and initSdk below
        // use them.
        MMKV.initialize(this);
        AppGlobals.application = this;
        AppGlobals.context = getApplicationContext();
        ZalvoTiaFilePathManager.Companion.lazyInstance().initBasePath(this);

        //非主进程的WebView使用独立的数据目录
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // getProcessName needs API 28, which the check above guarantees.
            String processName = getProcessName();
            String packName = getPackageName();
            if (!packName.equals(processName)){
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Runs before the privacy flag is read, so a first launch is classified before any SDK
        // starts.
        judgeIsNewUser();
        boolean isAgreeJpush = AppCnfSpHelper.getInstance().isPrivacyProtocolAgreed();
        XGPushConfig.setAutoInit(isAgreeJpush);
        // initSdk runs only after privacy agreement, while the plugin framework init below runs
        // either way.
        if (AppCnfSpHelper.getInstance().isPrivacyProtocolAgreed()) {
            initSdk();
        }
        //初始化Shadow插件框架
        InitApplication.onApplicationCreate(this);
    }
}
