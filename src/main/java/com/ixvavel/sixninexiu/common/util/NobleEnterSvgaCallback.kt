/*
 * Finishes an SVGA parse by putting a welcome line for the current user into a text slot of the
 * animation, then playing it in the referenced view. When specialBitmap names a slot, an id that
 * NobleBadgeHelper marks as special gets a wrapped, two-color StaticLayout, and other ids get
 * plain centered text. An empty slot key plays the animation with no dynamic text. On a parse
 * error it asks the SVGA cache manager to reload the file named after specialId.
 */
package com.ixvavel.sixninexiu.common.util

import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.ixvavel.sixninexiu.AppGlobals
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.SoftReference

/**
 * The view is held by a SoftReference, so it may be cleared before parsing completes, in which
 * case nothing plays; specialBitmap is the key of the slot that receives the text.
 */
class NobleEnterSvgaCallback(
    /**
     * 获取 SVGA 图片视图的软引用
     */
    val svgaImageViewRef: SoftReference<SVGAImageView>?,
    val specialId: String,
    val specialBitmap: String
) :
    SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
        val dynamicEntity = SVGADynamicEntity()
        val textPaint = TextPaint()
        textPaint.textSize = 22f
        textPaint.isFakeBoldText = true
        textPaint.color = Color.parseColor("#FFFFFF")
        if (!TextUtils.isEmpty(specialBitmap)) {
            val specialGiftId = NobleBadgeHelper.isSpecialGiftId(specialId)
            if (specialGiftId) {
                // Concatenating with "" turns a missing nickname into the text "null" rather than
                // failing.
                val userName = "" + AppGlobals.userInfo?.nickname
                val text = "欢迎贵族 $userName 霸气登场"
                val spannableString = SpannableString(text)
                // Only the nickname's first occurrence is tinted; the rest of the line keeps the
                // paint's white.
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFE874")),
                    text.indexOf(userName, 0, false),
                    text.indexOf(userName, 0, false) + userName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Wraps at a width of 200, centered and with no extra line spacing, so a long name
                // breaks onto further lines.
                val staticLayout = StaticLayout(
                    spannableString,
                    textPaint,
                    200,
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    true
                )
                dynamicEntity.setDynamicText(staticLayout, specialBitmap)
            } else {
                textPaint.textAlign = Paint.Align.CENTER
                dynamicEntity.setDynamicText("欢迎 ${AppGlobals.userInfo?.nickname} 王者归来",textPaint,specialBitmap)
            }
        }
        // Each call reads the soft reference again, so if the view is cleared between them the
        // animation is set but not started.
        svgaImageViewRef?.get()?.setVideoItem(videoItem, dynamicEntity)
        svgaImageViewRef?.get()?.startAnimation()
    }

    override fun onError() {
        // An empty specialId gives no file name, so nothing is reloaded.
        if (!TextUtils.isEmpty(specialId)) {
            val cacheManager = SvgaResourceManager.SvgaCacheManager.getInstance()
            cacheManager.reloadSvga("enterroom_localtycoon_${specialId}" + ".svga")
        }
    }
}
