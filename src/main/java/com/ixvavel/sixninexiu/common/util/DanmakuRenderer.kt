package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint

import androidx.core.content.ContextCompat

import k.a.a.d.a.d_2

import master.flame.danmaku.danmaku.model.android.j_2

/**
 * Draws the backgrounds for DanmakuTag and DanmakuBgTag danmaku. Other tags get no background.
 */
class DanmakuRenderer(val context: Context) : j_2() {

    override fun e(danmaku: d_2, paint: TextPaint, fromWorkerThread: Boolean) {
        danmaku.run {
            when (val tag = this.f) {
                is DanmakuTag -> {
                    // n is set before super.e runs, so that call sees the tag's value.
                    n = 25
                }
                is DanmakuBgTag -> {
                    val danmakuBGEnum = tag.bgEnum
                    when (danmakuBGEnum) {
                        DanmakuBg.SPECIAL -> n = 20
                        else -> {}
                    }
                }
                else -> {}
            }
        }

        super.e(danmaku, paint, fromWorkerThread)
    }

    override fun i(danmaku: d_2, canvas: Canvas, left: Float, top: Float) {

        danmaku.run {
            when (val tag = this.f) {
                is DanmakuTag -> {
                    val resId = tag.resId
                    // The drawable is stretched to the danmaku's full p by q size.
                    var drawable = ContextCompat.getDrawable(context, resId)

                    val backgroundWidth = p
                    val backgroundHeight = q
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
                                // 0.26 * 255 = 66.3, truncated to 66.
                                alpha = (0.26 * 255).toInt()
                                style = Paint.Style.FILL
                            }

                            // The rectangle is inset 5 px on every side of the p by q area.
                            val rect = RectF(5f, 5f, p - 5f, q - 5f)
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
     * Empty override, so this call draws nothing.
     */
    override fun j(danmaku: d_2, lineText: String, canvas: Canvas, left: Float, top: Float, paint: Paint) {

    }

}
