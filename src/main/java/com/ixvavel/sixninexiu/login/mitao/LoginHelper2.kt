/*
 * Drives the login screens' actions through one shared object: it checks input with
 * LoginValidator, shows a blocking loading dialog, then hands the request to LoginRequest or
 * ShareLoginHelper together with the caller's callback. One loadingDialog field is shared by the
 * password, phone-code and auth-code paths, so dismissLoadingDialog closes whichever dialog was
 * opened last, and AuthCodeCallback calls it when a result arrives. The ShuMeiHelper and
 * UMShareAPI instances are created on first use and reused afterwards. checkAgreement gates login
 * on the privacy checkbox and runs the post-consent setup once.
 */
package com.ixvavel.sixninexiu.login.mitao

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.MainTabActivity
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.common.AppInitializer
import com.ixvavel.sixninexiu.common.ShuMeiHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.FontManager
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.login.LoginErrorCode
import com.ixvavel.sixninexiu.login.LoginRequest
import com.ixvavel.sixninexiu.login.LoginValidator
import com.ixvavel.sixninexiu.login.PrivacyTipsDialog
import com.ixvavel.sixninexiu.login.ShareLoginHelper
import com.ixvavel.sixninexiu.view.getTextString
import com.tencent.qcloud.tim.uikit.utils.Utils
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

object LoginHelper2 {
    /**
     * Holds only the dialog most recently opened by showLoadingDialog or sendAuthCode;
     * dismissLoadingDialog acts on this reference alone.
     */
    private var loadingDialog: Dialog?=null
    /**
     * Creates the shared ShuMeiHelper on the first call and reuses it afterwards, so every later
     * verification goes through the same instance, with the result delivered to the given
     * listener.
     */
    fun runShumeiCheck(context: Context,shumeiCallBack: ShuMeiHelper.ShuMeiListener){
        if (shumeiManager == null) {
            shumeiManager = ShuMeiHelper()
        }
        shumeiManager?.startVerify(context, shumeiCallBack)
    }
    var shumeiManager: ShuMeiHelper? = null


    /**
     * Built from the context of the first thirdPartyLogin call and kept for all later calls.
     */
    var shareApi: UMShareAPI? = null
    var progressDialog: Dialog? = null

    /**
     * 第三方登录：type 1-QQ，2-微信
     */
    fun thirdPartyLogin(type: Int, context: Context, callback: ShareLoginHelper.LoginCallback) {
        // The progress dialog is built with the context passed in on each call.
        progressDialog = CommonUtils.createNsLoadingDialog(context, "加载中...", true)
        // The dialog is shown before the type is checked, so a type other than 1 or 2 shows it but
        // starts no login.
        progressDialog?.show()
        if (shareApi == null) {
            shareApi = UMShareAPI.get(context)
        }

        // Type 1 maps to SHARE_MEDIA.QQ and 2 to SHARE_MEDIA.WEIXIN; any other value matches no
        // branch.
        when (type) {
            1 -> ShareLoginHelper.getInstance().loginWithShare(shareApi, context, SHARE_MEDIA.QQ, callback)
            2 -> ShareLoginHelper.getInstance().loginWithShare(shareApi, context, SHARE_MEDIA.WEIXIN, callback)
        }
    }

    /**
     * 显示Loading对话框
     * @param showStatus 0-登录中 1-注册中
     */
    fun showLoadingDialog(showStatus: Int, context: Context) {
        // Picks the message by status: 0 gives login_logining, 1 gives reg_registoring, and any
        // other value, e.g. 2, gives reg_vercation.
        val showMessage = when (showStatus) {
            0 -> context.resources.getString(R.string.login_logining)
            1 -> context.resources.getString(R.string.reg_registoring)
            else -> context.resources.getString(R.string.reg_vercation)
        }
        loadingDialog = CommonUtils.createLoadingDialog2(context, showMessage, false)
        loadingDialog?.show()
    }

    /** 密码登录  */
    fun loginWithPassword(editAccount: EditText,
                                  editPsw: EditText, context: Activity, callback: LoginRequest.LoginCallback) {
        val userAccount = editAccount.text.toString()
        val userPsw = editPsw.text.toString()
        // The || short-circuits, so an empty account is reported first and the password is not
        // checked; either empty field returns before any dialog opens or request is sent.
        if (LoginValidator.checkEditTextEmpty(userAccount, "账号不能为空！")
                || LoginValidator.checkEditTextEmpty(userPsw, "密码不能为空！")) {
            return
        }
        doAccountLogin(userAccount, userPsw, context, callback)
    }

    /** 验证码登录注册  */
    fun loginWithPhoneCode(etAccount: EditText,
                                          etPsw: EditText, etAuthCode: EditText, context: Context, callback: LoginRequest.LoginCallback) {
        val phone = getTextString(etAccount)
        val pwd = getTextString(etPsw)
        val code = getTextString(etAuthCode)
        // 200 is the pass result of checkRegisterInput; any other result is treated as an error
        // code for LoginErrorCode, and the validation runs a second time to obtain it.
        if (LoginValidator.checkRegisterInput(phone, pwd, code) != 200) {
            LoginErrorCode.showErrorToast(context, LoginValidator.checkRegisterInput(phone, pwd, code))
            return
        }
        // Status 1 selects the registering message, because this path sends phone, password and
        // code to LoginRequest.register.
        showLoadingDialog(1, context)
        LoginRequest.register(context, phone, pwd, code, callback)
    }

    private fun doAccountLogin(userAccount: String, userPsw: String, context: Context, callback: LoginRequest.LoginCallback) {
        // Status 0 shows the logging-in dialog before the request is sent; the caller's callback
        // is passed through unchanged.
        showLoadingDialog(0, context)
        LoginRequest.loginWithValidate(context, userAccount, userPsw, "", callback)
    }

    /**
     * 关闭Loading对话框
     */
    fun dismissLoadingDialog() {
        // Only a dialog that is still showing is dismissed and cleared; a reference to one that is
        // already hidden stays in the field.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * Used by sendAuthCode: every outcome first closes the shared loading dialog, and only a
     * success carrying the string "200" starts the countdown and disables the code button.
     */
    internal class AuthCodeCallback(private val countDownTimer: CountDownTimer, private val tvCode: TextView, private val context: Context) : LoginRequest.LoginCallback {
        override fun success(obj: Any) {
            dismissLoadingDialog()
            // The success payload is cast to String, so a payload of any other type throws
            // ClassCastException.
            val code = obj as String
            if (Utils.isNotEmptyString(code) && "200" == code) {
                CommonUtils.showToast("获取手机验证码成功！")

                countDownTimer.start()
                // Blocking clicks stops further code requests while the timer runs; this class
                // never makes the view clickable again.
                tvCode.isClickable = false
            }
        }

        override fun error(errorCode: Int) {
            dismissLoadingDialog()
            LoginErrorCode.showErrorToast(context, errorCode)
        }

        override fun neterror(errorCode: Int, message: String) {
            dismissLoadingDialog()
            // An empty network-error message produces no toast, so the user only sees the dialog
            // close.
            if (!TextUtils.isEmpty(message)) {
                CommonUtils.showToast(message)
            }
        }
    }

    /**
     * 获取验证码
     * showType - 1：注册获取验证码，其他：找回密码获取验证码
     */
    fun sendAuthCode(context: Context, validate: String, showType: Int, phoneNum: String, countDownTimer: CountDownTimer, tvCode: TextView) {
        // Stored in the same loadingDialog field as showLoadingDialog, so the dismissLoadingDialog
        // call in AuthCodeCallback closes this dialog.
        loadingDialog = CommonUtils.createLoadingDialog2(context, context.resources.getString(R.string.reg_get_captcha), false)
        loadingDialog?.show()
        // showType 1 requests a REGISTER code; any other value, e.g. 0 or 2, requests a FIND code.
        LoginRequest.sendAuthCode(validate, if (showType == 1) LoginRequest.AuthCodeType.REGISTER else LoginRequest.AuthCodeType.FIND, phoneNum,
                AuthCodeCallback(countDownTimer, tvCode, context))
    }


    fun startMainTab(context: Context) {
        //跳转到首页
        context.startActivity(Intent(context, MainTabActivity::class.java))
    }


    fun validatePhoneAndVerify(editPhone: EditText, context: Context,shumeiCallBack: ShuMeiHelper.ShuMeiListener){
        val phoneNum = getTextString(editPhone)

        // Rejects empty input and numbers that fail CommonUtils.isValidPhoneNumber before any
        // verification starts.
        if (!Utils.isNotEmptyString(phoneNum) || !CommonUtils.isValidPhoneNumber(phoneNum)) {
            ToastUtil2.showShort("手机号码格式不正确")
            return
        }
        runShumeiCheck(context,shumeiCallBack)
    }



    /** 检查隐私  */
    fun checkAgreement(
        context: Context,
        checkBox: CheckBox,
        loginType: Int,
        checkAgree: ((Int) -> Unit)?
    ): Boolean {
        // If the box is unchecked, the method shows PrivacyTipsDialog and returns true at once;
        // the chosen login type reaches the caller later through checkAgree once the user agrees.
        if (!checkBox.isChecked){
            //未同意隐私政策 弹框
            PrivacyTipsDialog(context).apply {
                setOnAgreeListener(object : PrivacyTipsDialog.AgreeListener {
                    override fun onAgree() {
                        //同意
                        if (!ZalvoTiaApplication.privacyInitialized) {
                            UMConfigure.submitPolicyGrantResult(context, true)
                            //统计隐私弹窗
                            StatisticsUtil.onEventLogged("94204")

                            AppInitializer.initExtensions()
                            AppInitializer.initAppServices()
                            FontManager.init(null, null)
                            ZalvoTiaApplication.privacyInitialized = true
                        }
                        //回调点击哪种方式登录
                        checkAgree?.invoke(loginType)
                        // Ticking the box after agreement means the next call takes the checked
                        // path and returns false.
                        checkBox.isChecked = true
                    }
                })
            }.show()
            return true
        }
        // The box is already checked, so the same one-time setup runs if it is still pending, and
        // the method returns false.
        if (!ZalvoTiaApplication.privacyInitialized) {
            UMConfigure.submitPolicyGrantResult(context, true)
            //统计隐私弹窗
            StatisticsUtil.onEventLogged("94204")

            AppInitializer.initExtensions()
            AppInitializer.initAppServices()
            FontManager.init(null, null)
            ZalvoTiaApplication.privacyInitialized = true
        }
        return false
    }




}
