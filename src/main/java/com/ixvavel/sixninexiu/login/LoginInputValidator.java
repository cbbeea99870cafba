/*
 * Checks username and password input before a login request, returning 200 when every check passes
 * or the first failing LoginErrorCode otherwise. Each method tests emptiness first (4110), then
 * username length 4 to 16 (4126), then a password length range (4127). The methods differ only in
 * the minimum password length and in an extra first-character rule.
 */
package com.ixvavel.sixninexiu.login;

import android.annotation.SuppressLint;
import android.text.TextUtils;

@SuppressLint("InlinedApi")
public class LoginInputValidator {


    /**
     * Both bounds are inclusive. A 4- or 16-character username passes, while 3 or 17 characters
     * returns 4126.
     */
    public static int validateAccountPassword(String username, String password) {
        int responseCode = 200;
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return LoginErrorCode.CODE_4110;
        }
        if (username.length() < 4 || username.length() > 16) {
            return LoginErrorCode.CODE_4126;
        }
        if (password.length() < 4 || password.length() > 20) {
            return LoginErrorCode.CODE_4127;
        }
        return responseCode;
    }

    public static int validatePasswordStrict(String username, String password) {
        int responseCode = 200;
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return LoginErrorCode.CODE_4110;
        }
        if (username.length() < 4 || username.length() > 16) {
            return LoginErrorCode.CODE_4126;
        }
        // The minimum here is stricter, so a 5-character password passes validateAccountPassword
        // but returns 4127 from this method.
        if (password.length() < 6 || password.length() > 20) {
            return LoginErrorCode.CODE_4127;
        }
        return responseCode;
    }

    public static int validateAccountNotNumericStart(String username, String password) {
        int responseCode = 200;
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return LoginErrorCode.CODE_4110;
        }
        if (username.length() < 4 || username.length() > 16) {
            return LoginErrorCode.CODE_4126;
        }
        if (password.length() < 4 || password.length() > 20) {
            return LoginErrorCode.CODE_4127;
        }

        try {
            // parseInt of a single character succeeds only for a decimal digit. A username such as
            // 1abc therefore returns 4126, while abcd throws, falls into the catch and returns
            // 200.
            Integer.parseInt(username.substring(0, 1));
            return LoginErrorCode.CODE_4126;
        } catch (Exception e) {
            // 首字符不是数字
        }
        return responseCode;
    }
}
