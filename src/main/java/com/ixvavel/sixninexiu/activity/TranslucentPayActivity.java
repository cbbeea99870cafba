/*
 * Runs one payment inside a translucent activity. onCreate reads the amount, pay type and caller
 * context from the launching Intent, and getOrderdate asks the server for an order.
 * initiationOfPayments then sends that order either to a native SDK path or to a hidden WebView
 * that hands payment URLs to external apps. Results come back through the WXPayManager callback,
 * the Alipay worker thread's message, onActivityResult or onResume, and each of these starts
 * server polling through payUtil. Confirmed payment makes checkOrderSuccess post a message whose
 * what equals formType, so mHandler picks the caller-specific follow-up. Cancellations and
 * failures go through showCancel, which can offer a retry that reuses the stored order fields.
 */
package com.ixvavel.sixninexiu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.PayErrorData;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.AppEventBus;
import com.ixvavel.sixninexiu.common.PayRechargeDialogManager;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.PartyDialogManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.pay.PayOrderManager;
import com.ixvavel.sixninexiu.pay.PayResultChecker;
import com.ixvavel.sixninexiu.pay.PayUtils;
import com.ixvavel.sixninexiu.pay.WXPayManager;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:
 * 透明支付Activity
 */
public class TranslucentPayActivity extends BaseActivity {
    /**
     * Polling helper created in onCreate. checkOrder, checkOrderThird, checkOrderSuccess and
     * onResume all reach it, so it has to exist before any payment result arrives.
     */
    private PayOrderManager payUtil;
    /**
     * param holds either the order's "sign" or its "transid", chosen by realChargeType, and is
     * what aliPayTask passes to the SDK. payinfo is the order "url" that kuaiFuWXPay loads into
     * the WebView.
     */
    private String gamePayParams, param, payinfo;
    private ProgressDialog mProgress;
    private WebView pay_webview;
    private Dialog mDialog;
    /**
     * isNoCallBackPay is set in onCreate for pay types 159, 171 and 172, and onResume consumes it
     * once. isAlwaysCheck is set for 600 and 601 and makes every onResume poll again. The WebView
     * clears both when the needed app is missing.
     */
    private boolean isNoCallBackPay = false, isAlwaysCheck = false;
    /**
     * formType comes from the Intent extra "formType" and later becomes msg.what in
     * checkOrderSuccess. It must match a case in mHandler for a follow-up to run there; any other
     * value falls to default. notifyUserInfo checks it separately for 11002 and 11004.
     */
    private int payType,formType;
    /**
     * appOrderId starts as "" but onCreate overwrites it with getStringExtra, which gives null
     * when the extra is absent. orderId stays empty until the order response sets it.
     */
    private String  chargeCount,orderId,otherIdentity,subType,appOrderId="";
    /**
     * rid of -1 means the extra was missing, and onCreate rejects that. payDialogShow stays 0
     * until a native payment is launched or its result handled; after that a tap on the background
     * finishes the activity.
     */
    private int rid,payDialogShow=0;
    boolean notAllowLoad = false;
    /**
     * 以后台返回的 type 为准,未返回时用传入的类型
     */
    private int realChargeType = -1;;
    /**
     * The order response's "params" object, passed unchanged to doPayWeixinTask for types 126 and
     * 181.
     */
    private JSONObject wxJsonObj;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Any exception thrown inside a case is logged and the activity finishes, so a bad
            // message never leaves the blank screen open.
            try {
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 2:
                        LogUtil2.debugWithTag("zhifubao : ", "支付宝结果处理");
                        closeProgress();
                        payDialogShow = 1;
                        try {//异常捕获
                            // The status is cut out from one character past the "=" of
                            // "resultStatus=" (13 characters, hence +14) up to "};memo=". If
                            // either marker is missing, indexOf gives -1 and substring throws; the
                            // catch below then shows the raw result text instead.
                            int rspEndIndex = result.indexOf("};memo=");
                            int rspBeginIndex = result.indexOf("resultStatus=") + 14;
                            String strRsp = result.substring(rspBeginIndex, rspEndIndex);
                            PayResultChecker prc = new PayResultChecker(result);
                            // A check result of 1 is tested before the status, so the sign-failure
                            // dialog wins even when the status would count as paid; confirming it
                            // finishes.
                            int chkRet = prc.checkResult();
                            if (chkRet == 1) {
                                PayUtils.showConfirmDialog(TranslucentPayActivity.this, "提示", getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        TranslucentPayActivity.this.finish();
                                    }
                                });
                            } else if (strRsp.equals("9000")) {
                                // After a retry only the award status is tracked, so the recharge
                                // dialog is not shown a second time for the same order.
                                if (isPayAgain){
                                    PayRechargeDialogManager.INSTANCE.trackAwardStatus(orderId,true,AppUtils.getCurrentDateTime());
                                }else {
                                    PayRechargeDialogManager.INSTANCE.showPayRechargeDialog(orderId,chargeCount,String.valueOf(payType),AppUtils.getCurrentDateTime(),true,TranslucentPayActivity.this);
                                }
                                // The SDK result alone does not finish the activity; server
                                // polling has to confirm the order first.
                                checkOrder();
                            } else {
                                // Whether the failure dialog actually appears is decided inside
                                // showCancel, which may instead show an error dialog with a retry.
                                showCancel(() -> showPayFailedDialog());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            PayUtils.showConfirmDialog(TranslucentPayActivity.this, "提示", result, R.drawable.infoicon, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TranslucentPayActivity.this.finish();
                                }
                            });
                        }
                        break;
                    // Sent when polling started by checkOrder fails; closes the loading dialog,
                    // finishes and asks the user to check the network.
                    case 7:
                        if (mDialog!=null&&mDialog.isShowing()){
                            mDialog.cancel();
                        }
                        finish();
                        ToastUtils2.showLongToast(TranslucentPayActivity.this,"充值失败,请检查网络后重试！");
                        break;
                    // Sent when the shorter polling from checkOrderThird gives up; it still
                    // finishes, with a message that the recharge may arrive later.
                    case 23:
                        ToastUtils2.showLongToast(TranslucentPayActivity.this,"确认充值成功后在三十分钟内到账,如未到账请联系客服处理!");
                        finish();
                        break;
                    // This case and the following numbered ones are formType values delivered
                    // through checkOrderSuccess after the server confirms payment. Each one posts
                    // its own AppEventBus events and then finishes.
                    case 11002:
                        LogUtil2.debugWithTag("zhifubao : ", "礼物解锁");
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                        if (!isFinishing()) {
                            TranslucentPayActivity.this.finish();
                        }
                        break;
                    case 11001:
                        LogUtil2.debugWithTag("zhifubao : ", "金秋 msg");
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                        Bundle bundleChart = new Bundle();
                        // otherIdentity is attached only when the launching Intent supplied one,
                        // so receivers of the event get an empty bundle otherwise.
                        if (!TextUtils.isEmpty(otherIdentity)){
                            LogUtil2.debugWithTag("PayActivity : ", "充值成功 -> "+otherIdentity);
                            bundleChart.putString("otherIdentity",otherIdentity);
                        }
                        AppEventBus.getInstance().postWithBundle("action_new_autumn_buy_success", bundleChart);
                        if (!isFinishing()) {
                            TranslucentPayActivity.this.finish();
                        }
                        break;
                    case 11005:
                        if (mDialog!=null&&mDialog.isShowing()){
                            mDialog.cancel();
                        }
                        LogUtil2.errorWithTag("Summer2023","WEB_ORDER");
                        AppEventBus.getInstance().post("action_web_pay_success");
                        if(!isFinishing()){
                            TranslucentPayActivity.this.finish();
                        }
                        break;
                    case 10001:
                        //真爱粉支付成功处理
                        LogUtil2.error("真爱粉支付成功");
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.cancel();
                        }
                        ToastUtils2.showLongToast(TranslucentPayActivity.this, "支付成功!请稍后查看开通状态!");
                        AppEventBus.getInstance().post("act_love_fans_pay_success");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isTrueLovePaySuccess", true);
                        AppEventBus.getInstance().postWithBundle("action_attention_success", bundle);
                        if (!isFinishing()) {
                            TranslucentPayActivity.this.finish();
                        }
                        break;
                    case 10004:
                        if (!isFinishing()) {
                            TranslucentPayActivity.this.finish();
                        }
                        break;
                    case 10003:
                        StatisticsUtil.onEvent("999162");
                        AppEventBus.getInstance().post("refresh_user_info");
                        AppEventBus.getInstance().post("action_on_ar_pay_succes");
                        if(!isFinishing()){
                            TranslucentPayActivity.this.finish();
                        }
                        break;
                    // Falls through on purpose: 10002 and 10005 share the same event. The bundle
                    // carries msg.arg2, which is the money value set in checkOrderSuccess, and the
                    // formType as rechargeType.
                    case 10002:
                        //一元礼包支付成功处理
                    case 10005:
                        LogUtil2.error("一元礼包支付成功");
                        Bundle bundle2 = new Bundle();
                        bundle2.putInt("number",msg.arg2);
                        bundle2.putInt("rechargeType",msg.what);
                        AppEventBus.getInstance().postWithCode("navice_pay_succeed",0,bundle2);
                        // Only 10002 also reports result 4 to PartyDialogManager.
                        if (msg.what == 10002){
                            PartyDialogManager.INSTANCE.onPayResult(4);
                        }
                        if(!isFinishing()){
                            TranslucentPayActivity.this.finish();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }catch (Exception e){
                LogUtil2.errorWithTag("e",e.getMessage()+"");
                finish();
            }
        }
    };

    /**
     * Returns Unit (null) so it can serve as the Function0 continuation given to showCancel.
     * Confirming the dialog finishes the activity through onDialogConfirmed.
     */
    private Unit showPayFailedDialog() {
        PayUtils.showConfirmDialog(TranslucentPayActivity.this, "提示", "支付失败.", R.drawable.infoicon, this::onDialogConfirmed);
        return null;
    }

    /**
     * Receives the outcome of the WXPayManager payment started in doPayWeixinTask. Success marks
     * the application as charged and starts polling before the recharge dialog or award tracking
     * runs. Cancel and error both go through showCancel first.
     */
    private WXPayManager.PayCallback mWXPayCallBack = new WXPayManager.PayCallback() {

        @Override
        public void onSuccess() {
            ZalvoTiaApplication.setCharged(true);
            checkOrder();
            if (isPayAgain){
                PayRechargeDialogManager.INSTANCE.trackAwardStatus(orderId,true,AppUtils.getCurrentDateTime());
            }else {
                PayRechargeDialogManager.INSTANCE.showPayRechargeDialog(orderId,chargeCount,String.valueOf(payType),AppUtils.getCurrentDateTime(),true,TranslucentPayActivity.this);
            }

        }

        @Override
        public void onCancel() {
            showCancel(() -> onUserCancelled());
        }

        @Override
        public void onError(final int error) {
            showCancel(() -> showWxErrorToast(error));
        }

        // Error codes 1 to 3 each get a toast; other codes only finish. The toast still uses this
        // activity as its context after finish has been requested. Code 2 is also what
        // doPayWeixinTask reports for an empty appid.
        private Object showWxErrorToast(int error) {
            if (!isFinishing()) {
                finish();
            }
            switch (error) {
                case 1:
                    ToastUtils2.showLongToast(TranslucentPayActivity.this, "未安装微信或微信版本过低");
                    break;
                case 2:
                    ToastUtils2.showLongToast(TranslucentPayActivity.this, "参数错误");
                    break;
                case 3:
                    ToastUtils2.showLongToast(TranslucentPayActivity.this, "支付失败");
                    break;
            }

            return null;
        }

        // Used as the continuation when the cancel flow decides the user stays cancelled: it
        // finishes and shows the cancel toast.
        private Object onUserCancelled() {
            if (!isFinishing()) {
                finish();
            }

            ToastUtils2.showLongToast(TranslucentPayActivity.this, "支付取消");
            return null;
        }
    };
    /**
     * Set only by retryPayment. Once true, later successes only track award status instead of
     * showing the recharge dialog.
     */
    private boolean isPayAgain = false;

    /**
     * A retry reuses the fields already filled from the order response (realChargeType, param,
     * wxJsonObj, payinfo) and orderId; no new order is created.
     */
    private Unit retryPayment() {
        isPayAgain = true;
        initiationOfPayments();
        return null;
    }

    /**
     * 支付宝支付
     */
    private void aliPayTask() {
        // PayTask.pay blocks, so it runs on a new thread. The result is posted as message 2, and
        // if the activity was destroyed meanwhile mHandler is null and the result is dropped.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造支付宝支付对象
                com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(TranslucentPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(param, true);
                //打印交易返回结果
                LogUtil2.error("打印支付宝交易返回结果" + result);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Records that the recharge guidance was shown, with both flags false and no tool type, then
     * runs the caller's continuation, such as the failure dialog or the cancel toast.
     */
    private Unit payCancelled(Function0 onStayPay) {
        PayRechargeDialogManager.INSTANCE.trackRechargeGuidanceShown(orderId, chargeCount, String.valueOf(payType), false, "", false);
        onStayPay.invoke();
        return null;
    }

    /**
     * When the error data carries a send_type, it is tracked as "9coin" for "coin" and "tool" for
     * any other value. The error dialog is then shown with retryPayment as its retry action.
     */
    private Unit handlePayError(PayErrorData data) {

        if (data.getData()!=null&&!TextUtils.isEmpty(data.getData().getSend_type())){
            String isTool =TextUtils.equals(data.getData().getSend_type(), "coin")?"9coin":"tool";
                PayRechargeDialogManager.INSTANCE.trackRechargeGuidanceShown(orderId,chargeCount,String.valueOf(payType),false,isTool,true);
        }
        PayRechargeDialogManager.INSTANCE.showPayErrorDialog(orderId, data, this, () -> retryPayment());
        return null;
    }

    /**
     * 获取订单
     */
    private void getOrderdate(String chargeCount, final int payType) {

        mDialog = CommonUtils.createLoadingDialog2(this, "请稍候...", true);
        mDialog.show();
        LogUtil2.errorWithTag("subtype3", subType);
        PayOrderManager.createOrderWithParams(chargeCount, payType + "", subType, AppGlobals.userInfo, rid, appOrderId,getApplicationContext(), new PayOrderManager.CreateOrderCallback() {
            @Override
            public void failure() {
                if (isFinishing()) {
                    return;
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                finish();
                ToastUtils2.showLongToast(TranslucentPayActivity.this, "服务器连接超时，请重试");
            }

            @Override
            public void success(String result) {
                if (isFinishing()) {
                    return;
                }
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if (result != null) {
                    LogUtil2.error("getOrderdate-----" + result);
                    try {
                        JSONObject jobject = new JSONObject(result);
                        String code = jobject.optString("code");
                        String msg = jobject.optString("message");
                        // Only code "200" goes on to pay. "4001" and "4008" finish, "9002" and
                        // "9003" show the identity dialog, "9004" shows the real-name dialog, and
                        // any other code shows the server message and finishes. The identity and
                        // real-name branches leave the activity open.
                        if ("200".equals(code)) {
                            JSONObject object = jobject.optJSONObject("data");
                            orderId = object.optString("orderid");
                            // optInt gives -1 when "type" is missing, so the requested type is
                            // used. Example: no "type" in the response with payType 126 leaves
                            // realChargeType 126, which takes the doPayWeixinTask path.
                            realChargeType = object.optInt("type",-1);
                            if (realChargeType == -1){
                                realChargeType = payType;
                            }
                            // The referer is read only for type 179, the only case where
                            // kuaiFuWXPay sends it as a header.
                            if (realChargeType == 179){
                                referer = object.optString("referer");
                            }
                            // The three SDK types take "sign" as the payment string; every other
                            // type stores "transid", which initiationOfPayments does not use.
                            if (realChargeType == 110 || realChargeType == 160 || realChargeType == 172) {
                                param = object.optString("sign");
                            } else {
                                param = object.optString("transid");
                            }
                            wxJsonObj = object.optJSONObject("params");
                            payinfo = object.optString("url");
                            initiationOfPayments();
                        } else if ("4001".equals(code)) {
                            ToastUtils2.showLongToast(TranslucentPayActivity.this, "第三方生成订单失败");
                            finish();
                        } else if ("4008".equals(code)) {
                            // Marks the global user as having bought once before closing, so the
                            // launching screen can read it from AppGlobals.userInfo.
                            AppGlobals.userInfo.setHasBuyOneAr(1);
                            finish();
                        } else if ("9002".equals(code) || "9003".equals(code)) {
                            AccountIdentityDialog.Companion.showDialog(TranslucentPayActivity.this, code, msg);
                        } else {
                            if (TextUtils.equals("9004", code)) {
                                CommonUtils.showLiveRealNameDialog(TranslucentPayActivity.this, true);
                            } else {
                                ToastUtils2.showLongToast(TranslucentPayActivity.this, msg);
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the type fixed by the order response. A type not listed here starts nothing
     * and leaves the activity open. Types 600 and 601 also set isAlwaysCheck so each return to the
     * activity polls the order.
     */
    private void initiationOfPayments() {
        switch (realChargeType){
            case 126:
                doPayWeixinTask(wxJsonObj);
                break;
            case 181:
                doPayWeixinTask(wxJsonObj);
                break;
            case 110:
            case 160:
            case 172:
                //支付宝支付
                aliPayTask();
                break;
            case 146:
            case 153:
            case 155:
            case 159:
                kuaiFuWXPay(payinfo,realChargeType);
                break;
            case 171:
            case 178:
            case 179:
                kuaiFuWXPay(payinfo,realChargeType);
                break;
            case 600:
            case 601:
                isAlwaysCheck = true;
                kuaiFuWXPay(payinfo,realChargeType);
                break;
        }
    }

    private String referer;

    /**
     * An empty appid is reported through the same callback as error 2 and so enters the cancel
     * flow. The payment starts only when an active network is connected; otherwise a dialog offers
     * the wireless settings and the activity stays open.
     */
    private void doPayWeixinTask(JSONObject object) {
        String appId=object.optString("appid");
        if (TextUtils.isEmpty(appId)){
            mWXPayCallBack.onError(2);
            return;
        }
        WXPayManager.init(this,appId);
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Set before the payment starts so a background tap can close the activity while the
            // payment app is in front.
            payDialogShow = 1;
            WXPayManager.getInstance().pay(object, mWXPayCallBack);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(TranslucentPayActivity.this,R.style.CustomBgTransparentDialog);
            builder.setIcon(R.drawable.logo);
            builder.setTitle("网络状态");
            builder.setMessage("没有可用网络,是否进入设置面板");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ToastUtils2.showLongToast(TranslucentPayActivity.this, "联网失败");
                }
            });
            builder.create().show();
        }
    }

    /**
     * 快付支付
     */
    private void kuaiFuWXPay(final String payinfo, final int payType) {
        if (pay_webview == null) {
            initKuaiFuPay();
        }
        String url = payinfo;
        if (payType == 179) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            if (referer != null) {
                extraHeaders.put("Referer", referer);
            }
            pay_webview.loadUrl(url, extraHeaders);
        }else if(payType == 153){
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "https://v.xiaodutv.com");
            pay_webview.loadUrl(url, extraHeaders);
        } else if(payType == 146) {
            pay_webview.loadUrl(url);
        } else {
            pay_webview.loadUrl(url);
        }
    }

    /**
     * Replaces mDialog with a cancelable loading dialog and starts payUtil polling. The
     * PollCallback's checkOrder asks the server whether orderId is paid: a paid answer goes to
     * checkOrderSuccess, while either failure path dismisses the dialog and sends message 7.
     */
    private void checkOrder() {
        LogUtil2.debugWithTag("zhifubao : ", "checkOrder");
        mDialog = CommonUtils.createLoadingDialog2(TranslucentPayActivity.this, "正在充值……", true);
        mDialog.show();
        payUtil.startPolling(new PayOrderManager.PollCallback() {
            @Override
            public void checkOrder() {
                PayOrderManager.checkPaid(orderId, AppGlobals.userInfo, new PayOrderManager.CheckPayCallback() {
                    @Override
                    public void failure() {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if(mHandler!=null){
                            mHandler.sendEmptyMessage(7);
                        }
                    }

                    @Override
                    public void success(int code, int money) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        checkOrderSuccess(code, money, "from checkOrder");
                    }
                });
            }

            @Override
            public void failure() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if(mHandler!=null){
                    mHandler.sendEmptyMessage(7);
                }
            }
        }, 5000, 1000, 20, mHandler);
    }

    /**
     * 返回页面后轮询检查订单状态
     */
    private void checkOrderThird() {
        LogUtil2.debugWithTag("zhifubao : ", "checkOrderThird");
        mDialog = CommonUtils.createLoadingDialog2(TranslucentPayActivity.this, "正在查询充值状态……", false);
        mDialog.show();
        // 检查订单
        payUtil.startPolling(new PayOrderManager.PollCallback() {
            @Override
            public void checkOrder() {
                PayOrderManager.checkPaid(orderId, AppGlobals.userInfo, new PayOrderManager.CheckPayCallback() {
                    @Override
                    public void failure() {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if(mHandler!=null){
                            mHandler.sendEmptyMessage(23);
                        }
                    }

                    @Override
                    public void success(int code, int money) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        checkOrderSuccess(code, money, "from checkOrderThird");
                    }
                });
            }

            @Override
            public void failure() {
                if (mDialog != null && mDialog.isShowing() && TranslucentPayActivity.this != null && !TranslucentPayActivity.this.isFinishing()) {
                    mDialog.dismiss();
                }
                if(mHandler!=null){
                    mHandler.sendEmptyMessage(23);
                }
            }
        }, 1000, 1000, 5,mHandler);
    }

    /**
     * Posts a message with what = formType, arg1 = the server code and arg2 = the money, so
     * mHandler runs the caller-specific follow-up. Polling stops only while the handler still
     * exists. The user info refresh runs either way.
     */
    private void checkOrderSuccess(int code, int money, String orderFrom) {
        LogUtil2.debugWithTag("zhifubao : ", "checkOrderSuccess : " + orderFrom);
        if (mHandler!=null){
            Message msg = mHandler.obtainMessage();
            msg.what = formType;
            msg.arg1 = code;
            msg.arg2 = money;
            mHandler.sendMessage(msg);
            payUtil.stopPolling();
        }
        notifyUserInfo();
    }

    /**
     * Refreshes the global user's money, coin, wealth level and pack-bag fields from the server.
     * Parse errors and request failures are ignored, so the local values simply stay old.
     */
    private void notifyUserInfo() {
        UserBase userBase = AppGlobals.userInfo;
        if (userBase == null) {
            return;
        }
        PayOrderManager.fetchUserInfo(userBase, new PayOrderManager.UserInfoCallback() {
            @Override
            public void success(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject userInfoJson = new JSONObject(result);
                        String code = userInfoJson.optString("code");
                        if (TextUtils.equals("200", code)) {
                            JSONObject object = userInfoJson.optJSONObject("data");
                            if (object != null) {
                                LogUtil2.debugWithTag("myGiftDataUpdate : ", "充值 money : " + object.optInt("money"));
                                LogUtil2.debugWithTag("myGiftDataUpdate : ", "充值 coin : " + object.optInt("tokencoin"));
                                userBase.setMoney(object.optInt("money"));
                                userBase.setTokencoin(object.optInt("tokencoin"));
                                userBase.setWealth_level(object.optInt("wealthlevel"));
                                userBase.setIsPackBag(object.optInt("isPackBag"));
                                userBase.setPackBagType(object.optString("packBagType"));
                                userBase.setIsShowRecharge(object.optInt("isShowRecharge"));
                                if (formType == 11002) {//解锁礼物成功
                                    AppEventBus.getInstance().post("action_unlock_gift_notify_money");
                                }
                                // 11004 has no case in mHandler, so this is the only place that
                                // posts its refresh event and finishes for it; it depends on the
                                // user info request succeeding.
                                if (formType == 11004) {
                                    AppEventBus.getInstance().post("action_recharge_success_to_refresh");
                                    if (!isFinishing()) {
                                        finish();
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void failure() {

            }
        });
    }

    /**
     * Asks PayRechargeDialogManager for cancel data on orderId. The first callback receives
     * PayErrorData and shows the retry-capable error dialog. The second records the guidance and
     * runs onCancelDialog. Which one runs is decided by that manager.
     */
    private void showCancel(Function0 onCancelDialog) {
        PayRechargeDialogManager.INSTANCE.loadCancelOrders(orderId,(data)->{
            handlePayError(data);
            return null;
        },()-> {
            payCancelled(onCancelDialog);
            return null;
        });
    }

    //判断是否安装支付宝
    public boolean checkAliPayInstalled() {

        // True when some installed activity can handle this VIEW intent; checked through the
        // application context's package manager.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(AppGlobals.context.getPackageManager());
        return componentName != null;
    }

    //判断是否安装微信
    public boolean checkWxInstalled() {

        Uri uri = Uri.parse("weixin://wap/pay?");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(AppGlobals.context.getPackageManager());
        return componentName != null;
    }

    /**
     * Exceptions are swallowed so it can run safely from both the Alipay result and onDestroy;
     * nulling the field makes a second call do nothing.
     */
    void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the off-screen WebView used by the URL-based pay types, with JavaScript, DOM storage
     * and no cache. The page is never shown; only its redirects to payment schemes matter.
     */
    public void initKuaiFuPay() {
        //初始化高级设置
        pay_webview = new WebView(this);
        pay_webview.setVisibility(View.GONE);
        WebSettings settings = pay_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
        // 开启DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // 开启地理定位
        settings.setGeolocationEnabled(true);

        pay_webview.setWebChromeClient(new WebChromeClient() {
        });
        pay_webview.setWebViewClient(new WebViewClient() {
            /**
             * 支付链接交给外部应用打开,其余直接显示在当前 Webview
             */

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil2.error("initKuaiFuPay  url  = " + url);
                // Four prefixes are matched, including both case spellings of the startApp path. A
                // match closes the loading dialog and is never loaded in the WebView itself; every
                // other URL returns false so the WebView keeps loading it.
                if (url.startsWith("weixin://wap/pay?")
                        || url.startsWith("alipays://platformapi/startApp?")
                        || url.startsWith("weixin://dl/business/?")
                        || url.startsWith("alipays://platformapi/startapp?")) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    if (url.startsWith("alipays://platformapi/startApp?")
                        //判断手机是否安装支付宝，要在检查到地址以 alipays://platformapi/startapp 开头时才执行，否则不会执行
                            || url.startsWith("alipays://platformapi/startapp?")) {
                        // A missing app clears both polling flags so onResume will not poll an
                        // order that cannot be paid, then finishes.
                        if (!checkAliPayInstalled()) {
                            isNoCallBackPay = false;
                            isAlwaysCheck = false;
                            ToastUtils2.showToast(TranslucentPayActivity.this, "支付失败!支付宝未安装!");
                            finish();
                            return true;
                        }
                    }
                    if (url.startsWith("weixin://wap/pay?") || url.startsWith("weixin://dl/business/?")) {
                        //判断手机是否安装微信，要在检查到地址以 weixin://wap/pay? 开头时才执行，否则不会执行
                        if (!checkWxInstalled()) {
                            isNoCallBackPay = false;
                            isAlwaysCheck = false;
                            ToastUtils2.showToast(TranslucentPayActivity.this, "支付失败!微信未安装!");
                            finish();
                            return true;
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    // Request code 201 makes onActivityResult start polling when the user comes
                    // back from the payment app.
                    TranslucentPayActivity.this.startActivityForResult(intent, 201);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil2.error("onPageStarted = " + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading dialog stays up until the first page finishes loading, unless a
                // payment redirect closed it earlier.
                if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }

            @RequiresApi(api = 23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil2.error("onReceivedError = " + error.getDescription());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any TLS certificate error cancels the load and closes the payment screen instead
                // of continuing.
                handler.cancel();
                finish();
            }


        });
    }

    public boolean parseScheme(String url) {
        if (url.contains("platformapi/startapp")) {          //查找特定字符串，判断是否是支付宝链接
            return true;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {             //判断手机版本号如果大于 23
            if (url.contains("platformapi") && url.contains("startapp")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment-app launch from the WebView uses 201. Any exception from starting the
        // poll is swallowed so returning to the activity cannot crash it.
        if (requestCode == 201) {
            try {
                checkOrder();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.translucent_pay_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payType = getIntent().getIntExtra("type", 0);
        chargeCount = getIntent().getStringExtra("count");
        rid = getIntent().getIntExtra("rid", -1);
        subType = getIntent().getStringExtra("subtype");
        formType = getIntent().getIntExtra("formType",0);
        appOrderId = getIntent().getStringExtra("app_order_id");
        otherIdentity = getIntent().getStringExtra("otherIdentity");
        if (payType == 0 || rid == -1 || TextUtils.isEmpty(chargeCount)){
            //参数错误
            ToastUtils2.showToast(TranslucentPayActivity.this, "参数错误!");
            finish();
        }
        LogUtil2.errorWithTag("Summer2023","fomeType:"+formType);
        LogUtil2.errorWithTag("Summer2023", "subType:" + subType);
        payUtil = new PayOrderManager();
        // Decided from the requested payType, before the server's type is known. These types have
        // their polling started from onResume once orderId is set.
        if (payType == 159 || payType == 171 || payType == 172) {
            //无法识别回调，只在onResume 轮询
            isNoCallBackPay = true;
        }

        // Starts the order request at once; the payment begins only when its response arrives.
        getOrderdate(chargeCount, payType);
        if(findViewById(R.id.pay_bg)!=null){
            findViewById(R.id.pay_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Background taps are ignored until payDialogShow is nonzero, so the screen
                    // cannot be closed while the order is still being created.
                    if (payDialogShow != 0&&!isFinishing()) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeProgress();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        LogUtil2.debug("onDestroy:TRAN_PAY_DESTROY");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void onDialogConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    protected void onResume() {
        LogUtil2.debugWithTag("zhifubao : ", "onResume");
        LogUtil2.error(" 开启轮循环11" + orderId + "," + AppGlobals.userInfo + "," + isNoCallBackPay);
        if (!TextUtils.isEmpty(orderId) && AppGlobals.userInfo != null
                && isNoCallBackPay) {
            isNoCallBackPay = false;
            checkOrderThird();
            LogUtil2.error(" 开启轮循环");
        }else if (isAlwaysCheck){
            if (payUtil != null) {
                payUtil.checkCount = 0;
            }
            checkOrderThird();
        }
        super.onResume();
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void onReceive(String action, int code, Bundle bundle) {
        super.onReceive(action, code, bundle);
        switch (action) {
            case "action_colose_tranclucent_pay_activity":
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter packBagUsageNumFilte) {
        super.setBroadcastFilter(packBagUsageNumFilte);
        packBagUsageNumFilte.addAction("action_colose_tranclucent_pay_activity");
    }
}
