/*
 * Wraps the WeChat open SDK for in-app payment behind one shared instance, which init creates once
 * and getInstance returns (null until then). pay checks that WeChat is installed and recent enough
 * and that the order JSON carries every required field. It then sends either a mini-program launch
 * or a PayReq, and keeps the caller's callback in a field. A later handleResult call with the
 * SDK's response code turns that code into one callback method and clears the field, so only one
 * payment is awaited at a time and a second pay replaces the first callback.
 */
package com.ixvavel.sixninexiu.pay;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/*
 * 微信支付管理器
 */
public class WXPayManager {

    /**
     * Codes passed to PayCallback.onError: WeChat missing or too old, a required order field
     * missing, or the SDK reporting a common error.
     */
    public static final int CODE_NOT_INSTALLED = 1;
    public static final int CODE_PARAMS_INVALID = 2;
    public static final int CODE_SEND_FAILED = 3;
    private IWXAPI api;
    private PayCallback callback;
    private static WXPayManager instance;

    public static WXPayManager getInstance() {
        return instance;
    }

    /**
     * Later calls are ignored even with a different appId, since only the first call creates the
     * instance.
     */
    public static void init(Context context, String appId) {
        if (instance == null)
            instance = new WXPayManager(context, appId);
    }

    public WXPayManager(Context context, String appId) {
        // The API is created without an app id and is bound to appId by registerApp right after.
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
    }


    private boolean isWxAvailable() {
        // Needs both an installed WeChat and a reported support level at or above the fixed
        // threshold; failing either check yields CODE_NOT_INSTALLED.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 0x22000001;
    }

    /*
     * 启动微信支付
     */
    public void pay(JSONObject jsonObj, PayCallback callback) {
        // Stored before any check, so the early errors below and a later handleResult all reach
        // this caller.
        this.callback = callback;
        if (!isWxAvailable()) {
            if (this.callback != null) {
                this.callback.onError(CODE_NOT_INSTALLED);
            }
            return;
        }
        //参数有误
        if (TextUtils.isEmpty(jsonObj.optString("appid")) || TextUtils.isEmpty(jsonObj.optString("partnerid")) || TextUtils.isEmpty(jsonObj.optString("prepayid")) ||
                TextUtils.isEmpty(jsonObj.optString("package")) || TextUtils.isEmpty(jsonObj.optString("noncestr"))
                || TextUtils.isEmpty(jsonObj.optString("timestamp")) || TextUtils.isEmpty(jsonObj.optString("sign"))) {
            // Reached when any of the seven order fields is absent or empty; optString yields an
            // empty string for a missing key, so both cases fail alike, and the check runs even
            // when the mini-program path is taken.
            if (this.callback != null) {
                this.callback.onError(CODE_PARAMS_INVALID);
            }
            return;
        }

        String wxAppletsId = jsonObj.optString("wx_appletsid");
        String wxAppletsPath = jsonObj.optString("wx_appletspath");
        // A non-empty wx_appletsid switches to launching the release build of that mini program at
        // wx_appletspath instead of paying directly; the order fields are then not sent.
        if(!wxAppletsId.isEmpty()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

            req.userName = wxAppletsId; // 填小游戏原始id
            req.path = wxAppletsPath;    // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

            api.sendReq(req);
        }else {
            // Copies the seven validated fields one to one into the SDK pay request.
            PayReq request = new PayReq();
            request.appId = jsonObj.optString("appid");
            request.partnerId = jsonObj.optString("partnerid");
            request.prepayId = jsonObj.optString("prepayid");
            request.packageValue = jsonObj.optString("package");
            request.nonceStr = jsonObj.optString("noncestr");
            request.timeStamp = jsonObj.optString("timestamp");
            request.sign = jsonObj.optString("sign");
            api.sendReq(request);
        }

    }

    public IWXAPI getApi() {
        return api;
    }

    /*
     * 回调处理
     */
    public void handleResult(int code) {
        // No pending payment, so the code is dropped.
        if (callback == null) return;
        // Only success, common error and user cancel map to a callback; any other code produces
        // none, yet the callback is still cleared below.
        if (code == BaseResp.ErrCode.ERR_OK) {
            callback.onSuccess();
        }
        if (code == BaseResp.ErrCode.ERR_COMM) {
            callback.onError(CODE_SEND_FAILED);

        }
        if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        }
        callback = null;
    }

    public interface PayCallback {
        /*
         * 成功
         * */
        void onSuccess();

        /*
         * 取消
         * */
        void onCancel();

        /*
         * 失败
         * CODE_NOT_INSTALLED 微信未安装
         * CODE_PARAMS_INVALID 参数错误
         * CODE_SEND_FAILED 发送失败
         * */
        void onError(int code);
    }
}
