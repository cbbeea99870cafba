/*
 * Asks the server for the latest app version. Depending on the reply it launches another installed
 * app, shows an upgrade prompt, or reports that the app is current; after the user confirms, it
 * downloads the APK with OkHttp and opens the system installer. One lazily created instance holds
 * state across these steps: manualCheck and currentVersionCode from checkUpdate, the
 * ignore-checkbox state, the APK name, and the download dialog and progress view. checkUpdate
 * starts the flow, and its response leads to showUpdateDialog. The update button there calls
 * downloadAndInstall, which calls showDownloadDialog and downloadApk, and a completed download
 * calls installApk. FileUtils.isDownloading and the stored update flag keep a second download from
 * starting while one runs.
 */
package com.ixvavel.sixninexiu.common.util.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.UpdateInfo;
import com.ixvavel.sixninexiu.broadcast.AppEventBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.HttpResponseCallback;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AccountManager;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FileUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastHelper;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.liveroom.Callback2;
import com.ixvavel.sixninexiu.view.upgrade.ApkDownloadProgress;
import com.senseme.effects.download.OkHttpManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查更新的操作
 */

public class AppUpdater {

    private static final String TAG = "b";

    /**
     * Holds the download-progress dialog from showDownloadDialog, not the upgrade prompt; the
     * close button and the download callbacks dismiss it.
     */
    private AlertDialog updateDialog;

    /**
     * Set by each checkUpdate; when true, ignored versions are still offered and an up-to-date
     * result shows a toast.
     */
    private boolean manualCheck;

    //当前版本,用来与最新版本比较
    private int currentVersionCode;

    //是否勾选了忽略此版本
    private boolean ignoreUpdateChecked = false;
    //下载的apk名
    private String apkFileName;

    /**
     * Held softly, so the callback can be collected; notifyProgressDismissed then skips it.
     */
    private SoftReference<Callback2> progressCallback;

    private static AppUpdater instance;

    private AppUpdater() {
    }

    /**
     * 网络请求检查更新的相信
     */
    private void requestUpdateInfo(final RequestFinishListener listener, final Context context) {
        ApiHttpClient apiHttpClient = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("channel", AppGlobals.channel);
        apiHttpClient.request("https://api.example/common/appVersion", params, new HttpResponseCallback<UpdateInfo>() {

            /**
             * 获取到服务端返回的更新信息
             */
            @Override
            public void onSuccess(int statusCode, String headers, String content, UpdateInfo response) {
                //发送请求结束回调
                if (listener != null) {
                    // The per-call listener fires before the one-shot check-finish listener, and
                    // both fire before any dialog or launch.
                    listener.onReqFinish();
                }
                notifyCheckFinished();
                // A null reply, null data or a code other than 200 ends the check after only the
                // progress callback.
                if (response == null || response.getData() == null || response.getCode() != 200) {
                    notifyProgressDismissed();
                    return;
                }
                try {
                    //获相关的数据
                    UpdateInfo.UpdateData updateData = response.getData();
                    String app_package_name = updateData.getApp_package_name();
                    String app_start_class_name = updateData.getApp_start_class_name();
                    //当跳转包名和 开启组件名不为空的时候
                    if (!TextUtils.isEmpty(app_package_name)
                            &&
                            !TextUtils.isEmpty(app_start_class_name)
                            && AppConfigStore.getInstance().getLaunchOtherAppFlag() == 1) {
                        //判断本地啊是否安装了
                        boolean packageInstalled = CommonUtils.isPackageInstalled(context, app_package_name);
                        //启动应用
                        if (packageInstalled) {
                            CommonUtils.launchComponent(context, app_package_name, app_start_class_name);
                            return;
                        }
                    }

                    //前版本与服务器提供的最新版本进行比较
                    if (Integer.parseInt(updateData.getVersion()) > currentVersionCode) {
                        // 当前账号的更新状态尚未记录时，写入状态
                        if (!AppConfigStore.getInstance().getMineUpdateStatus().contains(AccountManager.getInstance().account.getUid())
                                && !TextUtils.equals(AppConfigStore.getInstance().getMineUpdateStatus(),
                                AccountManager.getInstance().account.getUid() + "1")) {
                            // 没有写过，设置为写过
                            AppConfigStore.getInstance().setMineUpdateStatus(1);
                        }
                        // Automatic checks skip versions the user marked as ignored; manual checks
                        // prompt anyway.
                        if (!manualCheck && ZalvoTiaApplication.isVersionIgnored(updateData.getVersion())) {
                            notifyProgressDismissed();
                            return;
                        }
                        //提示升级
                        showUpdateDialog(context, updateData);
                    } else {
                        notifyProgressDismissed();
                        //如果手动检查，点击是最新版的时候给用户一个提示
                        if (manualCheck) {
                            ToastUtil2.showShort("已经是最新版本");
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading the data is logged and reported through the
                    // progress callback, and no dialog is shown.
                    LogUtil2.errorWithTag(TAG, "update  info  = " + e.toString());
                    notifyProgressDismissed();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Unlike onSuccess, the progress callback fires here before the two finish
                // listeners.
                notifyProgressDismissed();
                //发送请求结束回调
                if (listener != null) {
                    listener.onReqFinish();
                }
                notifyCheckFinished();
            }
        });
    }

    //获取当前app升级的实例
    public static AppUpdater getInstance() {
        // Created on first use and kept for the life of the process.
        if (instance == null) {
            instance = new AppUpdater();
        }
        return instance;
    }

    /**
     * 判断本地apk 是否可以安装
     *
     * @param context  上下文
     * @param filename 文件名称
     */
    public static boolean isApkArchiveValid(Context context, String filename) {
        // Returns true only when PackageManager can parse the archive at FileUtils' path for this
        // name; a null result or any exception yields false.
        boolean canInstall = false;
        try {
            PackageManager mPackageManager = context.getPackageManager();
            LogUtil2.errorWithTag(TAG, filename);
            PackageInfo info = mPackageManager.getPackageArchiveInfo(FileUtils.getApkPath(filename),
                    PackageManager.GET_ACTIVITIES
            );
            //如果info不为空，表示可安装
            if (info != null) {
                canInstall = true;
            }
        } catch (Exception e) {
            LogUtil2.errorWithTag(TAG, "*****  解析未安装的 apk 出现异常 *****+e.getMessage" + e.toString());
        }
        return canInstall;
    }

    /**
     * 安装本地的apk 文件
     */
    private void installApk(Context context) {
        LogUtil2.errorWithTag(TAG, "下载完成----installAPKByUri");
        // Points at FileUtils.downloadDirectory, the same path downloadApk writes to, and grants
        // the installer read access to that Uri.
        Uri uri = CommonUtils.getFileUri(context.getApplicationContext(), FileUtils.downloadDirectory);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        Bundle mData = new Bundle();
        mData.putInt("progress", 100);
        mData.putString("update_file_path", FileUtils.getApkPath(apkFileName));
        // Resetting both flags lets a later update click start a new download.
        AppConfigStore.getInstance().setUpdateFlag(true);
        FileUtils.isDownloading = false;
    }

    private ApkDownloadProgress downloadProgressView;

    /**
     * 关闭弹框
     */
    private void dismissUpdateDialog(View view) {
        // Only closes the progress dialog; the OkHttp call keeps running and still opens the
        // installer when it completes.
        updateDialog.dismiss();
    }

    /**
     * 释放弹框的回调
     */
    private void notifyProgressDismissed() {
        // Fires only while a callback is set and has not been collected.
        if (progressCallback != null && progressCallback.get() != null) {
            progressCallback.get().onComplete();
        }
    }

    /**
     * 设置图片的状体
     */
    private void setIgnoreChecked(ImageView ignoreIcon, boolean isChecked) {
        // Keeps the icon and ignoreUpdateChecked in step; the cancel button later stores this
        // field.
        if (isChecked) {
            ignoreIcon.setImageResource(R.drawable.update_dialog_checked);
        } else {
            ignoreIcon.setImageDrawable(null);
        }
        ignoreUpdateChecked = isChecked;
    }

    /**
     * 显示下载弹框
     */
    private void showDownloadDialog(Context context, UpdateInfo.UpdateData updateData) {
        // The dialog is shown before its window content is set, and it cannot be cancelled with
        // back or an outside touch.
        updateDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        updateDialog.show();
        Window window = updateDialog.getWindow();
        View contentView = LayoutInflater.from(context).inflate(R.layout.ns_upgrade_download_apk_dialog, null);
        window.setContentView(contentView);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);

        // Stored in a field so that downloadApk's response callback can move the bar.
        downloadProgressView = (ApkDownloadProgress) contentView.findViewById(R.id.downloadProgress);
        View closeView = contentView.findViewById(R.id.closeDialog);
        // A forced update hides the close button, so the user waits for the download.
        closeView.setVisibility(updateData.isForceUpdate() ? View.GONE : View.VISIBLE);

        //onclick close
        closeView.setOnClickListener(view -> dismissUpdateDialog(view));


    }

    /**
     * 下载并且安装apk
     */
    private void downloadAndInstall(Context context, UpdateInfo.UpdateData updateData) {
        // The name is the app name followed by the version, such as the app name plus "125";
        // showUpdateDialog rebuilds the same name to delete an old file.
        apkFileName = context.getString(R.string.app_name) + updateData.getVersion();
        File file = new File(FileUtils.getApkPath(apkFileName));
        // An existing file is reused only when it parses as an APK; otherwise it is deleted and
        // downloaded again.
        if (file.exists()) {
            //本地已有可解析的apk时直接安装，否则删除后重新下载
            if (isApkArchiveValid(context, apkFileName)) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri apkUri = CommonUtils.getFileUri(context.getApplicationContext(), file);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
                return;
            } else {
                LogUtil2.errorWithTag(TAG, "删除不完整的apk包   路径 == " + file.getAbsolutePath());
                file.delete();
            }
        }

        //  初始化下载文件目录
        FileUtils.ensureDirectory(apkFileName);
        //下载的时候显示下载的进度条
        showDownloadDialog(context, updateData);
        // The target is downloadDirectory, which installApk later hands to the installer.
        downloadApk(context, updateData.getDownloadUrl(), FileUtils.downloadDirectory.toString());

    }

    /**
     * 下载 apk
     *
     * @param url 下载地址
     * @param dir 保存文件路径
     */
    public void downloadApk(final Context context, final String url, final String dir) {

        LogUtil2.errorWithTag(TAG, "开始下载" + "  下载地址 = " + url + "  保存文件路径  == " + dir);
        // 创建下载请求
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the callbacks on an OkHttp background thread, not on the caller's thread.
        final Call call = new OkHttpManager().getOkHttpClient().newCall(request);
        //使用enqueue方式
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                LogUtil2.errorWithTag(TAG, "下载失败 " + e.toString());
                // On failure the dialog is closed and a fail event is posted; neither flag has
                // changed yet, because they are only set after a response arrives.
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                AppEventBus.getInstance().post("action_down_apk_fail");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and reports failure the same way as a
                // network error.
                if (!response.isSuccessful()) {
                    response.close();
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                    AppEventBus.getInstance().post("action_down_apk_fail");
                    LogUtil2.errorWithTag(TAG, "下载失败    状态码  == " + response.code());
                    return;
                }
                LogUtil2.errorWithTag(TAG, "开始下载" + "  下载地址 = " + url + "  保存文件路径  == " + dir);
                InputStream is = null;
                byte[] buf = new byte[8192];
                int len = 0;
                FileOutputStream fos = null;
                // Both flags mark a download in progress; installApk or the catch below sets them
                // back.
                AppConfigStore.getInstance().setUpdateFlag(false);
                FileUtils.isDownloading = true;
                is = response.body() != null ? response.body().byteStream() : new FileInputStream("");
                fos = new FileOutputStream(dir, false);
                // contentLength is -1 when the length is unknown, so total is then not positive,
                // progress stays 0, and the file installs when the stream ends.
                long total = response.body() != null ? response.body().contentLength() : 0;
                LogUtil2.errorWithTag(TAG, "----totalSize----" + total);
                long down = 0;
                long lastDowloadProgress = 0;
                try {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        down += len;
                        LogUtil2.errorWithTag(TAG, "readsize  = " + len + " downloadCount = " + down + "  total  = " + total);
                        // For example, total 2000000 and down 30000 give 100 * 30000 / 2000000 =
                        // 1.
                        long tempProgress = total > 0 ? 100 * down / total : 0;
                        // Skips updates until progress rises by at least one point; while the last
                        // value is still 0, every chunk updates. With a last value of 5, a new 5
                        // is skipped and a 6 is shown.
                        if (lastDowloadProgress != 0 && (tempProgress - lastDowloadProgress) < 1) {
                            continue;
                        }

                        lastDowloadProgress = tempProgress;
                        LogUtil2.errorWithTag(TAG, "tempProgress = " + tempProgress + " lastDowloadProgress = " + lastDowloadProgress);
                        if (downloadProgressView != null) {
                            // The view takes a fraction, so 37 becomes 0.37.
                            downloadProgressView.setProgress(tempProgress / 100f);
                        }
                    }
                    // Installs when the full length was read, or when the length was unknown.
                    if (total <= 0 || total == down) {
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        //安装 apk 文件
                        installApk(context);
                    }
                } catch (Exception e) {
                    // A read or write error resets both flags, posts the fail event and deletes
                    // the partial file named by apkFileName.
                    FileUtils.isDownloading = false;
                    AppConfigStore.getInstance().setUpdateFlag(true);
                    AppEventBus.getInstance().post("action_down_apk_fail");
                    // download failed , delete uncompleted file.
                    new File(FileUtils.getApkPath(apkFileName)).delete();
                    LogUtil2.errorWithTag(TAG, "下载失败    错误信息  == " + e.toString());
                } finally {
                    fos.close();
                    if (is != null) {
                        is.close();
                    }
                }
            }
        });

    }

    /**
     * 设置弹框回调
     */
    public void setProgressCallback(Callback2 callback) {
        // Replaces any earlier callback; checkUpdate clears it whenever a listener is passed.
        progressCallback = new SoftReference<>(callback);
    }

    /**
     * apk更新提示弹窗
     */
    protected void showUpdateDialog(final Context context, final UpdateInfo.UpdateData updateData) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        // The context must be an Activity for this cast; a finishing Activity gets no dialog, only
        // the progress callback.
        if (context == null || ((Activity) context).isFinishing()) {
            notifyProgressDismissed();
            return;
        }
        dialog.show();
        Window window = dialog.getWindow();
        View contentView = LayoutInflater.from(context).inflate(R.layout.ns_checkupdate_util_new, null);
        window.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        // Forced updates cannot be closed with back; outside touches are blocked either way.
        if (updateData.isForceUpdate()) {
            dialog.setCancelable(false);
        }
        //设置弹框标题布局（应用版本新特征）
        ((TextView) contentView.findViewById(R.id.update_content)).setText(updateData.getContent());
        //设置弹框版本号
        ((TextView) contentView.findViewById(R.id.tv_latest_vercode)).setText(context.getResources()
                .getString(R.string.update_dialog_new_versioncode, updateData.getApp_version()));
        //设置弹框版本升级后大小
        ((TextView) contentView.findViewById(R.id.tv_updatesize)).setText(context.getResources()
                .getString(R.string.update_dialog_updatesize, updateData.getApp_size()));
        final ImageView ignoreIcon = (ImageView) contentView.findViewById(R.id.iv_ignore);
        View ignoreView = contentView.findViewById(R.id.ll_ignore_view);
        // For forced updates the box stays unchecked and is not clickable; otherwise it starts
        // from the stored ignore list.
        if (updateData.isForceUpdate()) {
            setIgnoreChecked(ignoreIcon, false);
        } else {
            setIgnoreChecked(ignoreIcon, ZalvoTiaApplication.isVersionIgnored(updateData.getVersion()));
            ignoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setIgnoreChecked(ignoreIcon, !ignoreUpdateChecked);

                }
            });
        }
        TextView btn_update = (TextView) contentView.findViewById(R.id.update);
        View btn_ignore = contentView.findViewById(com.velvato.crash.R.id.iv_cancel);
        if (updateData.isForceUpdate()) {
            btn_ignore.setVisibility(View.GONE);
        }
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress callback fires first, whether or not a download starts.
                notifyProgressDismissed();
                //二次确认，如果已经下载  在这里再次删除已经
                if (!FileUtils.isDownloading) {
                    File file = new File(FileUtils.getApkPath(context.getString(R.string.app_name) + updateData.getVersion()));
                    if (file.exists()) {
                        file.delete();
                        AppConfigStore.getInstance().setUpdateFlag(true);
                    }
                    if (AppConfigStore.getInstance().isUpdateFlag()) {
                        //下载并安装
                        downloadAndInstall(context, updateData);
                    }
                } else {
                    // While a download runs, a click only shows a toast.
                    ToastHelper.showToastMessage("文件下载中，请稍后！");
                }
                // A forced prompt stays open, so the user cannot continue without updating.
                if (!updateData.isForceUpdate()) {
                    dialog.dismiss();
                }
            }
        });

        btn_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyProgressDismissed();
                dialog.dismiss();
                // For a forced update, closing the prompt finishes the screen; the context must
                // then be a BaseActivity.
                if (updateData.isForceUpdate()) {
                    //弹框确认取消后，退出当前activity
                    ((BaseActivity) context).finish();
                }
                // Stores the checkbox state for this version; isVersionIgnored reads it on later
                // automatic checks.
                ZalvoTiaApplication.setIgnoreVersionCode(ignoreUpdateChecked, updateData.getVersion());
            }
        });
    }

    public interface RequestFinishListener {
        public void onReqFinish();
    }

    private RequestFinishListener onCheckFinishListener;

    /**
     * Called once each update check has answered (success or failure); the main screen chains
     * its next start-up dialog on it. A check already answered before this is set is not replayed.
     */
    public void setOnCheckFinishListener(RequestFinishListener listener) {
        onCheckFinishListener = listener;
    }

    private void notifyCheckFinished() {
        // The listener is cleared before it is called, so it runs at most once, and it can
        // register a new listener from inside onReqFinish.
        RequestFinishListener l = onCheckFinishListener;
        if (l != null) {
            onCheckFinishListener = null;
            l.onReqFinish();
        }
    }

    /**
     * 更新检测
     *
     * @param manualCheck 是否为手动检测
     */
    public void checkUpdate(final Context context, boolean manualCheck, RequestFinishListener listener) {
        // Stored on the shared instance, so a second check started before the first answers
        // overwrites it.
        this.manualCheck = manualCheck;

        // Passing a listener drops the previous progress callback.
        if (listener != null) {
            progressCallback = null;
        }

        try {
            // If the lookup fails, currentVersionCode keeps its previous value, which is 0 on the
            // first check, so any server version above it triggers a prompt.
            currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil2.errorWithTag(TAG, "get version code  = " + e.toString());
        }
        requestUpdateInfo(listener, context);
    }
}
