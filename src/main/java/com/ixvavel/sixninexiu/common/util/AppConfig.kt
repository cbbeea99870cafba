package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.graphics.Color
import com.google.gson.Gson
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean
import com.ixvavel.sixninexiu.bean.HeartResultBean
import com.ixvavel.sixninexiu.bean.MicBean

/**
 * App-wide room state and the url rewriting onto the configured hosts. The resolvers hand on to
 * DoMainConfigManager, which holds the loaded domain config; the hat helpers style the grab-hat
 * badges of the voice room.
 */
class AppConfig private constructor() {

    private val domains: DoMainConfigManager
        get() = DoMainConfigManager.getInstance()

    fun resolveResourceUrl(url: String): String = domains.resolveResourceUrl(url)

    fun resolveDoMainUrl(url: String): String = domains.resolveDoMainUrl(url)

    fun resolveWebPrivateUrl(url: String): String = domains.resolveWebPrivateUrl(url)

    fun resolveOcxUrl(url: String): String = domains.resolveOcxUrl(url)

    fun resolvePayUrl(url: String): String = domains.resolvePayUrl(url)

    fun resolveUploadUrl(url: String): String = domains.resolveUploadUrl(url)

    fun resolveH5Url(url: String): String = domains.resolveH5Url(url)

    /** Image and svga urls live on the resource host. */
    fun resolveUrl(url: String): String = domains.resolveResourceUrl(url)

    /** Agreement pages live on the private web host. */
    fun getUrl(url: String): String = domains.resolveWebPrivateUrl(url)

    /** Plugin packages live on the ocx host. */
    fun getString(url: String): String = domains.resolveOcxUrl(url)

    companion object {
        private val sInstance by lazy { AppConfig() }

        val instance: AppConfig
            @JvmName("instance") get() = sInstance

        @JvmStatic
        fun getInstance(): AppConfig = sInstance

        /** 1 when the fans list shows the heart rank page first. */
        @JvmField
        var heartRankSwitch = 0

        /** Voice-room game mode; 0 is none. */
        @JvmField
        var currentMode = 0

        @JvmField
        var voiceState = 0

        /** Team PK game state; 0 is closed. */
        @JvmField
        var gameStatus = 0

        private const val UP_HAT_COLOR = "#FF5C8A"
        private const val DOWN_HAT_COLOR = "#5C8AFF"

        /**
         * The mic entry of the heart result whose mic number is [micIndex] + 1, looked up in
         * whichever list of the result holds mic entries.
         */
        @JvmStatic
        fun findMicBean(heartResult: HeartResultBean?, micIndex: Int): MicBean? {
            heartResult ?: return null
            val gson = Gson()
            val tree = gson.toJsonTree(heartResult)
            if (!tree.isJsonObject) return null
            for ((_, value) in tree.asJsonObject.entrySet()) {
                if (!value.isJsonArray) continue
                for (item in value.asJsonArray) {
                    if (item.isJsonObject && item.asJsonObject.get("micNum")?.asString == (micIndex + 1).toString()) {
                        return gson.fromJson(item, MicBean::class.java)
                    }
                }
            }
            return null
        }

        private fun drawable(context: Context?, name: String): Int {
            context ?: return -1
            val id = context.resources.getIdentifier(name, "drawable", context.packageName)
            return if (id == 0) -1 else id
        }

        /** Hat of the most-hearted mic on the up (women's) side; -1 when there is none. */
        @JvmStatic
        fun getUpHatIcon(context: Context?, info: GrapHatInfoBean?): Int =
            if (info == null || info.upMaxMicNum <= 0) -1 else drawable(context, "icon_grap_hat_up")

        @JvmStatic
        fun getDownHatIcon(context: Context?, info: GrapHatInfoBean?): Int =
            if (info == null || info.downMaxMicNum <= 0) -1 else drawable(context, "icon_grap_hat_down")

        @JvmStatic
        fun getUpHatColor(info: GrapHatInfoBean?): Int =
            if (info == null || info.upMaxMicNum <= 0) -1 else Color.parseColor(UP_HAT_COLOR)

        @JvmStatic
        fun getDownHatColor(info: GrapHatInfoBean?): Int =
            if (info == null || info.downMaxMicNum <= 0) -1 else Color.parseColor(DOWN_HAT_COLOR)

        @JvmStatic
        fun getUpHatText(info: GrapHatInfoBean?): String =
            if (info == null || info.upMaxMicNum <= 0) "" else "心动女神"

        @JvmStatic
        fun getDownHatText(info: GrapHatInfoBean?): String =
            if (info == null || info.downMaxMicNum <= 0) "" else "心动男神"

        @JvmStatic
        fun getUpHatRes(context: Context?, info: GrapHatInfoBean?): Int = getUpHatIcon(context, info)

        @JvmStatic
        fun getDownHatRes(context: Context?, info: GrapHatInfoBean?): Int = getDownHatIcon(context, info)

        @JvmStatic
        fun getUpLevelColor(info: GrapHatInfoBean?): Int = getUpHatColor(info)

        @JvmStatic
        fun getDownLevelColor(info: GrapHatInfoBean?): Int = getDownHatColor(info)

        @JvmStatic
        fun getUpLevelText(info: GrapHatInfoBean?): String = getUpHatText(info)

        @JvmStatic
        fun getDownLevelText(info: GrapHatInfoBean?): String = getDownHatText(info)
    }
}
