/*
 * Checks and requests the permission to draw overlays. Below Android M, both checking and
 * requesting go to a ROM-specific helper chosen by RomType, and unknown ROMs count as granted.
 * From M on, checking calls Settings.canDrawOverlays through reflection, while requesting opens
 * the system overlay settings for the app under REQUEST_CODE. Oppo is routed to its own helper on
 * every version. Results come back through PermissionRequestHelper to a PermissionResultListener.
 */
package com.ixvavel.sixninexiu.common.floatvideo.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixvavel.sixninexiu.common.util.LogUtil2

object FloatPermissionUtils {

    /**
     * Passed to startActivityForResult, so results from the settings screen must be matched
     * against this value.
     */
    const val REQUEST_CODE = 199

    /**
     * 检查悬浮窗权限是否开启
     */
    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean {
        // ROMs are tested in a fixed order, and the first matching one decides the result.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            when {
                RomType.isMiui() -> checkMiuiPermission(context)
                RomType.isMeizu()-> checkMeizuPermission(context)
                RomType.isVivo() -> checkVivoPermission(context)
                RomType.isOppo() -> checkOppoPermission(context)
                RomType.isHuawei() -> checkHuaweiPermission(context)
                else -> true
            }
        } else {
            checkOverlayPermission(context)
        }
    }

    /**
     * Oppo is checked before the SDK level, so it always uses its own request flow. Other ROMs on
     * M or later open the system settings screen, and any exception is only logged.
     */
    private fun requestPermission(fragment: Fragment) {
        if (RomType.isOppo()) {
            OppoPermission.request(fragment)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    requestOverlayPermission(fragment)
                } catch (e: Exception) {
                    LogUtil2.error("FloatPermissionUtils ${e.message}")
                }
            } else {
                LogUtil2.debug("FloatPermissionUtils user manually refuse OVERLAY_PERMISSION")
            }
        }
    }

    @JvmStatic
    fun requestOverlayPermission(fragment: Fragment) {
        try {
            // Reads the static action constant through reflection. Any failure is logged, and no
            // screen is opened.
            val field = Settings::class.java.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION")
            val intent = Intent(field.get(null).toString())
            // The package URI makes the settings screen open on this app's own entry.
            intent.data = Uri.parse("package:" + fragment.activity?.packageName)
            fragment.startActivityForResult(intent, REQUEST_CODE)
        } catch (e: Exception) {
            LogUtil2.error("FloatPermissionUtils $e")
        }
    }

    /**
     * 检查悬浮窗权限是否开启
     */
    private fun checkOverlayPermission(context: Context): Boolean {
        // Oppo uses its own check on every Android version.
        if (RomType.isOppo()) {
            return checkOppoPermission(context)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    val clazz = Settings::class.java
                    val method = clazz.getDeclaredMethod("canDrawOverlays", Context::class.java)
                    // Reflective call to the static canDrawOverlays, with the result cast to
                    // Boolean.
                    return method.invoke(null, context) as Boolean
                } catch (e: Exception) {
                    LogUtil2.error("FloatPermissionUtils ${e.message}")
                }
            }
        }
        // Reached when reflection throws or the SDK is below M, and the permission is then
        // reported as granted.
        return true
    }

    /**
     * 检查小米手机上的悬浮窗权限是否开启
     */
    private fun checkMiuiPermission(context: Context): Boolean {
        return MiuiPermission.check(context)
    }

    /**
     * 检查Oppo手机上的悬浮窗权限是否开启
     */
    private fun checkOppoPermission(context: Context): Boolean {
        return OppoPermission.check(context)
    }

    /**
     * 检查魅族手机上的悬浮窗权限是否开启
     */
    private fun checkMeizuPermission(context: Context): Boolean {
        return MeizuPermission.check(context)
    }

    /**
     * 检查Vivo手机上的悬浮窗权限是否开启
     */
    private fun checkVivoPermission(context: Context): Boolean {
        return VivoPermission.check(context)
    }

    /**
     * 检查华为手机上的悬浮窗权限是否开启
     */
    private fun checkHuaweiPermission(context: Context): Boolean {
        return HuaweiPermission.check(context)
    }

    /**
     * Fragment 监听权限回调
     *
     * @param tag                 当前 Fragment 标记
     * @param fragmentManager     当前 Fragment 管理器
     * @param onPermissionResult  权限是否授权成功
     */
    @JvmStatic
    fun requestPermissionResult(tag: String, fragmentManager: FragmentManager, onPermissionResult: PermissionResultListener) {
        // Only forwards the call to PermissionRequestHelper, which delivers the outcome to
        // onPermissionResult.
        PermissionRequestHelper.request(tag, fragmentManager, onPermissionResult)
    }

    /**
     * 打开悬浮窗权限设置界面
     */
    fun requestFloatPermission(fragment: Fragment) {
        // Below M, the matching ROM helper opens its own settings; other ROMs only log that no
        // request is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            when {
                RomType.isMiui() -> MiuiPermission.request(fragment)
                RomType.isMeizu() -> MeizuPermission.request(fragment)
                RomType.isVivo() -> VivoPermission.request(fragment)
                RomType.isOppo() -> OppoPermission.request(fragment)
                RomType.isHuawei() -> HuaweiPermission.request(fragment)
                else -> LogUtil2.debug("FloatPermissionUtils 原生 Android 6.0 以下无需权限申请")
            }
        } else {
            requestPermission(fragment)
        }
    }
}
