/*
 * Runs a single-screen login page that switches one layout between login, phone registration,
 * forgot password, set password and one-key modes, and sends the typed account, password and SMS
 * code to the login helpers. Clicks reach loginOnClick, which either changes the mode through
 * checkUi or goes through checkLogin, so the agreement check runs before toLogin picks QQ, WeChat,
 * password or phone-code login. showType is the shared state: checkUi writes it, and toLogin, the
 * commit button and callBack.success read it. Sending a code first needs a passing ShuMei check,
 * then starts countDownTimer, which drives setCodeChecked until it finishes or onDestroy cancels
 * it.
 */
package com.ixvavel.sixninexiu.login.mitao

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cc.quicklogin.sdk.LoginHelper
import cc.quicklogin.sdk.open.OperatorType

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.BaseActivity
import com.ixvavel.sixninexiu.activity.PrivacyWebActivity
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.ShuMeiHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.Constants
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.login.LoginRequest
import com.ixvavel.sixninexiu.login.LoginValidator
import com.ixvavel.sixninexiu.login.LoginManager2
import com.ixvavel.sixninexiu.login.LoginErrorCode
import com.ixvavel.sixninexiu.login.ShareLoginHelper
import com.ixvavel.sixninexiu.view.getTextString
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import statusbar.StatusBarHelper

class MiTaoLoginActivity : BaseActivity(), ShareLoginHelper.LoginCallback {
    /**
     * Holds the current mode as a PEACH_* value. Its initial LOGIN_TYPE_REGIS is 0, the same
     * number as PEACH_LOGIN, so the page starts out treated as login mode.
     */
    var showType = LOGIN_TYPE_REGIS
    /**
     * Read once in setContentView; it only decides whether the operator lookup and the event log
     * run.
     */
    private var privacyProtocol = false
    /**
     * Stays null unless the agreement was already accepted when the layout was set.
     */
    private var operatorType: OperatorType? = null
    private var mOperator: String? = null
    /**
     * Assigned in setContentView, so it is null if checkLogin runs before that; it hands the
     * original type back to toLogin.
     */
    private var onAgreeListener: ((type: Int) -> Unit)? = null

    companion object {

        /**
         * Request kinds for checkLogin and toLogin; only QQ and WX get their own branch, while
         * ACCOUNT and REGIS both fall through to password or code login depending on showType.
         */
        const val LOGIN_TYPE_REGIS = 0 //0注册页
        const val LOGIN_TYPE_ACCOUNT = 1 //1账号登录页
        const val LOGIN_TYPE_QQ = 2 //2 qq登录页
        const val LOGIN_TYPE_WX = 3 //3 微信登录页

        /**
         * Modes for checkUi and showType; checkUi compares raw numbers 0 to 4 that match these
         * values.
         */
        const val PEACH_LOGIN = 0       //登录
        const val PEACH_REGIS = 1       //注册
        const val PEACH_FORGET_PSW = 2  //忘记密码
        const val PEACH_SETTING_PSW = 3 //设置密码
        const val PEACH_ONE_KEY_LOGIN = 4 //一键登录

        fun launch(context: Context) {
            context.startActivity(Intent(context, MiTaoLoginActivity::class.java))
        }

        /** Called by LoginManager before its one-key pre-login; the page reads its state when it opens, none is kept here. */
        fun init(context: Context) {
        }
    }

    /**
     * The layout is set before any findViewById in the other methods can work.
     */
    override fun setContentView() {
        setContentView(R.layout.activity_mitao_login)

        privacyProtocol = AppCnfSpHelper.getInstance().isPrivacyProtocolAgreed
        if (privacyProtocol) {
            operatorType = LoginHelper.getOperatorType(this)
            StatisticsUtil.onEventLogged("94204")
        }

        onAgreeListener = { type->
            toLogin(type)
        }
    }

    /**
     * The transparent bar is applied first, and the base class's own status bar handling runs
     * after it.
     */
    override fun setStatusBar() {
        StatusBarHelper.setTransparent(this, 0, null)
        super.setStatusBar()
    }

    /**
     * 检查注册协议
     */
    private fun checkLogin(type: Int) {
        // A false result means checkAgreement did not take over, so the login starts at once; on
        // true nothing more happens here and any later login is left to the listener it was given.
        if (LoginHelper2.checkAgreement(
                this,
                findViewById(R.id.cb_mt_proctocol),
                type,
                onAgreeListener
            ).not()
        ) {
            toLogin(type)
        }
    }

    /**
     * Worked example for type 2: the back arrow, code group, account group and commit button are
     * shown, while the password, login, register and one-key groups are hidden.
     */
    private fun checkUi(type: Int) {
        setVisibleOrGoneNonNull(findViewById<View>(R.id.gp_mt_login), type == 0)
        setVisibleOrGoneNonNull(findViewById<View>(R.id.gp_mt_login_regis), type == 1)
        setVisibleOrGoneNonNull(findViewById<View>(R.id.iv_mt_back), type != 0)
        setVisibleOrGoneNonNull(findViewById<View>(R.id.gp_get_code), type == 1 || type == 2)
        setVisibleOrGoneNonNull(findViewById<View>(R.id.gp_input_psw), type != 2 && type != 4)
        setVisibleOrGoneNonNull(findViewById<View>(R.id.gp_login_account), type != 3 && type != 4)
        setVisibleOrGoneNonNull(
            findViewById<View>(R.id.tv_mt_forget_psw_commit),
            type == 3 || type == 2
        )
        setVisibleOrGoneNonNull(findViewById<View>(R.id.gp_one_key), type == 4)

        // Mode 3 keeps the account and code from mode 2, because the commit handler reads those
        // fields again before calling resetPassword.
        if (type != 3) {
            findViewById<EditText>(R.id.et_mt_login_input_account).setText("")
            findViewById<EditText>(R.id.et_mt_login_input_code).setText("")
        }
        findViewById<EditText>(R.id.et_mt_login_input_psw).setText("")

        // Only modes 0 and 1 set titles here; mode 1 keeps the previous hint, and mode 4 keeps
        // whatever titles were last shown.
        when (type) {
            PEACH_LOGIN -> {
                (findViewById<View>(R.id.tv_mt_login_title) as TextView).text =
                    getString(R.string.login_default_title)
                (findViewById<View>(R.id.tv_mt_login_title_hint) as TextView).text =
                    getString(R.string.login_default_title_hint)
            }
            PEACH_REGIS -> {
                (findViewById<View>(R.id.tv_mt_login_title) as TextView).text =
                    getString(R.string.login_regis_title)
            }
        }

        if (type == 2) {
            (findViewById<View>(R.id.tv_mt_login_title) as TextView).text =
                getString(R.string.login_forget_psw_title)
            (findViewById<View>(R.id.tv_mt_login_title_hint) as TextView).text =
                getString(R.string.login_forget_psw_title_hint)
            (findViewById<View>(R.id.tv_mt_forget_psw_commit) as TextView).text = "下一步"
        }

        // Mode 3 changes only the hint, so the forgot-password title set for mode 2 stays on
        // screen.
        if (type == 3) {
            (findViewById<View>(R.id.tv_mt_login_title_hint) as TextView).text =
                getString(R.string.login_set_psw_title_hint)
            (findViewById<View>(R.id.tv_mt_forget_psw_commit) as TextView).text = "确定"
        }

        // Set after the views change; the callbacks and the commit handler read it to choose their
        // next step.
        showType = type
    }

    /**
     * Password login from the two fields; success and errors come back through callBack.
     */
    private fun login() {
        LoginHelper2.loginWithPassword(
            findViewById(R.id.et_mt_login_input_account),
            findViewById(R.id.et_mt_login_input_psw),
            this,
            callBack
        )
    }

    /**
     * Shared by password, phone-code, reset-password and third-party requests, so success branches
     * on the current mode; for example a reset finished in mode 3 returns the page to mode 0
     * without opening the main tab.
     */
    val callBack: LoginRequest.LoginCallback = object : LoginRequest.LoginCallback {
        override fun success(obj: Any?) {
            //登录成功跳转
            var str = "登录成功"
            // Modes 2 and 4 have no branch and only get the default toast.
            when (showType) {
                PEACH_LOGIN -> LoginHelper2.startMainTab(this@MiTaoLoginActivity)
                PEACH_REGIS -> {
                    LoginHelper2.startMainTab(this@MiTaoLoginActivity)
                    str = "注册成功"
                }
                PEACH_SETTING_PSW -> {
                    checkUi(PEACH_LOGIN)
                    str = "设置密码成功,返回登录页面"
                }
            }
            ToastUtils.showShort(str)
            LoginHelper2.dismissLoadingDialog()
        }

        override fun neterror(errorCode: Int, message: String?) {
            netErrorHint(errorCode, message)
        }

        override fun error(errorCode: Int) {
            netErrorHint(errorCode)
        }
    }

    /**
     * Codes 5201 and 4126 only close the loading dialog, with no toast or log; other codes get a
     * toast that uses the server message when neterror supplied one, since error passes null.
     */
    private fun netErrorHint(message: Int, mMsg: String? = null) {
        if (message == 5201 || message == 4126) {
            LoginHelper2.dismissLoadingDialog()
        } else {
            LoginErrorCode.showErrorToastWithMessage(this, message, mMsg)
            LoginHelper2.dismissLoadingDialog()
            LogUtil2.error("message:${message}")
        }
    }

    /**
     * Phone-code login that sends the password field along with the account and code; results go
     * through callBack.
     */
    private fun regis() {
        LoginHelper2.loginWithPhoneCode(
            findViewById(R.id.et_mt_login_input_account),
            findViewById(R.id.et_mt_login_input_psw),
            findViewById(R.id.et_mt_login_input_code),
            this,
            callBack
        )
    }

    /**
     * Only a passing check sends a code, using the returned rid.
     */
    private val shumeiCallBack = object : ShuMeiHelper.ShuMeiListener {
        override fun onShuMeiValidate(rid: String, pass: Boolean) {
            if (pass) {
                val str = getTextString(findViewById<EditText>(R.id.et_mt_login_input_account))
                LoginHelper2.shumeiManager?.dismiss()
                // The timer start and button lock sit inside the completion lambda, so they happen
                // only when sendQuickLoginCode invokes it.
                LoginManager2.sendQuickLoginCode(str, rid) {
                    countDownTimer.start()
                    findViewById<TextView>(R.id.tv_mt_get_auth_code).isClickable = false
                    CommonUtils.showToast("验证码已发送！")
                }
            } else {
                ToastUtil2.showLongToast(AppGlobals.context, "校验不通过，请重试")
            }
        }

        // An error here leaves the button and timer unchanged.
        override fun onShuMeiError(code: Int) {

        }
    }


    /**
     * Ticks show whole seconds by integer division, so 42,300 ms remaining shows 42. Ticks do not
     * change clickability, because the send callback already disabled the button.
     */
    fun setCodeChecked(isFinish: Boolean, millisUntilFinished: Long = 0) {
        if (isFinish) {
            findViewById<TextView>(R.id.tv_mt_get_auth_code).isClickable = true
            findViewById<TextView>(R.id.tv_mt_get_auth_code).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_mt_get_auth_code).setBackgroundResource(R.drawable.shape_mt_get_code)
            findViewById<TextView>(R.id.tv_mt_get_auth_code).setText(R.string.get_vercation)
        } else {
            findViewById<TextView>(R.id.tv_mt_get_auth_code).text = (millisUntilFinished / 1000).toString()
            findViewById<TextView>(R.id.tv_mt_get_auth_code).setTextColor(Color.parseColor("#FE5F7C"))
            findViewById<TextView>(R.id.tv_mt_get_auth_code).setBackgroundResource(R.drawable.shape_code_bg)
        }
    }

    /**
     * Counts down 60 seconds with a tick each second, and the finish call restores the button.
     */
    val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onFinish() {
            setCodeChecked(true)
        }

        override fun onTick(millisUntilFinished: Long) {
            setCodeChecked(false, millisUntilFinished)
        }

    }

    override fun onDestroy() {
        // Cancelled before super so no tick touches the views after the page is destroyed.
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * 验证账号及验证码并登录
     */
    private fun toLogin(type: Int) {
        // QQ and WeChat sign in through the share SDK; the login page (account and password) logs in
        // with a typed password; otherwise the account and code log in
        when {
            type == LOGIN_TYPE_QQ -> return LoginHelper2.thirdPartyLogin(1, this, this)
            type == LOGIN_TYPE_WX -> return LoginHelper2.thirdPartyLogin(2, this, this)
            // In mode 0 with an empty password field, the flow falls through to the
            // account-and-code login below.
            showType == PEACH_LOGIN && getTextString(findViewById<EditText>(R.id.et_mt_login_input_psw)).isNotEmpty() -> return login()
        }
        val code = getTextString(findViewById<EditText>(R.id.et_mt_login_input_code))
        val account = getTextString(findViewById<EditText>(R.id.et_mt_login_input_account))
        // A true result from the validator ends the attempt.
        if (LoginValidator.checkAccountAndCode(account, code)) return

        // This path does not use callBack, so its success ignores showType, and the empty failure
        // lambda gives no feedback here.
        LoginManager2.quickMobileLogin(this, account, code, {
            ToastUtil2.showShortToast("登录成功")
            LoginHelper2.startMainTab(this)
        }, {

        })

    }

    /**
     * Handles clicks by view id: mode changes call checkUi directly, while login buttons go
     * through checkLogin so the agreement check comes first.
     */
    fun loginOnClick(view: View) {
        when (view.id) {
            R.id.iv_mt_back -> {//返回
                checkUi(0)
            }
            R.id.iv_mt_qq_login -> {//QQ授权
                checkLogin(LOGIN_TYPE_QQ)
            }
            R.id.iv_mt_wx_login -> {
                checkLogin(LOGIN_TYPE_WX)
            }
            R.id.tv_mt_code_login_commit -> {//点击登录
                checkLogin(LOGIN_TYPE_ACCOUNT)
            }
            R.id.tv_mt_forget_psw -> {//忘记密码
                checkUi(PEACH_FORGET_PSW)
            }
            // One button serves two modes: in mode 2 it validates the account and code and moves
            // on to mode 3, and in mode 3 it validates them again plus the password before
            // resetting.
            R.id.tv_mt_forget_psw_commit -> {//忘记密码确定按钮
                val code = getTextString(findViewById<EditText>(R.id.et_mt_login_input_code))
                val account = getTextString(findViewById<EditText>(R.id.et_mt_login_input_account))

                if (LoginValidator.checkAccountAndCode(account, code)) {
                    return
                }

                if (showType == PEACH_FORGET_PSW) {
                    //下一步 设置密码
                    checkUi(PEACH_SETTING_PSW)
                } else {
                    //忘记密码
                    val psw = getTextString(findViewById<EditText>(R.id.et_mt_login_input_psw))
                    // Both arguments are the same field's text.
                    if (LoginValidator.checkPasswordPair(psw, psw)) {
                        return
                    }
                    // Success comes back to callBack while showType is 3, which returns the page
                    // to login mode.
                    LoginRequest.resetPassword(account, code, psw, callBack)
                }

            }
            R.id.tv_mt_get_auth_code -> {//获取验证码
                // The phone is validated and verified first; the outcome arrives in
                // shumeiCallBack.
                LoginHelper2.validatePhoneAndVerify(findViewById(R.id.et_mt_login_input_account), this, shumeiCallBack)
            }
            R.id.tv_mt_login_commit -> {
                checkLogin(LOGIN_TYPE_ACCOUNT)
            }
            R.id.tv_mt_login_protocol_1 -> {//协议1
                PrivacyWebActivity.start(
                    this,
                    "用户注册协议",
                    AppConfig.getInstance()
                        .resolveWebPrivateUrl(Constants.APP_USER_AGREEMENT_URL)
                )
            }
            R.id.tv_mt_login_protocol_2 -> {//协议2
                PrivacyWebActivity.start(
                    this,
                    getString(R.string.app_privacy_policy2),
                    AppConfig.getInstance()
                        .resolveWebPrivateUrl(Constants.APP_PRIVACY_POLICY_URL)
                )
            }
            R.id.tv_mt_login_regis -> {//马上注册
                checkLogin(LOGIN_TYPE_REGIS)
            }
            R.id.tv_mt_login_youke -> {//游客
                // Guest entry opens a web page in PrivacyWebActivity with the app name as its
                // title.
                PrivacyWebActivity.start(
                    this,
                    getString(R.string.app_name),
                    AppConfig.getInstance()
                        .resolveH5Url("https://h5.live.example/h5live/v4/index.html#/index?isHead=false")
                )
            }
            R.id.tv_mt_quick_regis -> {//手机号注册
                checkUi(PEACH_REGIS)
            }
        }
    }

    /**
     * Passes platform results on to the share SDK object so it can finish the QQ or WeChat
     * sign-in.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //各个平台返回
        if (LoginHelper2.shareApi != null) {
            LoginHelper2.shareApi
                ?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCancel(errorMsg: String?) {
        // Dismisses LoginHelper2's progress dialog, not the loading dialog that the other paths
        // close.
        val dialog: Dialog? = LoginHelper2.progressDialog
        dialog?.dismiss()
    }

    override fun qqCallBack(openId: String?, accessToken: String?, unionid: String?, source: String?) {
        // QQ passes its unionid, while the WeChat path below sends an empty one; both report
        // through callBack.
        LoginRequest.thirdPartyLogin(this, openId, accessToken, unionid, source, "", callBack)
    }

    override fun wxLoginCallBack(openId: String?, accessToken: String?, source: String?) {
        LoginRequest.thirdPartyLogin(this, openId, accessToken, "", source, "", callBack)
    }

    /**
     * Left empty: toLogin has no Sina branch on this page.
     */
    override fun sinaCallBack(openId: String?, accessToken: String?, source: String?) {

    }

}
