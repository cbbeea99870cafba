/*
 * Classifies the device by Build.MANUFACTURER or Build.BRAND, compared ignoring case, with isMiui
 * and isMeizu also accepting a ROM marker.
 */
package com.ixvavel.sixninexiu.common.floatvideo.permission

import android.os.Build
import android.text.TextUtils

/**
 * 手机 ROM 类型判断，依据厂商名和 ROM 的系统属性
 */
object RomType {

    /**
     * A non-empty version property from getProp is enough, whatever the brand.
     */
    @JvmStatic
    fun isMiui(): Boolean = !TextUtils.isEmpty(getProp("ro.miui.ui.version.name")) || isBrand("xiaomi")

    @JvmStatic
    fun isMeizu(): Boolean = Build.DISPLAY.orEmpty().contains("Flyme", true) || isBrand("meizu")

    @JvmStatic
    fun isVivo(): Boolean = isBrand("vivo")

    @JvmStatic
    fun isOppo(): Boolean = isBrand("oppo")

    @JvmStatic
    fun isHuawei(): Boolean = isBrand("huawei") || isBrand("honor")

    private fun isBrand(name: String): Boolean =
        Build.MANUFACTURER.orEmpty().equals(name, true) || Build.BRAND.orEmpty().equals(name, true)

    /**
     * Reads a system property through android.os.SystemProperties; null when it can't be read.
     */
    private fun getProp(key: String): String? = try {
        // Reflective call of the hidden get(String); any exception yields null.
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String?
    } catch (e: Exception) {
        null
    }
}
