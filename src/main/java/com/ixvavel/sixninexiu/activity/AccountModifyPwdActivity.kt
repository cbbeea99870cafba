/*
 * Lets a signed-in user change their password: three password fields with focus highlighting,
 * checks done on the device, then a POST carrying the session token and the encrypted old and new
 * passwords. On success the form gives way to a status view, and leaving the screen by any route
 * logs the user out and opens the login page. The activity registers with EventBus when its
 * content view is set and unregisters in onDestroy. While registered it closes itself when an
 * AccountBindPhoneCloseEvent arrives.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.security.PasswordEncryptor
import com.ixvavel.sixninexiu.login.LoginActivity
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import kotlinx.android.synthetic.main.activity_account_modifypwd.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class AccountModifyPwdActivity : BaseActivity() {

    /**
     * Stays true until the server confirms a change. Once it is false, both the toolbar back
     * button and the system back key call reLogin instead of just finishing.
     */
    var canFinish = true

    companion object {

        const val Tag = "AccountSetPwdActivity >> "

        fun startActivity(context: Context) {
            val intent = Intent(context, AccountModifyPwdActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setContentView() {

        // The guard stops a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        setContentView(R.layout.activity_account_modifypwd)
    }

    override fun initViews() {
        accountOldPwd.setEditSelected(true)
        accountNewPwd.setEditSelected(false)
        accountNewPwdConfirm.setEditSelected(false)

        // Each focus callback highlights only the focused field and clears the other two, so one
        // field is marked at a time.
        accountOldPwd.onEditGetFocus = {
            accountOldPwd.setEditSelected(true)
            accountNewPwd.setEditSelected(false)
            accountNewPwdConfirm.setEditSelected(false)
        }

        accountNewPwd.onEditGetFocus = {
            accountOldPwd.setEditSelected(false)
            accountNewPwd.setEditSelected(true)
            accountNewPwdConfirm.setEditSelected(false)
        }

        accountNewPwdConfirm.onEditGetFocus = {
            accountOldPwd.setEditSelected(false)
            accountNewPwd.setEditSelected(false)
            accountNewPwdConfirm.setEditSelected(true)
        }

        leftFinish.setOnClickListener {
            if (canFinish) {
                finish()
            } else {
                reLogin()
            }
        }

        tvForgetPwd.setOnClickListener {
            AccountBindPhoneActivity.startActivity(this, 4)
        }

        btPwdConfirm.setOnClickListener {
            // The keyboard is hidden right after the request is sent, without waiting for the
            // response.
            userConfirmPwd()
            AccountSecurityHelper.hideKeyBoard(accountNewPwdConfirm)

        }


    }

    /**
     * The checks run in order: old, new, then confirm. The first blank field shows its toast and
     * stops the flow. A mismatch between the two new entries stops it too, before any network
     * call.
     */
    private fun userConfirmPwd() {
        val oldPwd = accountOldPwd.getEditTextPwd()
        if (!verificationPwd(oldPwd, true)) {
            return
        }

        val newPwd = accountNewPwd.getEditTextPwd()
        if (!verificationPwd(newPwd, false)) {
            return
        }
        val newConfirmPwd = accountNewPwdConfirm.getEditTextPwd()
        if (!verificationPwd(newConfirmPwd, false)) {
            return
        }

        if (!TextUtils.equals(newPwd, newConfirmPwd)) {
            ToastUtil2.showToastMessage("新密码两次输入不一致，请重新输入")
            return
        }

        val tokenTemp = AppGlobals.userInfo?.token
        // With no token the method returns with no message to the user.
        val token = if (TextUtils.isEmpty(tokenTemp)) return else tokenTemp

        // verificationPwd has already rejected blanks. This check lets both values be used as
        // non-null below.
        if (oldPwd.isNullOrBlank() || newPwd.isNullOrBlank()) return


        val param = NSRequestParams()
        param.put("token", token ?: "")
        val encryptOld = PasswordEncryptor.encrypt(oldPwd)
        // If encryption yields an empty string, the field is left out and the request is still
        // sent.
        if (!TextUtils.isEmpty(encryptOld))
            param.put("oldenpassword", AccountSecurityHelper.toURLEncoded(encryptOld))

        val encryptNew = PasswordEncryptor.encrypt(newPwd)
        if (!TextUtils.isEmpty(encryptNew))
            param.put("enpassword", AccountSecurityHelper.toURLEncoded(encryptNew))
        val url = "https://api.liveapp.example/user/changepassword"
        val ah = ApiHttpClient.getInstance()
        ah.postWithParams(url, param, object : JsonHttpResponseHandler<BaseResultInfo>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
                // A blank body shows nothing to the user.
                if (!responseString.isNullOrBlank()) {
                    try {
                        val jsonTemp = JSONObject(responseString)
                        // optString turns a numeric 200 into "200", so the code matches whether
                        // the JSON holds it as text or as a number.
                        if ("200" == jsonTemp.optString("code")) {
                            ToastUtil2.showToastMessage("修改成功")
                            // This is set before the status view appears, so from here on every
                            // exit goes through reLogin.
                            canFinish = false
                            showStatusView(3)
                            accountStatusView.showStatus(true, "修改成功", "完成") {
                                reLogin()
                            }

                        } else {
                            val message = jsonTemp.optString("message")
                            ToastUtil2.showToastMessage(message ?: "")
                        }
                    } catch (e: Exception) {
                        LogUtil2.debugWithTag("修改密码 : ", e.message)
                        ToastUtil2.showToastMessage("修改失败")
                    }
                }


            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtil2.showToastMessage("修改失败")
            }
        })
    }

    private fun verificationPwd(pwd: String?, isOld: Boolean): Boolean {
        if (pwd.isNullOrBlank()) {
            if (isOld) {
                ToastUtil2.showToastMessage("旧密码不能为空，请重新输入")
            } else {
                ToastUtil2.showToastMessage("新密码不能为空，请重新输入")
            }
            return false
        }
        return true
    }

    /**
     * 修改密码成功之后， 推到登录页面重新登录
     */
    private fun reLogin() {
        // The event goes out first so other subscribers can close. Then the user is logged out,
        // the login screen opens, and this activity closes.
        EventBus.getDefault().post(ReloginCloseEvent())
        ToastUtil2.showToastMessage("修改成功,请重新登录")
        CommonUtils.logoutUser()
        startActivity(Intent(this, LoginActivity::class.java))
        CommonUtils.closeActivityWithAnimation(this)
    }

    /**
     * 1 shows the form and 3 shows the status view. Any other value leaves visibility as it is.
     */
    fun showStatusView(status: Int) {
        when (status) {
            1 -> {
                llContainer.setVisibleOrGoneNonNull(true)
                accountStatusView.setVisibleOrGoneNonNull(false)
            }
            3 -> {
                llContainer.setVisibleOrGoneNonNull(false)
                accountStatusView.setVisibleOrGoneNonNull(true)
            }
        }
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    fun closeActivity(event: AccountBindPhoneCloseEvent) {
        CommonUtils.closeActivityWithAnimation(this)
    }

    /**
     * This matches the toolbar back button, so the system back key cannot skip the forced
     * re-login.
     */
    override fun onBackPressed() {
        if (canFinish) {
            super.onBackPressed()
        } else {
            reLogin()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
