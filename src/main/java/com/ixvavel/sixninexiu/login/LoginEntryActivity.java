/*
 * Builds the login entry screen, but onCreate immediately hands off to MiTaoLoginActivity and
 * finishes; the remaining flow applies only while this layout is shown. The setContentView hook
 * finds the views, starts carrier pre-login to choose between one-key login and account login, and
 * shows the privacy row, visitor icon and background video. Clicks pass through a privacy gate
 * that is either the checkbox or a tips dialog. They then lead to carrier one-key login,
 * LoginActivity for a result, the UMShare or Baidu helpers, or visitor entry. Every direct login
 * ends in thirdLogin, which reports success through EventBus and then opens MainTabActivity or,
 * for live-room callers, closes with result 20.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cc.quicklogin.sdk.LoginHelper;
import cc.quicklogin.sdk.open.LoginInfo;
import cc.quicklogin.sdk.open.LoginResultListener;
import cc.quicklogin.sdk.open.OperatorType;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.PrivacyWebActivity;
import com.ixvavel.sixninexiu.activity.TeenagersVerActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.AppInitializer;
import com.ixvavel.sixninexiu.common.TouristsManager;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.FontManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.manager.FeatureFlags;
import com.ixvavel.sixninexiu.extension.PrivacyUtils;
import com.ixvavel.sixninexiu.login.mitao.MiTaoLoginActivity;
import com.ixvavel.sixninexiu.push.tpns.TPNSManager;
import com.ixvavel.sixninexiu.view.VideoLoopPlayer;
import com.ixvavel.sixninexiu.view.dialog.NotLoginDialog;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import statusbar.StatusBarHelper;
/**
 * 登录入口页面
 */
public class LoginEntryActivity extends BaseActivity implements View.OnClickListener, ShareLoginHelper.LoginCallback, BaiduLoginHelper.BaiduLoginCallback {

    private static final String TAG = LoginEntryActivity.class.getSimpleName();

    /**
     * Login channel ids passed to thirdLogin and statisticsLoginAction. The click handlers instead
     * pass the raw numbers 1, 2, 5, 6 and tagWb to threeLogin, where 5 selects Sina and 6 selects
     * visitor entry.
     */
    private static final int tagLocal = 0, tagWx = 1, tagQq = 2, tagWb = 3, tagBaidu = 4;

    /**
     * Value of the "from" extra that makes a successful login notify the live room through
     * EventBus and close, instead of opening MainTabActivity.
     */
    public static final int FROM_LIVEROOM = 12;

    /**
     * Request code for every LoginActivity launch; onActivityResult treats it together with result
     * code 20 as a completed login.
     */
    public static final int LOGIN_REQUEST = 0x3E9;

    /**
     * Created in setContentView only when the privacy protocol is already agreed, otherwise lazily
     * in threeLogin. It receives every activity result so the share SDK can complete its
     * callbacks.
     */
    private UMShareAPI umShareAPI;

    private Button mOnekeyBtn;
    private TextView mTv_other;
    private ImageView iv_wechat;
    private ImageView iv_qq;
    private ImageView iv_sina;
    private ImageView iv_baidu;
    private ImageView iv_visitor;
    private CheckBox cb_proctocol;
    private RelativeLayout oneKeyGiftView;
    private VideoLoopPlayer videoLoopPlayer;
    private LinearLayout linearPrivacy;
    private ConstraintLayout linearThirdLogin;
    private TextView goMain;

    /**
     * Snapshot of the stored agreement taken in findAllViews. Ticking the checkbox does not update
     * it, so visitor entry and operator-service visibility follow the state as it was when the
     * screen opened.
     */
    private boolean privacyProtocolState;

    /**
     * Shared by showThirdProgressDialog and showProgressDialog. Whichever method creates it first
     * decides its style and cancelability until dismissProgressDialog nulls it.
     */
    private Dialog mDialog;
    private TextView privacyTv;
    private TextView operatorServicesTv;

    /**
     * Read only when privacy was already agreed; if it stays null or is UNKNOWN, the one-key path
     * is replaced by account login.
     */
    private OperatorType operatorType;

    /**
     * Null until preLogin succeeds, then the operator type from LoginInfo. It selects the privacy
     * text template and is passed to the tips dialog.
     */
    private String mOperator;

    public static final int LOGIN_DEFAULT = 0;

    PrivacyTipsDialog tipsDialog;

    /**
     * Set when a third-party login starts and cleared at the start of every click. While it is
     * true, onActivityResult leaves the progress dialog up, because the share SDK's own activity
     * result arrives there before its login callback.
     */
    private boolean isThreeLoading = false;

    /**
     * Read from the launching intent, defaulting to -1; only FROM_LIVEROOM changes behaviour.
     */
    private int from = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Redirects straight to MiTaoLoginActivity. finish() only schedules the close, so the
        // "from" extra below is still read.
        MiTaoLoginActivity.Companion.launch(this);
        finish();

        from = getIntent().getIntExtra("from", -1);
    }

    @Override
    protected void setContentView() {

        // findAllViews must run before setListener, because setListener dereferences the fields it
        // assigns.
        setContentView(R.layout.layout_new_entry_login);
        findAllViews();
        setListener();
        // Obtaining the share API before consent is skipped; threeLogin creates it on demand once
        // a third-party login is actually chosen.
        if (AppConfigStore.getInstance().isPrivacyProtocolAgreed()) {
            umShareAPI = UMShareAPI.get(getApplicationContext());
        }
        // Shake animation for the privacy text, played by privacyCheckAndShowDialog when the
        // checkbox is unticked.
        animation = AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake);
    }

    /**
     * Adapter from the SDK callbacks to thirdLogin, filling the carrier, token and uuid slots with
     * empty strings.
     */
    private void onThirdLoginCallBack(String openId, String nick, String emailaAccount, String iconUrl, String unionId, int tag) {
        thirdLogin(openId, nick, emailaAccount, iconUrl, unionId, "", "", "", tag);
    }

    @Override
    public boolean registerReceiver() {
        // Works together with setBroadcastFilter and onReceive below to hear the teen-verification
        // result.
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("action_teenagers_is_login");
    }

    @Override
    protected String getActStatisticsTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        super.onReceive(action, type, bundle);
        // Resumes the one-key login after teen verification; showType 7 matches the type that
        // toLogin passes to TeenagersVerActivity. The bundle is dereferenced without a null check
        // for this action.
        if (TextUtils.equals(action, "action_teenagers_is_login")) {
            int showType = bundle.getInt("showType", 0);
            if (showType == 7) {
                oneClickLogin();
            }
        }
    }


    /**
     * Returns true when the caller must stop. With the box unticked, it vibrates for 50 ms, shakes
     * the privacy text and shows PrivacyTipsDialog, whose agree button resumes the same choice
     * through onLoginTypeSelected(checkId). With the box ticked, it runs the consent-dependent
     * initialisation once and returns false.
     */
    private boolean privacyCheckAndShowDialog(int checkId) {
        if (!cb_proctocol.isChecked()) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            //震动50毫秒
            vibrator.vibrate(50);
            if (privacyTv != null && animation != null) {
                privacyTv.startAnimation(animation);
            }
            tipsDialog = new PrivacyTipsDialog(this);
            tipsDialog.setOperator(mOperator);
            tipsDialog.setOnAgreeListener(() -> onLoginTypeSelected(checkId));
            tipsDialog.show();
            return true;
        } else {
            // The global flag is set only after all initialisers run, and onLoginTypeSelected
            // checks the same flag, so the block runs at most once per process along either path.
            if (!ZalvoTiaApplication.privacyInitialized) {
                UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
                StatisticsUtil.onEventLogged("94204");
                AppInitializer.initExtensions();
                AppInitializer.initAppServices();
                FontManager.INSTANCE.apply(null, null);
                ZalvoTiaApplication.privacyInitialized = true;
            }
        }
        return false;
    }

    /**
     * Continuation after agreeing in the tips dialog. It repeats the one-time initialisation and
     * ticks the checkbox so later clicks skip the dialog. Here -1 means the main button, -2 means
     * the other-login text, and any other id is a third-party type for threeLogin.
     */
    private void onLoginTypeSelected(int checkId) {
        if (!ZalvoTiaApplication.privacyInitialized) {
            UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
            StatisticsUtil.onEventLogged("94204");
            AppInitializer.initExtensions();
            AppInitializer.initAppServices();
            FontManager.INSTANCE.apply(null, null);
            ZalvoTiaApplication.privacyInitialized = true;
        }
        if (cb_proctocol != null) {
            cb_proctocol.setChecked(true);
        }
        switch (checkId) {
            case -1: {
                // Re-reads the button label, because preLogin rewrites it to decide between
                // one-key and account login.
                String btnText = mOnekeyBtn.getText().toString();
                if (TextUtils.equals(btnText, "本机号码一键登录")) {
                    StatisticsUtil.onEventLogged("999025");
                    toLogin();
                } else if (TextUtils.equals(btnText, "账号登录")) {
                    StatisticsUtil.onEventLogged("999026");
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("from", 1);
                    startActivityForResult(intent, LOGIN_REQUEST);
                }
            }
            break;
            case -2:
                StatisticsUtil.onEventLogged("999027");
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("from", 1);
                startActivityForResult(intent, LOGIN_REQUEST);
                StatisticsUtil.onEventLogged("94202");
                break;
            default: {
                // In children mode, third-party login first goes through TeenagersVerActivity with
                // type 6 and the chosen id instead of starting immediately.
                if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
                    TeenagersVerActivity.start(this, false, 6, checkId, 1);
                } else {
                    threeLogin(checkId);
                }
            }
            break;

        }
    }

    /**
     * Debounced entry for the third-party and visitor icons. Visitor entry (6) bypasses the
     * privacy gate, while any other id returns early when the tips dialog is shown.
     */
    private void threePartyLogin(int checkId) {
        if (!AppUtils.isFastDoubleClick()) {
            if (checkId == 6) {
                // 游客登录，不展示协议dialog
            } else if (privacyCheckAndShowDialog(checkId)) {
                return;
            }
            if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
                TeenagersVerActivity.start(this, false, 6, checkId, 1);
            } else {
                threeLogin(checkId);
            }
        }
    }

    private void threeLogin(int type) {
        // Visitor entry needs neither the share API nor a progress dialog; every other type gets
        // both, and isThreeLoading marks the attempt as in flight.
        if (umShareAPI == null && type != 6) {
            umShareAPI = UMShareAPI.get(getApplicationContext());
        }
        if (type != 6) {
            showThirdProgressDialog();
            isThreeLoading = true;
        }
        // Type 1 comes from the QQ icon and type 2 from the WeChat icon, so each icon reaches its
        // own platform; the helper reports back through the LoginCallback methods below.
        if (type == tagWx) {
            ShareLoginHelper.getInstance().loginWithShare(umShareAPI, this, SHARE_MEDIA.QQ, this);
        } else if (type == tagQq) {
            ShareLoginHelper.getInstance().loginWithShare(umShareAPI, this, SHARE_MEDIA.WEIXIN, this);
        } else if (type == 5) {
            ShareLoginHelper.getInstance().loginWithShare(umShareAPI, this, SHARE_MEDIA.SINA, this);
        } else if (type == tagWb) {
            // tagWb (3) is the value the Baidu icon sends, and baiduLoginCallBack receives the
            // result.
            BaiduLoginHelper.create(this).login(this);
        } else if (type == 6) {
            // With consent recorded when the screen opened, visitors go straight to
            // MainTabActivity. Any other open instances of this activity are finished, and visitor
            // state 1 is reported. Without that consent, the H5 page is opened instead.
            if (privacyProtocolState) {
                startActivity(new Intent(this, MainTabActivity.class));
                ZalvoTiaApplication.isUpdating = true;
                ZalvoTiaApplication.getInstance().finishActivitiesOf(LoginEntryActivity.class);
                CommonUtils.finishWithAnim(this, true);
                TouristsManager.INSTANCE.reportVisitorState(1);
            } else {
                PrivacyWebActivity.Companion.start(LoginEntryActivity.this, getString(R.string.app_name), DoMainConfigManager.Companion
                        .getInstance().resolveH5Url("https://h5.liveapp.example/h5live/v4/index.html#/index?isHead=false"));
                dismissProgressDialog();
            }
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarHelper.setStatusBarStyle(this, 0, goMain);
    }

    /**
     * Requests the carrier access code with a 5000 timeout; the progress dialog stays up until
     * handleOneKeyResult or thirdLogin dismisses it.
     */
    private void oneClickLogin() {
        StatisticsUtil.onEventLogged("94201");
        showProgressDialog();
        LoginHelper.getInstance().getAccessCode(info -> {
            postOneKeyResult(info);
        }, 5000);
    }


    private void postOneKeyResult(LoginInfo info) {
        // Moves the SDK result onto the UI thread before any views or dialogs are touched.
        runOnUiThread(() -> handleOneKeyResult(info));
    }


    private void handleOneKeyResult(LoginInfo info) {
        // Result code 0 means success. The access code, operator type, auth code and trace id fill
        // the positional slots of thirdLogin, with "onekeyquick" as a fixed marker. Any failure,
        // including a null info, falls back to LoginActivity and closes this screen.
        if (info != null && info.getResultCode() == 0) {
            thirdLogin("", info.getAccessCode(), "", "onekeyquick", "", info.getOperatorType(), info.getAuthCode(), info.getTraceId(), tagLocal);
        } else {
            dismissProgressDialog();
            StatisticsUtil.onEventLogged("94206");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from", 1);
            startActivityForResult(intent, LOGIN_REQUEST);
            CommonUtils.finishWithAnim(this, false);
        }
    }


    @Override
    public void onClick(View v) {
        // Cleared on every click so a stale flag from an abandoned third-party attempt cannot keep
        // the progress dialog up in onActivityResult.
        isThreeLoading = false;
        switch (v.getId()) {
            case R.id.btn_onekey_login:
                // This button uses isQuickClick, while the other entries debounce with
                // isFastDoubleClick.
                if (!AppUtils.isQuickClick()) {
                    String btnText = mOnekeyBtn.getText().toString();
                    if (TextUtils.equals(btnText, "本机号码一键登录")) {
                        // Only the one-key branch is gated by the privacy check; the "账号登录" label
                        // opens LoginActivity directly.
                        if (privacyCheckAndShowDialog(-1)) return;
                        StatisticsUtil.onEventLogged("999025");
                        toLogin();
                    } else if (TextUtils.equals(btnText, "账号登录")) {
                        StatisticsUtil.onEventLogged("999026");
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("from", 1);
                        startActivityForResult(intent, LOGIN_REQUEST);
                    }
                }
                break;
            case R.id.tv_other_login:
                if (!AppUtils.isFastDoubleClick()) {
                    StatisticsUtil.onEventLogged("999027");
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("from", 1);
                    startActivityForResult(intent, LOGIN_REQUEST);
                    StatisticsUtil.onEventLogged("94202");
                }
                break;
            case R.id.tv_go_main:
                StatisticsUtil.onEventWithContext(getApplicationContext(), "94200");
                // Skips login entirely and opens the main tabs without any privacy check.
                startActivity(new Intent(this, MainTabActivity.class));
                CommonUtils.finishWithAnim(this, true);
                break;
            case R.id.iv_qq:
                StatisticsUtil.onEventLogged("999030");
                threePartyLogin(1);
                break;
            case R.id.iv_wechat:
                StatisticsUtil.onEventLogged("999029");
                threePartyLogin(2);
                break;
            case R.id.iv_sina:
                StatisticsUtil.onEventLogged("999031");
                threePartyLogin(5);
                break;
            case R.id.iv_baidu:
                StatisticsUtil.onEventLogged("94002");
                threePartyLogin(tagWb);
                break;
            case R.id.iv_visitor:
                // Statistics are sent only after consent; the visitor path itself is never gated
                // here.
                if (AppConfigStore.getInstance().isPrivacyProtocolAgreed()) {
                    StatisticsUtil.onEventLogged("94200");
                }

                // 游客入口(游客页面没有协议，所以不用校验)
                threePartyLogin(6);
                break;
            case R.id.tv_login_protocol_1:
                if (AppUtils.isFastDoubleClick()) return;
                if (AppConfigStore.getInstance().isPrivacyProtocolAgreed()) {
                    StatisticsUtil.onEventLogged("999028");
                }
                // 在 activity 中使用 start 方式启动
                PrivacyWebActivity.Companion.start(LoginEntryActivity.this, "用户注册协议", DoMainConfigManager.Companion.getInstance().resolveWebPrivateUrl(ApiUrls.AGREEMENT_16_URL));
                break;
            case R.id.tv_login_protocol_2:
                if (AppUtils.isFastDoubleClick()) return;
                if (AppConfigStore.getInstance().isPrivacyProtocolAgreed()) {
                    StatisticsUtil.onEventLogged("999028");
                }
                PrivacyWebActivity.Companion.start(LoginEntryActivity.this, getString(R.string.user_privacy_policy), DoMainConfigManager.Companion.getInstance().resolveWebPrivateUrl(ApiUrls.AGREEMENT_17_URL));
                break;
            default:
                break;
        }

    }


    @Override
    public void qqCallBack(String openId, String nick, String emailaAccount, String iconUrl) {
        // QQ results are recorded under tagQq and forwarded with an empty unionId.
        onThirdLoginCallBack(openId, nick, emailaAccount, iconUrl, "", tagQq);
    }

    @Override
    public void wxLoginCallBack(String openId, String nick, String iconUrl) {
        StatisticsUtil.onEventLogged("999031");
        // WeChat results are recorded under tagWx, with no email.
        onThirdLoginCallBack(openId, nick, "", iconUrl, "", tagWx);
    }

    @Override
    public void sinaCallBack(String openId, String nick, String iconUrl) {
        // Sina results share tagWb, so their statistics use the same id as that constant.
        onThirdLoginCallBack(openId, nick, "", iconUrl, "", tagWb);
    }

    @Override
    public void baiduLoginCallBack(String openId, String nick, String headIcon, String accessToken) {
        // The Baidu access token travels in the unionId slot of onThirdLoginCallBack, and tagBaidu
        // produces no login statistic.
        onThirdLoginCallBack(openId, nick, "", headIcon, accessToken, tagBaidu);
    }

    @Override
    public void onCancel(String msg) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(msg)) ToastUtils2.showToast(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // While a third-party login is in flight, the dialog must stay up for the SDK callback
        // that follows.
        if (!isThreeLoading) {
            dismissProgressDialog();
        }
        // 20 is the same result code this activity sets on its own successful login.
        if (requestCode == LOGIN_REQUEST && resultCode == 20) {
            EventBus.getInstance().sendEvent("action_web_login_success", null);
            if (from == FROM_LIVEROOM) {
                EventBus.getInstance().sendEventWithType("action_login_success",
                        1048581, null);
                EventBus.getInstance().sendEventWithType("action_task_refresh_gamelist",
                        1048581, null);
                dismissProgressDialog();
                finish();
            } else {
                startActivity(new Intent(this, MainTabActivity.class));
                CommonUtils.finishWithAnim(this, true);
            }
        }
        // Forwarded on every result, not only LOGIN_REQUEST, so the share SDK sees its own request
        // codes.
        if (umShareAPI != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shared finish line for one-key and third-party logins, wrapping
     * LoginRequest.oneKeyQuickLogin. Each outcome dismisses the dialog and restores the
     * third-party icons. An empty applytime means the account may log in; a non-empty value is
     * shown in NotLoginDialog, and the screen stays open.
     */
    private void thirdLogin(final String openId, final String nick, final String unionId, final String emailaAccount, final String iconUrl, final String carrier, final String token, final String uuid, final int loginType) {
        LoginRequest.oneKeyQuickLogin(this, openId, nick, unionId, emailaAccount, iconUrl, carrier, token, uuid, new LoginRequest.LoginCallback() {
            @Override
            public void success(Object obj) {
                UserBase ub = (UserBase) obj;
                String applytime = ub.getApplytime();
                dismissProgressDialog();
                // Success path: record statistics, mark the media manager as logged in, bind push,
                // and broadcast the web-login event before navigating.
                if (TextUtils.isEmpty(applytime)) {
                    statisticsLoginAction(loginType);
                    setThridBtnClickable();
                    ZalvoTiaApplication.mediaManager.loggedIn = true;
                    ZalvoTiaApplication.setOnkeyRegistChangePwd(true);
                    ToastUtils2.showLongToast(LoginEntryActivity.this, "登录成功");
                    // 通知上报
                    TPNSManager.INSTANCE.bindAccount(ub, LoginEntryActivity.this);
                    EventBus.getInstance().sendEvent("action_web_login_success", null);
                    // Live-room callers only get the two typed events and stay in place for their
                    // own caller; others are sent to MainTabActivity.
                    if (from != FROM_LIVEROOM) {
                        Intent intent = new Intent(LoginEntryActivity.this,
                                MainTabActivity.class);
                        startActivity(intent);
                    } else {
                        EventBus.getInstance().sendEventWithType("action_login_success", 1048581, null);
                        EventBus.getInstance().sendEventWithType("action_task_refresh_gamelist", 1048581, null);
                        dismissProgressDialog();
                    }
                    EventBus.getInstance().sendEventWithType("action_home_page_user_game", 0, null);
                    Intent intent = new Intent();
                    // Result 20 lets a caller that started this screen for a result use the same
                    // success check as onActivityResult.
                    setResult(20, intent);
                    setThridBtnClickable();
                    CommonUtils.closeActivityWithAnimation(LoginEntryActivity.this);
                } else {
                    NotLoginDialog notLoginDialog = new NotLoginDialog(
                            LoginEntryActivity.this, applytime);
                    notLoginDialog.show();

                }
            }

            @Override
            public void neterror(int errorcode, String msg) {
                setThridBtnClickable();
                dismissProgressDialog();
                LoginErrorCode.showErrorToastWithMessage(LoginEntryActivity.this, errorcode, msg);
            }

            @Override
            public void error(int errorcode) {
                dismissProgressDialog();
                setThridBtnClickable();
                // Error codes 5201 and 4126 end silently, while every other code gets a toast from
                // LoginErrorCode.
                switch (errorcode) {
                    case 5201:
                        break;
                    case 4126:
                        break;
                    default:
                        LoginErrorCode.showErrorToast(LoginEntryActivity.this, errorcode);
                        break;
                }
            }
        });
    }

    /**
     * Logs one statistic per channel, and only after consent. tagBaidu and any unlisted type leave
     * statId empty, so nothing is sent.
     */
    private void statisticsLoginAction(int type) {
        if (!CommonUtils.checkPrivacyAgreed()) {
            return;
        }
        String statId = "";
        switch (type) {
            case tagLocal:
                statId = "94203";
                break;
            case tagWx:
                statId = "999032";
                break;
            case tagQq:
                statId = "999033";
                break;
            case tagWb:
                statId = "999034";
                break;
        }
        if (!TextUtils.isEmpty(statId)) {
            LogUtil2.error("statis  id  = " + statId);
            StatisticsUtil.onEventWithContext(getApplicationContext(), statId);
        }
    }

    /**
     * 设置第三方按钮能否被点击
     */
    public void setThridBtnClickable() {
        // Re-enables the WeChat, QQ and Sina icons after every login outcome.
        iv_wechat.setClickable(true);
        iv_qq.setClickable(true);
        iv_sina.setClickable(true);
    }

    /**
     * 显示第三方登录的进度框
     */
    public void showThirdProgressDialog() {
        // Creates a cancelable dialog once, skipping creation while finishing; later calls reuse
        // whatever mDialog holds.
        if (mDialog == null && !isFinishing()) {
            mDialog = CommonUtils.createLoadingDialog2(LoginEntryActivity.this,
                    getResources().getString(R.string.login_logining), true);
        }
        if (mDialog != null)
            mDialog.show();
    }

    /**
     * 展示登录进度框
     */
    public void showProgressDialog() {
        // Creates a non-cancelable "登录中.." dialog when none exists. Otherwise it re-shows the
        // existing one, which may be the cancelable third-party dialog.
        if (mDialog == null && !isFinishing()) {
            mDialog = CommonUtils.createNsLoadingDialog(LoginEntryActivity.this,
                    "登录中..", false);
            mDialog.show();
        } else {
            if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
            }
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissProgressDialog() {
        // A dialog is dismissed only while showing and the activity is alive. Nulling it makes the
        // next show call build a new one. An IllegalArgumentException is ignored and leaves
        // mDialog set.
        if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
            try {
                mDialog.dismiss();
                mDialog = null;
            } catch (IllegalArgumentException e) {
            }
        }
    }

    @Override
    public void dialogDismiss() {
        // Interface hook from the login helpers; it closes the same shared dialog.
        dismissProgressDialog();
    }


    /**
     * In children mode, verification runs first with type 7, and onReceive resumes with
     * oneClickLogin when the matching broadcast arrives.
     */
    private void toLogin() {
        if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            TeenagersVerActivity.start(this, false, 7);
        } else {
            oneClickLogin();
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The video pauses only on API 23 and above. It is hidden on large screens in this method
        // and in findAllViews, and an open tips dialog is dismissed rather than kept across the
        // change.
        super.onConfigurationChanged(newConfig);
        if (videoLoopPlayer != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                videoLoopPlayer.pause();
            }
            if (CommonUtils.isLargeScreen(this)) {
                videoLoopPlayer.setVisibility(View.GONE);
            } else {
                videoLoopPlayer.setVisibility(View.VISIBLE);
            }
        }
        if (tipsDialog != null && tipsDialog.isShowing() && !isFinishing()) {
            tipsDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the quick-login SDK state when the screen goes away.
        if (LoginHelper.getInstance() != null) {
            LoginHelper.getInstance().destroy();
        }
        mOperator = null;
    }

    /**
     * Builds the tappable agreement sentence. The template depends on whether an operator is
     * known, and each link span sits at the first occurrence of its title. Any exception, such as
     * indexOf returning -1 and setSpan rejecting the range, leaves the text unchanged.
     */
    private void setPrivacyText(String mOperator) {
        try {
            String protocolDefaultName = getString(R.string.login_entry_protocol_1);
            String protocolDefaultName2 = "《" + getString(R.string.user_privacy_policy) + "》";
            String fullTips;
            if (TextUtils.isEmpty(mOperator)) {
                fullTips = getString(R.string.login_hint_place, protocolDefaultName, protocolDefaultName2);
            } else {
                fullTips = getString(R.string.login_hint_place_2, protocolDefaultName, protocolDefaultName2);
            }
            SpannableStringBuilder spannableString = new SpannableStringBuilder(fullTips);
            int indexProtocol1 = fullTips.indexOf(protocolDefaultName);
            int indexProtocol2 = fullTips.indexOf(protocolDefaultName2);
            spannableString.setSpan(PrivacyUtils.createProtocolSpan(this, "用户注册协议", "#FF435E",
                            ApiUrls.AGREEMENT_16_URL),
                    indexProtocol1, indexProtocol1 + protocolDefaultName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(PrivacyUtils.createProtocolSpan(this, getString(R.string.user_privacy_policy), "#FF435E",
                            ApiUrls.AGREEMENT_17_URL),
                    indexProtocol2, indexProtocol2 + protocolDefaultName2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String carrierName = PrivacyUtils.getCarrierProtocolName(this, mOperator);
            String carrierUrl = PrivacyUtils.getCarrierProtocolUrl(this, mOperator);
            String carrierServicesName = PrivacyUtils.getCarrierServiceName(this, mOperator);
            if (!TextUtils.isEmpty(carrierName)) {
                // The carrier agreement is appended after "和", so its indexOf search normally
                // lands on the appended copy unless the name already appears earlier.
                spannableString.append("和").append(carrierName);
                int indexProtocolName = spannableString.toString().indexOf(carrierName);
                spannableString.setSpan(PrivacyUtils.createProtocolSpan(this, carrierName, "#FF435E", carrierUrl),
                        indexProtocolName, indexProtocolName + carrierName.length(),
                        SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(carrierServicesName)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearPrivacy.getLayoutParams();
                // Pushes the privacy row up by 20 dp to make room for the operator service line
                // below it.
                layoutParams.bottomMargin = ScreenUtil3.dpToPx(this, 20f);
                linearPrivacy.setLayoutParams(layoutParams);
                if (FeatureFlags.INSTANCE.isPrivacyAgreementShown()) {
                    operatorServicesTv.setVisibility(View.VISIBLE);
                } else {
                    // With the agreement flag off, the service line is shown only to users who had
                    // not yet agreed when the screen opened.
                    operatorServicesTv.setVisibility(privacyProtocolState ? View.GONE : View.VISIBLE);
                }
                operatorServicesTv.setText(carrierServicesName);
            }
            privacyTv.setText(spannableString);
            privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {

        }
    }

    /**
     * Besides finding views, this decides the login mode, privacy visibility and checkbox state,
     * and starts carrier pre-login and the background video.
     */
    private void findAllViews() {
        linearPrivacy = findViewById(R.id.linearPrivacy);
        goMain = (TextView) findViewById(R.id.tv_go_main);
        //一键登录按钮
        mOnekeyBtn = (Button) findViewById(R.id.btn_onekey_login);
        mTv_other = (TextView) findViewById(R.id.tv_other_login);

        iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_sina = (ImageView) findViewById(R.id.iv_sina);
        iv_baidu = (ImageView) findViewById(R.id.iv_baidu);
        iv_visitor = (ImageView) findViewById(R.id.iv_visitor);

        cb_proctocol = (CheckBox) findViewById(R.id.cb_proctocol);
        oneKeyGiftView = (RelativeLayout) findViewById(R.id.oneKeyGiftView);
        privacyTv = (TextView) findViewById(R.id.privacyTv);
        operatorServicesTv = (TextView) findViewById(R.id.operatorServicesTv);
        linearThirdLogin = (ConstraintLayout) findViewById(R.id.linear_third_login);

        LinearLayout phoneNumberLayout = (LinearLayout) findViewById(R.id.phoneNumberLayout);
        TextView phoneNumTv = (TextView) findViewById(R.id.phoneNumTv);

        if (FeatureFlags.INSTANCE.isBaiduSinaHidden()) {
            ViewUtils2.hideView(iv_baidu);
            ViewUtils2.hideView(iv_sina);
        }
        final AppConfigStore appConfigStore = AppConfigStore.getInstance();
        privacyProtocolState = appConfigStore.isPrivacyProtocolAgreed();
        if (FeatureFlags.INSTANCE.isPrivacyAgreementShown()) {
            linearPrivacy.setVisibility(View.VISIBLE);
        } else {
            linearPrivacy.setVisibility(View.INVISIBLE);
        }
        // With the privacy row hidden, the box starts ticked, so privacyCheckAndShowDialog lets
        // clicks through without prompting. For example, flag off leads to INVISIBLE, which leaves
        // the box checked.
        cb_proctocol.setChecked(linearPrivacy.getVisibility() != View.VISIBLE);
        if (privacyProtocolState) {
            // 已同意隐私协议，获取运营商类型
            operatorType = LoginHelper.getOperatorType(this);
            StatisticsUtil.onEventLogged("94204");
        }
        setPrivacyText(mOperator);
        // Fallback mode: the "账号登录" label makes the main button open LoginActivity, and the phone
        // number row and other-login link are hidden.
        if (operatorType == null || operatorType == OperatorType.UNKNOWN || FeatureFlags.INSTANCE.isThirdPartyLoginHidden()) {
            StatisticsUtil.onEventLogged("999305");
            phoneNumberLayout.setVisibility(View.GONE);
            mTv_other.setVisibility(View.GONE);
            mOnekeyBtn.setText("账号登录");
        } else {
            // Asynchronous pre-login with a 5000 timeout. On code 0 it shows info.getMobile(),
            // switches to the one-key label and rebuilds the privacy text with the carrier. Result
            // 10006 and other failures log different events, while a null info logs nothing, and
            // all failures fall back to account login.
            LoginHelper.getInstance().preLogin(new LoginResultListener() {
                @Override
                public void onComplete(LoginInfo info) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (info != null && info.getResultCode() == 0) {
                                StatisticsUtil.onEventLogged("999302");
                                phoneNumberLayout.setVisibility(View.VISIBLE);
                                mTv_other.setVisibility(View.VISIBLE);
                                phoneNumTv.setText(info.getMobile());
                                mOnekeyBtn.setText("本机号码一键登录");
                                mOperator = info.getOperatorType();
                                setPrivacyText(mOperator);
                            } else {
                                if (info != null) {
                                    if (info.getResultCode() == 10006) {
                                        StatisticsUtil.onEventLogged("999304");
                                    } else {
                                        StatisticsUtil.onEventLogged("999303");
                                    }
                                }
                                phoneNumberLayout.setVisibility(View.GONE);
                                mTv_other.setVisibility(View.GONE);
                                mOnekeyBtn.setText("账号登录");
                            }
                        }
                    });
                }
            }, 5000);
        }
        // The visitor icon needs the flag or tourist status 1, and additionally a visitor entry
        // switch of 1.
        if (FeatureFlags.INSTANCE.isVisitorEntryEnabled() ||
                appConfigStore.getTouristModeStatus() == 1) {
            if (appConfigStore.getVisitorEntrySwitch() == 1) {
                iv_visitor.setVisibility(View.VISIBLE);
            }
        }

        videoLoopPlayer = findViewById(R.id.videoLoopPlayer);
        // Loops the bundled login background video.
        videoLoopPlayer.play(R.raw.bg_login);
        setupVideoPlay();


        // Hiding third-party login removes all four platform icons, and the check above also
        // forces account-login mode.
        if (FeatureFlags.INSTANCE.isThirdPartyLoginHidden()) {
            ViewUtils2.hideView(iv_wechat);
            ViewUtils2.hideView(iv_qq);
            ViewUtils2.hideView(iv_baidu);
            ViewUtils2.hideView(iv_sina);
        }
        if (CommonUtils.isLargeScreen(this)) {
            videoLoopPlayer.setVisibility(View.GONE);
        } else {
            videoLoopPlayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loaded in setContentView and null-checked before use in privacyCheckAndShowDialog.
     */
    private Animation animation;

    private void setupVideoPlay() {
    }

    private void setListener() {
        // One shared onClick handles eight views, dispatching on view id.
        mOnekeyBtn.setOnClickListener(this);
        mTv_other.setOnClickListener(this);
        goMain.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        iv_sina.setOnClickListener(this);
        iv_baidu.setOnClickListener(this);
        iv_visitor.setOnClickListener(this);
    }

}
