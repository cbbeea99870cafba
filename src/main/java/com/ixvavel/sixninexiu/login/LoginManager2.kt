/*
 * Wraps the login screen's network calls and a few small UI helpers in one stateless object.
 * sendQuickLoginCode requests an SMS code, and quickMobileLogin then posts the phone number with
 * that code. On a usable reply, quickMobileLogin parses the user from the "data" object, records
 * the session and resets party dialog state before calling back. Callers get results only through
 * the onSuccess and onFail lambdas that the response handlers invoke. The remaining helpers
 * shorten a displayed name and bring up the soft keyboard for an input field.
 */
package com.ixvavel.sixninexiu.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.PartyDialogManager
import com.ixvavel.sixninexiu.common.util.SessionManager
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import org.json.JSONObject

object LoginManager2 {
    const val TAG = "LoginManager"

    /**
     * 发送短信验证码
     */
    fun sendQuickLoginCode(phoneNumber: String, validate: String, onSuccess: (Int) -> Unit) {
        // The phone number, the shuMei device id held on the application class and the validate
        // token all go out through getWithParams as a GET request.
        val params = NSRequestParams().apply {
            put("mobile", phoneNumber)
            put("shuMeiDeviceId", ZalvoTiaApplication.shuMeiDeviceId)
            put("validate", validate)
        }
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveapp.example/message/sendQuickLoginCode",
            params,
            object : JsonHttpResponseHandler<BaseResultInfo>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtil2.showShortToast(errorMsg)
                }

                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
                    // Only status 200 counts as success, and the callback always receives 0. Any
                    // other status here shows the server message instead, and neither this branch
                    // nor onFailure calls onSuccess, so on failure the caller gets nothing beyond
                    // the toast.
                    if (statusCode == 200) {
                        onSuccess(0)
                    } else {
                        ToastUtil2.showShortToast(message)
                    }
                }
            }
        )
    }

    /**
     * 名字超过 4 个字符时只显示前 3 个字符加省略号
     */
    fun setMaskedName(tv: TextView, name: String?) {
        if (name != null) {
            // runCatching swallows any exception from substring or from setting the text, and a
            // null name leaves the TextView untouched. Example: "Alexander" has 9 characters and
            // shows "Ale...", while "Anna" has 4 and is shown unchanged.
            runCatching {
                if (name.length > 4) {
                    tv.text = "${name.substring(0, 3)}..."
                } else {
                    tv.text = name
                }
            }
        }
    }

    /**
     * 手机号一键登录
     */
    fun quickMobileLogin(
        context: Context?,
        phoneNumber: String,
        iCode: String,
        onSuccess: (Int) -> Unit,
        onFail: (Int) -> Unit
    ) {
        val params = NSRequestParams().apply {
            put("mobile", phoneNumber)
            put("icode", iCode)
        }
        ApiHttpClient.getInstance().postWithParams(
            "https://api.liveapp.example/oAuth/regLogin/quickMobileLogin",
            params,
            object : JsonHttpResponseHandler<BaseResultInfo>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    onFail(statusCode)
                    ToastUtil2.showShortToast(errorMsg)
                }

                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
                    when {
                        // A 200 reply with a non-empty body is parsed from the raw responseString
                        // rather than the typed response, and its "data" object goes to
                        // LoginRequest.parseUserBase.
                        statusCode == 200 && !TextUtils.isEmpty(responseString) -> {
                            val dataObj = JSONObject(responseString!!).getJSONObject("data")
                            val userBase = LoginRequest.parseUserBase(dataObj)
                            if (userBase != null) {
                                // The global loggedIn flag is set before the session stores the
                                // user and the login state is refreshed. On this path the party
                                // dialog's audio count drops to 0 and the quiz is closed, then
                                // onSuccess receives 1, unlike the 0 passed by sendQuickLoginCode.
                                SessionManager.loggedIn = true
                                SessionManager.getInstance().login(userBase)
                                LoginRequest.refreshLoginState()
                                PartyDialogManager.instance.apply {
                                    setAudioCount(0)
                                    setQuizOpen(false)
                                }
                                onSuccess(1)
                            } else {
                                onFail(statusCode)
                                ToastUtil2.showShortToast(message)
                            }
                        }
                        // Status 5201 hands the raw body to LoginRequest.showBanDialog and calls
                        // neither onSuccess nor onFail, so a caller waiting on a callback gets
                        // none in this case.
                        statusCode == 5201 -> LoginRequest.showBanDialog(context, responseString)
                        else -> {
                            onFail(statusCode)
                            ToastUtil2.showShortToast(message)
                        }
                    }
                }
            }
        )
    }

    /**
     * 让输入框获取焦点并弹出软键盘
     */
    fun showKeyboard(activity: Activity, editText: EditText) {
        // Focusability is forced on first because requestFocus has no effect on a view that cannot
        // take focus. The input method is then asked directly to show for this field, with no
        // flags.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    /**
     * 让输入框获取焦点，并将窗口软键盘设为始终显示
     */
    fun showSoftInputAdjust(activity: Activity, editText: EditText) {
        editText.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        // Instead of calling InputMethodManager, this sets the window's soft input mode to always
        // visible, which applies to the whole window rather than only this field.
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
    }

}
