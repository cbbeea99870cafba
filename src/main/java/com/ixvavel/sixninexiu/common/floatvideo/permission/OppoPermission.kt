/*
 * check reads the overlay app-op; request opens the float-window list activity, else the app
 * details page, expecting a result under REQUEST_CODE.
 */
package com.ixvavel.sixninexiu.common.floatvideo.permission

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Oppo 手机的悬浮窗权限：检查与打开设置页
 */
object OppoPermission {

    @JvmStatic
    fun check(context: Context): Boolean = RomPermission.checkOp(context)

    @JvmStatic
    fun request(fragment: Fragment) {
        RomPermission.open(fragment, RomPermission.component("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"))
    }
}
