/*
 * Drives the login entry flow for a host Activity. Constructing the manager either opens
 * MiTaoLoginActivity at once, or checks privacy agreement and the carrier type and runs a
 * LoginHelper pre-login. On success it shows a bottom ShareAlerDialog with the number and
 * third-party buttons; otherwise it falls back to LoginActivity. Each button click passes a
 * protocol-checkbox gate, then either fetches a one-key access code or starts a ShareLoginHelper
 * or BaiduLoginHelper login. Every path ends in requestLogin. SDK results are reposted to the UI
 * thread through the Activity held in activityRef, and dismissAllDialogs tears down the three
 * dialog fields.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quicklogin.sdk.LoginHelper;
import cc.quicklogin.sdk.open.LoginInfo;
import cc.quicklogin.sdk.open.OperatorType;

import com.aldano.h5sdk.NJH5GameCenterSDK;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.TeenagersVerActivity;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.TouristsManager;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FontManager;
import com.ixvavel.sixninexiu.common.util.ShadowUrlConfig;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils;
import com.ixvavel.sixninexiu.common.util.manager.AdModeManager;
import com.ixvavel.sixninexiu.extension.PrivacyUtils;
import com.ixvavel.sixninexiu.login.mitao.MiTaoLoginActivity;
import com.ixvavel.sixninexiu.push.tpns.TPNSManager;
import com.ixvavel.sixninexiu.view.ShareAlerDialog;
import com.ixvavel.sixninexiu.view.dialog.NotLoginDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.SoftReference;

public class LoginManager implements ShareLoginHelper.LoginCallback {
    /**
     * A soft reference, so the host Activity can still be reclaimed. Every use re-checks get() for
     * null.
     */
    private SoftReference<Activity> activityRef;
    private ShareAlerDialog loginDialog;
    /**
     * Shown while the actual login request runs. It is created once by showLoadingDialog and
     * nulled by dismissAllDialogs.
     */
    private Dialog loadingDialog;
    private UMShareAPI shareApi;
    private String operatorType;
    private CheckBox protocolCheckBox;
    private String mobile;
    private TextView privacyTextView;
    private TextView operatorServicesTextView;
    private TextView phoneNumTextView;
    private final String TAG = LoginManager.class.getSimpleName();
    /**
     * Read only by goToLoginActivity, where the value 12 sets the isfromliveroom extra to true.
     */
    private int fromSource = -1;
    /**
     * Shown while pre-login runs. It is cleared by dismissWaitDialog, by the login dialog's
     * dismiss listener and by dismissAllDialogs.
     */
    private Dialog waitDialog;
    private Animation shakeAnimation;
    /**
     * Passed to LoginActivity and put into the login-success event bundle. The value 2 also makes
     * onLoginSuccess report visitor state 9.
     */
    private int autoOpenPage = 0;
    /**
     * Whether the privacy protocol was agreed when the flow started. It stays null until the full
     * constructor reaches that check; bindViews unboxes it and is only reached after that
     * assignment.
     */
    private Boolean oneKeyEnabled;

    public LoginManager(Activity mContext) {
        this(mContext, -1);
    }

    public LoginManager(Activity mContext, int fromSource) {
        this(mContext, fromSource, false, 0);
    }

    public LoginManager(Activity mContext, int fromSource, int autoOpenPage) {
        this(mContext, fromSource, false, autoOpenPage);
        // Assigned again because the delegated constructor can return before its own assignment,
        // for example on a fast double click or in MiTao mode. This way setAutoOpenPage-style
        // state still holds the value.
        this.autoOpenPage = autoOpenPage;
    }

    /**
     * Construction itself starts the flow. Nothing is set up when the Activity is null or
     * finishing, when a fast double click is detected, or when MiTao mode is on.
     */
    public LoginManager(final Activity mContext, int fromSource, final boolean isNight, int autoOpenPage) {
        if(mContext == null || mContext.isFinishing())
            return;
        // 防止快速点击
        if (AppUtils.isFastDoubleClick()) {
            return;
        }

        // In MiTao mode the whole flow is replaced by MiTaoLoginActivity, and activityRef stays
        // null.
        if (AdModeManager.FeatureFlags.isMiTaoMode()) {
            Intent intent = new Intent(mContext, MiTaoLoginActivity.class);
            intent.putExtra("from", 3);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent);
            return;
        }

        this.autoOpenPage = autoOpenPage;
        // activityRef must be assigned before the wait dialog is shown, because showWaitDialog
        // reads the Activity from this reference.
        this.activityRef = new SoftReference<>(mContext);
        this.fromSource = fromSource;

        // 显示等待弹框
        showWaitDialog(isNight);

        MiTaoLoginActivity.Companion.init(mContext);
        // 一键登录预登录接口
        OperatorType type = null;
        // The carrier type is only queried after privacy agreement. Otherwise type stays null and
        // the flow goes straight to LoginActivity.
        oneKeyEnabled = AppConfigStore.getInstance().isPrivacyProtocolAgreed();
        if (oneKeyEnabled) {
            type = LoginHelper.getOperatorType(mContext);
        }
        TouristsManager.INSTANCE.setGuideEnabled(false);
        // A null or UNKNOWN carrier means one-key login cannot be offered, so the wait dialog is
        // closed and LoginActivity opens instead.
        if (type == null || type == OperatorType.UNKNOWN) {
            StatisticsUtil.onEventLogged("999305");
            dismissWaitDialog();
            goToLoginActivity();
        } else {
            // Pre-login with a timeout of 5000. postPreLoginResult reposts the result to the
            // Activity's UI thread before any dialog is touched.
            LoginHelper.getInstance().preLogin(info -> postPreLoginResult(isNight, info), 5000);
        }
    }

    private void postPreLoginResult(boolean isNight, LoginInfo info) {
        // The result is dropped when the Activity reference has been cleared.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Activity mContext = activityRef.get();
        mContext.runOnUiThread(() -> onPreLoginResult(info, mContext, isNight));
    }

    private void onPreLoginResult(LoginInfo info, Activity mContext, boolean isNight) {
        dismissWaitDialog();
        // Result code 0 is the only success. The number and operator type are stored for bindViews
        // and setPrivacyText.
        if (info != null && info.getResultCode() == 0) { // 预登录成功
            // 统计预登录成功数
            StatisticsUtil.onEventLogged("999302");
            mobile = info.getMobile();
            operatorType = info.getOperatorType();
            showLoginDialog(mContext, isNight);
        } else { // 预登录失败
            // 统计预登录失败数
            if (info != null) {
                // A null info logs no event but still falls back to LoginActivity.
                if (info.getResultCode() == 10006)
                    StatisticsUtil.onEventLogged("999304");
                else
                    StatisticsUtil.onEventLogged("999303");
            }
            goToLoginActivity();
        }
    }

    private void showLoginDialog(final Activity mContext, final boolean mIsGrayscale) {
        if (mContext != null && !mContext.isFinishing()) {
            shareApi = UMShareAPI.get(mContext);
            shakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.translate_checkbox_shake);
            loginDialog = new ShareAlerDialog(mContext, R.style.share_dialog_new);
            // The dialog is shown first. Its window is then sized to the screen's shorter side,
            // anchored to the bottom and given the inflated layout.
            loginDialog.show();
            loginDialog.getWindow().setLayout(AppGlobals.getScreenMinSide(mContext), WindowManager.LayoutParams.WRAP_CONTENT);
            loginDialog.setCanceledOnTouchOutside(true);
            // Dismissing the login dialog also closes any wait dialog still left.
            loginDialog.setOnDismissListener(di -> onLoginDialogDismissed(di));
            Window window = loginDialog.getWindow();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_login_dialog, null);
            window.setGravity(Gravity.BOTTOM);
            window.setContentView(contentView);
            window.setWindowAnimations(R.style.bottomAnimation);
            bindViews(contentView, mIsGrayscale);
        }
    }

    private void onLoginDialogDismissed(DialogInterface di) {
        // Any exception from dismiss is swallowed, so this listener never throws.
        try {
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        } catch (Exception e) {
        }
    }

    private void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            // The dialog is only dismissed while the Activity is not destroyed. Otherwise
            // waitDialog keeps its reference.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isDestroyed()) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        }
    }

    private void bindViews(View contentView, boolean mIsGrayscale) {
        if(contentView == null)
            return;

        // Applies a hardware layer whose paint comes from createGrayscalePaint when the flag is
        // true and from getGrayscalePaint otherwise. The wait dialog and the privacy tip dialog
        // use the same pattern.
        contentView.setLayerType(contentView.LAYER_TYPE_HARDWARE, mIsGrayscale ? CommonUtils.createGrayscalePaint() : CommonUtils.getGrayscalePaint());
        LinearLayout linearPrivacy = contentView.findViewById(R.id.linearPrivacy);
        protocolCheckBox = contentView.findViewById(R.id.cb_proctocol);
        privacyTextView = contentView.findViewById(R.id.privacyTv);
        operatorServicesTextView = contentView.findViewById(R.id.operatorServicesTv);

        phoneNumTextView = contentView.findViewById(R.id.phoneNumTv);
        // When shouldShowPrivacy is false, the row is hidden only if privacy was already agreed.
        // INVISIBLE then leaves the checkbox checked, so checkPrivacyAgreed lets clicks through.
        if (AdModeManager.FeatureFlags.shouldShowPrivacy()) {
            linearPrivacy.setVisibility(View.VISIBLE);
        } else {
            linearPrivacy.setVisibility(oneKeyEnabled ? View.INVISIBLE : View.VISIBLE);
        }
        if (AdModeManager.FeatureFlags.isMiTaoMode()){
            ViewAnimUtils.animateView(linearPrivacy);
        }
        // 协议区域不可见时默认勾选
        protocolCheckBox.setChecked(linearPrivacy.getVisibility() != View.VISIBLE);
        // 给号码赋值
        if (!TextUtils.isEmpty(mobile)) {
            phoneNumTextView.setText(mobile);
        }

        // Uses the operatorType stored by a successful pre-login. An empty value picks the hint
        // format without a carrier protocol.
        setPrivacyText(operatorType);

        View onekeyButton = contentView.findViewById(R.id.btn_onekey_login);
        onekeyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                // checkPrivacyAgreed returns true when it blocked the click. Type -1 tells
                // onPrivacyAgreed to resume one-key login once the user agrees.
                if (checkPrivacyAgreed(-1, mIsGrayscale)) {
                    return;
                }
                // 一键登录开始登录
                startOneKeyLogin();
            }

        });
        View tencentLoginBtn = contentView.findViewById(R.id.login_tencent_btn);
        tencentLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (activityRef != null && activityRef.get() != null) {
                    Activity mContext = activityRef.get();
                    // The type numbers 1 to 4 are shared by onLoginTypeClicked, onPrivacyAgreed,
                    // TeenagersVerActivity.start and loginWithType.
                    onLoginTypeClicked(mContext, 1, mIsGrayscale);
                }
            }
        });

        View wxLoginBtn = contentView.findViewById(R.id.login_wx_btn);
        wxLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (activityRef != null && activityRef.get() != null) {
                    Activity mContext = activityRef.get();
                    onLoginTypeClicked(mContext, 2, mIsGrayscale);
                }

            }
        });

        View baiduLoginBtn = contentView.findViewById(R.id.login_baidu_btn);
        baiduLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (activityRef != null && activityRef.get() != null) {
                    Activity mContext = activityRef.get();
                    onLoginTypeClicked(mContext, 3, mIsGrayscale);
                }

            }
        });

        View zalvotiaLoginBtn = contentView.findViewById(R.id.login_zalvotia_btn);
        zalvotiaLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (activityRef != null && activityRef.get() != null) {
                    Activity mContext = activityRef.get();
                    onLoginTypeClicked(mContext, 4, mIsGrayscale);
                }
            }
        });
    }

    private void onLoginTypeClicked(Activity mContext, final int type, final boolean grayscale) {
        // Type 4 skips the protocol gate, since loginWithType only opens LoginActivity for it.
        if (type != 4 && checkPrivacyAgreed(type, grayscale)) {
            return;
        }
        if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            // With children mode on, the chosen type goes to TeenagersVerActivity instead of
            // logging in directly.
            TeenagersVerActivity.start(mContext, false, 6, type, 3);
        } else {
            loginWithType(mContext, type);
        }
    }

    private boolean checkPrivacyAgreed(final int type, final boolean grayscale) {
        if (activityRef != null && activityRef.get() != null) {
            Activity mContext = activityRef.get();
            // Blocks only when the checkbox is unchecked. With no Activity available this returns
            // false, so the caller goes on.
            if (!this.protocolCheckBox.isChecked()) {
                // 点击登录但是没有选同意协议，震动，闪烁
                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                // The feedback is a 50 ms vibration and a shake of the privacy text, followed by a
                // tip dialog whose agree action resumes the blocked login.
                vibrator.vibrate(50);
                if (privacyTextView != null && shakeAnimation != null) {
                    privacyTextView.startAnimation(shakeAnimation);
                }
                PrivacyTipsDialog privacyTipsDialog = new PrivacyTipsDialog(mContext); // 提醒弹框
                //防止窗口变灰色
                if (privacyTipsDialog.getWindow() != null && privacyTipsDialog.getWindow().getDecorView() != null) {
                    privacyTipsDialog.getWindow().getDecorView().setLayerType(privacyTipsDialog.getWindow().getDecorView().LAYER_TYPE_HARDWARE, grayscale ? CommonUtils.createGrayscalePaint() : CommonUtils.getGrayscalePaint());
                }
                privacyTipsDialog.setOperator(operatorType);
                // The captured type and Activity let the agree action resume exactly the action
                // that was blocked.
                privacyTipsDialog.setOnAgreeListener(() -> onPrivacyAgreed(type, mContext));
                privacyTipsDialog.show();
                return true;
            }
        }
        return false;
    }

    private void onPrivacyAgreed(int type, Activity mContext) {
        // The box is checked first, so later clicks pass the gate without showing the tip dialog
        // again.
        if(protocolCheckBox != null)
            protocolCheckBox.setChecked(true);
        // 同意协议之后再重新尝试一键登录
        if (type != -1) {
            if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
                TeenagersVerActivity.start(mContext, false, 6, type, 3);
            } else {
                loginWithType(mContext, type);
            }
        } else {
            startOneKeyLogin();
        }
    }

    /**
     * Builds the clickable agreement text. The prefix and suffix are inserted into a formatted
     * hint, found again by indexOf, and each is given a protocol span with its own URL.
     */
    private void setPrivacyText(String operatorType) {
        if (activityRef != null && activityRef.get() != null) {
            Activity context = activityRef.get();
            String prefix = context.getString(R.string.login_entry_protocol_1);
            String suffix = "《" + context.getString(R.string.user_privacy_policy) + "》";

            String textSource;
            if (TextUtils.isEmpty(operatorType)) {
                textSource = context.getString(R.string.login_hint_place, prefix, suffix);
            } else {
                textSource = context.getString(R.string.login_hint_place_2, prefix, suffix);
            }
            SpannableStringBuilder privacyText = new SpannableStringBuilder(textSource);

            // Both strings must occur in the formatted hint. indexOf returns the first match, and
            // each span covers exactly that string's length.
            int startPosition = textSource.indexOf(prefix);
            int endPosition = textSource.indexOf(suffix);
            // 用户注册协议
            privacyText.setSpan(PrivacyUtils.createProtocolSpan(context, "用户注册协议", "#FF435E", ShadowUrlConfig.agreement16Url),
                    startPosition, startPosition + prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 隐私政策协议
            privacyText.setSpan(PrivacyUtils.createProtocolSpan(context, context.getString(R.string.user_privacy_policy), "#FF435E", ShadowUrlConfig.agreement17Url),
                    endPosition, endPosition + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 获取运营商协议名称
            String protocolName = PrivacyUtils.getCarrierProtocolName(context, operatorType);
            String protocolUrl = PrivacyUtils.getCarrierProtocolUrl(context, operatorType);
            String operatorServices = PrivacyUtils.getCarrierServiceName(context, operatorType);
            if (!TextUtils.isEmpty(protocolName)) {
                // 设置运营商协议
                privacyText.append("和" + protocolName);
                // After "和" and the name are appended, the span goes on the first occurrence of
                // protocolName in the whole text.
                int index = privacyText.toString().indexOf(protocolName);
                privacyText.setSpan(PrivacyUtils.createProtocolSpan(context, protocolName, "#FF435E", protocolUrl),
                        index, index + protocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(operatorServices)) {
                // The operator services line is only made visible here when a name exists; it
                // keeps its layout visibility otherwise.
                operatorServicesTextView.setVisibility(View.VISIBLE);
                operatorServicesTextView.setText(operatorServices);
            }

            privacyTextView.setText(privacyText);
            // LinkMovementMethod lets the clickable spans receive taps.
            privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void startOneKeyLogin() {
        // 统计一键登录点击次数
        StatisticsUtil.onEventLogged("94201");
        // 显示正在登录弹框
        showLoadingDialog();
        // Requests an access code with the same 5000 timeout. onAccessCodeResult reposts the
        // result to the UI thread.
        LoginHelper.getInstance().getAccessCode(info -> onAccessCodeResult(info), 5000);
    }

    private void onAccessCodeResult(LoginInfo info) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Activity mContext = activityRef.get();
        mContext.runOnUiThread(() -> onOneKeyResult(info, mContext));
    }

    private void onOneKeyResult(LoginInfo info, Activity mContext) {
        if (info != null && info.getResultCode() == 0) {
            // One-key login sends the access code, operator, auth code and trace id with loginType
            // onekeyquick. Empty strings fill the device id, open id and union id slots.
            requestLogin(mContext, "", info.getAccessCode(), "", "onekeyquick", "", info.getOperatorType(),
                    info.getAuthCode(), info.getTraceId());
        } else { // 一键登录失败进入原登录页面
            // 隐藏所有loading弹框
            dismissAllDialogs();
            // 统计一键登录失败次数
            StatisticsUtil.onEventLogged("94206");
            // On failure every dialog is closed, including the login dialog, before the fallback
            // page opens.
            goToLoginActivity();
        }
    }

    /**
     * All login paths end here. One-key login passes its tokens directly, and loginWithThirdParty
     * fills the first five string slots in order, leaving the last three empty.
     */
    private void requestLogin(final Context context, String deviceId, String accessCode, final String openId, final String loginType, final String unionId,
                              final String operator, String authCode, String authenticationId) {

        LoginRequest.oneKeyQuickLogin(context, deviceId, accessCode, openId, loginType, unionId, operator, authCode,
                authenticationId, new LoginRequest.LoginCallback() {
                    @Override
                    public void success(Object t) {
                        // 统计各登录方式的成功次数
                        if (CommonUtils.checkPrivacyAgreed()) {
                            if (!TextUtils.isEmpty(loginType) && activityRef != null && activityRef.get() != null) {
                                Activity activity = activityRef.get();
                                if (loginType.equals("qq")) {
                                    StatisticsUtil.onEventWithContext(activity, "94005");
                                } else if (loginType.equals("weixin")) {
                                    StatisticsUtil.onEventWithContext(activity, "94006");
                                } else if (loginType.equals("baidu")) {
                                    StatisticsUtil.onEventWithContext(activity, "94007");
                                } else if (loginType.equals("onekeyquick")) {
                                    StatisticsUtil.onEventWithContext(activity, "94203");
                                }
                            }
                        }

                        // 登录成功，弹框隐藏
                        dismissAllDialogs();

                        UserBase userBase = (UserBase) t;
                        // An empty applytime with a non-null context counts as a normal login,
                        // showing a toast and binding the push account. Otherwise NotLoginDialog
                        // shows with that applytime. Both branches then notify the game SDK and
                        // run onLoginSuccess.
                        String applytime = userBase.getApplytime();
                        if (context != null && TextUtils.isEmpty(applytime)) {// 登录成功
                            com.ixvavel.sixninexiu.common.util.ToastUtil2.showShort("登录成功");
                            TPNSManager.INSTANCE.bindAccount(userBase, context);
                        } else {
                            // 显示未登录弹框
                            if (activityRef != null && activityRef.get() != null) {
                                Activity mContext = activityRef.get();
                                new NotLoginDialog(mContext, applytime).show();
                            }
                        }
                        NJH5GameCenterSDK.getInstance().loginSuccess();
                        onLoginSuccess();
                    }

                    @Override
                    public void error(int errcode) {
                        dismissAllDialogs();
                        // Code 5201 shows no toast. Every other code is shown through
                        // LoginErrorCode.showErrorToast.
                        if (errcode != 5201) {// 登录失败，提示错误原因
                            LoginErrorCode.showErrorToast(context, errcode);
                        }
                    }

                    @Override
                    public void neterror(int errcode, String errMsg) {
                        dismissAllDialogs();
                        // For network errors, a non-empty errMsg is shown in place of the resource
                        // text for errcode.
                        LoginErrorCode.showErrorToastWithMessage(context, errcode, errMsg);
                    }
                });
    }

    /**
     * With autoOpenPage 2, visitor state 9 is reported first. Then success is broadcast with
     * auto_open_page in the bundle, fonts and the game list are refreshed, and the dialogs are
     * closed.
     */
    private void onLoginSuccess() {
        if (autoOpenPage == 2) {
            TouristsManager.INSTANCE.reportVisitorState(9);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("auto_open_page", autoOpenPage);
        EventBus.getInstance().sendAction("action_web_login_success", null);
        EventBus.getInstance().sendEvent("action_login_success", 1048581, bundle);
        FontManager.INSTANCE.refresh();
        EventBus.getInstance().sendEvent("action_task_refresh_gamelist", 1048581, null);
        dismissAllDialogs();
    }

    public void setAutoOpenPage(int autoOpenPage) {
        this.autoOpenPage = autoOpenPage;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public void showLoadingDialog() {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            // The loading dialog is built once and reused until dismissAllDialogs nulls it.
            if (loadingDialog == null) {
                loadingDialog = CommonUtils.createLoadingDialog2(activityRef.get(), activityRef.get().getResources().getString(R.string.login_logining), true);
            }
            loadingDialog.show();
        }
    }

    public void showWaitDialog(boolean mIsGrayscale) {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            if (waitDialog == null) {
                // Created without a message. Later calls reuse the same dialog and only reapply
                // the layer paint before showing it.
                waitDialog = CommonUtils.createLoadingDialog2(activityRef.get(), "", true);
            }
            //防止窗口变灰色
            if (waitDialog.getWindow() != null && waitDialog.getWindow().getDecorView() != null) {
                waitDialog.getWindow().getDecorView().setLayerType(waitDialog.getWindow().getDecorView().LAYER_TYPE_HARDWARE, mIsGrayscale ? CommonUtils.createGrayscalePaint() : CommonUtils.getGrayscalePaint());
            }
            waitDialog.show();
        }
    }

    /**
     * 三方登录
     *
     * @param type 类型
     */
    public void loginWithType(Activity mContext, int type) {
        // Rebinds activityRef to the given Activity, so the callbacks below use it. Types 1 and 2
        // go through ShareLoginHelper with this manager as callback, type 3 through
        // BaiduLoginHelper and type 4 to LoginActivity. Any other type does nothing.
        if(mContext == null || mContext.isFinishing())
            return;
        activityRef = new SoftReference<>(mContext);
        //QQ
        if (type == 1 && activityRef != null && activityRef.get() != null) {
            Activity context = activityRef.get();
            showLoadingDialog();
            // The result comes back through qqCallBack or onCancel on this manager. shareApi is
            // the instance stored by showLoginDialog.
            ShareLoginHelper.getInstance().loginWithShare(shareApi, context, SHARE_MEDIA.QQ, this);
        }
        //weixin
        else if (type == 2 && activityRef != null && activityRef.get() != null) {
            Activity context = activityRef.get();
            showLoadingDialog();
            ShareLoginHelper.getInstance().loginWithShare(shareApi, context, SHARE_MEDIA.WEIXIN, this);
        }
        //baidu
        else if (type == 3 && activityRef != null && activityRef.get() != null) {
            final Activity baiduActivity = activityRef.get();
            showLoadingDialog();
            BaiduLoginHelper.create(baiduActivity).login(new BaiduLoginHelper.BaiduLoginCallback() {

                @Override
                public void baiduLoginCallBack(String userName, String uid,
                                               String openId, String channelId) {
                    if (baiduActivity != null) {
                        // The values fill loginWithThirdParty's slots in order: userName, uid, an
                        // empty string, openId, channelId.
                        loginWithThirdParty(baiduActivity, userName, uid, "", openId, channelId);
                    }
                }

                @Override
                public void dialogDismiss() {
                    // Closing the Baidu dialog tears down every dialog and the LoginHelper
                    // session.
                    dismissAllDialogs();
                }
            });

        }
        //zalvotia 登录
        else if (type == 4) {
            // No Activity check is needed here, because goToLoginActivity checks the reference
            // itself.
            StatisticsUtil.onEventLogged("94213");
            goToLoginActivity();
        }
    }


    public boolean isLoginDialogShowing() {
        return (loginDialog != null) && loginDialog.isShowing();
    }

    /**
     * The loading and login dialogs are nulled only if they were showing, while waitDialog is
     * dismissed and nulled either way. LoginHelper is destroyed as well. Every exception is
     * swallowed.
     */
    public void dismissAllDialogs() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
                loginDialog = null;
            }
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }
            if (LoginHelper.getInstance() != null) {
                LoginHelper.getInstance().destroy();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 跳转登录界面
     */
    public void goToLoginActivity() {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            Activity activity = activityRef.get();
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("from", 3);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // isfromliveroom is true only for fromSource 12.
            intent.putExtra("isfromliveroom", fromSource == 12);
            // isopenpage is added only for a positive autoOpenPage, while successAutoOpenPage
            // always carries the raw value. For example, 0 sends no isopenpage and a
            // successAutoOpenPage of 0.
            if(autoOpenPage > 0) {
                intent.putExtra("isopenpage", true);
            }
            intent.putExtra("successAutoOpenPage", autoOpenPage);
            // Started for a result with request code 20, so the host Activity receives the outcome
            // in onActivityResult.
            activity.startActivityForResult(intent, 20);
        }
        // Dialogs are cleared even when the Activity is gone and nothing was started.
        dismissAllDialogs();
        dismissWaitDialog();
    }

    @Override
    public void onCancel(String message) {
        // Cancellation closes every dialog. An empty message shows no toast.
        dismissAllDialogs();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils2.showShortToast(message);
        }
    }

    @Override
    public void qqCallBack(final String nickname, final String headImage, final String userid, final String openId) {
        // Ignored once the Activity is finishing. Otherwise the login request starts on the UI
        // thread.
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            final Activity activity = activityRef.get();
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loginWithThirdParty(activity, nickname, headImage, userid, openId, "");
                }
            });
        }
    }

    @Override
    public void sinaCallBack(final String headImage, final String userID, final String openId) {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            final Activity activity = activityRef.get();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The values fill loginWithThirdParty's slots in order: headImage, an empty
                    // string, userID, openId, an empty union id.
                    loginWithThirdParty(activity, headImage, "", userID, openId, "");
                }
            });
        }
    }

    @Override
    public void wxLoginCallBack(final String nickName, final String openId, final String imageUrl) {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            final Activity activity = activityRef.get();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The values fill the slots in order: nickName, openId, an empty string,
                    // imageUrl, an empty union id.
                    loginWithThirdParty(activity, nickName, openId, "", imageUrl, "");
                }
            });
        }
    }

    public void loginWithThirdParty(Context mContext, String headImage, String userid, String openId, String loginType, String unionId) {
        // Passes the five values in order as requestLogin's deviceId, accessCode, openId,
        // loginType and unionId, with an empty operator, auth code and authentication id.
        requestLogin(mContext, headImage, userid, openId, loginType, unionId, "", "", "");
    }
}
