/*
 * Collects small UI helpers: screen size read from the application's default display, an analytics
 * event sent through Umeng's MobclickAgent, and a loading dialog inflated from a layout. Each
 * function is marked @JvmStatic so Java callers can use it without the object instance.
 */
package com.ixvavel.sixninexiu.common.util

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.WindowManager
import com.blankj.utilcode.util.Utils
import com.zalvotia.common.R
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.JvmStatic

object UiUtil {
    @JvmStatic
    fun getScreenWidth(): Int {
        // Uses the application from Utils.getApp rather than a caller context; getSize leaves out
        // system decoration areas, so the width may be less than the physical screen.
        val context = Utils.getApp()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        windowManager.defaultDisplay.getSize(point)
        return point.x
    }

    @JvmStatic
    fun getScreenHeight(): Int {
        val context = Utils.getApp()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        // From API 17 getRealSize gives the full physical height including system bars; older
        // versions use getSize, which leaves them out.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.defaultDisplay.getRealSize(point)
        } else {
            windowManager.defaultDisplay.getSize(point)
        }
        return point.y
    }

    @JvmStatic
    fun trackUmengEvent(context: Context?, eventId: String) {
        LogUtil2.debugWithTag("umeng_event", "e = $eventId")
        // The event id is logged even with a null context, but it is only sent when a context
        // exists.
        if (context != null) MobclickAgent.onEvent(context, eventId)
    }

    @JvmStatic
    fun createLoadingDialog(context: Context?, text: String?, cancellable: Boolean): Dialog? {
        // A null context throws here; the dialog is returned unshown, so the caller must call
        // show.
        val dialog = Dialog(context!!, R.style.loading_dialog)
        val view = LayoutInflater.from(context).inflate(R.layout.ns_dialog_loading, null)
        dialog.setContentView(view)
        dialog.setCancelable(cancellable)
        val tvDialog = view.findViewById<android.widget.TextView>(R.id.tv_dialog)
        tvDialog.text = text
        return dialog
    }
}
