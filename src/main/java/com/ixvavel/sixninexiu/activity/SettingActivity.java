/*
 * Android settings screen for the signed-in user. onCreate looks up the rows and attaches one
 * shared click listener, mOnClickListener, to nearly all of them; that listener opens sub-screens,
 * checks for updates, clears caches or starts logout. onResume calls initview on every return to
 * refresh the parts that depend on the user, such as the password row label, the phone-binding
 * text and the red dots. Logout runs through loginOut, then the confirm dialog, then
 * onLogoutConfirmed, then isLoginOut and its request. The teenager-verification broadcast enters
 * the same path at isLoginOut. onDestroy cancels any request that isLoginOut registered under this
 * class.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.net.SslConfig;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.AppResManager;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.AppVersionManager;
import com.ixvavel.sixninexiu.common.util.BindPhoneDialog;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.FileUtils;
import com.ixvavel.sixninexiu.common.util.HttpManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.dialog.CacheCleaner;
import com.ixvavel.sixninexiu.common.util.update.AppUpdater;
import com.ixvavel.sixninexiu.fragment.FloatingPlayWindowSettingsFragment;
import com.ixvavel.sixninexiu.fragment.EffectSettingFragment;
import com.ixvavel.sixninexiu.fragment.NotifySettingFragment;
import com.ixvavel.sixninexiu.fragment.RelatedLicenseFragment;
import com.ixvavel.sixninexiu.fragment.ServiceHelperFragment;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.view.dialog.LiveCommonDialog;
import com.umeng.socialize.UMShareAPI;

import okhttp3.Call;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    /**
     * 在设置界面的点击次数
     */
    private int CONST_CLICK_TIME = 0;
    /**
     * channel is the right-hand title-bar view that serves as a hidden tap and long-press target;
     * modify_linear and loginOutView are hidden by initview when no user is logged in.
     */
    View channel, modify_linear, tvSettingCheckAccount;
    View loginOutView;
    /**
     * Set by initview only when a user is logged in, otherwise it keeps its last value;
     * refershBindMobileView reads it to decide on the bind-phone tag.
     */
    private boolean isBinding;
    /**
     * Together with isChangePwd this decides the password row's text and target, and whether
     * logout is replaced by the bind-phone dialog; both flags are reloaded in initview on each
     * resume.
     */
    boolean isUseOnekeyRegister;
    private View dotAccountSecurity;
    boolean isChangePwd;
    private TextView mMobileOption, updateAppHint;
    TextView tv_modify_pwd;
    /**
     * Created on first need and reused by both loginOut and isLoginOut.
     */
    private BindPhoneDialog boundDialogUtils;
    View ll_live;
    ImageView modify_pwd_tag;
    private UMShareAPI umShareAPI;

    /**  直播时的结束后返回状态*/
    private boolean backLivePlayStatus = AppConfigStore.getInstance().isBackLivePlaying();
    /**
     * The share SDK gets the result first, so share or login flows started through it receive
     * their callbacks before the base class handles the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One listener serves every settings row; it dispatches on the clicked view's id, so a new row
     * needs both a case here and a setOnClickListener call in onCreate.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // A tap that AppUtils.isFastDoubleClick flags is dropped entirely, which keeps a
            // double tap from opening a screen twice.
            if (AppUtils.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                // With no logged-in user the login dialog is shown instead; the three branches
                // below match the three labels that initview puts on this row.
                case R.id.layout_modify_pwd://修改密码
                    UserBase userInfo = AppGlobals.userInfo;
                    if (null == userInfo) {
                        CommonUtils.showLoginDialog(SettingActivity.this, 0);
                        return;
                    }
                    // No password set yet opens the bind-phone screen with mode 3, where initview
                    // shows "设置密码".
                    if(!userInfo.isEditedPwd()) {//去设置密码

                        AccountBindPhoneActivity.Companion.startActivity(SettingActivity.this, 3);
                    }else{
                        // A one-key-registered account that has a password but has not changed it
                        // goes to the account screen ("设置账号"); any other case opens password
                        // modification.
                        if(isUseOnekeyRegister&&!isChangePwd){//没去设置账号
                            startActivity(new Intent(SettingActivity.this,ChangeAccountActivity.class));
                        }else {
                            AccountModifyPwdActivity.Companion.startActivity(SettingActivity.this);
                        }
                    }
                    break;

                case R.id.layoutAccountSecurity://账号安全
                    StatisticsUtil.onEventLogged("999093");
                    AccountSecurityActivity.Companion.startActivity(SettingActivity.this);
                    break;

                case R.id.layout_hide://隐身
                    AccountHideActivity.Companion.startActivity(SettingActivity.this);

                    break;
                case R.id.layout_check_update://检查更新
                    // The progress dialog is created in onCreate and shown only while the activity
                    // is alive; onReqFinish below cancels it.
                    if (mProgressDialog != null && !isFinishing()) {
                        mProgressDialog.show();
                    }
                    // The counter is read from the map and written back plus one. If the key is
                    // absent, unboxing the null value throws, the catch swallows it, and the
                    // update check below still runs.
                    try {
                        CountTechnology.ThinkingTracker.INSTANCE.trackHome("home_popups_01");
                        int aInt = CountTechnology.TDEventMap.INSTANCE.getHomePopups().get("home_popups_01");
                        CountTechnology.TDEventMap.INSTANCE.getHomePopups().put("home_popups_01",aInt + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stores status 2 before the check; refershBindMobileView later compares this
                    // stored status to decide whether to show the update hint.
                    AppConfigStore.getInstance().setMineUpdateStatus(2);
                    // The true argument and the finish listener come from AppUpdater; the listener
                    // is needed only to close the progress dialog however the request ends.
                    AppUpdater.getInstance().checkUpdate(SettingActivity.this, true, new AppUpdater.RequestFinishListener() {

                        @Override
                        public void onReqFinish() {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.cancel();
                            }
                        }
                    });
                    break;
                case R.id.bt_login_out://退出
                    // In children mode, logout first goes through teenager verification with
                    // showType 4. The broadcast with that showType is handled in onReceive, which
                    // calls isLoginOut directly and skips the confirm dialog.
                    if(TeensModeManager.INSTANCE.isChildrenModeOn()){
                        TeenagersVerActivity.start(SettingActivity.this,false, 4);
                    }else{
                        loginOut();
                    }
                    break;
                case R.id.layout_feedback://反馈
                    StatisticsUtil.onEventLogged("999017");
                    // These sub-pages reuse SubPageActivity, which receives the fragment class to
                    // show under the "CLASSFRAMENT" extra.
                    startActivity(new Intent(SettingActivity.this, SubPageActivity.class).putExtra("CLASSFRAMENT", ServiceHelperFragment.class));
                    break;
                case R.id.layout_notify://通知
                    startActivity(new Intent(SettingActivity.this, SubPageActivity.class).putExtra("CLASSFRAMENT", NotifySettingFragment.class));
                    break;
                case R.id.layout_effect://音效
                    startActivity(new Intent(SettingActivity.this, SubPageActivity.class).putExtra("CLASSFRAMENT", EffectSettingFragment.class));
                    break;
                case R.id.layout_video://视频
                    startActivity(new Intent(SettingActivity.this, SubPageActivity.class).putExtra("CLASSFRAMENT", FloatingPlayWindowSettingsFragment.class));
                    break;
                case R.id.layout_rating://打分
                    openMarket();
                    break;
                case R.id.layout_mobile_register:
                    // Clears the global bind-tag flag before opening binding, so
                    // refershBindMobileView hides the tag on return.
                    ImManager.getInstance().setShowBindTag(false);
                    AccountBindPhoneActivity.Companion.startActivity(SettingActivity.this, 0);
                    break;
                case R.id.layout_blacklist:
                    Intent intent = new Intent(SettingActivity.this,BlackListActivity.class);
                    startActivity(intent);
                    // This screen closes after opening the blacklist, so pressing back there does
                    // not return here.
                    CommonUtils.finishWithAnim(SettingActivity.this, false);
                    break;
                case R.id.layout_userpolicy://注册协议
                    PrivacyWebActivity.Companion.start(SettingActivity.this,"用户注册协议", DoMainConfigManager.Companion.getInstance().resolveWebPrivateUrl( ApiUrls.agreement16Url));
                    break;
                case R.id.layout_privacypolicy://隐私政策
                    PrivacyWebActivity.Companion.start(SettingActivity.this,getString(R.string.user_privacy_policy),  DoMainConfigManager.Companion.getInstance().resolveWebPrivateUrl( ApiUrls.agreement17Url));
                    break;
                case R.id.layout_problem_feedback:
                    startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                    break;
                case R.id.layout_about:
                    AdvertiseActivity.start(SettingActivity.this, false, true, ZalvoTiaApplication.defaultHeaderUrl, "关于本软件");
                    break;
                case R.id.layout_related_license://相关证件
                    startActivity(new Intent(SettingActivity.this, SubPageActivity.class).putExtra("CLASSFRAMENT", RelatedLicenseFragment.class));
                    break;
                case R.id.layout_clean_video:
                    // Confirmation dialog; its callback hands the chosen status to clearCache,
                    // which acts only on status 2.
                    final LiveCommonDialog liveCommonDialog = new LiveCommonDialog(SettingActivity.this,true);
                    liveCommonDialog.setOnClickCallback(status -> clearCache(status));
                    liveCommonDialog.show();
                    liveCommonDialog.setCommonStyle1("提醒","是否清除缓存?","确定","取消", R.color.color_ff3030,R.color.color_333333);
                    break;
                case R.id.rl_childrenmodle_out:
                    TeenagersAcitvity.start(SettingActivity.this,false);
                    break;
                // 跳转到退出登录流程页面
                case R.id.rl_logout:
                    Intent logoutActivity = new Intent(SettingActivity.this, LogoutProcessActivity.class);
                    startActivity(logoutActivity);
                    break;
                // 跳转到账号切换页面
                case R.id.tv_setting_check_account:
                    Intent moreAccountPage = new Intent(SettingActivity.this, SwitchAccountActivity.class);
                    startActivity(moreAccountPage);
            }
        }
    };


    /**
     * Callback of the logout confirm dialog opened in loginOut; only value 2 continues to the
     * logout request, and every other value does nothing.
     */
    private void onLogoutConfirmed(int position) {

        if (2 == position) {
            isLoginOut();
        }
    }
    // 清除缓存
    private void clearCache(int status) {
        // Only status 2 from the confirm dialog clears anything; other values leave the cache
        // untouched.
        if (status == 2) {
            BitmapLoader.getInstance().preloadImage(this);
            // Only this result decides the success or failure toast; the CacheCleaner calls that
            // follow do not affect the message.
            boolean res = FileUtils.clearCacheFiles();
            CacheCleaner.clearAllCaches();
            CacheCleaner.clearWebData(this);
            // The size label is recomputed after clearing, whatever the outcome, so it shows what
            // is left.
            String text = CacheCleaner.getCacheSizeText();
            cacheSize.setText(text);
            if (res) {
                ToastUtil2.showToast(AppGlobals.context, "清除成功!");
            } else {
                ToastUtil2.showToast(AppGlobals.context, "清除失败!");
            }
        }
    }

    private TextView cacheSize;

    /**
     * Runs from onResume, after onCreate has looked up every view it touches. Reloading the
     * one-key flags and user state here makes changes made on other screens visible on return.
     */
    private void initview() {
        // 查询当前系统是否开启过一键注册功能
        isUseOnekeyRegister = ZalvoTiaApplication.isUseOnkeyRegist();
        isChangePwd = ZalvoTiaApplication.isOnkeyRegistChangePwd();
        UserBase userInfo = AppGlobals.userInfo;
        if (userInfo != null) {

            // The three labels mirror the three branches of the password case in mOnClickListener:
            // "设置密码", then "设置账号" with the tag shown, then "修改密码".
            if(!userInfo.isEditedPwd()){//没设置密码
                tv_modify_pwd.setText("设置密码");
                modify_pwd_tag.setVisibility(View.GONE);
            }else{
                if(isUseOnekeyRegister&&!isChangePwd){//没去设置账号
                    tv_modify_pwd.setText("设置账号");
                    modify_pwd_tag.setVisibility(View.VISIBLE);
                }else{
                    tv_modify_pwd.setText("修改密码");
                    modify_pwd_tag.setVisibility(View.GONE);
                }
            }

            // The phone check drives both the bind or unbind text here and, through isBinding, the
            // tag in refershBindMobileView.
            isBinding = ZalvoTiaApplication.mediaManager.hasPhone();
            if (isBinding) {
                mMobileOption.setText(R.string.cancle_binding_mobile);
            } else {
                mMobileOption.setText(R.string.binding_mobile);
            }
        } else {
            // With no user logged in, the account rows and the logout button are hidden; nothing
            // here makes them visible again, so this relies on the screen being reopened after
            // login.
            modify_linear.setVisibility(View.GONE);
            ll_live.setVisibility(View.GONE);
            loginOutView.setVisibility(View.GONE);
        }

        // 判断是否要显示登陆安全的小红点
        if (userInfo != null && (userInfo.certify_status == 3 || !ZalvoTiaApplication.mediaManager.hasPhone())) {
            if (dotAccountSecurity != null) {
                dotAccountSecurity.setVisibility(View.VISIBLE);
            }
        } else {
            if (dotAccountSecurity != null) {
                dotAccountSecurity.setVisibility(View.INVISIBLE);
            }
        }
        refershBindMobileView();
    }

    /**
     * Sends the logout request. It is reached from the confirm dialog and from the
     * teenager-verification broadcast, so it repeats the one-key check that loginOut makes.
     */
    private void isLoginOut() {
        // A one-key account that has not changed its password gets the bind-phone dialog instead
        // of being logged out.
        if(isUseOnekeyRegister&&!isChangePwd){
            if(boundDialogUtils==null){
                boundDialogUtils=new BindPhoneDialog();
            }
            boundDialogUtils.show2(this);
            return;
        }
        // Without a logged-in user there is nothing to log out, so no dialog or request is made.
        if (AppGlobals.userInfo == null) {
            return;
        }
        // The loading dialog stays up until onSuccess or onFailure calls dismissProgressDialog.
        showProgressDialog();
        NSRequestParams params = new NSRequestParams();
        Call call = ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/auth/loginout", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String message, String data, BaseResultInfo content) {
                dismissProgressDialog();
                // Codes 200 and 5201 both clear the local session and close the screen; any other
                // code only shows the returned data as a toast and keeps the user logged in.
                if (code == 200) {
                    CommonUtils.logoutUser();
                    SettingActivity.this.finish();
                } else if (code == 5201) {
                    CommonUtils.logoutUser();
                    SettingActivity.this.finish();
                } else {
                    CommonUtils.showToast(data);
                }
            }

            @Override
            public void onFailure(int code, String sMsg) {
                // On failure the dialog closes silently and the user stays logged in.
                dismissProgressDialog();
            }
        });
        // Tagging the call with this class lets onDestroy cancel it, so callbacks do not run after
        // the screen is gone.
        HttpManager.Companion.getInstance().addCall(SettingActivity.class, call);
    }



    private Dialog outDialog;

    /**
     * Entry point from the logout button when children mode is off; it shows a confirm dialog
     * whose answer goes to onLogoutConfirmed.
     */
    private void loginOut() {
        // Same one-key guard as in isLoginOut, checked here so the confirm dialog is not shown at
        // all.
        if(isUseOnekeyRegister&&!isChangePwd){
            if(boundDialogUtils==null){
                boundDialogUtils=new BindPhoneDialog();
            }
            boundDialogUtils.show2(this);
            return ;
        }
        CommonUtils.showCurrencyDialog(this, getString(R.string.Exit),
                getString(R.string.ensure), getString(R.string.hall_cacle), R.color.color_333333, R.color.color_ff3030,
                SettingActivity.this::onLogoutConfirmed);
    }

    private ImageView ivBindTag;
    private TextView btVersion;

    /**
     * 刷新绑定手机标记和更新提示
     */
    private void refershBindMobileView() {
        // The tag shows only when the global flag requests it and no phone is bound.
        if (ivBindTag != null) {
            if (ImManager.getInstance().isShowBindTag() && !isBinding) {
                ivBindTag.setVisibility(View.VISIBLE);
            } else {
                ivBindTag.setVisibility(View.GONE);
            }
        }
        if (updateAppHint != null){
            // The hint shows when the stored update status equals the current version name
            // followed by "1"; for example, version name "2.0" needs the stored value "2.01". The
            // value 2 stored by the update click does not match this form.
            if (TextUtils.equals(AppConfigStore.getInstance().getMineUpdateStatus(), AppVersionManager.getInstance().versionInfo.getVersionName() + "1")) {
                updateAppHint.setVisibility(View.VISIBLE);
            } else {
                updateAppHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skips dismissal once the activity is finishing, since a logout callback may arrive after
     * finish().
     */
    public void dismissProgressDialog() {
        if (SettingActivity.this.isFinishing()) {
            return;
        }
        if (outDialog != null) {
            if (outDialog.isShowing()) {
                outDialog.dismiss();
            }
        }
    }

    public void showProgressDialog() {
        // The loading dialog is built once and reused for later logout attempts.
        if (outDialog == null) {
            outDialog = CommonUtils.createLoadingDialog3(this, "正在退出中...请稍候", false);
        }
        outDialog.show();
    }

    private TextView title;

    private Dialog mProgressDialog;
    private TextView tv_childrenmodle_stautes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up right after super.onCreate, so this relies on the base class having
        // inflated setting_layout through the setContentView() override by then.
        super.onCreate(savedInstanceState);
        btVersion = (TextView) findViewById(R.id.bt_version);
        updateAppHint = findViewById(R.id.tv_app_update_hint);
        umShareAPI = UMShareAPI.get(this);
        btVersion.setText("5.5.3");
        title = (TextView) findViewById(com.lib.agora.R.id.title);
        title.setText("设置");
        channel = findViewById(com.velvato.crash.R.id.right_tv);
        channel.setVisibility(View.VISIBLE);     //设置右侧控台可视
        channel.setClickable(true);  //设置控件可点击
        // The counter counts taps that isFastDoubleClick flags and resets on any other tap. For
        // example, a slow tap sets it to 0, three quick taps then raise it to 1, 2 and 3, and the
        // third shows the channel toast, resets to 0 and sets the log level to 0.
        channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isFastDoubleClick()) {   //连续快速点击计数
                    CONST_CLICK_TIME++;
                    if(CONST_CLICK_TIME >= 3){
                        ToastUtils.showShort("umeng_channel: " + AppGlobals.channel + "Env isDebug:false");
                        CONST_CLICK_TIME = 0;
                        LogUtil2.setLogLevel(0);
                    }
                }
                else {
                    CONST_CLICK_TIME = 0;
                }
            }
        });

        // 长按开启请求日志
        channel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press sets the global debug flag and shows a toast; returning false
                // leaves the long press unconsumed.
                ZalvoTiaApplication.isDebugMode = true;
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                ApiHttpClient.getInstance().newBuilder()
                        .addInterceptor(httpLoggingInterceptor)
                        .hostnameVerifier(SslConfig.getHostnameVerifier())
                        .sslSocketFactory(SslConfig.getSslSocketFactory())
                        .build();
                ToastUtil2.showToast(AppGlobals.context, "调试模式打开!");
                return false;
        }});
        // Sizes the right title-bar view to 100 by 48 dp on a transparent background, so the
        // hidden tap area is an invisible strip of that size.
        ViewGroup.LayoutParams params = channel.getLayoutParams();
        params.width = AppUtils.dpToPxOrDefault(this, 100.0F);
        params.height = AppUtils.dpToPxOrDefault(this, 48.0F);
        channel.setLayoutParams(params);
        channel.setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
        tv_modify_pwd = (TextView) findViewById(R.id.tv_modify_pwd);
        modify_pwd_tag = (ImageView) findViewById(R.id.modify_pwd_tag);

        View modify_pwd_btn = findViewById(R.id.layout_modify_pwd);
        CommonUtils.emptyViewHandler(modify_pwd_btn);
        modify_pwd_btn.setOnClickListener(mOnClickListener);

        findViewById(R.id.layoutAccountSecurity).setOnClickListener(mOnClickListener);//账号安全
        dotAccountSecurity = findViewById(R.id.viewAccountSecDot);

        findViewById(R.id.layout_hide).setOnClickListener(mOnClickListener);//隐身

        View feedback_layout = findViewById(R.id.layout_feedback);
        CommonUtils.emptyViewHandler(feedback_layout);
        feedback_layout.setOnClickListener(mOnClickListener);
        View mLayoutFeedbackProblem = findViewById(cn.sixninexiu.tomatojy.R.id.layout_feedback_problem);
        CommonUtils.emptyViewHandler(mLayoutFeedbackProblem);
        mLayoutFeedbackProblem.setOnClickListener(mOnClickListener);

        View check_update_layout = findViewById(R.id.layout_check_update);
        CommonUtils.emptyViewHandler(check_update_layout);
        check_update_layout.setOnClickListener(mOnClickListener);

        View logout_layout = findViewById(R.id.rl_logout);
        CommonUtils.emptyViewHandler(logout_layout);
        logout_layout.setOnClickListener(mOnClickListener);

        View cacheSizeLayout = findViewById(R.id.layout_clean_video);
        CommonUtils.emptyViewHandler(cacheSizeLayout);
        cacheSizeLayout.setOnClickListener(mOnClickListener);
        View about_layout = findViewById(R.id.layout_about);
        CommonUtils.emptyViewHandler(about_layout);
        about_layout.setOnClickListener(mOnClickListener);
        loginOutView = findViewById(R.id.bt_login_out);
        tvSettingCheckAccount = findViewById(R.id.tv_setting_check_account);
        CommonUtils.emptyViewHandler(loginOutView);
        loginOutView.setOnClickListener(mOnClickListener);
        tvSettingCheckAccount.setOnClickListener(mOnClickListener);
        // The account-switch entry is hidden for a logged-out user; this is checked only here in
        // onCreate, not on resume.
        if (AppGlobals.userInfo == null) {
            ViewUtils2.gone(tvSettingCheckAccount);
        }
        View notify_layout = findViewById(R.id.layout_notify);
        CommonUtils.emptyViewHandler(notify_layout);
        notify_layout.setOnClickListener(mOnClickListener);

        View effect_layout = findViewById(R.id.layout_effect);
        CommonUtils.emptyViewHandler(effect_layout);
        effect_layout.setOnClickListener(mOnClickListener);

        View video_layout = findViewById(R.id.layout_video);
        CommonUtils.emptyViewHandler(video_layout);
        video_layout.setOnClickListener(mOnClickListener);
        View rating_layout = findViewById(R.id.layout_rating);
        CommonUtils.emptyViewHandler(rating_layout);
        rating_layout.setOnClickListener(mOnClickListener);
        View mobile_layout = findViewById(R.id.layout_mobile_register);
        CommonUtils.emptyViewHandler(mobile_layout);
        mobile_layout.setOnClickListener(mOnClickListener);
        View blacklist_layout = findViewById(R.id.layout_blacklist);
        CommonUtils.emptyViewHandler(blacklist_layout);
        blacklist_layout.setOnClickListener(mOnClickListener);
        View userpolicy_layout = findViewById(R.id.layout_userpolicy);
        CommonUtils.emptyViewHandler(userpolicy_layout);
        userpolicy_layout.setOnClickListener(mOnClickListener);
        View problem_feedback_layout = findViewById(R.id.layout_problem_feedback);
        CommonUtils.emptyViewHandler(problem_feedback_layout);
        problem_feedback_layout.setOnClickListener(mOnClickListener);
        View privacypolicy_layout = findViewById(R.id.layout_privacypolicy);
        CommonUtils.emptyViewHandler(privacypolicy_layout);
        privacypolicy_layout.setOnClickListener(mOnClickListener);
        findViewById(R.id.layout_related_license).setOnClickListener(mOnClickListener);
        ivBindTag = (ImageView) findViewById(R.id.iv_bing_tag);
        mMobileOption = (TextView) findViewById(R.id.tv_mobile_option);
        modify_linear = findViewById(R.id.modify_linear);
        ll_live = findViewById(R.id.ll_live);
        RelativeLayout rl_childrenmodle_out= (RelativeLayout) findViewById(R.id.rl_childrenmodle_out);
        CommonUtils.emptyViewHandler(rl_childrenmodle_out);
        rl_childrenmodle_out.setOnClickListener(mOnClickListener);
        tv_childrenmodle_stautes= (TextView) findViewById(R.id.tv_childrenmodle_stautes);
        // Children-mode status is set here once and later updated by the "action_teenagers_state"
        // broadcast in onReceive.
        if(TeensModeManager.INSTANCE.isChildrenModeOn()){
            tv_childrenmodle_stautes.setText("已开启");
        }else{
            tv_childrenmodle_stautes.setText("未开启");
        }
        // Created once, and only shown by the update check when it is non-null.
        mProgressDialog = CommonUtils.createProgressDialog(SettingActivity.this,
                "正在获取版本信息…", false);

        cacheSize = (TextView) findViewById(R.id.cacheSize);
        // Initial cache size text; clearCache refreshes it after clearing.
        String text = CacheCleaner.getCacheSizeText();
        cacheSize.setText(text);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放相关资源
        AppResManager.Companion.getLazyInstance().release();
        // Cancels pending requests tagged in isLoginOut, such as the logout call.
        HttpManager.Companion.getInstance().cancelCalls(SettingActivity.class);
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle resultData) {
        super.onReceive(action, resultCode, resultData);
        // A logout broadcast closes this screen directly.
        if (TextUtils.equals(NS_ACTION_LOGOUT, action)) {
            SettingActivity.this.finish();
        }
        else if (TextUtils.equals(action, "action_teenagers_is_login")&&
                resultData.getInt("showType")==4){
            // showType 4 matches the value passed to TeenagersVerActivity.start in the logout
            // click, so verification leads straight to the logout request without the confirm
            // dialog.
            isLoginOut();
        }
        else if (TextUtils.equals(action, "action_teenagers_state")) {
            // Keeps the children-mode label in sync when the mode changes on another screen.
            if(TeensModeManager.INSTANCE.isChildrenModeOn()){
                tv_childrenmodle_stautes.setText("已开启");
            }else{
                tv_childrenmodle_stautes.setText("未开启");
            }
        }
    }

    @Override
    protected String getActStatisticsTag() {
        return getClass().getSimpleName();
    }

    private final static String NS_ACTION_LOGOUT = "com.zalvotia.logout";

    @Override
    public void setBroadcastFilter(IntentFilter intentFilter) {
        super.setBroadcastFilter(intentFilter);
        intentFilter.addAction(NS_ACTION_LOGOUT);
        intentFilter.addAction("action_teenagers_state");
        intentFilter.addAction("action_teenagers_is_login");
    }

    @Override
    public boolean registerReceiver() {
        // Always returns true; the actions in setBroadcastFilter are the ones onReceive expects.
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.setting_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the user-dependent rows each time the screen comes back, for example after
        // binding a phone or changing the password.
        initview();
    }



    public void openMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("Couldn't launch the market !");
        }
    }

}
