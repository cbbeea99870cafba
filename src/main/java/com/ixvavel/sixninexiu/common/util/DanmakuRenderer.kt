/*
 * Sets each danmaku's padding and background from its tag, as a cache stuffer for the danmaku
 * library. measure sets padding before handing off to the superclass measure. A DanmakuTag gets
 * padding 25 and its drawable resource drawn over the item. A DanmakuBgTag holding SPECIAL gets
 * padding 20 and a translucent black rounded rectangle. Every other tag keeps the padding it
 * already had and gets no background.
 */
package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint

import androidx.core.content.ContextCompat

import master.flame.danmaku.danmaku.model.BaseDanmaku

import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer

class DanmakuRenderer(val context: Context) : SpannedCacheStuffer() {

    override fun measure(danmaku: BaseDanmaku, paint: TextPaint, fromWorkerThread: Boolean) {
        danmaku.run {
            when (val tag = this.tag) {
                is DanmakuTag -> {
                    // padding is set before super.measure runs, so that call sees the tag's value.
                    padding = 25
                }
                is DanmakuBgTag -> {
                    val danmakuBGEnum = tag.bgEnum
                    when (danmakuBGEnum) {
                        // Only SPECIAL changes the padding; other DanmakuBg values leave it as it
                        // was.
                        DanmakuBg.SPECIAL -> padding = 20
                        else -> {}
                    }
                }
                else -> {}
            }
        }

        super.measure(danmaku, paint, fromWorkerThread)
    }

    override fun drawBackground(danmaku: BaseDanmaku, canvas: Canvas, left: Float, top: Float) {

        danmaku.run {
            when (val tag = this.tag) {
                is DanmakuTag -> {
                    val resId = tag.bitmapResId
                    // The drawable is stretched to the danmaku's full paintWidth by paintHeight size.
                    var drawable = ContextCompat.getDrawable(context, resId)

                    val backgroundWidth = paintWidth
                    val backgroundHeight = paintHeight
                    // The bounds start at 0,0, so the left and top arguments of drawBackground are
                    // not used here.
                    val rect = Rect(0, 0, backgroundWidth.toInt(), backgroundHeight.toInt())
                    drawable?.bounds = rect
                    drawable?.draw(canvas)
                }


                is DanmakuBgTag -> {
                    val danmakuBGEnum = tag.bgEnum

                    when (danmakuBGEnum) {
                        DanmakuBg.SPECIAL -> {

                            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                                color = Color.BLACK
                                // 0.26 × 255 = 66.3, truncated to an alpha of 66 out of 255.
                                alpha = (0.26 * 255).toInt()
                                style = Paint.Style.FILL
                            }

                            // The rectangle is inset 5 px on every side of the paintWidth by paintHeight area.
                            val rect = RectF(5f, 5f, paintWidth - 5f, paintHeight - 5f)
                            // Corners use a radius of 150 on both axes.
                            canvas.drawRoundRect(rect, 150f, 150f, paint)
                        }
                        else -> {}
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * The empty body means no text stroke is drawn for any danmaku.
     */
    override fun drawStroke(danmaku: BaseDanmaku, lineText: String, canvas: Canvas, left: Float, top: Float, paint: Paint) {

    }

}
