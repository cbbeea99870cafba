/*
 * Runs a third-party sign-in (QQ, WeChat, Weibo or Baidu) inside a translucent screen, then
 * exchanges the platform credentials for an app session. initViews reads the login type and dialog
 * flags from the launching Intent and either starts the platform login or routes through teen-mode
 * verification first. The platform helpers call back into the login callback methods, which all
 * funnel into onThirdLoginCallBack. That method posts the server request and, on success, marks
 * the session logged in and either broadcasts login events or opens the main tab. One lazily
 * created loading dialog, held in mDialog, is shown for the whole flow and dismissed on every
 * result, cancel or destroy.
 */
package com.ixvavel.sixninexiu.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.SessionManager;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.login.BaiduLoginHelper;
import com.ixvavel.sixninexiu.login.LoginErrorCode;
import com.ixvavel.sixninexiu.login.LoginRequest;
import com.ixvavel.sixninexiu.login.ShareLoginHelper;
import com.ixvavel.sixninexiu.push.tpns.TPNSManager;
import com.ixvavel.sixninexiu.view.dialog.NotLoginDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ThirdLoginHandlerActivity extends BaseActivity implements
        ShareLoginHelper.LoginCallback , BaiduLoginHelper.BaiduLoginCallback{

    private static final String TAG = "ThirdLoginHandler";
    /**
     * Login-type codes passed to onThirdLoginCallBack and switched on in statisticsLoginAction;
     * they are a separate numbering from the "third_type" extra handled in threeLogin.
     */
    private static final int tagBaidu = 4;
    private static final int tagLocal = 0;
    private static final int tagQq = 2;
    private static final int tagWb = 3;
    private static final int tagWx = 1;
    private String mToken;
    /**
     * Caller tag read from the "from" extra, default -1; the value 12 makes a successful login
     * broadcast events instead of opening MainTabActivity.
     */
    private int from;
    private UMShareAPI shareApi;
    private UMShareAPI umShareAPI;
    private Dialog mDialog;
    private boolean isThreeLoading = false;

    /**
     * Both flags come from the launching Intent (default true) and are only applied when the
     * loading dialog is first created.
     */
    private boolean cancelableOnTouch = true;
    private boolean cancelable = true;
    private String callId ;
    private String imgUrl;

    /**
     * Read from the "from_type" extra (default 1) and forwarded unchanged to TeenagersVerActivity.
     */
    private int fromType;
    private String gender;


    @Override
    protected void setContentView() {
        setContentView(R.layout.ns_third_login_handler);
    }

    private int type;

    private View view_m;

    @Override
    protected void initViews() {
        super.initViews();
        umShareAPI = UMShareAPI.get(this.getApplicationContext());
        // The "third_type" extra selects the platform in threeLogin; 0 (the default) matches no
        // branch there.
        int thirdType = getIntent().getIntExtra("third_type", 0);
        boolean haveVerify = getIntent().getBooleanExtra("have_verify", false);
        cancelableOnTouch = getIntent().getBooleanExtra("cancelableOnTouch", true);
        cancelable = getIntent().getBooleanExtra("cancelable", true);
        fromType =  getIntent().getIntExtra("from_type", 1);
        threePartyLogin(thirdType, haveVerify);
        from = getIntent().getIntExtra("from", -1);
        view_m = findViewById(R.id.view_m);
        // Tapping the translucent backdrop abandons the login by closing the screen.
        view_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The Umeng SDK must see the platform app's result to fire the ShareLoginHelper
            // callbacks; any exception it throws is swallowed here.
            umShareAPI.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){

        }
    }

    /**
     * 第三方登录回调
     */
    private void onThirdLoginCallBack(String uid, String access_token, String unionId,
                                      String nickname, String imgUrl, int loginType) {
        // The three empty strings are passed as fixed request arguments. The dismiss listener
        // given to the request finishes this activity whenever it is invoked.
        LoginRequest.requestThirdPartyLogin(this, uid, access_token, unionId, nickname, imgUrl, "", "" , "",new LoginRequest.LoginCallback() {
            @Override
            public void error(int code) {
                dismissProgressDialog();
                // Error codes 5201 and 4126 close the loading dialog without showing a toast;
                // every other code is shown through LoginErrorCode.
                if (code != 5201 && code != 4126) {
                    LoginErrorCode.showErrorToast(ThirdLoginHandlerActivity.this,code);
                }
            }

            @Override
            public void neterror(int codeType, String code) {
                dismissProgressDialog();
                LoginErrorCode.showErrorToastWithMessage(ThirdLoginHandlerActivity.this, codeType, code);
            }

            @Override
            public void success(Object data) {
                UserBase userBase = (UserBase) data;
                String applyTime = userBase.getApplytime();
                dismissProgressDialog();
                // An empty apply time means a normal login. A non-empty one shows NotLoginDialog
                // with that time, and the session flags are not set.
                if (TextUtils.isEmpty(applyTime)) {
                    statisticsLoginAction(loginType);
                    SessionManager.loggedIn = true;
                    ZalvoTiaApplication.setOnkeyRegistChangePwd(true);
                    ToastUtils2.showLongToast(ThirdLoginHandlerActivity.this, "登录成功");
                    TPNSManager.INSTANCE.bindAccount(userBase,ThirdLoginHandlerActivity.this);
                    // For example, from == 12 sends the two broadcast events and returns to the
                    // caller, while any other value, including the default -1, starts
                    // MainTabActivity before this screen closes.
                    if (from==12){
                        EventBus.getInstance().send("action_login_success", 1048581, null);
                        EventBus.getInstance().send("action_task_refresh_gamelist", 1048581, null);
                    } else {
                        Intent intent = new Intent(ThirdLoginHandlerActivity.this, MainTabActivity.class);
                        startActivity(intent);
                    }
                    EventBus.getInstance().send("action_home_page_user_game", 0, null);
                    Intent intent = new Intent();
                    // Result code 20 tells the launching screen that the login succeeded.
                    setResult(20, intent);
                    CommonUtils.closeActivityWithAnimation(ThirdLoginHandlerActivity.this);
                } else {
                    NotLoginDialog notLoginDialog = new NotLoginDialog(ThirdLoginHandlerActivity.this, applyTime);
                    notLoginDialog.show();
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
    }

    /**
     * 登录统计
     *
     * @param loginType 1.微信2.QQ3.微博
     */
    private void statisticsLoginAction(int loginType) {
        if (!CommonUtils.checkPrivacyAgreed()) {
            String actionId = "";
            // Only the WeChat, QQ and Weibo codes map to an event id; for tagBaidu or tagLocal the
            // id stays empty and no event is sent.
            switch (loginType) {
                case tagWx:
                    actionId = "999032";
                    break;
                case tagQq:
                    actionId = "999033";
                    break;
                case tagWb:
                    actionId = "999034";
                    break;
            }
            if (!TextUtils.isEmpty(actionId)) {
                LogUtil2.error("statis  id  = " + actionId);
                StatisticsUtil.onEventWithContext(getApplicationContext(), actionId);
            }
        }
    }

    /**
     * 第三方登录
     */
    private void threeLogin(int thirdType) {
        // The loading dialog is shown before the branch, so it also appears for type 6 and for
        // unmatched types, which start no login.
        showThirdProgressDialog();
        isThreeLoading = true;
        if (thirdType == 1) {
            ShareLoginHelper.getInstance().loginWithShare(umShareAPI, this, SHARE_MEDIA.QQ, this);
        } else if (thirdType == 2) {
            ShareLoginHelper.getInstance().loginWithShare(umShareAPI, this, SHARE_MEDIA.WEIXIN, this);
        } else if (thirdType == 5) {
            ShareLoginHelper.getInstance().loginWithShare(umShareAPI, this, SHARE_MEDIA.SINA, this);
        } else if (thirdType == 3){
            BaiduLoginHelper.create(this).login(this);
        } else if (thirdType == 6) {
            startActivity(new Intent(this, MainTabActivity.class));
            ZalvoTiaApplication.isUpdating = true;
            ZalvoTiaApplication.getInstance().finishActivitiesOf(SplashActivity.class);
        }
    }

    /**
     * 第三方登录
     * @param thirdType
     * @param haveVerify  为 true 时跳过青少年模式验证
     */
    private void threePartyLogin(int thirdType, boolean haveVerify){
        // A second call within the fast-double-click window returns at once and starts nothing.
        if (AppUtils.isFastDoubleClick()) return;
        if (haveVerify || !TeensModeManager.INSTANCE.isChildrenModeOn()) {
            threeLogin(thirdType);
        } else {
            // With teen mode on and no prior verification, the verification screen is opened
            // instead of logging in, and it receives thirdType and fromType.
            TeenagersVerActivity.start(this, false, 6, thirdType,fromType);
        }
    }


    @Override
    public void wxLoginCallBack(String openId, String UserToken, String unionID) {
        // The WeChat path logs its own event before the server request; the other platforms log
        // nothing at this point.
        StatisticsUtil.onEventLogged("999031");
        onThirdLoginCallBack(openId, UserToken, "", unionID, "", tagWx);
    }

    @Override
    public void qqCallBack(String openId, String UserToken, String unionID, String userName) {
        onThirdLoginCallBack(openId, UserToken, unionID, userName, "", tagQq);
    }

    @Override
    public void sinaCallBack(String openId, String UserToken, String userName) {
        onThirdLoginCallBack(openId, UserToken, "", userName, "", tagWb);
    }

    @Override
    public void baiduLoginCallBack(String uid, String accessToken, String nickname, String headIcon){
        // Only the Baidu path supplies an avatar URL; every other platform passes an empty string.
        onThirdLoginCallBack(uid, accessToken, "", nickname, headIcon, tagBaidu);
    }

    @Override
    public void onCancel(String message) {
        // Cancellation from any platform closes the dialog and the screen; a toast is shown only
        // when the helper supplies a message.
        dismissProgressDialog();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils2.showToast(this, message);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so it is not left attached to a destroyed window.
        dismissProgressDialog();
    }

    public void showThirdProgressDialog() {
        // The dialog is built once per activity and reused, so later changes to the cancel flags
        // do not affect an existing instance.
        if (mDialog == null)
            mDialog = CommonUtils.createLoadingDialogFull(this, getResources().getString(R.string.login_logining), cancelableOnTouch, cancelable);
        mDialog.show();
    }

    public void dismissProgressDialog() {
        // The field is cleared once the showing dialog has been dismissed.
        if (mDialog != null && mDialog.isShowing())
            try {
                mDialog.dismiss();
                mDialog = null;
            } catch (IllegalArgumentException e) {
            }
    }

    @Override
    public void dialogDismiss(){
        // Invoked by a login helper when its own dialog closes, which ends the flow the same way a
        // cancel does.
        dismissProgressDialog();
        finish();
    }

}
