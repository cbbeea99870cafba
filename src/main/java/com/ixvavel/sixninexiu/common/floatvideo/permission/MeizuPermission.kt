/*
 * check reads the overlay app-op; request sends an action intent with this app's package name,
 * falling back to the app details page when unresolved.
 */
package com.ixvavel.sixninexiu.common.floatvideo.permission

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Meizu 手机的悬浮窗权限：检查与打开设置页
 */
object MeizuPermission {

    @JvmStatic
    fun check(context: Context): Boolean = RomPermission.checkOp(context)

    @JvmStatic
    fun request(fragment: Fragment) {
        RomPermission.open(fragment, Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", fragment.context?.packageName))
    }
}
