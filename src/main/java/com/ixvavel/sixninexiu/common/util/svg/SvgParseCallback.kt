/*
 * Receives the result of an SVGA parse started by LiveSvgManager.playSvgAnimation and plays it on
 * the given SVGAImageView. On success it builds a dynamic entity from the current gift's svgRes,
 * caches entities that have no resources under the gift's gid, and starts the animation. On error
 * it clears the busy tag so the manager can move on to the next queued gift.
 */
package com.ixvavel.sixninexiu.common.util.svg

import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.gift.SvgaEntityCache
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

 class SvgParseCallback(val svgImageView: SVGAImageView, val liveSvgManager: LiveSvgManager): SVGAParser.ParseCompletion {

    override fun onComplete(videoItem: SVGAVideoEntity) {
        LogUtil2.errorWithTag(liveSvgManager.logTag, "ParseCompletion onComplete    size = " + liveSvgManager.giftQueue?.size + "     ")
        val transformation = SVGADynamicEntity()
        // Uses currentGift as it is when parsing completes. resType 1 entries become bold text
        // layouts 400 px wide, and every other type is set as an image loaded from resUrl.
        liveSvgManager.currentGift?.apply {
            if (!this.svgRes.isNullOrEmpty()) {
                for (resBean in this.svgRes!!) {
                    if (resBean != null && !TextUtils.isEmpty(resBean.resUrl) && !TextUtils.isEmpty(resBean.key)) {
                        if (resBean.resType == 1) {
                            val textPaint = TextPaint().apply {
                                textSize = resBean.textSize.toFloat()
                                isFakeBoldText = true
                                color = Color.parseColor(resBean.textColor)
                                textAlign = Paint.Align.LEFT
                            }
                            var align = Layout.Alignment.ALIGN_CENTER
                            if (resBean.textAlign == 0) {
                                align = Layout.Alignment.ALIGN_NORMAL;
                            } else if (resBean.textAlign == 2) {
                                align = Layout.Alignment.ALIGN_OPPOSITE;
                            }
                            val width = 400
                            val sl = StaticLayout(resBean.resUrl, textPaint, width, align, 1f, 0f, true);
                            transformation.setDynamicText(sl, resBean.key)
                            continue
                        }
                        transformation.setDynamicImage(resBean.resUrl, resBean.key)
                    }
                }
            }
        }
        // Only gifts with no svgRes are cached under their gid; playSvgAnimation checks this cache
        // first and skips parsing on a hit.
        if (liveSvgManager.currentGift?.svgRes == null || liveSvgManager.currentGift?.svgRes?.size == 0) {//除去动画有资源情况
            SvgaEntityCache.requireInstance().put("${liveSvgManager.currentGift?.gid}", videoItem)
        }
        svgImageView.setVideoItem(videoItem, transformation)
        svgImageView.startAnimation()
    }

    override fun onError() {
        LogUtil2.errorWithTag(liveSvgManager.logTag, "ParseCompletion onError ")
        // Clearing the tag first lets startNextGift see the view as idle and dequeue.
        liveSvgManager.stubView?.setTag(R.id.tag_svg_anim, null)
        liveSvgManager.startNextGift()
    }
}
