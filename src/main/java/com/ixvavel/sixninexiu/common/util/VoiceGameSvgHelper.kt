/*
 * Preloads decoded SVGA animations for the team PK and love voice-game effects and keeps them in
 * shared fields. initSvg runs both init methods on a new thread. Each init method decodes only the
 * fields that are still null, so repeated calls skip loaded entries. A field is set only when its
 * decode callback fires. release clears and nulls every field, so the next init decodes them
 * again.
 */
package com.ixvavel.sixninexiu.common.util

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL
import kotlin.concurrent.thread

object VoiceGameSvgHelper {
    const val TAG = "VoiceGameSvgHelper : "
    /**
     * Taken from SVGAParser.shareParser on the first init and kept for later decodes.
     */
    private var parser: SVGAParser? = null

    //战队PK

    var teamPkBgStart: SVGAVideoEntity? = null //背景

    var teamPkCutStart: SVGAVideoEntity? = null //倒计时秒数

    var teamPkDisappear: SVGAVideoEntity? = null //消失

    //心动活动
    var loveBg: SVGAVideoEntity? = null

    var loveCutDown: SVGAVideoEntity? = null

    var loveDisappear: SVGAVideoEntity? = null
    private fun initParser() {
        if (parser == null) {
            parser = SVGAParser.shareParser()
        }
    }

    /**
     * Calls clear on each entity before dropping it, so the next initSvg decodes everything
     * afresh.
     */
    fun release() {
        teamPkBgStart?.clear()
        teamPkBgStart = null

        teamPkCutStart?.clear()
        teamPkCutStart = null

        teamPkDisappear?.clear()
        teamPkDisappear = null


        loveBg?.clear()
        loveBg = null

        loveCutDown?.clear()
        loveCutDown = null

        loveDisappear?.clear()
        loveDisappear = null
    }

    fun initLoveSvg() {
        initParser()
        LogUtil2.debugWithTag(TAG, "initLoveSvg")
        if (loveBg == null) {
            // Each callback block stores its receiver, the decoded entity, into the matching
            // field.
            parser?.decodeFromAssets("voice_love_bg.svga", SvgaLoadCallback("心动背景") {
                loveBg = this
            })
        }
        if (loveCutDown == null) {
            parser?.decodeFromAssets("voice_love_cut_down.svga", SvgaLoadCallback("心动倒计时") {
                loveCutDown = this
            })
        }

        if (loveDisappear == null) {
            parser?.decodeFromAssets("voice_love_disappear.svga", SvgaLoadCallback("心动消失") {
                loveDisappear = this
            })
        }
    }


    fun initSvg() {
        thread {
            initTeamPkSvg()
            initLoveSvg()
        }
    }

    fun initTeamPkSvg() {
        initParser()
        LogUtil2.debugWithTag(TAG, "initTeamPkSvg")
        if (teamPkBgStart == null) {
            // A previously downloaded copy under the resolved PK base URL is used first; without
            // one, the same file is decoded straight from the URL.
            run {
                // 优先使用已下载的资源，没有时从网络加载
                val downSvgaInputStream = SvgaResourceManager.getInstance().getDownloadedSvgaStream(
                    DoMainConfigManager.getInstance()
                        .resolveResourceUrl("https://img.media.example/resource/mobile/activity/pk/"),
                    "voice_pk_bg_start.svga"
                )
                if (downSvgaInputStream == null) {
                    parser?.decodeFromURL(
                        URL(
                            DoMainConfigManager.getInstance()
                                .resolveResourceUrl("https://img.media.example/resource/mobile/activity/pk/") + "voice_pk_bg_start.svga"
                        ),
                        SvgaLoadCallback("团战背景") {
                            teamPkBgStart = this
                        }
                    )
                } else {
                    // The trailing true asks the parser to close the stream once decoding ends.
                    parser?.decodeFromInputStream(downSvgaInputStream, "voice_pk_bg_start.svga", SvgaLoadCallback("团战背景") {
                        teamPkBgStart = this
                    }, true)
                }
            }
        }
        if (teamPkCutStart == null) {
            // The countdown and disappear animations come from bundled assets, not the network.
            parser?.decodeFromAssets("voice_pk_cut_start.svga", SvgaLoadCallback("团战倒计时") {
                teamPkCutStart = this
            })
        }
        if (teamPkDisappear == null) {
            parser?.decodeFromAssets("voice_pk_dispappear.svga", SvgaLoadCallback("团战消失") {
                teamPkDisappear = this
            })
        }

    }

}
