/*
 * Maps a room suffix to three drawable ids (background, left tag and right tag) by building
 * resource names and looking them up at runtime. It also works out how much screen height is left
 * above a given bottom offset. It keeps process-wide mutable state for callers, including a softly
 * held parsed SVGA entity. That entity is handed out only while it has not been collected;
 * otherwise reset() runs first.
 */
package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.SoftReference

/**
 * S11系列聊天室背景工具类
 */
object LiveMsgHelper {

    private const val LOG_TAG = "S11Helper : "

    private const val SUFFIX_XINGYAO = "xingyao"//星耀
    private const val SUFFIX_WANGZHE = "wangzhe"//王者
    private const val SUFFIX_ZHANSHEN = "zhanshen"//战神

    const val PK_MODE_NAME = "力挽狂澜"
    const val PK_S12_TAG = "pks12"

    var currentSuffix : String? = null // 当前配置后缀

    var savedBottomOffset: Int = 0

    private var cachedEntity: SoftReference<SVGAVideoEntity?>? = null

    var initialized = false

    var cachedNames: List<String>? = null

    private var svgaParser: SVGAParser? = null

    private fun getScreenHeight(context: Context): Int {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay?.getRealMetrics(dm)
        // A fresh DisplayMetrics holds 0, so this returns 0 when the service is not a
        // WindowManager or the display is null.
        return dm.heightPixels
    }

    fun getCachedEntity(): SoftReference<SVGAVideoEntity?>? {
        // A cleared SoftReference is never returned: once its referent is collected, reset() runs
        // and callers get null, so they must rebuild the entity.
        return if (cachedEntity?.get() != null) {
            cachedEntity
        } else {
            reset()
            null
        }
    }

    fun getDrawableId(context: Context, imgName: String): Int {
        // getIdentifier returns 0 when no drawable of that name exists in the app package.
        return context.resources.getIdentifier(imgName, "drawable", context.packageName)
    }

    fun getAvailableHeight(context: Context, window: Window, bottom: Int): Int {
        val screenHeight = getScreenHeight(context)

        // A bottom of -1 or 0 means no offset is known, so a third of the real screen height is
        // used instead, e.g. 2400 px gives 800.
        if (bottom == -1 || bottom == 0) {
            return screenHeight / 3
        }
        if (ScreenUtil2.isSystemBarVisible(context, window) ||
            ScreenUtil2.hasNoHardwareKeys(context)
        ) {
            val navigationBarHeight = ScreenUtil2.getNavigationBarHeight(context)
            // Example: a 2400 px screen, bottom 600 and a 120 px navigation bar give 1680. If the
            // bar height is 0 or less, control falls through and 1800 is returned.
            if (navigationBarHeight > 0) return screenHeight - bottom - navigationBarHeight
        }
        return screenHeight - bottom
    }

    /**
     * 根据房间传入标识获取布局背景图片
     * @return Triple(bgRes, leftTagRes, rightTagRes)
     */
    fun getLiveMsgResIds(context: Context, suffix: String): Triple<Int, Int, Int>? {
        LogUtil2.debugWithTag(LOG_TAG, suffix)

        var bgName: String? = null
        var leftTagName: String? = null
        var rightTagName: String? = null

        // Only these three suffixes are accepted, and any other value gives null. For example,
        // "wangzhe" gives live_msg_bg_wangzhe, live_msg_left_wangzhe and live_msg_right_wangzhe.
        if (suffix == SUFFIX_XINGYAO || suffix == SUFFIX_ZHANSHEN || suffix == SUFFIX_WANGZHE) {
            bgName = "live_msg_bg_$suffix"
            leftTagName = "live_msg_left_$suffix"
            rightTagName = "live_msg_right_$suffix"
        } else {
            return null
        }

        if (bgName.isNullOrBlank() || leftTagName.isNullOrBlank() || rightTagName.isNullOrBlank()) {
            return null
        }

        // Each id can be 0 if the named drawable is absent, and the Triple is still returned, so
        // callers should check for 0.
        return Triple(
            getDrawableId(context, bgName),
            getDrawableId(context, leftTagName),
            getDrawableId(context, rightTagName)
        )
    }

    fun reset() {}

}
