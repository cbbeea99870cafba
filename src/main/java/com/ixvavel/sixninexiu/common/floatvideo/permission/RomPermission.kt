package com.ixvavel.sixninexiu.common.floatvideo.permission

import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.common.util.LogUtil2

/**
 * Shared part of the ROM permission helpers: the overlay app-op check and opening a settings page.
 */
internal object RomPermission {

    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW */
    private const val OP_SYSTEM_ALERT_WINDOW = 24

    /**
     * Reads the overlay app-op of this app; a ROM without the hidden checkOp counts as granted.
     */
    fun checkOp(context: Context): Boolean {
        return try {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method = AppOpsManager::class.java.getDeclaredMethod("checkOp", Int::class.java, Int::class.java, String::class.java)
            method.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            LogUtil2.error("RomPermission ${e.message}")
            true
        }
    }

    /**
     * Opens the first intent that resolves, else this app's details page, for FloatPermissionUtils.REQUEST_CODE.
     */
    fun open(fragment: Fragment, vararg intents: Intent) {
        val context = fragment.context ?: return
        val fallback = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        val intent = intents.firstOrNull { it.resolveActivity(context.packageManager) != null } ?: fallback
        try {
            fragment.startActivityForResult(intent, FloatPermissionUtils.REQUEST_CODE)
        } catch (e: Exception) {
            LogUtil2.error("RomPermission $e")
        }
    }

    fun component(pkg: String, cls: String): Intent = Intent().setComponent(ComponentName(pkg, cls))
}
