/*
 * Launches features packaged as downloadable plugins: face verification and the short-video
 * recorder, player and activity pages. Each public entry checks login, then checks whether the
 * plugin zip exists and matches the configured download url, sending the user to the download page
 * if not. Otherwise it marks the app as in a live room, requests camera, microphone and storage
 * permissions and, in the grant callback, hands a bundle to launchPlugin. launchPlugin wraps those
 * extras with the zip path and target activity for the plugin manager, and its callbacks show or
 * dismiss the single shared loading dialog.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityActivity;
import com.ixvavel.sixninexiu.activity.VideoDialogDownloadActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.FaceVerifyData;
import com.ixvavel.sixninexiu.bean.Topic;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.floatroom.FloatManager;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.tencent.shadow.dynamic.host.EnterCallback;
import com.tencent.shadow.dynamic.host.PluginManager;
import com.tencent.shadow.sample.introduce_shadow_lib.InitApplication;
import com.tencent.shadow.sample.introduce_shadow_lib.PluginHelper;

import java.io.File;

public class PluginLauncher {

    /**
     * One loading dialog is shared by every launch. showLoading creates it lazily, and
     * dismissLoading both hides it and drops the reference, so the next launch builds a fresh
     * dialog bound to its own activity.
     */
    private static Dialog dialog;

    public static void dismissLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when already hidden, so a dialog tied to an earlier activity is not
            // reused.
            dialog = null;
        }
    }

    //启动人脸识别插件
    public static void startFaceVerify(Activity activity, FaceVerifyData faceVerifyData) {
        if (AppGlobals.userInfo == null) {
            ToastUtils2.showToastMessage("\u8bf7\u5148\u767b\u5f55");
            return;
        }
        String pluginPath = AppConfigStore.getInstance().getFaceDetectionPluginPath();
        boolean isExist = isPluginFileExists(pluginPath);
        // The condition means "file missing, or file present but its stored url differs from the
        // configured one". In either case the download page opens with loadtype 12 instead of
        // launching.
        if (!TextUtils.equals(AppConfigStore.getInstance().getFaceDetectionPluginUrl(), AppConfig.Companion.getInstance().getString(ApiUrls.faceDetectionPluginUrl)) && isExist || !isExist) {
            Intent intent = new Intent(activity, VideoDialogDownloadActivity.class);
            intent.putExtra("loadtype", 12);
            activity.startActivity(intent);
            return;
        }

        // Without verify data, the identity page opens instead of the plugin.
        if (faceVerifyData == null) {
            AccountIdentityActivity.Companion.startActivity(activity);
            return;
        }

        // The flag is set before the permission request and is not cleared here, whether or not
        // the grant callback later runs.
        AppConfigStore.getInstance().setInLiveRoom(true);
        PermissionHelper.getInstance().requestCameraMicStoragePermissions((FragmentActivity) activity, () -> {
            Bundle bundle = new Bundle();
            // The verify data is serialized with Gson into a single string extra.
            bundle.putString("FaceVerifyData", new Gson().toJson(faceVerifyData));
            startPlugin(
                    activity,
                    bundle,
                    pluginPath,
                    "plugin-facedetection",
                    "com.ixvavel.face.activity.FaceDetectionTransferActivity"
            );
        });


    }

    public static void openShortVideoPlayer(
            Activity activity,
            String videoIndex
    ) {
        if (AppGlobals.userInfo == null) {
            ToastUtils2.showToastMessage("\u8bf7\u5148\u767b\u5f55");
            return;
        }
        // When a download is needed, a game-center setting of 0 stops with a toast. Otherwise the
        // download page opens with loadtype 11, type 1 and the videoIndex.
        if (isPluginNeedDownload()) {

            int showGameCenter = AppConfigStore.getInstance().getShowGameCenter();
            if (showGameCenter == 0) {
                ToastUtils2.showToastMessage("\u7ef4\u62a4\u4e2d");
                return;
            }

            Intent intent = new Intent(activity, VideoDialogDownloadActivity.class);
            intent.putExtra("loadtype", 11);
            intent.putExtra("type", 1);
            intent.putExtra("videoIndex", videoIndex);
            activity.startActivity(intent);
            return;
        }

        AppConfigStore.getInstance().setInLiveRoom(true);
        // Once permission is granted, the player plugin opens with videoIndex as its only extra
        // and no result requested.
        PermissionHelper.getInstance().requestCameraMicStoragePermissions((FragmentActivity) activity, () -> {
            Bundle bundle = new Bundle();
            bundle.putString("videoIndex", videoIndex);
            startPlugin(
                    activity,
                    bundle,
                    AppConfigStore.getInstance().getShortVideoPluginPath(),
                    "plugin-short-video",
                    "com.ixvavel.video.activity.TXUGCVideoEditActivity"
            );
        });
    }

    /** Opens the short-video recorder (plugin) with the given request code. */
    public static void launch(Activity activity, int call) {
        startVideoRecord(activity, call);
    }

    /**
     * The video-cover page's check before publishing: true when the short-video plugin still has
     * to be downloaded (missing, or its url changed), as isPluginNeedDownload.
     */
    public static boolean isPluginInstalled() {
        return isPluginNeedDownload();
    }

    public static void startVideoRecord(Activity activity, int call) {
        startVideoRecordWithTopic(activity, null, call);
    }

    public static void startActivityEvent(Activity activity, int actId, int call) {
        // Unlike the other entries, a missing login shows the login dialog, and only when an
        // activity is supplied.
        if (AppGlobals.userInfo == null && null != activity) {
            CommonUtils.showLoginDialogDefault(activity, AppGlobals.context.getResources().getString(R.string.live_login_more));
            return;
        }
        if (isPluginNeedDownload()) {
            int showGameCenter = AppConfigStore.getInstance().getShowGameCenter();
            if (showGameCenter == 0) {
                ToastUtils2.showToastMessage("\u7ef4\u62a4\u4e2d");
                return;
            }
            Intent intent = new Intent(activity, VideoDialogDownloadActivity.class);
            intent.putExtra("loadtype", 11);
            activity.startActivity(intent);
            return;
        }
        AppConfigStore.getInstance().setInLiveRoom(true);
        // The recorder is launched for a result with the caller's request code. The extras carry
        // the activity id, the session token, device tags and an ncode built from the device tag,
        // "1" and the current time string.
        PermissionHelper.getInstance().requestCameraMicStoragePermissions((FragmentActivity) activity, () -> {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("actid", actId);
            bundle1.putString("token", AppGlobals.userInfo.getToken());
            bundle1.putString("imei", AppGlobals.tag);
            bundle1.putString("verifyId", ZalvoTiaApplication.shuMeiDeviceId);
            bundle1.putString("ncode", CommonUtils.makeEncryptKey(AppGlobals.tag + "1" + CommonUtils.getCurrentTimeString()));
            launchPlugin(
                    activity,
                    bundle1,
                    AppConfigStore.getInstance().getShortVideoPluginPath(),
                    "plugin-short-video",
                    "com.ixvavel.video.activity.TXUGCVideoRecordActivity",
                    true,
                    call);

        });
    }

    public static void startVideoRecordWithTopic(Activity activity, Topic topic, int call) {
        if (AppGlobals.userInfo == null) {
            ToastUtils2.showToastMessage("\u8bf7\u5148\u767b\u5f55");
            return;
        }
        if (isPluginNeedDownload()) {
            int showGameCenter = AppConfigStore.getInstance().getShowGameCenter();
            if (showGameCenter == 0) {
                ToastUtils2.showToastMessage("\u7ef4\u62a4\u4e2d");
                return;
            }
            Intent intent = new Intent(activity, VideoDialogDownloadActivity.class);
            intent.putExtra("loadtype", 11);
            activity.startActivity(intent);
            return;
        }
        AppConfigStore.getInstance().setInLiveRoom(true);
        // This entry also releases the floating window registered under the live-room tag before
        // the recorder opens.
        FloatManager.INSTANCE.releaseFloat("live_room_flat_tag", true);
        PermissionHelper.getInstance().requestCameraMicStoragePermissions((FragmentActivity) activity, () -> {
            Bundle bundle = new Bundle();
            bundle.putString("token", AppGlobals.userInfo.getToken());
            bundle.putString("imei", AppGlobals.tag);
            bundle.putString("verifyId", ZalvoTiaApplication.shuMeiDeviceId);
            bundle.putString("ncode", CommonUtils.makeEncryptKey(AppGlobals.tag + "1" + CommonUtils.getCurrentTimeString()));
            // Topic id and title are added only when a topic is given. startVideoRecord passes
            // null, so plain recording gets neither.
            if (topic != null) {
                bundle.putInt("topic_id", topic.getTopicid());
                bundle.putString("topic_title", topic.getTitle());
            }
            launchPlugin(
                    activity,
                    bundle,
                    AppConfigStore.getInstance().getShortVideoPluginPath(),
                    "plugin-short-video",
                    "com.ixvavel.video.activity.TXUGCVideoRecordActivity",
                    true,
                    call);
        });
    }

    /**
     * 短视频插件不存在或地址已变更时返回 true
     */
    public static boolean isPluginNeedDownload() {
        boolean isExist = isPluginFileExists(AppConfigStore.getInstance().getShortVideoPluginPath());
        // Example: stored url "x", configured url "y", file present gives true. File absent gives
        // true whatever the urls are. File present with equal urls gives false.
        if (!TextUtils.equals(AppConfigStore.getInstance().getShortVideoUrl(), AppConfig.Companion.getInstance().getString(ApiUrls.shortVideoPluginUrl)) && isExist) {
            return true;
        }
        return !isExist;
    }

    public static boolean isPluginFileExists(String pluginPath) {
        // An empty or null path falls back to a fixed debug zip location. launchPlugin applies the
        // same fallback, so the existence check and the launch look at the same file.
        if (!TextUtils.isEmpty(pluginPath)) {
            File file = new File(pluginPath);
            if (file.exists()) {
                return true;
            }
        } else {
            File file = new File("/data/local/tmp/plugin-debug-short-video.zip");
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Showing is skipped for a finishing activity, to avoid attaching a dialog to an activity that
     * is going away.
     */
    private static void showLoading(Context context) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (dialog == null) {
            dialog = CommonUtils.createLoadingDialog3(context, "\u8d44\u6e90\u52a0\u8f7d\u4e2d...\u8bf7\u7a0d\u5019", false);
        }
        dialog.show();
    }

    /**
     * Non-result launch: isForResult is false and the request code is -1.
     */
    public static void startPlugin(Activity activity, Bundle extras, String pluginZipPath, String pluginPartKey, String activityClassName) {
        launchPlugin(
                activity,
                extras,
                pluginZipPath,
                pluginPartKey,
                activityClassName,
                false,
                -1);
    }

    public static void launchPlugin(Activity activity, Bundle extras, String pluginZipPath, String pluginPartKey, String activityClassName, boolean isForResult, int requestCode) {
        LogUtil2.errorWithTag("startPlugin", "pluginZipPath-->" + pluginZipPath);
        PluginManager pluginManager = InitApplication.getPluginManager();
        // enter receives this outer bundle; the caller's extras are nested inside it under
        // KEY_EXTRAS.
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(pluginZipPath)) {
            bundle.putString("pluginZipPath",
                    "/data/local/tmp/plugin-debug-short-video.zip"
            );
        } else {
            bundle.putString("pluginZipPath",
                    pluginZipPath
            );
        }
        bundle.putString("KEY_PLUGIN_PART_KEY", pluginPartKey);
        bundle.putString("KEY_ACTIVITY_CLASSNAME", activityClassName);
        bundle.putBoolean("KEY_ACTIVITY_NEED_FOR_RESULT", isForResult);
        bundle.putInt("KEY_ACTIVITY_FOR_REQUEST_CODE", requestCode);
        bundle.putBundle("KEY_EXTRAS", extras);
        // The plugin helper is initialized with the activity if its manager is not yet installed.
        if (!PluginHelper.getInstance().isPluginManagerInstall()) {
            PluginHelper.getInstance().init(activity);
        }
        try {
            // enter reports back through these callbacks. The loading-view show and hide callbacks
            // map onto the shared dialog, and completion also dismisses it.
            pluginManager.enter(activity, 1001L, bundle, new EnterCallback() {

                @Override
                public void onCloseLoadingView() {
                    LogUtil2.errorWithTag("startPlugin", "onCloseLoadingView");
                    dismissLoading();
                }

                @Override
                public void onEnterComplete() {
                    LogUtil2.errorWithTag("startPlugin", "onEnterComplete");
                    dismissLoading();
                }

                @Override
                public void onShowLoadingView(View view) {
                    LogUtil2.errorWithTag("startPlugin", "onShowLoadingView");
                    showLoading(activity);
                }

                @Override
                public void onException(Exception e) {
                    // On failure the zip is deleted and both plugins' stored paths and urls are
                    // cleared. The next isPluginNeedDownload or face check then finds no file,
                    // unless the debug fallback exists, and routes to the download page.
                    LogUtil2.errorWithTag("startPlugin", "onException--" + e);
                    dismissLoading();
                    ToastUtils2.showToastMessage(e.getMessage());
                    FileUtils.deleteFile(pluginZipPath);
                    AppConfigStore.getInstance().setShortVideoPluginPath(null);
                    AppConfigStore.getInstance().setShortVideoUrl(null);
                    AppConfigStore.getInstance().setFaceDetectionPluginPath(null);
                    AppConfigStore.getInstance().setFaceDetectionPluginUrl(null);
                }
            });
        } catch (Exception e) {
            // The same cleanup runs when enter throws directly instead of reporting through the
            // callback.
            LogUtil2.errorWithTag("startPlugin", "enter onException--" + e);
            ToastUtils2.showToastMessage(e.getMessage());
            FileUtils.deleteFile(pluginZipPath);
            AppConfigStore.getInstance().setShortVideoPluginPath(null);
            AppConfigStore.getInstance().setShortVideoUrl(null);
            AppConfigStore.getInstance().setFaceDetectionPluginPath(null);
            AppConfigStore.getInstance().setFaceDetectionPluginUrl(null);
        }
    }
}
