package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.common.AppConfigStore
import h.e.a.n_2
import kotlin.jvm.JvmStatic

/**
 * Each entry point uses the n_2 calls while n_2.p() returns true. Otherwise it shows a system
 * Toast.
 */
object ToastUtil2 {

    @JvmStatic
    fun showResId(@StringRes resId: Int?) {
        // Returns without showing anything when there is no app context or resId is null.
        val context = AppGlobals.context ?: return
        resId?.let {
            val message = context.getString(it)
            showToastInternal(message, Toast.LENGTH_SHORT)
        }
    }

    @JvmStatic
    fun showShort(message: String?) {
        showToastInternal(message, Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showLong(message: String?) {
        showToastInternal(message, Toast.LENGTH_LONG)
    }

    @JvmStatic
    fun showCenterToast(context: Context?, message: String?, duration: Int) {
        if (context == null) return
        if (!TextUtils.isEmpty(message)) {
            try {
                val application = AppGlobals.application
                // n_2.k runs only while n_2.p() is false and only after the privacy protocol has
                // been agreed. Until then every call falls through to the system Toast.
                if (!n_2.p() && application != null) {
                    if (AppConfigStore.getInstance().isPrivacyProtocolAgreed()) {
                        n_2.k(application)
                    }
                }
                if (n_2.p()) {
                    n_2.r(Gravity.CENTER)
                    n_2.A(message)
                } else {
                    AppGlobals.context?.let { Toast.makeText(it, message, duration).show() }
                }
            } catch (e: Exception) {
                AppGlobals.context?.let { Toast.makeText(it, message, duration).show() }
            }
        }
    }

    @JvmStatic
    fun showShortWithContext(message: String?, context: Context?) {
        showToastInternal(message, Toast.LENGTH_SHORT, context)
    }

    @JvmStatic
    fun showLongWithContext(message: String?, context: Context?) {
        showToastInternal(message, Toast.LENGTH_LONG, context)
    }

    /**
     * A null or empty message shows nothing. The duration only affects the system Toast, because
     * the n_2 branch ignores it.
     */
    private fun showToastInternal(message: String?, duration: Int) {
        if (AppGlobals.context == null) return
        if (!TextUtils.isEmpty(message)) {
            try {
                val application = AppGlobals.application
                if (!n_2.p() && application != null) {
                    if (AppConfigStore.getInstance().isPrivacyProtocolAgreed()) {
                        n_2.k(application)
                    }
                }
                if (n_2.p()) {
                    n_2.s(Gravity.BOTTOM, 0, 300)
                    n_2.A(message)
                } else {
                    AppGlobals.context?.let { Toast.makeText(it, message, duration).show() }
                }
            } catch (e: Exception) {
                AppGlobals.context?.let { Toast.makeText(it, message, duration).show() }
            }
        }
    }

    /**
     * Follows the same flow as the two-argument overload. The context argument only blocks the
     * call when it is null.
     */
    private fun showToastInternal(message: String?, duration: Int, context: Context?) {
        if (context == null) return
        if (!TextUtils.isEmpty(message)) {
            try {
                val application = AppGlobals.application
                if (!n_2.p() && application != null) {
                    if (AppConfigStore.getInstance().isPrivacyProtocolAgreed()) {
                        n_2.k(application)
                    }
                }
                if (n_2.p()) {
                    n_2.s(Gravity.BOTTOM, 0, 300)
                    n_2.A(message)
                } else {
                    AppGlobals.context?.let { Toast.makeText(it, message, duration).show() }
                }
            } catch (e: Exception) {
                AppGlobals.context?.let { Toast.makeText(it, message, duration).show() }
            }
        }
    }
}
