/*
 * Runs a third-party login through the Umeng share SDK for WeChat, QQ or Sina Weibo and hands the
 * resulting credentials to a LoginCallback. loginWithShare first asks whether the platform is
 * already authorized. If it is, it deletes that authorization, and the listener's completion with
 * action 1 then starts a fresh authorization with the same listener; if not, it starts
 * authorization at once. Completed results are checked per platform and passed on with a fixed
 * sign string. Errors and cancellations reach the callback's onCancel with a message.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.SoftReference;
import java.util.Map;

public class ShareLoginHelper {

    /**
     * Created lazily by the synchronized getInstance, so at most one instance is ever made.
     */
    private static ShareLoginHelper instance;
    private ShareLoginHelper(){

    }

    public static synchronized ShareLoginHelper getInstance(){
        if(instance==null){
            synchronized (ShareLoginHelper.class){
                if(instance==null){
                    instance=new ShareLoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Has one method per platform, each receiving the ids, the token and a sign naming the
     * platform. onCancel receives both errors and user cancellation.
     */
    public interface LoginCallback {
        void sinaCallBack(String uid, String at, String sign);

        void wxLoginCallBack(String unionid, String accessToken, String sign);

        void qqCallBack(String openid, String access_token, String unionid, String sign);

        void onCancel(String errorMessage);
    }

    /**
     * context must be an Activity, because every SDK call casts it. Any other kind throws
     * ClassCastException, which the RuntimeException catch reports to the crash service without
     * notifying callback.
     */
    public void loginWithShare(final UMShareAPI shareApi, final Context context, final SHARE_MEDIA media, final LoginCallback callback) {

        // For QQ, the Tencent SDK's permission flag is set before any authorization call.
        if(SHARE_MEDIA.QQ==media) {
            Tencent.setIsPermissionGranted(true);
        }
        // Held softly so the listener does not keep the context alive. Every use checks get() and
        // silently skips its step when the reference has been cleared.
        final SoftReference<Context> context_SoftReference = new SoftReference<Context>(context);
        boolean isauthorize = false;
        try {
            if (context_SoftReference != null && context_SoftReference.get() != null) {
                // Authorization state comes from the SDK instance bound to the application, not
                // from shareApi. A cleared context leaves isauthorize false.
                isauthorize = UMShareAPI.get(AppGlobals.application).isAuthorize((Activity) context_SoftReference.get(), media);
            }

            UMAuthListener listener=new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA media) {
                }

                @Override
                public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
                    // action 1: the old authorization was removed, so authorize again
                    if (action == 1) {
                        if (context_SoftReference != null && context_SoftReference.get() != null) {
                            shareApi.doOauthVerify((Activity) context_SoftReference.get(), platform, this);
                        }
                    }
                    // This check runs for every completion, including the one that has just
                    // restarted authorization. When data is null or callback is null, nothing is
                    // reported.
                    if (null != data && callback != null) {
                        switch (platform) {
                            case WEIXIN:
                                // WeChat needs both unionid and access_token. If either is empty,
                                // the user sees a retry toast and no callback runs.
                                if (!TextUtils.isEmpty(data.get("unionid")) && !TextUtils.isEmpty(data.get("access_token"))) {
                                    callback.wxLoginCallBack(data.get("unionid"), data.get("access_token"), "weixin");
                                } else {
                                    if (context_SoftReference != null && context_SoftReference.get() != null) {
                                        ToastUtils2.showToast((Activity) context_SoftReference.get(), "获取数据出错,请重试!");
                                    }
                                }
                                break;
                            case QQ:
                                // QQ needs openid and access_token. unionid is passed even when
                                // absent, so it may be null.
                                if (!TextUtils.isEmpty(data.get("openid")) && !TextUtils.isEmpty(data.get("access_token"))) {
                                    callback.qqCallBack(data.get("openid"), data.get("access_token"), data.get("unionid"), "qq");
                                } else {
                                    if (context_SoftReference != null && context_SoftReference.get() != null) {
                                        ToastUtils2.showToast((Activity) context_SoftReference.get(), "获取数据出错,请重试!");
                                    }
                                }
                                break;
                            case SINA:
                                // Sina reads the key accessToken, unlike the access_token key used
                                // for the other two platforms.
                                if (!TextUtils.isEmpty(data.get("uid")) && !TextUtils.isEmpty(data.get("accessToken"))) {
                                    callback.sinaCallBack(data.get("uid").toString(), data.get("accessToken"), "weibo");
                                } else {
                                    if (context_SoftReference != null && context_SoftReference.get() != null) {
                                        ToastUtils2.showToast((Activity) context_SoftReference.get(), "获取数据出错,请重试!");
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    LogUtil2.error("LogginErr----" + action + t);
                    String errorMesage = "";
                    // Without the marker, the message falls back to login_error_two, or stays
                    // empty if AppGlobals.context is null.
                    if (t.toString().indexOf("错误信息：") == -1) {
                        if (AppGlobals.context != null)
                            errorMesage = AppGlobals.context.getString(R.string.login_error_two);

                    } else {
                        // The offset 5 is the marker's length, so only the text after the marker
                        // is kept. If 12 characters follow the marker, the length exceeds 10 and
                        // login_error_one replaces them.
                        errorMesage = t.toString().substring(t.toString().indexOf("错误信息：") + 5);

                        if (errorMesage.length() > 10) {

                            if (AppGlobals.context != null)
                                errorMesage = AppGlobals.context.getString(R.string.login_error_one);

                        }
                    }


                    if (t != null) {
                        String msg = t.getMessage();
                        // A message containing this second marker overrides everything above with
                        // the text before it: "abc点击查看" becomes "abc".
                        if (!TextUtils.isEmpty(msg) && msg.contains("点击查看")) {
                            errorMesage = msg.substring(0, msg.indexOf("点击查看"));
                        }
                    }

                    if (callback != null) {
                        callback.onCancel(errorMesage);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    LogUtil2.error("LogginErr 1----" + action);
                    if (callback != null) {
                        // User cancellation reports a fixed message through the same onCancel that
                        // errors use.
                        callback.onCancel("授权失败,您已取消授权");
                    }
                }
            };
            // An existing authorization is deleted first, and its completion with action 1 starts
            // the new authorization.
            if (isauthorize) {

                if (context_SoftReference != null && context_SoftReference.get() != null) {
                    shareApi.deleteOauth((Activity) context_SoftReference.get(), media, listener);
                }
            } else {

                if (context_SoftReference != null && context_SoftReference.get() != null) {
                    shareApi.doOauthVerify((Activity) context_SoftReference.get(), media, listener);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new Exception("友盟微博登录异常埋点 messaage = " + e.getMessage()));
        }
    }

}
