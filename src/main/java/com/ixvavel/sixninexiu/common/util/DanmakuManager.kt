/*
 * Drives a danmaku overlay inside a supplied root view, adding thanks lines and avatar lines that
 * scroll over the live room. The post methods first make sure initDanmakuView has found or
 * inflated the DanmakuView and configured a DanmakuContext. They then post the add on the view
 * after a short delay. ROMANTIC entries go through addImageDanmaku, which loads an avatar on a
 * worker thread, and WISH entries go through addDanmaku with a coloured thanks sentence. The view,
 * context, Android context and root view are shared mutable state, and release drops all four,
 * after which initDanmakuView has no root to search.
 */
package com.ixvavel.sixninexiu.common.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewStub
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.tencent.qcloud.tim.uikit.utils.BitmapUtils
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.ui.widget.DanmakuView

class DanmakuManager {
    var danmakuView: DanmakuView? = null
    private var danmakuContext: DanmakuContext? = null
    var typeSwitches: HashMap<Int, Boolean> = HashMap()
    /**
     * Produces an empty Danmakus set, so the view starts with nothing to show and every entry is
     * added at runtime.
     */
    var parserFactory: BaseDanmakuParser

    var context : Context? = null
    var rootView : View? = null


    constructor(context: Context?, rootView: View?) {
        this.context = context
        this.rootView = rootView
        this.parserFactory = DefaultParserFactory()
    }

    companion object  {
        const val logTag = "DanmakuManager"

        /**
         * Returns null for a missing drawable so the caller can fall back to plain text. The
         * six-character placeholder "bitmap" (indices 0 to 6) is drawn as the image, sized 50 by
         * 50 px (x 60..110, y -10..40). The whole text then gets colour 0, which is fully
         * transparent ARGB.
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        fun createImageSpan( bitmap: Drawable? ,content:String): SpannableStringBuilder? {
            if (bitmap ==null) {
                return null
            }
            bitmap.setBounds(60, -10, 110, 40);
            val spanBuilder = SpannableStringBuilder("bitmap")
            spanBuilder.setSpan(ImageSpan(bitmap), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spanBuilder.append(content)
            spanBuilder.setSpan(
                BackgroundColorSpan(0),
                0,
                spanBuilder.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            return spanBuilder
        }

        /**
         * The prefix is five characters (two spaces, two CJK characters, one space), so the name
         * starts at index 5. For content "Ann" the highlight covers indices 5 to 8 and colours
         * only the name.
         */
        fun createThanksSpan(content: String): SpannableStringBuilder {
            val spanBuilder = SpannableStringBuilder()
            spanBuilder.append("  感谢 ")
            spanBuilder.append(content)
            spanBuilder.append(" 助力主播完成今日心愿  ")
            spanBuilder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        AppGlobals.context, R.color.color_ffd885
                    )
                ), 5, content.length+5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            return spanBuilder
        }


    }

    /**
     * Waits 500 ms before adding, and lightShow scales the display time. If no DanmakuView could
     * be found or inflated, the posted block is never scheduled and the call does nothing.
     */
    fun sendDelayedDanmaku(userName: String, lightShow: Int,type: DanmakuType) {
        if (danmakuView == null) {
            initDanmakuView()
        }
        danmakuView?.postDelayed( {
            when(type) {
                DanmakuType.ROMANTIC -> {
                }
                DanmakuType.WISH -> addDanmaku(userName, lightShow)
            }

        }, 500)
    }

    /**
     * Same as sendDelayedDanmaku but waits 800 ms and routes ROMANTIC to the avatar variant,
     * passing lightShow on as its delay.
     */
    fun postDanmaku(userName:String, headImage:String? ,lightShow: Int ,type:DanmakuType){
        if (danmakuView == null) {
            initDanmakuView()
        }
        danmakuView?.postDelayed( {
            when(type) {
                DanmakuType.ROMANTIC -> {
                    addImageDanmaku(userName,headImage,lightShow)
                }
                DanmakuType.WISH -> {
                    addDanmaku(userName,lightShow)
                }
            }
        }, 800)
    }

    /**
     * The entry is null until initDanmakuView has created danmakuContext. Any exception while
     * loading or building the entry is swallowed and the entry is skipped.
     */
    fun addImageDanmaku(content: String, headImage: String?,delay: Int) {
        try {
            val danmaku = danmakuContext?.mDanmakuFactory?.createDanmaku(1)
            var bitmap:Drawable? = null
            context?.let {
                // The head image is loaded off the UI thread, the danmaku is added on it
                Thread(Runnable{
                    try {
                        bitmap = BitmapUtils.getHttpUrlToDrawable(headImage)
                        val chatBg = DanmakuTag(R.drawable.danmaku_bg)
                        // Seven spaces on each side leave room for the image span and the
                        // background drawn by the renderer.
                        val content = "       ${content}       "
                        ThreadUtil.runOnUiThread {
                            if (danmaku != null) {
                                danmaku?.tag = chatBg
                                danmaku?.text = (createImageSpan(bitmap, content)?:content)
                                danmaku?.textSize = AppUtils.spToPx(it,14F)
                                danmaku?.textShadowColor = Color.TRANSPARENT
                                // Shows delay × 500 ms after the view's current time, so delay 3
                                // lands 1500 ms ahead.
                                danmaku?.setTime((danmakuView?.currentTime ?: 0L) + delay * 500)
                                danmaku?.priority = (1)
                                danmaku?.textColor = (-1)
                            }
                            LogUtil2.debugWithTag("DanmakuManager", "addDanmaku")
                            danmakuView?.addDanmaku(danmaku)
                        }

                    } catch (e :Exception) {

                    }
                }).start()

            }

        } catch (e: Exception) {
        }
    }

    fun addDanmaku(userName: String, lightShow: Int) {
        try {
            val danmaku = danmakuContext?.mDanmakuFactory?.createDanmaku(1)
            context?.let {
                val chatBg = DanmakuBgTag(DanmakuBg.WISHBG)
                ThreadUtil.runOnUiThread {
                    if (danmaku != null) {
                        danmaku?.tag = chatBg
                        danmaku?.text = (createThanksSpan(userName))
                        danmaku?.textSize = AppUtils.spToPx(it,11F)
                        danmaku?.textShadowColor = Color.TRANSPARENT
                        danmaku?.setTime((danmakuView?.currentTime ?: 0L) + lightShow * 500)
                        danmaku?.priority = (1)
                        danmaku?.textColor = (-1)
                    }
                    LogUtil2.debugWithTag("Romantic", "addDanmaku")
                    danmakuView?.addDanmaku(danmaku)
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Reuses an already inflated view with id danmuku, and only inflates the ViewStub and
     * configures the context when none is found. Requires context to be an Activity because of the
     * unchecked cast below.
     */
    fun initDanmakuView() {
        danmakuView = rootView?.findViewById(R.id.danmuku)
        if (danmakuView == null) {
            val viewStub = rootView?.findViewById<ViewStub>(R.id.viewsub_danmuku)
            viewStub?.setLayoutResource(R.layout.layout_danmaku)
            danmakuView = viewStub?.inflate() as? DanmakuView
            danmakuView?.enableDanmakuDrawingCache(true)

            if (danmakuContext == null) {
                danmakuContext = DanmakuContext.create()
            }
            val win = (this.context as Activity).windowManager
            val display = win.defaultDisplay
            // Frame interval in milliseconds derived from the display refresh rate
            val frameInterval =  1000/display.refreshRate
            danmakuContext?.setFrameUpdateRate(frameInterval.toInt())
            val maxLinesPair = HashMap<Int, Int>().apply {
                put(
                    1,
                    5
                )
            }
            typeSwitches[6] = true
            typeSwitches[4] = true
            danmakuContext?.let { ctx ->
                ctx.setDanmakuStyle(2, 10.0f)
                ctx.setDuplicateMergingEnabled(false)
                ctx.scrollSpeedFactor = 1.2f
                ctx.scaleTextSize = 1.8f

                LogUtil2.debugWithTag("Romantic","danmakuContext")
                context?.let {
                    LogUtil2.debugWithTag("Romantic","context")
                    // The custom renderer is installed only when an Android context is still
                    // present.
                    ctx.setCacheStuffer(DanmakuRenderer(it), null)
                }
            }

            // prepare runs asynchronously, and drawing starts only when prepared() is called back.
            danmakuView?.setCallback(object : DrawHandler.Callback {
                override fun updateTimer(timer: DanmakuTimer?) {}
                override fun prepared() {
                    danmakuView?.start()
                }

                override fun drawingFinished() {}
                override fun danmakuShown(danmaku: BaseDanmaku?) {}
            })

            danmakuView?.prepare(parserFactory, danmakuContext)
            LogUtil2.debugWithTag("Romantic","refreshBarrage")
        }
    }

    private class DefaultParserFactory : BaseDanmakuParser() {
        override fun parse(): IDanmakus? {
            return Danmakus()
        }
    }



    /**
     * After this, post calls reach initDanmakuView with a null root view, so no view is found and
     * nothing is shown.
     */
    fun release() {
        if (danmakuView != null) {
            danmakuView?.release()
            danmakuView = null
        }
        if (danmakuContext != null) {
            danmakuContext = null
        }

        if (context != null) {
            context = null
        }

        if (rootView != null) {
            rootView = null
        }

    }
}
