/*
 * Gates microphone, camera, storage and phone-state features behind Android runtime permissions
 * through PermissionX, using one shared instance from create(). showAudio, showCamera, showSd and
 * showVoice call back at once when the permission is already held. Otherwise they open a
 * CommonPermissionTipDialog describing the use and start a PermissionX request. They close that
 * dialog when PermissionX reaches its go-to-settings step or delivers its result. Callbacks fire
 * only on a full grant, except in showStorageOrPhone, which passes the outcome either way, and
 * showVoice, which also reports false at the settings step. showVoice keeps its tip dialog in an
 * instance field, so every caller of the singleton shares that state.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.dialog.SplashPermissionDialog;
import com.tencent.qcloud.tim.uikit.dialog.CommonPermissionTipDialog;

import java.util.List;

/**
 * 权限申请管理器类
 */
public class PermissionManager {
    /**
     * Built lazily by create() and then kept for the life of the process, so the voiceTipDialog
     * field below is shared by all callers.
     */
    private static PermissionManager mPermissionManager;

    /**
     * Invoked only when every requested permission is granted; a denial produces no call, so
     * callers get no signal for it.
     */
    public interface AllGrantedCallBack {
        void allGranted();
    }

    /**
     * Receives the grant outcome as a boolean; which outcomes actually reach it depends on the
     * method, as described in showStorageOrPhone and showVoice.
     */
    public interface GrantedCallBack {
        void allGranted(boolean isGranted);
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static PermissionManager create() {
        if (mPermissionManager == null) {
            synchronized (PermissionManager.class) {
                if (mPermissionManager == null) {
                    mPermissionManager = new PermissionManager();
                }
            }
        }
        return mPermissionManager;
    }

    /**
     * True only when READ_PHONE_STATE is granted; a null context gives false instead of a crash.
     * isPhoneStateOrRead below performs the identical check.
     */
    public boolean isPhoneState(Context mContext) {
        if (mContext == null) {
            return false;
        }
        if (PermissionX.isGranted(mContext, Manifest.permission.READ_PHONE_STATE)) {
            return true;
        }
        return false;
    }

    public boolean isPhoneStateOrRead(Context mContext) {
        if (mContext == null) {
            return false;
        }
        if (PermissionX.isGranted(mContext, Manifest.permission.READ_PHONE_STATE)) {
            return true;
        }
        return false;
    }

    /**
     * Requests RECORD_AUDIO. When it is already granted the callback runs synchronously and no
     * dialog appears; otherwise the tip dialog stays on screen above the system prompt until
     * PermissionX reaches settings or a result.
     */
    public void showAudio(final FragmentActivity mContext, final AllGrantedCallBack callBack) {
        if (mContext == null) {
            return;
        }
        if (PermissionX.isGranted(mContext, Manifest.permission.RECORD_AUDIO)) {
            if (callBack != null) {
                callBack.allGranted();
            }
            return;
        }

        final CommonPermissionTipDialog commonPermissionTipDialog = new CommonPermissionTipDialog(mContext, "麦克风权限使用说明","开播上麦时，录制视频或音频使用");
        commonPermissionTipDialog.show();
        PermissionX.init(mContext)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    // The body is empty, so this hook shows no rationale dialog after an earlier
                    // denial.
                    @Override
                    public void onExplainReason(ExplainScope scope,
                                                List<String> permissionsList,boolean l) {

                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> permissionsList) {
                        // Reached when PermissionX can only resolve the denial through system
                        // settings; the tip dialog is dismissed first so it does not sit under the
                        // settings prompt, which uses the mic guide string and 设置/取消 buttons.
                        if(commonPermissionTipDialog != null)  commonPermissionTipDialog.dismiss();
                        String permissionResult = mContext.getString(R.string.tips_guid_mic_permisson);
                        scope.showForwardToSettingsDialog(permissionsList, permissionResult, "设置", "取消");
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean b, List<String> accept, List<String> deny) {
                        if(commonPermissionTipDialog != null)  commonPermissionTipDialog.dismiss();
                        // b is true only when all requested permissions were granted; on denial
                        // the tip dialog closes and nothing else happens.
                        if(b) {
                            callBack.allGranted();
                        }
                    }
                });
    }

    /**
     * 启动相机权限
     */
    public void showCamera(final FragmentActivity mContext, final AllGrantedCallBack callBack) {
        if (mContext == null) {
            return;
        }
        // Same flow as showAudio, but for CAMERA, with the camera tip text and the camera
        // missing-permission string in the settings prompt.
        if (PermissionX.isGranted(mContext, Manifest.permission.CAMERA)) {
            if (callBack != null) {
                callBack.allGranted();
            }
            return;
        }
        final CommonPermissionTipDialog commonPermissionTipDialog = new CommonPermissionTipDialog(mContext, "相机权限使用说明","用于录制视频或音频、发布视频动态、发送图片会话消息");
        commonPermissionTipDialog.show();
        PermissionX.init(mContext)
                .permissions(Manifest.permission.CAMERA)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> permissionsList,boolean l) {

                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> permissionsList) {
                        if(commonPermissionTipDialog != null)  commonPermissionTipDialog.dismiss();
                        String permissionResult = mContext.getString(R.string.tips_miss_permisson_camera);
                        scope.showForwardToSettingsDialog(permissionsList, permissionResult, "设置", "取消");
                    }
                })
                .request(new RequestCallback() {

                    @Override
                    public void onResult(boolean b, List<String> accept, List<String> deny) {
                        if(commonPermissionTipDialog != null)  commonPermissionTipDialog.dismiss();
                        if(b) {
                            callBack.allGranted();
                        }
                    }
                });
    }
    /**
     * 启动相机/录音权限
     */
    public void showCameraAudio(final FragmentActivity mContext, final AllGrantedCallBack callBack) {
        if (mContext == null) {
            return;
        }

        // Unlike the single-permission methods there is no granted pre-check and no tip dialog:
        // CAMERA and RECORD_AUDIO are always passed to PermissionX together, and the callback runs
        // only if both end up granted.
        PermissionX.init(mContext)
                .permissions(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> permissionsList,boolean l) {

                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> permissionsList) {
                        // One combined guide string covers both permissions in the settings
                        // prompt.
                        String permissionResult = mContext.getString(R.string.tips_guid_camera_mic_permisson);
                        scope.showForwardToSettingsDialog(permissionsList, permissionResult, "设置", "取消");
                    }
                })
                .request(new RequestCallback() {

                    @Override
                    public void onResult(boolean b, List<String> accept, List<String> deny) {
                        if(b) {
                            callBack.allGranted();
                        }
                    }
                });
    }

    /**
     * 启动sd卡权限
     */
    public void showSd(final FragmentActivity mContext, final AllGrantedCallBack callBack) {
        if (mContext == null) {
            return;
        }
        // Storage counts as held only when both READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE
        // are granted; if either is missing, both are passed to PermissionX.
        if (PermissionX.isGranted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) && PermissionX.isGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (callBack != null) {
                callBack.allGranted();
            }
            return;
        }

        final CommonPermissionTipDialog commonPermissionTipDialog = new CommonPermissionTipDialog(mContext, "文件权限使用说明","用于更换头像、更换直播封面、发布图片动态、发送图片会话消息");
        commonPermissionTipDialog.show();
        PermissionX.init(mContext)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> permissionsList,boolean l) {

                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> permissionsList) {
                        // Any exception from dismissing the tip dialog or showing the settings
                        // prompt is swallowed, in which case no settings prompt appears.
                        try {
                            if(commonPermissionTipDialog != null)  commonPermissionTipDialog.dismiss();
                            String permissionResult = "为了能正常使用该功能，需要手动打开：「存储权限」";
                            scope.showForwardToSettingsDialog(permissionsList, permissionResult, "设置", "取消");
                        }catch (Exception e){

                        }

                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean b, List<String> accept, List<String> deny) {
                        if(commonPermissionTipDialog != null)  commonPermissionTipDialog.dismiss();
                        if(b) {
                            callBack.allGranted();
                        }
                    }
                });
    }

    /**
     * Only READ_PHONE_STATE is requested, with no granted pre-check and no tip dialog; a null or
     * finishing activity returns without any callback.
     */
    public void showStorageOrPhone(final FragmentActivity mContext, final GrantedCallBack callBack) {
        if (mContext == null) {
            return ;
        }
        // Skipping a finishing activity avoids starting a request whose dialogs would attach to a
        // window that is going away.
        if(mContext.isFinishing())
            return ;

        PermissionX.init(mContext)
                .permissions(Manifest.permission.READ_PHONE_STATE)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> permissionsList,boolean l) {

                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> permissionsList) {
                        // The settings step uses the custom SplashPermissionDialog in place of the
                        // text prompt that the other methods build.
                        scope.showForwardToSettingsDialog(new SplashPermissionDialog(mContext));
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean b, List<String> accept, List<String> deny) {
                        // The outcome is passed on whether or not it is a grant, so callers must
                        // handle false.
                        callBack.allGranted(b);
                    }
                });
    }


    /**
     * Tip dialog for showVoice, kept on the shared instance so that a second call made while it is
     * still showing reuses it instead of stacking another; it is set to null after either
     * PermissionX callback dismisses it.
     */
    private CommonPermissionTipDialog voiceTipDialog;

    public void showVoice(final FragmentActivity mContext, final GrantedCallBack callBack) {
        if (mContext == null) {
            return;
        }
        if (PermissionX.isGranted(mContext, Manifest.permission.RECORD_AUDIO)) {
            if (callBack != null) {
                callBack.allGranted(true);
            }
            return;
        }
        // Example: the first call builds and shows the dialog; if a second call arrives before the
        // first finishes, isShowing() is true, so no new dialog is built and the show() on the
        // next line is skipped.
        if(voiceTipDialog == null || !voiceTipDialog.isShowing()){
            voiceTipDialog = new CommonPermissionTipDialog(mContext, "麦克风权限使用说明","开播上麦时，录制视频或音频使用");
        }
        if(!voiceTipDialog.isShowing())
            voiceTipDialog.show();
        PermissionX.init(mContext)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                    @Override
                    public void onExplainReason(ExplainScope scope,
                                                List<String> permissionsList,boolean l) {

                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> permissionsList) {
                        // The dialog is dismissed and cleared only if it is still showing. A
                        // dialog that was closed some other way stays referenced until the next
                        // call replaces it.
                        if(voiceTipDialog != null && voiceTipDialog.isShowing()){
                            voiceTipDialog.dismiss();
                            voiceTipDialog = null;
                        }
                        // Unlike the other methods, no settings prompt is shown here; the caller
                        // is told false and decides what to do.
                        callBack.allGranted(false);
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean b, List<String> accept, List<String> deny) {
                        if(voiceTipDialog != null && voiceTipDialog.isShowing()){
                            voiceTipDialog.dismiss();
                            voiceTipDialog = null;
                        }
                        // A denial that never reaches the settings step yields no callback; only a
                        // full grant reports true.
                        if(b) {
                            callBack.allGranted(true);
                        }
                    }
                });
    }
}
