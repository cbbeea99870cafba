/*
 * Static helpers around the H5 game-center SDK and app advertisements. enterGame and setCallback
 * initialize the SDK lazily when it has no context yet, then open the center or register a
 * GameCenterCallback. logout calls the server's logout endpoint behind a shared loading dialog and
 * clears the local user only on accepted codes. openAdvertise chooses between launching an
 * installed app, downloading it through DownloadGameService or showing a web page. Static fields
 * hold state shared with GameCenterCallback, such as the login-requested flag and a game URL saved
 * before login.
 */
package com.ixvavel.sixninexiu.thirdfunc.gamecenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.aldano.h5sdk.NJH5GameCenterSDK;
import com.aldano.h5sdk.utils.LogUtil;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.common.callback.AdLoadCallback;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.ixvavel.sixninexiu.service.DownloadGameService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterHelper2 {
    public static final String gameId = "7001";
    public static String gameTitle = "";
    public static String gameCenterUrl = "https://mgapi.aldano.com/gameCenter/index.html#/gameMain?gid=8";// 游戏中心地址
    /**
     * Holds the URL openGamePage was asked to open while no user was logged in.
     */
    public static String pendingGameUrl = "";
    /**
     * Set to true by GameCenterCallback.openLogin when the SDK requests login.
     */
    public static boolean loginRequested;

    private GameCenterCallback callback;
    /**
     * One dialog is reused across logouts from the same Activity.
     */
    private static Dialog loadingDialog;


    /**
     * Called from both logout response paths; does nothing when no dialog was created or it is
     * already hidden.
     */
    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    // 初始化sdk
    public static void initSdk(Activity context) {
        // Debug logging in the SDK is turned off before each init.
        LogUtil.isDebug = false;
        // The cast requires the Activity to be a FragmentActivity, otherwise a ClassCastException
        // is thrown.
        NJH5GameCenterSDK.getInstance().init((FragmentActivity) context, true);
    }

    public static void enterGame(Activity context, String url) {
        // Initializes only while the SDK holds no context, so repeated calls keep the first init.
        if (NJH5GameCenterSDK.getInstance().getContext() == null) {
            initSdk(context);
        }
        NJH5GameCenterSDK.getInstance().enterGameCenterApi(context, url);

        StatisticsUtil.onEventLogged("92007");
    }

    /**
     * Variant for callers without an Activity; it accepts any Context instead of requiring a
     * FragmentActivity.
     */
    public static void initSdkWithContext(Context context) {
        LogUtil.isDebug = false;
        NJH5GameCenterSDK.getInstance().init(context, true);
    }

    public static void setCallback(Activity context) {
        if (NJH5GameCenterSDK.getInstance().getContext() == null) {
            initSdk(context);
        }
        // A fresh callback bound to this Activity is handed to the SDK on each call.
        NJH5GameCenterSDK.getInstance().setNjCallback(new GameCenterCallback(context));
    }

    /**
     * Scans the installed packages linearly by name; a null list counts as not installed.
     */
    private static boolean isPackageInstalled(String pkgName) {
        List<PackageInfo> packageInfos = AppGlobals.context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 注销
     *
     * @param context
     * @param callback
     */
    public static void logout(Context context, final AdLoadCallback callback) {
        // With no logged-in user no request is made, no dialog appears and the callback is not
        // invoked.
        if (AppGlobals.userInfo == null) {
            return;
        }


        // Shown before the request; each response path dismisses it as its first step.
        showLoading(context);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/auth/loginout", new NSRequestParams(), new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String content) {
                GameCenterHelper2.dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content, String message, BaseResultInfo info) {
                GameCenterHelper2.dismissLoading();
                try {
                    // The raw body is parsed again and only its code and message fields are read;
                    // a null body ends without any toast or callback.
                    if (content != null) {
                        JSONObject jsnoobject = new JSONObject(content);

                        String code = jsnoobject.optString("code");
                        // Codes 200 and 5201 are handled the same way: the local user is cleared
                        // and onSuccess gets null. Any other code shows the server's message and
                        // keeps the user logged in.
                        if (code.equals("200")) {
                            CommonUtils.logoutUser();
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else if (code.equals("5201")) {
                            CommonUtils.logoutUser();
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else {
                            CommonUtils.showToast(jsnoobject.optString("message"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.showToast("注销失败");
                }
            }
        });
    }

    public static void showLoading(Context mContext) {
        // The dialog is reused while it belongs to this Activity, and built anew for another one.
        // Showing is skipped while the Activity is finishing.
        if ((loadingDialog == null || loadingDialog.getOwnerActivity() != mContext) && !((Activity) mContext).isFinishing()) {
            loadingDialog = CommonUtils.createLoadingDialog3(mContext, "正在注销中...请稍候", false);
            loadingDialog.setOwnerActivity((Activity) mContext);
        }
        // Checked again because the first test can skip creation; for example with a finishing
        // Activity and no dialog yet, both tests fail and show is never reached on a null dialog.
        // mContext must be an Activity or the casts throw.
        if (!((Activity) mContext).isFinishing()) {
            loadingDialog.show();
        }
    }


    /**
     * packageName and args form an explicit component; any exception while starting, such as a
     * missing activity, becomes a toast instead of a crash.
     */
    private static void startComponent(Context mContext, String packageName, String args) {
        try {
            ComponentName mComponentName = new ComponentName(packageName, args);
            Intent mActivityIntent = new Intent();
            mActivityIntent.setComponent(mComponentName);
            mActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mActivityIntent);
        } catch (Exception e) {
            ToastUtils2.showInfo(mContext, "启动参数配置错误！");
        }


    }


    /**
     * Title and URL go as Bundle extras to DownloadGameService, started through AppGlobals.context
     * so no Activity is needed.
     */
    private static void downloadGame(String appName, String downloadUrl) {
        Intent it = new Intent(AppGlobals.context, DownloadGameService.class);
        Bundle bundle = new Bundle();
        bundle.putString("Key_App_Name", appName);
        bundle.putString("Key_Down_Url", downloadUrl);
        it.putExtras(bundle);
        AppGlobals.context.startService(it);
    }

    /**
     * 进入游戏页面，未登录时记录地址并跳转登录
     *
     * @param context     页面上下文
     * @param gameCenUrls 打开游戏中心参数
     */
    public static void openGamePage(Context context, String gameCenUrls) {
        LogUtil2.error("游戏页面进入--------------------");
        // With no user the URL is saved and login opens as in GameCenterCallback.openLogin, but
        // loginRequested is not set; with a user only a retry toast appears.
        if (AppGlobals.userInfo == null) {
            pendingGameUrl = gameCenUrls;
            if (context != null) {
                if (context instanceof Activity) {
                    CommonUtils.showLoginDialog((Activity) context, 0);
                } else {
                    Intent it = new Intent(context, LoginActivity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            }
            ToastUtils2.showLongToast(context, "请先登录~");
        } else {
            ToastUtils2.showLongToast(context, "获取游戏信息中，请重试");
        }
    }


    public static void openAdvertise(Context context, AdvertiseMent ad) {
        if (ad == null) {
            return;
        }
        // Example: an ad with package_name set but open_name empty cannot be launched directly, so
        // it goes to the download-or-web-page choice.
        if (TextUtils.isEmpty(ad.getPackage_name()) || TextUtils.isEmpty(ad.getOpen_name())) {
            if (TextUtils.isEmpty(ad.getDownload_url())) {
                // The web page gets the link URL, with the title used as both title and desc and
                // sharing turned off.
                Intent intent = new Intent(context, AdvertiseActivity.class);
                intent.putExtra("url", ad.getLink_url());
                intent.putExtra("title", ad.getTitle());
                intent.putExtra("desc", ad.getTitle());
                intent.putExtra("noShare", true);
                context.startActivity(intent);
            } else {
                downloadGame(ad.getTitle(), ad.getDownload_url());
            }
            return;
        }
        boolean isInstall;
        // The scan time is only logged and does not change the outcome.
        long ms = System.currentTimeMillis();
        isInstall = isPackageInstalled(ad.getPackage_name());
        LogUtil2.errorWithTag("NjGame", "time = " + (System.currentTimeMillis() - ms));
        // An installed package is launched through its open_name component; otherwise the same
        // download-or-web-page choice as above applies.
        if (isInstall) {
            startComponent(context, ad.getPackage_name(), ad.getOpen_name());

        } else {
            if (TextUtils.isEmpty(ad.getDownload_url())) {
                Intent intent = new Intent(context, AdvertiseActivity.class);
                intent.putExtra("url", ad.getLink_url());
                intent.putExtra("title", ad.getTitle());
                intent.putExtra("desc", ad.getTitle());
                intent.putExtra("noShare", true);
                context.startActivity(intent);
            } else {
                downloadGame(ad.getTitle(), ad.getDownload_url());
            }
        }
    }
}
