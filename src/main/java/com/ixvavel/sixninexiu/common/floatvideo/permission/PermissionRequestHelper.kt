/*
 * request() adds a fresh helper already holding the listener; its onCreate opens the settings
 * screen through FloatPermissionUtils, and onActivityResult checks the overlay permission again,
 * reports it once and removes the helper.
 */
package com.ixvavel.sixninexiu.common.floatvideo.permission

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * 无界面的 Fragment：打开悬浮窗权限设置页，返回后把是否已授权交给监听
 */
class PermissionRequestHelper : Fragment() {

    /**
     * Set by request() before the add is committed, and cleared after the single report.
     */
    private var listener: PermissionResultListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A helper restored without its listener has nobody to answer; it removes itself.
        if (listener == null) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            return
        }
        FloatPermissionUtils.requestFloatPermission(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != FloatPermissionUtils.REQUEST_CODE) return
        val context = context ?: return
        // The answer comes from a fresh permission check; resultCode and data are not used.
        listener?.permissionResult(FloatPermissionUtils.hasOverlayPermission(context))
        listener = null
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        /**
         * Adds the helper under tag (replacing an unfinished one) so the result reaches onPermissionResult.
         */
        @JvmStatic
        fun request(tag: String, fragmentManager: FragmentManager, onPermissionResult: PermissionResultListener) {
            val transaction = fragmentManager.beginTransaction()
            (fragmentManager.findFragmentByTag(tag) as? PermissionRequestHelper)?.let { transaction.remove(it) }
            val helper = PermissionRequestHelper()
            helper.listener = onPermissionResult
            transaction.add(helper, tag).commitAllowingStateLoss()
        }
    }
}
