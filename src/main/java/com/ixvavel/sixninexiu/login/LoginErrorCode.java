/*
 * Maps numeric login error codes to user-facing text and shows that text as a toast.
 * getErrorMessage looks up a string resource at runtime whose name is ERROR_CODE_ followed by the
 * code, and falls back to the generic ERRORCODE_error string. The three show methods get that text
 * and may prefer a message passed in by the caller. They then post the toast to the UI thread of
 * the given Activity. An instance only holds a single code, which getErrorCode returns.
 */
package com.ixvavel.sixninexiu.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;

/**
 * 登录相关错误码
 */
public class LoginErrorCode  {
    private static final long serialVersionUID = 1L;
    public static final int CODE_400 = 400;
    public static final int CODE_401 = 401;
    public static final int CODE_413 = 413;
    public static final int CODE_4100 = 4100;
    public static final int CODE_4101 = 4101;
    /**
     * "账号或密码不能为空"
     */
    public static final int CODE_4110 = 4110;
    public static final int CODE_4111 = 4111;
    public static final int CODE_4112 = 4112;
    public static final int CODE_4113 = 4113;
    public static final int CODE_4114 = 4114;
    public static final int CODE_4115 = 4115;
    public static final int CODE_4116 = 4116;
    public static final int CODE_4120 = 4120;
    public static final int CODE_4121 = 4121;
    public static final int CODE_4122 = 4122;
    public static final int CODE_4123 = 4123;
    public static final int CODE_4124 = 4124;
    public static final int CODE_4125 = 4125;
    public static final int CODE_4126 = 4126;
    public static final int CODE_4127 = 4127;
    public static final int CODE_4130 = 4130;
    public static final int CODE_4200 = 4200;
    public static final int CODE_4201 = 4201;
    public static final int CODE_4400 = 4400;

    private int errorCode;

    public LoginErrorCode(int errCodeValue) {
        this.errorCode = errCodeValue;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @param errcode 错误码
     * @return 错误信息
     */
    public static String getErrorMessage(int errcode) {
        // Resources come from the application-wide context in AppGlobals, not from a caller, so
        // AppGlobals.context must be set before any lookup.
        Resources resources = AppGlobals.context.getResources();
        // getIdentifier returns 0 when no resource has that name. For example, code 4110 looks up
        // the string named ERROR_CODE_4110 in this app's package.
        int resId = resources.getIdentifier("ERROR_CODE_"+errcode, "string", AppGlobals.context.getPackageName());
        if (resId == 0) {
            // Any code without its own string shows the generic ERRORCODE_error text. getString
            // throws Resources.NotFoundException if this fallback id is also 0.
            resId = resources.getIdentifier("ERRORCODE_error", "string", AppGlobals.context.getPackageName());
        }
        return resources.getString(resId);
    }

    public static void showErrorToast(final Context context, int errcode) {
        // The text is resolved on the calling thread, and only the toast is posted to the UI
        // thread. A null context shows nothing. Any other context must be an Activity, because it
        // is cast to one.
        final String msg = getErrorMessage(errcode);
        if (context != null) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The check runs inside the posted runnable, so an Activity that starts
                    // finishing between posting and running gets no toast.
                    if (!((Activity)context).isFinishing()) {
                        ToastUtil2.showLong(msg);
                    }
                }
            });
        }

    }

    public static void showErrorToastWithMessage(final Context context, int errcode, String errorMessage) {
        final String errormes = getErrorMessage(errcode);
        // A non-empty caller message wins over the resource text. For example, errorMessage ""
        // with code 4110 shows the ERROR_CODE_4110 string.
        final String msg = TextUtils.isEmpty(errorMessage) ? errormes : errorMessage;
        if (context != null) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!((Activity)context).isFinishing()) {
                        ToastUtil2.showLong(msg);
                    }
                }
            });
        }

    }

    public static void showErrorNotice(final Context context, int errcode, String errorMessage, String title) {
        final String errormes = getErrorMessage(errcode);
        final String msg = TextUtils.isEmpty(errorMessage) ? errormes : errorMessage;
        if (context != null) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike the two toast methods, this one makes no isFinishing check and shows
                    // the text through CommonUtils.showToast instead of ToastUtil2.
                    CommonUtils.showToast(msg);
                }
            });
        }

    }

}
