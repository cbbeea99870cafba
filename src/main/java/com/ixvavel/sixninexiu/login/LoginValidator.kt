/*
 * Validates phone login, registration and password-change input. The Boolean checks return true on
 * failure after showing a toast, and checkAccountAndCode chains the phone format check into
 * checkSmsCodeLength. checkRegisterInput shows nothing and instead returns a numeric code for the
 * caller to map to a message. Each check stops at the first failing rule.
 */
package com.ixvavel.sixninexiu.login

import android.text.TextUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastHelper
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.json.JsonUtil

/**
 * 登录相关输入校验。
 * 返回 Boolean 的函数中 true 表示校验失败（已弹 Toast）。
 */
object LoginValidator {

    /** 短信验证码：非空且长度必须为 6 */
    fun checkSmsCodeLength(authCode: String): Boolean {
        if (TextUtils.isEmpty(authCode) || authCode.length != 6) {
            CommonUtils.showToast("短信验证码长度不正确")
            return true
        }
        return false
    }

    /** 非空校验：空则弹 Toast 提示 toastHint，返回 true */
    fun checkEditTextEmpty(editText: String?, toastHint: String): Boolean {
        if (TextUtils.isEmpty(editText)) {
            ToastUtil2.showShortToast(toastHint)
            return true
        }
        return false
    }

    /**
     * 手机号格式 + 验证码校验，一个入口。
     * 返回 true 表示校验失败（已弹 Toast）
     */
    fun checkAccountAndCode(userAccount: String, authCode: String): Boolean {
        if (!CommonUtils.isValidPhoneNumber(userAccount)) {
            ToastHelper.showShort("手机号格式不正确")
            return true
        }
        // A valid phone number still fails here if the code is not exactly 6 characters; for
        // example, "12345" shows the code-length toast and returns true.
        return checkSmsCodeLength(authCode)
    }

    /**
     * 注册输入总校验：用户名 / 密码 / icode。
     * 返回 200 表示通过；否则为错误码（4110=空字段，4126=用户名不合规，4127=密码长度不合规，4131=icode 长度不正确）。
     */
    fun checkRegisterInput(mUserName: String, mPassword: String, icode: String): Int {
        if (TextUtils.isEmpty(mUserName) || TextUtils.isEmpty(mPassword) || TextUtils.isEmpty(icode)) {
            return 4110 // 必要信息不能为空
        }
        // The rules run in order, so the first failure decides the code: user "abc" gives 4126
        // even if the password is also too short. Both name and password accept 4 to 16 characters
        // inclusive.
        if (mUserName.length < 4 || mUserName.length > 16) return 4126
        if (mPassword.length < 4 || mPassword.length > 16) return 4127
        if (icode.length != 6) return 4131
        try {
            if (!JsonUtil.isValidJson(icode)) {
                // This runs only when JsonUtil.isValidJson rejects icode. parseInt throws for a
                // non-digit first character, and the empty catch turns that into a pass, so user
                // "9abc" gets 4126 while "abcd" falls through to 200.
                val first = mUserName.substring(0, 1)
                Integer.parseInt(first) // 首字符为数字时返回 4126，否则抛异常后放行
                return 4126
            }
        } catch (ignored: Exception) {
        }
        return 200
    }

    /**
     * 两次密码校验：新密码/确认密码均 6-16 位、非空、相等。
     * 返回 true 表示校验失败（已弹 Toast）。
     */
    fun checkPasswordPair(psw: String, confirmPsw: String): Boolean {
        if (TextUtils.isEmpty(psw)) {
            ToastUtil2.showShortToast("新密码不能为空")
            return true
        }
        if (TextUtils.isEmpty(confirmPsw)) {
            ToastUtil2.showShortToast("确认密码不能为空")
            return true
        }
        // Empty fields are checked first so that each gets its own message. Both passwords must
        // then be 6 to 16 characters, so "abc12" (5 characters) fails here, and only matching
        // values of valid length return false.
        if (psw.length < 6 || psw.length > 16 || confirmPsw.length < 6 || confirmPsw.length > 16) {
            ToastUtil2.showShortToast("密码格式不正确，请点击重试")
            return true
        }
        if (psw != confirmPsw) {
            ToastUtil2.showShortToast("密码不一致，请确认")
            return true
        }
        return false
    }
}
