/*
 * Lets a user set or reset a password after a phone verification step, then sends them back to
 * login. Callers start it through the companion helper, which packs a mode, phone number and
 * verification code into the intent; the activity reads them lazily. initViews wires the title,
 * the buttons and an input watcher, and initDatas fetches header tip text. Confirming checks the
 * input, encrypts the password and posts the reset. After a 200 reply the shared relogin flag is
 * set, so the back key and the left button both route to reLogin instead of just closing.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.LinearLayout
import android.widget.TextView

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AccountCertifyData
import com.ixvavel.sixninexiu.bean.AccountCertifyResult
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.SwitchAccountsManager
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.MBInputEditText
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.security.PasswordEncryptor
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton
import com.ixvavel.sixninexiu.login.LoginActivity
import com.ixvavel.sixninexiu.view.AccountSetStatusView
import com.ixvavel.sixninexiu.view.AccountSettingEditView
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

import org.greenrobot.eventbus.EventBus

class AccountSetPwdActivity : BaseActivity() {

    companion object {
        const val Tag = "AccountSetPwdActivity >> "
        /**
         * The intent extra keys here must match the keys the lazy properties read back below.
         */
        fun startActivity(context: Context, type: Int, phoneNumber: String, verificationCode: String) {
            val intent = Intent(context, AccountSetPwdActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("phone_number", phoneNumber)
            intent.putExtra("verification_code", verificationCode)
            context.startActivity(intent)
        }
    }

    /**
     * A missing extra or null intent falls back to 3, the set-password mode.
     */
    private val type: Int by lazy {
        intent?.getIntExtra("type", 3) ?: 3
    }
    private val phoneNumber: String? by lazy {
        intent?.getStringExtra("phone_number")
    }
    private val verificationCode: String? by lazy {
        intent?.getStringExtra("verification_code")
    }

    /**
     * Stays false until the reset request returns code 200, and is never reset afterwards.
     */
    private var relogin = false

    override fun initViews() {
        // The verification code is logged only as a mask, or as null when absent.
        LogUtil2.debugWithTag(AccountSetPwdActivity.Tag, "type : $type , number : $phoneNumber , code : ${verificationCode?.let { "***" }}")
        // Types other than 3 and 4 leave the layout's default title.
        when (type) {
            3 -> {
                findViewById<TextView>(R.id.tvTitle).text = "设置密码"
            }
            4 -> {
                findViewById<TextView>(R.id.tvTitle).text = "忘记密码"
            }
        }
        findViewById<RippleImageButton>(R.id.leftFinishSetPwd).setOnClickListener {
            if (relogin) {
                reLogin()
            } else {
                CommonUtils.closeActivityWithAnimation(this@AccountSetPwdActivity)
            }
        }
        // userConfirmPwd runs before the keyboard is hidden; it may return early on bad input, but
        // the keyboard is hidden either way.
        findViewById<TextView>(R.id.btPwdConfirm).setOnClickListener {
            userConfirmPwd()
            AccountSecurityHelper.hideKeyBoard(findViewById<AccountSettingEditView>(R.id.accountEtPwd))
        }

        findViewById<AccountSettingEditView>(R.id.accountEtPwd).findViewById<MBInputEditText>(R.id.etPwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Reads the field again through the view rather than using s, and enables confirm only
            // while it holds at least one character.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val tvPwdConfirm = findViewById<TextView>(R.id.btPwdConfirm)
                val editText = findViewById<AccountSettingEditView>(R.id.accountEtPwd)?.findViewById<MBInputEditText>(R.id.etPwd)?.text
                tvPwdConfirm.isEnabled = !TextUtils.isEmpty(editText)
            }
        })

    }

    override fun setContentView() {
        setContentView(R.layout.activity_account_setpwd)
    }

    /**
     * Fetches tip text for the header once the screen is set up; the server message is toasted on
     * success as well as on failure.
     */
    override fun initDatas() {
        super.initDatas()
        val urlString = "https://api.liveapp.example/ucenter/userCertify/tips"
        ApiHttpClient.getInstance().getWithParams(urlString, null, object : JsonHttpResponseHandler<AccountCertifyResult>() {
            override fun onFailure(errorCode: Int, msg: String?) {
                ToastUtils2.showShortToast(msg ?: "")
            }

            override fun onSuccess(code: Int, responseString: String?, msg: String?, response: AccountCertifyResult?) {
                ToastUtils2.showShortToast(msg ?: "")
                // Only a 200 code with a non-null response and data updates the header; otherwise
                // it keeps its layout text.
                if (code == 200 && response != null) {
                    response.data?.let {
                        setTipData(it)
                    }
                }
            }
        })
    }

    /**
     * Picks the header text by mode and login state. Mode 3 always uses set_pwd, mode 4 with no
     * logged-in user passes the phone number to be highlighted, and mode 4 during an account
     * switch builds its own masked-number text.
     */
    private fun setTipData(tipData: AccountCertifyData) {
        when (type) {
            3 -> {
                AccountSecurityHelper.setPhoneNumberHighLight(this@AccountSetPwdActivity, findViewById(R.id.tvTopInfo), tipData.set_pwd?.update_tip)
            }
            4 -> {
                if (AppGlobals.userInfo == null) {
                    AccountSecurityHelper.setPhoneNumberHighLight(this@AccountSetPwdActivity, findViewById(R.id.tvTopInfo),
                        tipData.forget_pwd?.update_tip, phoneNumber)
                } else {
                    if (SwitchAccountsManager.instance.isBinding) {
                        // Keeps the first three digits and characters 7 to 10, so an eleven-digit
                        // number such as 13812345678 becomes 138****5678.
                        val phone = "${phoneNumber?.substring(0, 3)}****${phoneNumber?.substring(7, 11)}"
                        AccountSecurityHelper.setPhoneNumberHighLight(this@AccountSetPwdActivity, findViewById(R.id.tvTopInfo),
                            "已验证$phone" + "手机号码")
                    } else {
                        AccountSecurityHelper.setPhoneNumberHighLight(this@AccountSetPwdActivity, findViewById(R.id.tvTopInfo),
                            tipData.forget_pwd?.update_tip)
                    }

                }
            }
        }
    }


    /**
     * Only 1 (show the form) and 3 (show the result view) change visibility; other values do
     * nothing.
     */
    fun showStatusView(statusType: Int) {
        when (statusType) {
            1 -> {
                setVisibleOrGoneNonNull(findViewById<LinearLayout>(R.id.llContainer), true)
                setVisibleOrGoneNonNull(findViewById<AccountSetStatusView>(R.id.accountStatusView), false)
            }
            3 -> {
                setVisibleOrGoneNonNull(findViewById<LinearLayout>(R.id.llContainer), false)
                setVisibleOrGoneNonNull(findViewById<AccountSetStatusView>(R.id.accountStatusView), true)
            }
        }

    }

    private fun userConfirmPwd() {
        // Both intent values must be non-blank before the password itself is checked.
        if (phoneNumber.isNullOrBlank() || verificationCode.isNullOrBlank()) {
            ToastUtils2.showShortToast("手机或验证码不能为空")
            return
        }

        val strPwd = findViewById<AccountSettingEditView>(R.id.accountEtPwd).getEditTextPwd()
        if (strPwd.isNullOrBlank()) {
            ToastUtils2.showShortToast("新密码不能为空，请点击重试")
            return
        }

        // Accepts lengths 6 to 16 inclusive, so a 5-character password is rejected and a
        // 16-character one passes.
        if (strPwd.length < 6 || strPwd.length > 16) {
            ToastUtils2.showShortToast("密码格式不正确，请点击重试")
            return
        }

        val pairs = HashMap<String, String>()
        phoneNumber?.let { pairs["mobile"] = it }
        verificationCode?.let { pairs["code"] = it }
        val encryptStr = PasswordEncryptor.encrypt(strPwd)
        // If encryption returns an empty string, the request is still sent, but without the
        // enpassword field.
        if (!TextUtils.isEmpty(encryptStr)) {
            pairs["enpassword"] = AccountSecurityHelper.toURLEncoded(encryptStr)
        }
        ApiHttpClient.getInstance().postFormMap("https://api.liveapp.example/message/resetPWD", pairs, object : JsonHttpResponseHandler<BaseResultInfo>() {
            override fun onFailure(errorCode: Int, msg: String?) {
                ToastUtils2.showShortToast(msg ?: "")
            }

            override fun onSuccess(code: Int, responseString: String?, msg: String?, response: BaseResultInfo?) {
                ToastUtils2.showShortToast(msg ?: "")
                // On success, the close event is posted and relogin is set before the status view
                // appears, so back presses from then on lead to reLogin.
                if (code == 200) {
                    EventBus.getDefault().post(AccountBindPhoneCloseEvent())
                    relogin = true
                    showStatusView(3)
                    findViewById<AccountSetStatusView>(R.id.accountStatusView).showStatus(true, msg, "完成") {
                        reLogin()
                    }
                } else {
                    ToastUtils2.showShortToast(msg)
                    LogUtil2.debugWithTag(Tag, "code : $code")
                }
            }
        })
    }

    /**
     * Once the reset has succeeded, back cannot return to the form and always goes through
     * reLogin.
     */
    override fun onBackPressed() {
        if (!relogin) {
            super.onBackPressed()
        } else {
            reLogin()
        }
    }

    /**
     * Posts a close event for any listeners, opens LoginActivity and closes this screen.
     */
    fun reLogin() {
        EventBus.getDefault().post(ReloginCloseEvent())
        ToastUtils2.showShortToast("设置密码成功,请重新登录")
        val intent = Intent(this@AccountSetPwdActivity, LoginActivity::class.java)
        intent.apply {
            // During an account switch the login screen is told it is a bind flow; otherwise the
            // current user is logged out first.
            if (SwitchAccountsManager.instance.isBinding) { //如果是切换账号
                this.putExtra("isBind", true)
            } else {
                CommonUtils.logoutUser()
            }
        }
        startActivity(intent)
        CommonUtils.closeActivityWithAnimation(this)
    }
}
