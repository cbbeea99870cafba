/*
 * Routes every toast request to one of three internal paths that share the same steps. Each path
 * skips when the context or message is missing, initialises Toaster with the application once the
 * privacy protocol is agreed, then shows the toast with a fixed gravity. The context-free path
 * checks the global context and the context-taking paths check the passed one. showCenterToast
 * differs only in centering the toast. The alias functions at the end forward to these paths,
 * except showToastSafe.
 */
package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.hjq.toast.Toaster
import kotlin.jvm.JvmStatic

/**
 * Each entry point uses Toaster while Toaster.isInit() returns true. Otherwise it shows a system
 * Toast.
 */
object ToastUtil2 {

    @JvmStatic
    fun showResId(@StringRes resId: Int?) {
        // Without a global context the resource can't be resolved, so nothing is shown; a null
        // resId is ignored as well.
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
            // An exception during init or display falls back to a system Toast with the requested
            // duration.
            try {
                val application = AppGlobals.application
                // Toaster.init runs only while Toaster.isInit() is false and only after the privacy protocol has
                // been agreed. Until then every call falls through to the system Toast.
                if (!Toaster.isInit() && application != null) {
                    if (AppConfigStore.getInstance().isPrivacyProtocolAgreed()) {
                        Toaster.init(application)
                    }
                }
                if (Toaster.isInit()) {
                    // Gravity is set before every show because Toaster's gravity is shared and the
                    // bottom paths change it too.
                    Toaster.setGravity(Gravity.CENTER)
                    Toaster.show(message)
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
     * the Toaster branch ignores it.
     */
    private fun showToastInternal(message: String?, duration: Int) {
        // Checks the global context because the system Toast fallback below is built from it.
        if (AppGlobals.context == null) return
        if (!TextUtils.isEmpty(message)) {
            try {
                val application = AppGlobals.application
                if (!Toaster.isInit() && application != null) {
                    if (AppConfigStore.getInstance().isPrivacyProtocolAgreed()) {
                        Toaster.init(application)
                    }
                }
                if (Toaster.isInit()) {
                    // Bottom gravity with a vertical offset of 300 lifts the toast above the
                    // bottom edge.
                    Toaster.setGravity(Gravity.BOTTOM, 0, 300)
                    Toaster.show(message)
                } else {
                    AppGlobals.context?.let { Toast.makeText(it, message, duration).show() }
                }
            } catch (e: Exception) {
                AppGlobals.context?.let { Toast.makeText(it, message, duration).show() }
            }
        }
    }

    /**
     * Like the two-argument overload, but the early return depends on the caller's context; the
     * toast itself is still created from AppGlobals.context.
     */
    private fun showToastInternal(message: String?, duration: Int, context: Context?) {
        if (context == null) return
        if (!TextUtils.isEmpty(message)) {
            try {
                val application = AppGlobals.application
                if (!Toaster.isInit() && application != null) {
                    if (AppConfigStore.getInstance().isPrivacyProtocolAgreed()) {
                        Toaster.init(application)
                    }
                }
                if (Toaster.isInit()) {
                    Toaster.setGravity(Gravity.BOTTOM, 0, 300)
                    Toaster.show(message)
                } else {
                    AppGlobals.context?.let { Toast.makeText(it, message, duration).show() }
                }
            } catch (e: Exception) {
                AppGlobals.context?.let { Toast.makeText(it, message, duration).show() }
            }
        }
    }

    // The names the Java ToastUtils2 also offers, for callers that reach them through this object.

    @JvmStatic
    fun show(message: String?) = showShort(message)

    @JvmStatic
    fun showShortMessage(message: String?) = showShort(message)

    @JvmStatic
    fun showShortToast(message: String?) = showShort(message)

    @JvmStatic
    fun showToastMessage(message: String?) = showShort(message)

    @JvmStatic
    fun showToast(context: Context?, message: String?) = showShortWithContext(message, context)

    @JvmStatic
    fun showLongToast(context: Context?, message: String?) = showLongWithContext(message, context)

    @JvmStatic
    fun showInfo(context: Context?, message: String?) = showShortWithContext(message, context)

    @JvmStatic
    fun showMessage(context: Context?, message: String?) = showShortWithContext(message, context)

    /**
     * Only this alias and showCenterToast let the caller choose the duration, and it takes effect
     * only on the system Toast.
     */
    @JvmStatic
    fun showToastWithDuration(context: Context?, message: String?, duration: Int) = showToastInternal(message, duration, context)

    /**
     * Delegates to the Java ToastUtils2 instead of the paths above, so its behaviour follows that
     * class.
     */
    @JvmStatic
    fun showToastSafe(message: String?) = ToastUtils2.showToastSafe(message)
}
