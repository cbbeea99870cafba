/*
 * Runs the account/password and third-party sign-in screen. setContentView reads intent extras
 * that decide where a successful login leads, then looks up views, attaches listeners and
 * decorates the register button. Register, password recovery, password login and third-party login
 * all pass through privacyCheckAndShowDialog first: it either blocks behind an agreement dialog
 * that later replays the action through runPendingLogin, or runs the one-time initialization that
 * waits on consent. Password logins go through login() and LoginRequest, whose callbacks can
 * detour to a Shumei check, a different-device screen or a teen-mode check before retrying;
 * third-party logins go through threeLogin, the SDK callbacks at the bottom and
 * onThirdLoginCallBack. Both success paths read mUserBase, captured in onStart, to switch or bind
 * accounts, then broadcast, set result 20 and close the page.
 */
package com.ixvavel.sixninexiu.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldano.h5sdk.NJH5GameCenterSDK;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.BaseActivity;
import com.ixvavel.sixninexiu.activity.DifferentValidationActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.PrivacyWebActivity;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.activity.SwitchAccountActivity;
import com.ixvavel.sixninexiu.activity.TeenagersVerActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.common.AppInitializer;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.ShuMeiHelper;
import com.ixvavel.sixninexiu.common.SwitchAccountsManager;
import com.ixvavel.sixninexiu.common.TouristsManager;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppDataUtil;
import com.ixvavel.sixninexiu.common.util.ClickUtils;
import com.ixvavel.sixninexiu.common.util.ForegroundActivityManager;
import com.ixvavel.sixninexiu.common.util.FontManager;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.SessionManager;
import com.ixvavel.sixninexiu.common.util.ShadowUrlConfig;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils;
import com.ixvavel.sixninexiu.common.util.manager.AdModeManager;
import com.ixvavel.sixninexiu.login.mitao.MiTaoLoginActivity;
import com.ixvavel.sixninexiu.push.tpns.TPNSManager;
import com.ixvavel.sixninexiu.view.dialog.NotLoginDialog;
import com.tencent.android.tpush.XGPushConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 用户登录
 */

public class LoginActivity extends BaseActivity implements BaiduLoginHelper.BaiduLoginCallback, View.OnClickListener, ShareLoginHelper.LoginCallback{
    private static final String TAG= LoginActivity.class.getSimpleName();
    /**
     * True when the caller already passed the teen-mode check. When it is false and children mode
     * is on, password login detours through TeenagersVerActivity first.
     */
    private boolean have_verify;
    private View left_backBtn;

    private EditText mAccount_et;
    private  EditText mPassword_et;
    private  TextView mRegister_btn;
    private  ImageView mLoginSina_btn,mLoginTencent_btn,mLoginWX_btn;
    private  ImageView mLogonBaidu_btn;
    private  TextView mLogin_btn;
    private  TextView mFindPassword;
    private CheckBox cb_proctocol;

    private LinearLayout ll_youke;
    private ImageView login_yk_btn;

    private UMShareAPI umShareAPI;
    private UserBase mUserBase;
    /**
     * Entry source, read from the from extra. The statistics helpers map 1, 2 and 3 to event ids
     * and any other value to no event.
     */
    private int fromWhere = 0;
    private Animation animation;

    /**
     * Statistics tags passed to statisticsLoginAction. These differ from the threeLogin tags (1
     * QQ, 2 WeChat, 3 Baidu, 5 Sina): QQ is login tag 1 but statistics tag tagQq = 2.
     */
    private static final int tagLocal = 0;
    private static final int tagWx = 1;
    private static final int tagQq = 2;
    private static final int tagWb = 3;
    private static final int tagBaidu = 4;

    private boolean isFromLiveRoom = false;
    private boolean isFromLogin = false;
    private boolean justGoMain = false;
    private boolean isFromSwitchAccount = false;

    private boolean isOpenPage;
    /**
     * With isOpenPage, a successful login broadcasts this value under auto_open_page. Value 2 also
     * reports visitor state 9 and, on a password login by an anchor, posts action_login_out.
     */
    private int successAutoOpenPage;

    /**
     * One loading dialog shared by both login kinds. dismissProgressDialog nulls it, so the next
     * show builds a fresh one.
     */
    private Dialog mDialog;

    /**
     * Whether the password is currently shown as plain text; the psw_see click flips it.
     */
    private boolean showText = false;
    private ImageView psw_see;
    private ImageView psw_reset;
    private ImageView account_reset;
    private Bundle bundle;
    private ImageView back;
    private TextView title;
    private boolean isNeedShowBack;
    /**
     * From the isBind extra. When a user was already logged in (mUserBase), success binds the old
     * account to the new one instead of only switching.
     */
    private boolean isBind = false;


    private LinearLayout privacyLayout;

    /**
     * Set by neterror so that an error() callback from the same attempt stays silent; login()
     * clears it at the start of each attempt.
     */
    private Boolean isShowYiDun = false;

    /**
     * Request code for DifferentValidationActivity. Only that request returning
     * DIFFERENT_VALIDATION_RESULT_CODE makes onActivityResult rerun mobileNumberLogin.
     */
    static final public int DIFFERENT_VALIDATION_REQUEST_CODE = 1001;
    static final public int DIFFERENT_VALIDATION_RESULT_CODE = 1002;

    private LinearLayout linearPrivacy;
    /**
     * Snapshot of the stored agreement, taken in setContentView. It gates the UMShareAPI setup
     * there and the guest button, and it is not updated when the user agrees later on this screen.
     */
    private boolean privacyProtocol;
    /**
     * Agreement prompt from the last blocked action, kept so onConfigurationChanged can dismiss
     * it.
     */
    PrivacyTipsDialog tipsDialog;
    /**
     * Created lazily on the first verification retry and released after a passed check.
     */
    private ShuMeiHelper mShuMeiHelperUtil;

    @Override
    protected String getActStatisticsTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login_new_x);
        // MiTaoLoginActivity is started and finish() is requested at once. finish() does not end
        // this method, so the extras, views and listeners below are still set up on this instance.
        MiTaoLoginActivity.Companion.launch(this);
        finish();
        // Where success leads: isfromliveroom broadcasts and closes LoginEntryActivity, while
        // login or just_go_main opens MainTabActivity. switch_account and isBind change the
        // register and bind behaviour.
        isFromLiveRoom = getIntent().getBooleanExtra("isfromliveroom", false);
        fromWhere = getIntent().getIntExtra("from", 0);
        isFromLogin = getIntent().getBooleanExtra("login",false);
        isFromSwitchAccount = getIntent().getBooleanExtra("switch_account", false);
        justGoMain = getIntent().getBooleanExtra("just_go_main", false);

        have_verify = getIntent().getBooleanExtra("have_verify", false);

        successAutoOpenPage = getIntent().getIntExtra("successAutoOpenPage", 0);
        isOpenPage = getIntent().getBooleanExtra("isopenpage",false);
        // Defaults to true, so the back button shows unless the caller turns it off. It must be
        // read before findViewById, which uses it.
        isNeedShowBack = getIntent().getBooleanExtra("isNeedShowBack",true);
        isBind = getIntent().getBooleanExtra("isBind",false);
        privacyProtocol = AppCnfSpHelper.getInstance().isPrivacyProtocolAgreed();
        // The order matters: setListener attaches clicks to views found by findViewById, and
        // initData decorates mRegister_btn found there.
        findViewById();
        setListener();
        initData();

        if (privacyProtocol) {
            // 初始化第三登录
            umShareAPI = UMShareAPI.get(this);
        }

        // Shake played on privacyLayout when the unchecked agreement box blocks an action;
        // privacyCheckAndShowDialog skips it while this is null.
        animation = AnimationUtils.loadAnimation(this, R.anim.translate_checkbox_shake);
    }


    @Override
    protected void setStatusBar() {
        // Offsets the translucent status bar against left_backBtn, so findViewById must already
        // have set that field.
        statusbar.StatusBarHelper.setTranslucentForView(this, 0, left_backBtn);
        super.setStatusBar();
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // Adds the teen-mode verification result, so onReceive is called for it.
        filter.addAction("action_teenagers_is_login");
    }


    // 收到广播
    @Override
    public void onReceive(String action, int code, Bundle bundle) {
        super.onReceive(action, code, bundle);
        // Handles the result from a TeenagersVerActivity this screen started. showType 5 follows
        // the password path started with start(..., 5). showType 6 with fromType 1 follows a
        // third-party path started with start(..., 6, tag, 1) and carries that tag back as
        // loginType.
        if (TextUtils.equals(action, "action_teenagers_is_login")) {
            // getInt returns 0 for a missing key, so an absent showType matches neither branch.
            int showType = bundle.getInt("showType");
            int loginType = bundle.getInt("loginType");//1：QQ登录   2：微信登录   3：百度登录   5：微博登录
            int fromType = bundle.getInt("fromType");//1：登录界面发出

            if (showType == 5) {
                // 对齐验证成功  继续登录操作
                mobileLogin();
            } else if (fromType == 1 && showType == 6) {
                // 已经验证成功了
                threeLogin(loginType);
            }
        }
    }

    @SuppressLint("WrongViewCast")
    protected void findViewById() {

        // The agreement row shows only when the privacy feature flag is on. INVISIBLE keeps its
        // space in the layout, and its visibility later sets the checkbox's starting state.
        linearPrivacy =  findViewById(R.id.linearPrivacy);
        privacyLayout = findViewById(R.id.privacyLayout);
        AdModeManager adMode = AdModeManager.FeatureFlags;
        if (adMode.isPrivacyEnabled()) {
            linearPrivacy.setVisibility(View.VISIBLE);
        } else {
            linearPrivacy.setVisibility(View.INVISIBLE);
        }

        // 协议
        TextView tvP1 = findViewById(R.id.tv_login_protocol_1);
        TextView tvP2 = findViewById(R.id.tv_login_protocol_2);

        tvP1.setOnClickListener(this);
        tvP2.setOnClickListener(this);

        // left_btn comes from a different R class than the other ids. isFromLogin hides the button
        // even when isNeedShowBack is true, because the second check runs last.
        left_backBtn = findViewById(cn.sixninexiu.tomatojy.R.id.left_btn);
        if (isNeedShowBack){
            left_backBtn.setVisibility(View.VISIBLE);
            left_backBtn.setOnClickListener(this);
        }else {
            left_backBtn.setVisibility(View.INVISIBLE);
        }

        if (isFromLogin){
            left_backBtn.setVisibility(View.INVISIBLE);
        }

        mAccount_et = (EditText) findViewById(R.id.login_account);
        mPassword_et = (EditText)findViewById(R.id.login_password);
        mRegister_btn = (TextView) findViewById(R.id.quick_regist);
        mLogin_btn = (TextView)findViewById(R.id.login_login_btn);
        mLogin_btn.setClickable(true);
        mLoginSina_btn = (ImageView)findViewById(R.id.login_sina_btn);
        mLoginSina_btn.setVisibility(View.VISIBLE);
        mLoginTencent_btn = (ImageView)findViewById(R.id.login_tencent_btn);
        mFindPassword = (TextView) findViewById(R.id.find_password);
        mLogonBaidu_btn = (ImageView)findViewById(R.id.login_baidu_btn);
        mLoginWX_btn = (ImageView)findViewById(R.id.login_wx_btn);
        login_layout = (LinearLayout)findViewById(R.id.login_layout);
        ll_youke = (LinearLayout)findViewById(R.id.ll_youke);
        login_yk_btn = (ImageView)findViewById(R.id.login_yk_btn);

        LinearLayout llBaidu = findViewById(R.id.ll_baidu);
        LinearLayout ll_sina = findViewById(R.id.ll_sina);
        LinearLayout ll_wx = findViewById(R.id.ll_wx2);
        LinearLayout ll_qq = findViewById(R.id.ll_qq);

        // Bind and switch-account entries apply ViewAnimUtils.applyAnim to the forgot-password
        // link.
        if (isBind || isFromSwitchAccount) {
            // 忘记密码
            ViewAnimUtils.applyAnim(mFindPassword);
        }

        AppCnfSpHelper spHelper = AppCnfSpHelper.getInstance();
        //登录界面--游客模式  判断开关是否开启
        int state = ((!AdModeManager.FeatureFlags.isYoukeEnabled() && spHelper
                .getIsAlwaysShowYouke() != 1) || spHelper.getTouristModeStatus() != 1) ? View.GONE : View.VISIBLE;
        ll_youke.setVisibility(state);

        // Fullscreen mode applies applyAnim to the Baidu and Sina entries; isHideThirdParty below
        // does the same to all four third-party entries.
        if (AdModeManager.FeatureFlags.isFullscreenEnabled()) {
            ViewAnimUtils.applyAnim(llBaidu);
            ViewAnimUtils.applyAnim(ll_sina);
        }

        cb_proctocol = (CheckBox) findViewById(R.id.cb_proctocol);

        // When the agreement row is not visible the box starts checked, so
        // privacyCheckAndShowDialog never blocks. When the row is visible the box starts unchecked
        // and the user must tick it.
        cb_proctocol.setChecked(linearPrivacy.getVisibility() != View.VISIBLE);

        account_reset = findViewById(R.id.account_reset);
        account_reset.setVisibility(View.GONE);

        // The clear and eye icons start hidden; textWatcher shows both once the password has text.
        psw_reset = findViewById(R.id.psw_reset);
        psw_reset.setImageResource(R.drawable.login_input_del);
        psw_reset.setVisibility(View.GONE);

        psw_see = findViewById(R.id.psw_see);
        psw_see.setImageResource(R.drawable.login_psw_hide);
        psw_see.setVisibility(View.GONE);
        // The same watcher sits on both fields, so the login button's enabled state follows
        // whichever field changes.
        mAccount_et.addTextChangedListener(acountWatcher);
        mPassword_et.addTextChangedListener(acountWatcher);



        if (AdModeManager.FeatureFlags.isHideThirdParty()) {
            ViewAnimUtils.applyAnim(llBaidu);
            ViewAnimUtils.applyAnim(ll_sina);
            ViewAnimUtils.applyAnim(ll_wx);
            ViewAnimUtils.applyAnim(ll_qq);
        }
    }

    private LinearLayout login_layout;

    protected void initData() {
        setTitle(getString(R.string.login_welcome));
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // here: 15 by 30 pixels, placed right of the text and 8 pixels from it.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_login_register);
        drawable.setBounds(0, 0, 15, 30);
        mRegister_btn.setCompoundDrawables(null, null, drawable, null);
        mRegister_btn.setCompoundDrawablePadding(8);
    }

    /**
     * 登陆界面点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Third-party tags used throughout: 1 QQ, 2 WeChat, 3 Baidu, 5 Sina. Negative codes -1, -2
        // and -3 stand for password login, register and password recovery in
        // privacyCheckAndShowDialog and runPendingLogin.
        if (view.getId()== R.id.login_baidu_btn) {

            threePartyLogin(3);

        }else if (view.getId() == cn.sixninexiu.tomatojy.R.id.left_btn) {
            AppDataUtil.finishPage(this);

        } else if (view.getId() == R.id.quick_regist) {
            // 注册
            if (privacyCheckAndShowDialog(-2)) {
                return;
            }
            startToRegister();

        } else if (view.getId() == R.id.login_wx_btn) {
            // 微信登录
            threePartyLogin(2);

        } else if (view.getId() == R.id.login_tencent_btn) {
            // QQ登录
            threePartyLogin(1);

        } else if (view.getId() == R.id.login_sina_btn) {
            // 新浪登录
            threePartyLogin(5);

        } else if (view.getId() == R.id.find_password) {
            // -3 makes runPendingLogin replay this same statistics event and
            // AccountBindPhoneActivity start after the user agrees.
            if (privacyCheckAndShowDialog(-3)) {
                return;
            }

            StatisticsUtil.onEventLogged("999035");
            AccountBindPhoneActivity.Companion.startActivity(this, 4);


        } else if (view.getId() == R.id.login_yk_btn) {
            // Guest entry checks only the agreement snapshot from creation, not the checkbox.
            // Without agreement, the app's H5 page opens in PrivacyWebActivity instead.
            if (privacyProtocol) {
                // 游客
                StatisticsUtil.onEventWithContext(getApplicationContext(), "94200");

                Intent intent = new Intent(this, MainTabActivity.class);
                startActivity(intent);
                ZalvoTiaApplication.isUpdating = true;


                // Any LoginEntryActivity instances are finished along with this screen once
                // MainTabActivity has been started.
                ZalvoTiaApplication.getInstance().finishActivitiesOf(LoginEntryActivity.class);

                AppDataUtil.finishWithAnim(this, true);
                // 游客模式
                TouristsManager.INSTANCE.reportVisitorState(1);

            } else {
                PrivacyWebActivity.Companion.start(this, getString(R.string.app_name), AppConfig.Companion.getInstance().resolveH5Url("https://h5.showapp.example/h5live/v4/index.html#/index?isHead=false"));
                dismissProgressDialog();
            }

        } else if (view.getId() == R.id.account_reset) {
            mAccount_et.setText("");

        } else if (view.getId() == R.id.psw_reset) {
            mPassword_et.setText("");

        } else if (view.getId() == R.id.psw_see) {
            if (!showText) {
                // Changing inputType moves the cursor, so the selection is put back at the end;
                // showText records which of the two types is active.
                mPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mPassword_et.setSelection(mPassword_et.length());
                psw_see.setImageResource(R.drawable.login_psw_show);
                showText = true;

            } else {
                showText = false;
                mPassword_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mPassword_et.setSelection(mPassword_et.length());
                psw_see.setImageResource(R.drawable.login_psw_hide);

            }


        } else if (view.getId() == R.id.login_login_btn) {
            //登录
            StatisticsUtil.onEventLogged("999037");
            mobileNumberLogin();

        } else if (view.getId() == R.id.tv_login_protocol_1) {
            //用户注册协议
            if (ClickUtils.isFastDoubleClick()) return;
            StatisticsUtil.onEventLogged("999028");
            PrivacyWebActivity.Companion.start(this, "用户注册协议", AppConfig.Companion.getInstance().resolveWebPrivateUrl(ShadowUrlConfig.AGREEMENT_16_URL));

        } else if (view.getId() == R.id.tv_login_protocol_2) {
            //隐私政策
            if (ClickUtils.isFastDoubleClick()) return;
            StatisticsUtil.onEventLogged("999028");
            PrivacyWebActivity.Companion.start(this, getString(R.string.user_privacy_policy), AppConfig.Companion.getInstance().resolveWebPrivateUrl(ShadowUrlConfig.AGREEMENT_17_URL));
        }


    }

    private void startToRegister() {
        StatisticsUtil.onEventLogged("999036");

        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        intent.putExtra("isBind", isBind);
        intent.putExtra("switch_account", isFromSwitchAccount);
        // All three branches open RegisterActivity with request code 20 and type 1. Only the plain
        // entry finishes this screen at once. The live-room and login entries stay open, and
        // onActivityResult closes them when RegisterActivity returns result 20.
        if (isFromLiveRoom) {
            intent.putExtra("isfromliveroom", true);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 20);
        } else if (isFromLogin) {
            intent.putExtra("isfromLogin",true);
            intent.putExtra("type",1);
            startActivityForResult(intent, 20);
        } else {
            intent.putExtra("type", 1);
            startActivityForResult(intent, 20);
            //普通登录界面的页面的动画
            AppDataUtil.finishWithAnim(this,false);
        }
    }

    /**
     * Maps fromWhere to an event id: 1 gives "94003", 2 gives "94013", 3 gives "94008". Any other
     * value gives an empty string, which statisticsLoginAction skips.
     */
    private String getQqLoginEnventId() {
        String eventtId = "";
        switch (fromWhere) {
            case 1:
                eventtId = "94003";
                break;
            case 2:
                eventtId = "94013";
                break;
            case 3:
                eventtId = "94008";
                break;
            default:
                break;
        }

        return eventtId;
    }

    /**
     * Same fromWhere mapping as getQqLoginEnventId, used for tagWx.
     */
    private String getWxLoginEnventId() {
        String eventtId = "";
        switch (fromWhere) {
            case 1:
                eventtId = "94003";
                break;
            case 2:
                eventtId = "94013";
                break;
            case 3:
                eventtId = "94008";
                break;
            default:
                break;
        }

        return eventtId;
    }


    /**
     * Same fromWhere mapping as getQqLoginEnventId, used for tagWb.
     */
    private String getWbLoginEnventId() {
        String eventtId = "";
        switch (fromWhere) {
            case 1:
                eventtId = "94003";
                break;
            case 2:
                eventtId = "94013";
                break;
            case 3:
                eventtId = "94008";
                break;
            default:
                break;
        }

        return eventtId;
    }

    /**
     * Same fromWhere mapping as getQqLoginEnventId, used for password logins (tagLocal).
     */
    private String getOfficialLoginEnventId() {
        String eventtId = "";
        switch (fromWhere) {
            case 1:
                eventtId = "94003";
                break;
            case 2:
                eventtId = "94013";
                break;
            case 3:
                eventtId = "94008";
                break;
            default:
                break;
        }

        return eventtId;
    }

    /**
     * Same fromWhere mapping as getQqLoginEnventId, used for tagBaidu.
     */
    private String getBdLoginEnventId() {
        String eventtId = "";
        switch (fromWhere) {
            case 1:
                eventtId = "94003";
                break;
            case 2:
                eventtId = "94013";
                break;
            case 3:
                eventtId = "94008";
                break;
            default:
                break;
        }

        return eventtId;
    }


    /**
     * 开始第三方登录
     */
    private void threeLogin(int tag) {
        // Shows the loading dialog before handing off to an SDK. A cancel arrives at dialogDismiss
        // or onCancel; a success continues in the SDK callbacks near the end.
        showThirdProgressDialog();
        // umShareAPI is still null when the agreement was missing at creation, so it is built here
        // on first use with the application context.
        if (umShareAPI == null) {
            umShareAPI = UMShareAPI.get(getApplicationContext());
        }
        // A tag other than 1, 2, 3 or 5 shows the dialog and starts no login.
        if (tag == 2) {
            ShareLoginHelper.getInstance().loginWithShare(umShareAPI, LoginActivity.this, SHARE_MEDIA.WEIXIN, this);

        } else if (tag == 1) {
            ShareLoginHelper.getInstance().loginWithShare(umShareAPI, LoginActivity.this, SHARE_MEDIA.QQ, this);

        } else if (tag == 3) {
            // 百度
            BaiduLoginHelper.create(this).login(this);

        } else if (tag == 5) {
            // 新浪登录
            ShareLoginHelper.getInstance().loginWithShare(umShareAPI, LoginActivity.this, SHARE_MEDIA.SINA, this);
        }
    }

    private boolean privacyCheckAndShowDialog(int loginType) {
        // Unchecked box: vibrate 50 ms, shake the agreement row and show PrivacyTipsDialog.
        // Agreeing there replays loginType through runPendingLogin, and returning true tells the
        // caller to stop now.
        if (!cb_proctocol.isChecked()) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(50);
            if (privacyLayout != null && animation != null) {
                privacyLayout.startAnimation(animation);
            }
            tipsDialog = new PrivacyTipsDialog(this);
            tipsDialog.setOnAgreeListener(() -> runPendingLogin(loginType));
            tipsDialog.show();
            return true;
        }
        // Box checked: the SDK and service setup that waits on consent runs once per process,
        // guarded by privacyInitialized, before the caller continues.
        if (!ZalvoTiaApplication.privacyInitialized) {
            UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
            AppInitializer.initExtensions();
            AppInitializer.initAppServices();
            FontManager.instance.init(null,null);
            ZalvoTiaApplication.privacyInitialized = true;
        }
        return false;
    }

    private void runPendingLogin(int loginType) {
        // Same one-time setup as privacyCheckAndShowDialog, because agreeing in the dialog stands
        // in for ticking the box. The box is then ticked, so a replayed login() passes its own
        // privacy check.
        if (!ZalvoTiaApplication.privacyInitialized) {
            UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
            AppInitializer.initExtensions();
            AppInitializer.initAppServices();
            FontManager.instance.init(null,null);
            ZalvoTiaApplication.privacyInitialized = true;
        }
        if (cb_proctocol != null) {
            cb_proctocol.setChecked(true);
        }
        switch (loginType) {
            case -2: // 注册
                startToRegister();
                break;
            case -3: // 找回密码
                StatisticsUtil.onEventLogged("999035");
                AccountBindPhoneActivity.Companion.startActivity(this, 4);

                break;
            // -1 repeats mobileNumberLogin's teen-mode rule without its empty-field check; login()
            // still validates the input.
            case -1: // 手机号密码登录
                if (!have_verify && TeensModeManager.INSTANCE.isChildrenModeOn()) {
                    TeenagersVerActivity.start(this, false, 5);
                } else {
                    mobileLogin();
                }
                break;
            default:
                // Positive codes are third-party tags. In children mode they go through
                // TeenagersVerActivity, whose broadcast returns to onReceive and then threeLogin.
                if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
                    TeenagersVerActivity.start(this, false, 6, loginType, 1);
                } else {
                    threeLogin(loginType);
                }
                break;
        }
    }

    private void mobileLogin() {
        // Both fields are trimmed, so surrounding spaces never reach validation or the request.
        String accountid = mAccount_et.getText().toString().trim();
        String password = mPassword_et.getText().toString().trim();

        // In the one-key-register state, typing an account other than the stored user's name turns
        // that state off and sets the change-password state instead.
        if (mUserBase != null) {
            if (ZalvoTiaApplication.isUseOnkeyRegist() && !accountid.equals(mUserBase.getUsername())) {
                ZalvoTiaApplication.setUseOnkeyRegist(false);
                ZalvoTiaApplication.setOnkeyRegistChangePwd(true);
            }
        }
        login(accountid, password, null);
    }

    private void mobileNumberLogin() {
        ClickUtils.hideCurrentKeyboard(this);
        // 儿童模式
        boolean isOn = TeensModeManager.INSTANCE.isChildrenModeOn();
        // Children mode without prior verification: empty fields are rejected first, then the
        // privacy box is checked, then TeenagersVerActivity starts with showType 5, whose result
        // broadcast calls mobileLogin. Otherwise the teen check is skipped.
        if (!have_verify && isOn) {
            if (TextUtils.isEmpty(mAccount_et.getText().toString().trim()) || TextUtils.isEmpty(mPassword_et.getText().toString().trim())) {
                ToastUtil2.showLongToast(LoginActivity.this, "用户名或者密码不能为空");
                return;
            }

            if (privacyCheckAndShowDialog(-1)) {
                return;
            }
            // 先对齐验证
            TeenagersVerActivity.start(LoginActivity.this, false, 5);
        } else {
            mobileLogin();
        }
    }

    private void login(String userName, String password, String validateCode) {
        // validateAccountPassword returns 200 for acceptable input; any other value is an error
        // code handed to LoginErrorCode.
        int code = LoginInputValidator.validateAccountPassword(userName, password);
        if (code != 200) {
            LoginErrorCode.showErrorToast(this, LoginInputValidator.validateAccountPassword(userName, password));
            return;
        }
        // -1 lets the agreement dialog replay through runPendingLogin, which applies the teen-mode
        // rule again before re-entering mobileLogin.
        if (privacyCheckAndShowDialog(-1)) {
            return;
        }
        isShowYiDun = false;
        showProgressDialog();
        // validateCode is null on a first attempt and holds the Shumei token on a retry from
        // staratVerfication.
        LoginRequest.loginWithPassword(this, userName, password, new LoginRequest.ExtendedLoginCallback() {
            @Override
            public void success(Object object) {
                dismissProgressDialog();
                UserBase userBase = (UserBase) object;
                String applyTime = userBase.getApplytime();
                // An empty applytime means the account may log in. A non-empty one is shown in
                // NotLoginDialog instead, and the page stays open.
                if (TextUtils.isEmpty(applyTime)) {
                    // A non-null mUserBase means another account was logged in when the screen
                    // started. That account is logged out of the switch list, and 500 ms later the
                    // account list is asked to rebuild.
                    if (mUserBase != null) {
                        SwitchAccountsManager.instance.logout();
                        mLogin_btn.postDelayed(() -> {
                            // 重新刷新账号列表
                            BroadcastHelper.getInstance().post("action_re_initialize_view");
                        }, 500);
                    }
                    // Binding needs both accounts' uid and token: the old pair from mUserBase, the
                    // new pair from the server result. The session token moves to the new account
                    // before the bind request is sent.
                    if (isBind && mUserBase != null) {
                        // 绑定新平台
                        String fromUid = "" + mUserBase.getUid();
                        String fromToken = mUserBase.getToken();
                        String toUid = "" + userBase.getUid();
                        String toToken = userBase.getToken();
                        SessionManager.getInstance().updateToken(userBase.getToken());
                        // 刷新用户界面数据
                        BroadcastHelper.getInstance().post("action_user_refresh_view");

                        // 关闭页面
                        ZalvoTiaApplication.getInstance().finishActivitiesOf(SwitchAccountActivity.class);
                        ZalvoTiaApplication.getInstance().finishActivitiesOf(SettingActivity.class);
                        // 添加账号 绑定账号
                        SwitchAccountsManager.instance.addUserBind(fromUid, fromToken, toUid, toToken, integer -> {
                            if (integer == 4221) {
                                // The conflict dialog is posted 1000 ms later on whichever
                                // activity is on top, because this screen finishes meanwhile. A
                                // missing or finishing top activity gets nothing.
                                ll_youke.postDelayed(() -> {
                                    // 当前账号 已绑定其它账号
                                    Activity topActivity = ForegroundActivityManager.getSharedInstance().getTopActivity();
                                    if (topActivity != null && !topActivity.isFinishing()) {
                                        SwitchAccountsManager.instance.showBindConflictDialog(topActivity);
                                    }
                                }, 1000);
                            }
                            return null;
                        });
                    }
                    FontManager.instance.onLogin();
                    ZalvoTiaApplication.mediaManager.loggedIn = true;
                    // Password logins are recorded under tagLocal, which uses
                    // getOfficialLoginEnventId.
                    statisticsLoginAction(tagLocal);
                    ToastUtil2.showLongToast(LoginActivity.this, "登录成功");

                    // 登录到SDK
                    NJH5GameCenterSDK.getInstance().loginSuccess();
                    //通知绑定推送别名
                    TPNSManager.INSTANCE.bindAccount(userBase, LoginActivity.this);

                    if (successAutoOpenPage == 2) {
                        TouristsManager.INSTANCE.reportVisitorState(9);
                    }

                    Intent intent = new Intent();
                    // Result 20 is the same code this screen reacts to in onActivityResult, so a
                    // caller of the same kind closes as well.
                    setResult(20, intent);
                    // 从直播间过来的
                    if (isFromLiveRoom) {
                        // 登录成功广播
                        BroadcastHelper.getInstance().post("action_login_success", 1048581, null);
                        BroadcastHelper.getInstance().post("action_task_refresh_gamelist", 1048581, null);
                        ZalvoTiaApplication.getInstance().finishActivitiesOf(LoginEntryActivity.class);
                        // 从登录页面过来的
                    } else if (isFromLogin || justGoMain) {
                        Intent MainIntent = new Intent(LoginActivity.this, MainTabActivity.class);
                        startActivity(MainIntent);
                    }

                    if (isOpenPage) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("auto_open_page", successAutoOpenPage);
                        BroadcastHelper.getInstance().post("action_login_success_open_page", 1048581, bundle);
                    }
                     // Only entries asking to auto-open page 2 check the anchor flag, and they
                     // post action_login_out for anchors.
                     if (successAutoOpenPage == 2) {
                        // 判断主播身份
                        if (userBase != null && userBase.getIs_anchor() == 1) {
                            BroadcastHelper.getInstance().post("action_login_out");
                        }
                    }
                    AppDataUtil.finishPage(LoginActivity.this);


                } else {
                    new NotLoginDialog(LoginActivity.this, applyTime).show();
                }

            }

            @Override
            public void retry(LoginRequest.ExtendedLoginCallback callback) {
                // The server asked for extra verification. The Shumei check runs and, if it
                // passes, calls login() again with its token.
                staratVerfication(userName, password, callback);
            }

            @Override
            public void neterror(int code, String err) {
                // Once set, error() returns without closing the dialog or showing a toast. login()
                // clears it at the start of each attempt.
                isShowYiDun = true;
                dismissProgressDialog();
                LoginErrorCode.showErrorToastWithMessage(LoginActivity.this, code, err);
            }

            @Override
            public void onLoginBefore(long eventTime, String accountid, String pwd) {
                // Different-device check: the dialog closes and DifferentValidationActivity opens
                // for a result. A passing result makes onActivityResult run mobileNumberLogin from
                // the start.
                dismissProgressDialog();
                DifferentValidationActivity.Companion.startActivityForResult(LoginActivity.this, eventTime, accountid, pwd, DIFFERENT_VALIDATION_REQUEST_CODE);
            }

            @Override
            public void error(int code) {
                if (isShowYiDun){
                    return;
                }
                dismissProgressDialog();
                // Codes 5201 and 4126 close the dialog without a toast.
                if (code == 5201 || code == 4126) {
                    return;
                }
                LoginErrorCode.showErrorToast(LoginActivity.this, code);
            }
        }, validateCode);
    }

    /**
     * 第三方登录
     */
    private void onThirdLoginCallBack(String accountId, String token, String expires, String nickName, String thumb, int loginType) {
        // Exchanges the SDK identity with the server. loginType is the statistics tag from the SDK
        // callbacks. Success mirrors the password path, plus push and web broadcasts.
        LoginRequest.thirdPartyLogin(this, accountId, token, expires, nickName, thumb, new LoginRequest.LoginCallback() {
            @Override
            public void success(Object object) {
                UserBase userBase = (UserBase) object;
                String applyTime = userBase.getApplytime();
                dismissProgressDialog();
                if (TextUtils.isEmpty(applyTime)) {

                    // Statistics are recorded before the switch and bind steps here, while the
                    // password path records them after.
                    statisticsLoginAction(loginType);
                    if (mUserBase != null) {
                        SwitchAccountsManager.instance.logout();
                        mLogin_btn.postDelayed(() -> {
                            // 重新刷新账号列表
                            BroadcastHelper.getInstance().post("action_re_initialize_view");
                        }, 500);
                    }
                    if (isBind && mUserBase != null) {
                        // 绑定新平台
                        String fromUid = "" + mUserBase.getUid();
                        String fromToken = mUserBase.getToken();
                        String toUid = "" + userBase.getUid();
                        String toToken = userBase.getToken();
                        SessionManager.getInstance().updateToken(userBase.getToken());
                        // 刷新用户界面数据
                        BroadcastHelper.getInstance().post("action_user_refresh_view");

                        // Unlike the password path, the switch-account and settings screens are
                        // not closed before binding here.
                        SwitchAccountsManager.instance.addUserBind(fromUid, fromToken, toUid, toToken, integer -> {
                            if (integer == 4221) {
                                ll_youke.postDelayed(() -> {
                                    // 当前账号 已绑定其它账号
                                    Activity topActivity = ForegroundActivityManager.getSharedInstance().getTopActivity();
                                    if (topActivity != null && !topActivity.isFinishing()) {
                                        SwitchAccountsManager.instance.showBindConflictDialog(topActivity);
                                    }
                                }, 1000);
                            }
                            return null;
                        });
                    }
                    FontManager.instance.onLogin();
                    setThridBtnClickable();
                    ZalvoTiaApplication.mediaManager.loggedIn = true;
                    // Every successful third-party login sets the change-password state, whatever
                    // the one-key-register state was.
                    ZalvoTiaApplication.setOnkeyRegistChangePwd(true);
                    ToastUtil2.showLongToast(LoginActivity.this, "登录成功");
                    //通知绑定推送别名
                    TPNSManager tpnsManager = TPNSManager.INSTANCE;
                    tpnsManager.bindAccount(userBase, LoginActivity.this);

                    // The push token is reported only when the push SDK already holds a non-empty
                    // one for this device.
                    if (!TextUtils.isEmpty(XGPushConfig.getToken(LoginActivity.this))) {
                        tpnsManager.setUserPlatform(XGPushConfig.getToken(LoginActivity.this));
                    }

                    BroadcastHelper.getInstance().postBundle("action_web_login_success", null);
                    if (isFromLiveRoom) {
                        // 从直播间过来的
                        // 登录成功广播
                        BroadcastHelper.getInstance().post("action_login_success", 1048581, null);
                        BroadcastHelper.getInstance().post("action_task_refresh_gamelist", 1048581, null);
                        ZalvoTiaApplication.getInstance().finishActivitiesOf(LoginEntryActivity.class);
                        // 从登录页面过来的
                    } else if (isFromLogin || justGoMain) {
                        Intent MainIntent = new Intent(LoginActivity.this, MainTabActivity.class);
                        startActivity(MainIntent);
                    }
                    if (isOpenPage) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("auto_open_page", successAutoOpenPage);
                        BroadcastHelper.getInstance().post("action_login_success_open_page", 1048581, bundle);
                    }

                    // 刷新游戏
                    BroadcastHelper.getInstance().post("action_home_page_user_game", 0, null);

                    Intent intent = new Intent();
                    setResult(20, intent);
                    setThridBtnClickable();
                    AppDataUtil.finishPage(LoginActivity.this);

                } else {
                    new NotLoginDialog(LoginActivity.this, applyTime).show();
                }

            }

            @Override
            public void neterror(int code, String err) {
                setThridBtnClickable();
                dismissProgressDialog();
                LoginErrorCode.showErrorToastWithMessage(LoginActivity.this, code, err);
            }

            @Override
            public void error(int code) {
                // Failures make the four third-party buttons clickable again and close the dialog;
                // 5201 and 4126 end without a toast.
                setThridBtnClickable();
                dismissProgressDialog();
                if (code == 5201 || code == 4126) {
                    return;
                }
                LoginErrorCode.showErrorToast(LoginActivity.this, code);
            }
        });
    }

    // 数美验证通过后带验证结果重新登录
    private void staratVerfication(String account, String password, LoginRequest.ExtendedLoginCallback callback) {
        // The login dialog closes before the Shumei check is shown; the helper is reused across
        // retries until released.
        dismissProgressDialog();
        if (mShuMeiHelperUtil == null) {
            mShuMeiHelperUtil = new ShuMeiHelper();
        }
        mShuMeiHelperUtil.checkShuMei(LoginActivity.this, new ShuMeiHelper.ShuMeiListener() {
            @Override
            public void onShuMeiError(int code) {
                // A Shumei error is only logged, and the user can tap login again.
                LogUtil2.error("onError:code= " + code);
            }

            @Override
            public void onShuMeiValidate(String token, boolean verify) {
                // A passed check releases the helper and reruns login() with the token, which
                // repeats the input and privacy checks. A failed check only shows a toast.
                if (verify) {
                    mShuMeiHelperUtil.release();
                    login(account, password, token);
                } else {
                    ToastUtil2.showLongToast(LoginActivity.this, "没有对齐喔！");
                }

            }
        });
    }

    private void threePartyLogin(int tag) {
        // Ignores a fast second tap so one SDK login is not started twice.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        // A blocked tap is replayed with its tag from the dialog. A passed tap continues with the
        // same teen-mode split that runPendingLogin uses.
        if (privacyCheckAndShowDialog(tag)) {
            return;
        }

        if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            TeenagersVerActivity.start(this, false, 6, tag, 1);
        } else {
            threeLogin(tag);
        }
    }

    /**
     * Attached only to the password field in setListener and removed in onDestroy. It shows the
     * eye and clear icons while the password has text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(mPassword_et.getText())){
                psw_see.setVisibility(View.VISIBLE);
                psw_reset.setVisibility(View.VISIBLE);
            }else {
                psw_see.setVisibility(View.GONE);
                psw_reset.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Sits on both fields: the login button is enabled only while neither field is empty. It
     * returns early if any of the three views is still missing.
     */
    TextWatcher acountWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mLogin_btn == null || mAccount_et == null || mPassword_et == null) return;
            boolean enable = !TextUtils.isEmpty(mAccount_et.getText()) && !TextUtils.isEmpty(mPassword_et.getText());
            mLogin_btn.setEnabled(enable);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Must run after findViewById, because every field it dereferences is set there.
     */
    protected void setListener() {

        mRegister_btn.setOnClickListener(this);
        mLoginSina_btn.setOnClickListener(this);
        mLoginTencent_btn.setOnClickListener(this);
        mFindPassword.setOnClickListener(this);
        mLogonBaidu_btn.setOnClickListener(this);
        mLoginWX_btn.setOnClickListener(this);
        account_reset.setOnClickListener(this);
        psw_reset.setOnClickListener(this);
        psw_see.setOnClickListener(this);
        login_yk_btn.setOnClickListener(this);
        mLogin_btn.setOnClickListener(this);
        mPassword_et.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Captures the logged-in user each time the screen starts. Non-null means a successful
        // login here switches or binds accounts rather than starting fresh.
        mUserBase = AppGlobals.userInfo;
        SystemClock.sleep(500);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Only textWatcher is removed here; acountWatcher stays on both fields.
        super.onDestroy();
        if (mPassword_et != null) {
            mPassword_et.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes a still-showing agreement prompt on a configuration change while the screen is
        // not finishing.
        if (tipsDialog != null && tipsDialog.isShowing() && !isFinishing()) {
            tipsDialog.dismiss();
        }
    }

    private void statisticsLoginAction(int tag) {
        // Nothing is recorded until privacy is agreed. The tag picks the helper and fromWhere
        // picks the id: tagQq with fromWhere 2 gives "94013", while fromWhere 0 gives an empty id
        // and no event.
        if (!AppDataUtil.checkPrivacyAgreed()) {
            return;
        }
        String enventId = "";
        switch (tag) {
            case tagLocal:
                enventId = getOfficialLoginEnventId();
                break;
            case tagWx:
                enventId = getWxLoginEnventId();
                break;
            case tagQq:
                enventId = getQqLoginEnventId();
                break;
            case tagWb:
                enventId = getWbLoginEnventId();
                break;
            case tagBaidu:
                enventId = getBdLoginEnventId();
                break;
            default:
                // other types
                break;
        }

        if (!TextUtils.isEmpty(enventId)) {
            LogUtil2.error("statis  id  = "+ enventId);
            StatisticsUtil.onEventWithContext(getApplicationContext(), enventId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning 20, such as RegisterActivity started with request code 20, means
        // login finished elsewhere, so 20 is passed on and this screen closes.
        if (resultCode == 20) {
            Intent intent = new Intent();
            setResult(20, intent);
            finish();
        } else if (requestCode == DIFFERENT_VALIDATION_REQUEST_CODE
            && resultCode == DIFFERENT_VALIDATION_RESULT_CODE) {
            mobileNumberLogin();
        }

        // Every result is forwarded so the UMShare SDK can deliver QQ, WeChat or Sina logins.
        // Forwarding is skipped only while the API was never created.
        if (umShareAPI != null) {
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showProgressDialog() {
        // A dialog is built only when none exists, so the flag passed to createLoadingDialog2
        // matters only for a new dialog. showProgressDialog passes false and
        // showThirdProgressDialog passes true.
        if (mDialog == null) {
            mDialog = AppDataUtil.createLoadingDialog2(this, this.getResources().getString(R.string.login_logining), false);
        }
        mDialog.show();
    }

    public void showThirdProgressDialog() {
        if (mDialog == null) {
            mDialog = AppDataUtil.createLoadingDialog2(this, this.getResources().getString(R.string.login_logining), true);
        }
        mDialog.show();
    }

    public void dismissProgressDialog() {
        // Dismisses only a showing dialog on a live activity, then drops the reference. If dismiss
        // throws IllegalArgumentException, the error is swallowed and the reference is kept.
        if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
            try {
                mDialog.dismiss();
                mDialog = null;
            } catch (IllegalArgumentException ex) {
            }
        }

    }

    /**
     * Makes all four third-party buttons clickable again once a third-party attempt ends.
     */
    public void setThridBtnClickable() {
        mLoginSina_btn.setClickable(true);
        mLoginWX_btn.setClickable(true);
        mLoginTencent_btn.setClickable(true);
        mLogonBaidu_btn.setClickable(true);
    }

    /**
     * Sets all four third-party buttons to not clickable.
     */
    public void setThridBtnEnabled() {
        mLoginSina_btn.setClickable(false);
        mLoginWX_btn.setClickable(false);
        mLoginTencent_btn.setClickable(false);
        mLogonBaidu_btn.setClickable(false);
    }

    // 百度登录回调
    @Override
    public void baiduLoginCallBack(String accountId, String token, String nickName, String thumb) {
        // Baidu supplies no expiry, so an empty string is sent; this callback alone passes a
        // thumbnail.
        onThirdLoginCallBack(accountId, token, "", nickName, thumb, tagBaidu);
    }

    @Override
    public void qqCallBack(String openid, String accessToken, String expires, String nickName) {
        // QQ is the only SDK here that supplies an expiry; no thumbnail is sent.
        onThirdLoginCallBack(openid, accessToken, expires, nickName, "", tagQq);
    }

    @Override
    public void wxLoginCallBack(String unionId, String accessToken, String nickName) {
        // WeChat identifies the user by unionId, and no expiry or thumbnail is sent.
        onThirdLoginCallBack(unionId, accessToken, "", nickName, "", tagWx);
    }

    @Override
    public void sinaCallBack(String uid, String accesstoken, String nickName) {
        // Sina sends its uid as the account id, with no expiry or thumbnail.
        onThirdLoginCallBack(uid, accesstoken, "", nickName, "", tagWb);
    }

    /** 第三方回调取消 */
    @Override
    public void dialogDismiss() {
        dismissProgressDialog();
    }

    @Override
    public void onCancel(String msg) {
        // SDK cancel: the dialog closes, and a toast shows only when the SDK gave a non-empty
        // message.
        dismissProgressDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil2.showToast(this, msg);
        }
    }

}
