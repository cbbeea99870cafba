/*
 * Drives one phone-number screen that serves five flows, chosen by an integer intent extra:
 * binding a phone, the two steps of changing the bound phone, and setting or recovering a
 * password. initViews reads that type to set the title, the button label and the auth-code type.
 * Tapping the code button runs a ShuMei check, then LoginRequest.sendAuthCode, and a "200" reply
 * starts a 60-second countdown. The confirm button validates phone and code, then dispatches by
 * type to a server call or to AccountSetPwdActivity. Success on bind or change shows the status
 * view, whose button posts AccountBindPhoneCloseEvent; instances register on EventBus in
 * setContentView and unregister in onDestroy, so every instance still registered closes together.
 */
package com.ixvavel.sixninexiu.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AccountCertifyData
import com.ixvavel.sixninexiu.bean.AccountCertifyResult
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.ShuMeiHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.login.LoginErrorCode
import com.ixvavel.sixninexiu.login.LoginRequest
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

import kotlinx.android.synthetic.main.activity_account_bind_phone.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AccountBindPhoneActivity : BaseActivity() {

    //授权类型
    private var authCodeType: LoginRequest.AuthCodeType? = null
    //操作类型
    private val type by lazy { intent?.getIntExtra(TYPE, -1) ?: -1   }
    //是否显示跳过
    private val skip by lazy { intent?.getBooleanExtra(SKIP, false) ?: false  }
    private var dialog: Dialog? = null
    /**
     * Shared by both input fields and re-run on each edit. Example: 11 characters in the phone
     * field and an empty code field enable tvCode but keep the confirm button disabled. The check
     * is length at least 11, so 12 characters also enable it; the exact-length rule is enforced
     * later by verificationPass.
     */
    private val enableEditWatherL = object : TextWatcher{
        override fun afterTextChanged(s: Editable?) { }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            tvCode.isEnabled = etPhone != null&& (etPhone?.text?.length ?: 0) >= 11

            btBindConfirm.isEnabled = etPhone != null && (etPhone?.text?.length ?: 0) >= 11 && etVerificationCode != null && !TextUtils.isEmpty(etVerificationCode?.text)
        }

    }
    /**
     * Holds the ShuMei verification session so the same instance can dismiss it once the check
     * passes.
     */
    private val shuMeiHelperUtil = ShuMeiHelper()

    /**
     * 下一步绑定手机
     */
    private fun nextStepBindPhone() {
        // Returns silently when no user is logged in or when getPhoneParams finds a blank field;
        // otherwise the uid joins the mobile and code params.
        val uid = AppGlobals.userInfo?.uid ?: return
        val params = getPhoneParams() ?: return
        params.put("uid", uid)
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/user/bindingMobile", params, object : JsonHttpResponseHandler<BaseResultInfo?>() {
            override fun onSuccess(code: Int, response: String?, msg: String?, t: BaseResultInfo?) {
                ToastUtils2.showToastMessage(msg ?: "")
                // On 200 the cached user info is updated so the phone counts as bound and the bind
                // request is cleared, then the form is swapped for the status view, whose "完成"
                // button posts the close event.
                if (code == 200) {
                    (AppGlobals.userInfo)?.phone = etPhone?.text?.toString()
                    AppGlobals.userInfo?.request_bind = 0
                    AppGlobals.userInfo?.setNeedBind(0)
                    showStatusView(3)
                    accountStatusView.showStatus(true, msg, "完成") {
                        EventBus.getDefault().post(AccountBindPhoneCloseEvent())
                    }
                } else {
                    LogUtil2.debugWithTag(Tag, "code : $code")
                }
            }

            override fun onFailure(code: Int, msg: String?) {
                ToastUtils2.showToastMessage(msg ?: "")
            }

        })
    }

    /**
     * 下一步更换绑定手机
     */
    private fun nextStepChangeBindPhone() {
        // Second step of changing the phone: same params as binding, sent by POST to the replace
        // endpoint.
        val uid = AppGlobals.userInfo?.uid ?: return
        val params = getPhoneParams() ?: return
        params.put("uid", uid)
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/user/replaceBindMobile", params, object : JsonHttpResponseHandler<BaseResultInfo?>() {
            override fun onSuccess(code: Int, response: String?, msg: String?, t: BaseResultInfo?) {
                ToastUtils2.showToastMessage(msg ?: "")
                // Same success handling as binding: cached phone and request_bind are updated
                // before the status view is shown.
                if (code == 200) {
                    AppGlobals.userInfo?.phone = etPhone?.text?.toString()
                    AppGlobals.userInfo?.request_bind = 0
                    showStatusView(3)
                    accountStatusView.showStatus(true, msg, "完成") {
                        EventBus.getDefault().post(AccountBindPhoneCloseEvent())
                    }
                } else {
                    LogUtil2.debugWithTag(Tag, "code : $code")
                }
            }
            override fun onFailure(code: Int, msg: String?) {
                ToastUtils2.showToastMessage(msg ?: "")
            }

        })
    }

    /**
     * 下一步设置或找回密码
     * @param pwdType 操作类型(设置或找回密码)
     */
    private fun nextStepDoPwd(pwdType: Int) {
        // Makes no server call here; the raw phone and code are handed to AccountSetPwdActivity
        // together with the flow type.
        val phone = etPhone?.text?.toString()
        val verification = etVerificationCode?.text?.toString()
        if (phone.isNullOrBlank() || verification.isNullOrBlank()) return
        AccountSetPwdActivity.startActivity(this@AccountBindPhoneActivity, pwdType, phone, verification)
    }

    /**
     * 下一步更换绑定手机验证码
     */
    private fun nextStepVerificationCode() {
        // First step of changing the phone: sends the code received on the current number, without
        // uid.
        val params = getPhoneParams() ?: return
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/user/checkReplaceCode", params, object : JsonHttpResponseHandler<BaseResultInfo?>() {
            override fun onSuccess(code: Int, response: String?, msg: String?, t: BaseResultInfo?) {
                ToastUtils2.showToastMessage(msg ?: "")
                if (code == 200) {
                    // Opens a new instance in second-step mode; this instance stays open until the
                    // close event reaches both.
                    AccountBindPhoneActivity.startActivity(this@AccountBindPhoneActivity,  TYPE_CHANGE_PHONE_SECOND)
                } else {
                    LogUtil2.debugWithTag(Tag, "code : $code")
                }
            }
            override fun onFailure(code: Int, msg: String?) {
                ToastUtils2.showToastMessage(msg ?: "")
            }

        })
    }

    /**
     * Chooses the tip text for the current flow; the second change step passes its tip to a helper
     * that highlights the phone number inside it. An unknown type leaves the text unchanged.
     */
    private fun setTipData(tipData: AccountCertifyData) {
        when (type) {
            TYPE_BIND_PHONE -> {
                //绑定手机
                tvTopInfo.text = tipData.bind_phone?.header_tip
            }
            TYPE_CHANGE_PHONE -> {
                //解绑
                tvTopInfo.text = tipData.update_phone?.verify_tip
            }
            TYPE_CHANGE_PHONE_SECOND -> {
                //更换绑定手机
                AccountSecurityHelper.setPhoneNumberHighLight(this@AccountBindPhoneActivity, tvTopInfo, tipData.update_phone?.update_tip)
            }
            TYPE_SET_PWD -> {
                //设置密码
                tvTopInfo.text = tipData.set_pwd?.verify_tip
            }
            TYPE_FORGET_PWD -> {
                //忘记密码
                tvTopInfo.text = tipData.forget_pwd?.verify_tip
            }
        }
    }

    /**
     * With show true and non-blank info it creates and shows a loading dialog; calling it with no
     * arguments dismisses a showing dialog and drops the reference. show true with blank info does
     * nothing.
     */
    private fun showProgressDialog(info: String? = null, show: Boolean = false) {
        if (show && !info.isNullOrBlank()) {
            dialog = CommonUtils.createLoadingDialog2(this@AccountBindPhoneActivity, info, false)
            dialog?.show()
        } else if(!show){
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
                dialog = null
            }
        }
    }

    /**
     * Only statuses 1 (form visible) and 3 (result visible) change anything; any other value is
     * ignored.
     */
    private fun showStatusView(status: Int) {
        when (status) {
            1 -> {
                setVisibleOrGoneNonNull(llContainer, true)
                setVisibleOrGoneNonNull(accountStatusView, false)
            }
            3 -> {
                setVisibleOrGoneNonNull(llContainer, false)
                setVisibleOrGoneNonNull(accountStatusView, true)
            }
        }
    }

    /**
     * 点击按钮区别跳转
     */
    private fun userConfirm() {
        // Both the phone and the code must pass before any flow step runs; the failure toast comes
        // from verificationPass.
        if (!verificationPass(true, true)) {
            return
        }
        when (type) {
            TYPE_BIND_PHONE -> {//绑定手机
                nextStepBindPhone()
            }
            TYPE_CHANGE_PHONE -> {//更换绑定手机第一步
                nextStepVerificationCode()
            }
            TYPE_CHANGE_PHONE_SECOND -> {//更换绑定手机第二步
                nextStepChangeBindPhone()
            }
            TYPE_FORGET_PWD -> {//忘记密码
                nextStepDoPwd(TYPE_FORGET_PWD)
            }
            TYPE_SET_PWD -> {//设置密码
                nextStepDoPwd(TYPE_SET_PWD)
            }
        }
    }

    /**
     * 验证码获取
     */
    private fun getVerificationCode() {
        LogUtil2.debugWithTag(Tag, "获取验证码之拼图校验...")
        // The double-click guard runs before validation, so a fast second tap is dropped with no
        // toast.
        if( AppUtils.isFastDoubleClick()) return//防重复点击
        // Only the phone is checked here, since the code has not been requested yet.
        if (!verificationPass(true)) return
        // The number is captured before the ShuMei dialog opens, so the code goes to the number
        // entered at tap time even if the field is edited later.
        val phoneNumber = etPhone?.text?.toString()
        //数美-获取手机验证码
        shuMeiHelperUtil.startVerify(this@AccountBindPhoneActivity, object : ShuMeiHelper.ShuMeiListener{
            // Verification errors are ignored; the user gets no message.
            override fun onShuMeiError(code: Int) {
            }
            override fun onShuMeiValidate(rid: String?, pass: Boolean) {
                if (pass) {
                    shuMeiHelperUtil.dismiss()
                    // The ShuMei rid is passed on as the validate token for the code request.
                    if(!phoneNumber.isNullOrBlank()) gerVerificationCodeReal(rid, phoneNumber)
                }else{
                    ToastUtils2.showToastMessage("校验不通过，请重试")
                }
            }
        })
    }

    /**
     * 真正-验证码获取
     */
    private fun gerVerificationCodeReal(validate: String?, phoneNumber: String?) {
        LogUtil2.debugWithTag(Tag, "获取验证码...")
        // Returns before the loading dialog appears, so no dialog is left open when the type is
        // unknown.
        val codeType = authCodeType ?: return
        showProgressDialog(getString(R.string.reg_get_captcha), true)
        LoginRequest.sendAuthCode(validate, codeType, phoneNumber, object : LoginRequest.LoginCallback {
            override fun success(obj: Any?) {
                // Each of the three callbacks dismisses the loading dialog first.
                showProgressDialog()
                if (obj != null) {
                    // Only the string "200" counts as success; any other value shows the failure
                    // toast, and a null result shows nothing.
                    if (obj is String && obj.isNotEmpty() && TextUtils.equals("200", obj)) {
                        ToastUtils2.showToastMessage("获取手机验证码成功!")
                        // Clicks are blocked and the button turns grey for the countdown; the
                        // timeOver handler set in initViews undoes both. The label counts down as
                        // "重新发送(60)" to "重新发送(1)" and then resets to "获取验证码".
                        tvCode.isClickable = false
                        tvCode.setBackgroundResource(R.drawable.button_shape_grey)
                        tvCode.startCutDown("重新发送(", ")", 60L, "获取验证码") { "$it" }
                    } else {
                        ToastUtils2.showToastMessage("获取手机验证码失败!")
                    }
                }
            }

            override fun error(code: Int) {
                showProgressDialog()
                LoginErrorCode.showErrorToast(this@AccountBindPhoneActivity, code)
            }

            override fun neterror(code: Int, data: String?) {
                showProgressDialog()
                ToastUtils2.showToastMessage(data ?: "")
            }

        })
    }

    /**
     * Returns null when either field is blank, and callers then return silently; lengths are not
     * checked here because userConfirm has already run verificationPass.
     */
    private fun getPhoneParams(): NSRequestParams? {
        val phone = etPhone?.text?.toString()
        val verification = etVerificationCode?.text?.toString()

        if (phone.isNullOrBlank() || verification.isNullOrBlank()) return null
        val params = NSRequestParams()
        params.put("mobile", phone)
        params.put("code", verification)
        return params
    }

    /**
     * 关闭当前页面
     */
    @Subscribe
    public fun  closeActivity(event: AccountBindPhoneCloseEvent) {
        CommonUtils.closeActivityWithAnimation(this)
    }
    /**
     * Phone rules: non-blank, exactly 11 characters after trimming, and accepted by
     * isValidPhoneNumber. Code rules, checked only when requested: non-blank and exactly 6
     * characters. Example: code "12345" fails with the "验证码错误" toast.
     */
    private fun verificationPass(needVerPhone: Boolean = true, needVerCode: Boolean = false): Boolean{
        if (needVerPhone) {
            val phone = etPhone?.text?.toString()
            if (phone.isNullOrBlank()) {
                ToastUtils2.showToastMessage(getString(R.string.account_phone_empty))
                return false
            }
            if (phone.trim().length != 11 || !CommonUtils.isValidPhoneNumber(phone)) {
                ToastUtils2.showToastMessage("手机号格式不正确!")
                return false
            }
        }

        if (needVerCode){
            val verification = etVerificationCode?.text?.toString()
            if (verification.isNullOrBlank()) {
                ToastUtils2.showToastMessage(getString(R.string.account_verification_code_empty))
                return false
            }

            if (verification.length != 6) {
                ToastUtils2.showToastMessage("验证码错误，请点击重试")
                return false
            }
        }
        return true
    }
    override fun initDatas() {
        super.initDatas()

        // With skip set, the right text acts as a skip button that finishes without binding.
        if(skip){
            right_tv.visibility = View.VISIBLE
            right_tv.setOnClickListener {
                finish()
            }
        }else {
            right_tv.visibility = View.GONE
        }

        // Loads the tips for every flow; setTipData picks the one matching type. The message is
        // toasted even on success.
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/ucenter/userCertify/tips", null, object : JsonHttpResponseHandler<AccountCertifyResult?>() {
            override fun onSuccess(code: Int, response: String?, msg: String?, t: AccountCertifyResult?) {
                ToastUtils2.showToastMessage(msg ?: "")
                if (code == 200) {
                    val data = t?.data
                    // A 200 reply without data leaves the tip text as laid out.
                    if (data != null) {
                        setTipData(data)
                    }
                }

            }
            override fun onFailure(code: Int, msg: String?) {
                ToastUtils2.showToastMessage(msg ?: "")
            }
        })
    }

    override fun initViews() {
        super.initViews()
        leftFinish.setOnClickListener { finish() }

        // The focused field gets the dark text color and the other one the light color.
        etPhone.getFocus = {
            etPhone.setTextColor(resources.getColor(R.color.color_333333))
            etVerificationCode.setTextColor(resources.getColor(R.color.color_cccccc))
        }
        etVerificationCode.getFocus = {
            etPhone.setTextColor(resources.getColor(R.color.color_cccccc))
            etVerificationCode.setTextColor(resources.getColor(R.color.color_333333))
        }

        // Each flow sets its title, its button label and the code type the server expects; both
        // password flows use FIND.
        when (type) {
            TYPE_BIND_PHONE -> {//绑定手机
                tvTitle.text = "绑定手机"
                btBindConfirm.text = "确定"
                authCodeType = LoginRequest.AuthCodeType.BINDING
            }
            TYPE_CHANGE_PHONE -> {//更换绑定手机第一步(验证原有手机)
                tvTitle.text = "更换绑定手机"
                btBindConfirm.text = "下一步"
                authCodeType = LoginRequest.AuthCodeType.UNBINDING
            }
            TYPE_CHANGE_PHONE_SECOND -> {//更换绑定手机第二步(绑定新的手机)
                tvTitle.text = "更换绑定手机"
                btBindConfirm.text = "确定"
                authCodeType = LoginRequest.AuthCodeType.BINDING
            }
            TYPE_SET_PWD -> {//设置密码
                tvTitle.text = "设置密码"
                btBindConfirm.text = "下一步"
                authCodeType = LoginRequest.AuthCodeType.FIND
            }
            TYPE_FORGET_PWD -> {//忘记密码
                tvTitle.text = "忘记密码"
                btBindConfirm.text = "下一步"
                authCodeType = LoginRequest.AuthCodeType.FIND
            }
        }
        tvCode.setOnClickListener {
            getVerificationCode()
        }

        // Runs when the countdown ends, making the code button clickable again with its normal
        // background.
        tvCode.timeOver = {
            tvCode.isClickable = true
            tvCode.setBackgroundResource(R.drawable.button_shape)
        }

        btBindConfirm.setOnClickListener {
            userConfirm()
            // The keyboard is hidden after every tap, whether or not validation passed.
            AccountSecurityHelper.hideKeyBoard(etPhone)
        }
        // The watcher is attached last, so the button states until the first edit come from the
        // layout.
        etPhone.addTextChangedListener(enableEditWatherL)
        etVerificationCode.addTextChangedListener(enableEditWatherL)
    }

    /**
     * Unregistering prevents EventBus from delivering the close event to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun setContentView() {
        // Registering here, before the layout is set, means the subscription exists before the
        // status view can post the close event; the isRegistered check avoids registering twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        setContentView(R.layout.activity_account_bind_phone)
    }

    companion object {
        const val Tag = "AccountBindPhoneActivity >> "

        const val TYPE = "type"
        //操作类型
        const val TYPE_BIND_PHONE = 0//绑定手机
        const val TYPE_CHANGE_PHONE = 1//更换绑定手机第一步
        const val TYPE_CHANGE_PHONE_SECOND = 2//更换绑定手机第二步
        const val TYPE_SET_PWD = 3//设置密码
        const val TYPE_FORGET_PWD = 4//忘记密码

        const val SKIP = "skip"
        const val PHONE_NUMBER = "phone_number"
        const val VERIFICATION_CODE = "verification_code"

        /**
         * Leaves SKIP absent, so skip reads false and the right text stays hidden.
         */
        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, AccountBindPhoneActivity::class.java)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }

        /**
         * Same as the two-argument form, but also sets whether the skip button is shown.
         */
        fun startActivity(context: Context, type: Int, isShowSkip: Boolean) {
            val intent = Intent(context, AccountBindPhoneActivity::class.java)
            intent.putExtra(TYPE, type)
            intent.putExtra(SKIP, isShowSkip)
            context.startActivity(intent)
        }

    }
}
