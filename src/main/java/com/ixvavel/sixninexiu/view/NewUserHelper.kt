/*
 * Holds process-wide new-user task state in one singleton: gift-bag fields filled from a server
 * bean, the current room, and two SVGA animation entities loaded on demand. releaseEggs is the
 * entry point for the animations. Called with no argument, it reports whether both entities are
 * ready and, if they are not, starts loadEggSvgs. Called with true, it clears and drops both
 * entities. Each animation is decoded by loadSvga, which prefers a stream from SvgaResourceManager
 * and otherwise decodes from the resolved URL, using a shared parser created on first use.
 */
package com.ixvavel.sixninexiu.view

import com.ixvavel.sixninexiu.bean.NewUserGetGiftBagBean
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.SvgLoadCallback
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.FileInputStream
import java.net.URL

/**
 * Description:新手任务信息保存
 */
object NewUserHelper {

    const val TYPE_CALL = 0
    const val TYPE_SEND_GIFT = 1
    const val TYPE_PENDING = 2
    const val TYPE_DONE = 3
    //新手礼包剩余时间
    var surplusTime: Long = 0
    var guideShown: Boolean = false
    var pendingCount = 0
    var roomInfo: RoomInfo? = null
    var svgaPlaying = false
    var callEnabled: Boolean = false
    var eggCount = 0
    var remainingCount = 0

    var niudanEntity: SVGAVideoEntity? = null
    var yellowEggEntity: SVGAVideoEntity? = null

    var deviceAllowed: Boolean = true
    //百亿新人小礼包图标状态：1 显示，其他隐藏（MainTabActivity 在弹窗关闭、退出登录时写入）
    var tenBillionIconState = 0
    private var svgaParser: SVGAParser? = null

    fun updateGiftBag(bean: NewUserGetGiftBagBean) {
        val data = bean.data
        // Becomes true only when is_device is positive; a missing data object or field counts as
        // 0, so it becomes false.
        deviceAllowed = (data?.is_device ?: 0) > 0
        // Falls back to 0 when data or surplus_time is absent.
        surplusTime = data?.surplus_time ?: 0

    }

    fun updateRoomInfo(info: RoomInfo? = null) {
        roomInfo = info
    }

    /**
     * Returns true after a release, otherwise whether both entities were already loaded before
     * this call. A false result only starts asynchronous loading, so a later call returns true
     * once both callbacks have stored their entity.
     */
    fun releaseEggs(release: Boolean = false): Boolean {
        if (release) {
            niudanEntity?.clear()
            yellowEggEntity?.clear()
            niudanEntity = null
            yellowEggEntity = null
            return true
        }
        val loaded = (niudanEntity != null && yellowEggEntity != null)
        if (!loaded) {
            loadEggSvgs()
        }
        return loaded
    }

    fun loadEggSvgs() {
        // The null checks let loadEggSvgs be called repeatedly; only entities not yet stored are
        // requested.
        if (niudanEntity == null) {
            loadSvga("anim_niudan.svga") { e ->
                niudanEntity = e
            }
        }
        if (yellowEggEntity == null) {
            loadSvga("anim_yellow_egg.svga") { e ->
                yellowEggEntity = e
            }
        }
    }

    private fun loadSvga(
        name: String,
        callback: ((SVGAVideoEntity?) -> Unit)? = null
    ) {
        initSvgaParser()
        val svgaResourceManager = SvgaResourceManager.getInstance()
        val oldBackSvgaStream: FileInputStream? =
            svgaResourceManager.getOldBackSvgaStream(
                DoMainConfigManager.getInstance().resolveResourceUrl(
                    "https://img.cdn.example/resource/mobile/activity/niudan/"
                ), name
            )
        // When SvgaResourceManager returns no stream for this name, the file is decoded from the
        // resolved base URL with the name appended. Otherwise the returned stream is decoded,
        // keyed by the name. Both paths pass the entity to the caller's callback through
        // SvgLoadCallback.
        if (oldBackSvgaStream == null) {
            svgaParser?.decodeFromURL(
                URL(
                    DoMainConfigManager.getInstance().resolveResourceUrl(
                        "https://img.cdn.example/resource/mobile/activity/niudan/"
                    )
                            + name
                ),
                SvgLoadCallback(
                    null,
                    callback
                )
            )
        } else {
            svgaParser?.decodeFromInputStream(
                oldBackSvgaStream,
                name,
                SvgLoadCallback(
                    null,
                    callback
                ),
                true, null,
                name
            )
        }
    }


    /**
     * The shared parser is fetched once and reused by every later loadSvga call.
     */
    private fun initSvgaParser() {
        if (svgaParser == null) {
            svgaParser = SVGAParser.shareParser()
        }
    }


}
