/*
 * Draws image backgrounds behind gift danmaku as a spanned cache stuffer for the danmaku renderer.
 * measure adds padding to gift danmaku. drawBackground gets a drawable from loadBackground and
 * paints it over the danmaku's paint size. loadBackground checks the URL-keyed cache first. It
 * then starts a Glide file download, whose NinePatchLoadTarget fills a shared reference and that
 * cache. After that it falls back to the resource-id cache and finally the resource itself. Both
 * LruCaches come from the caller and hold SoftReferences, so entries can be reclaimed and
 * reloaded.
 */
package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import android.util.LruCache
import java.lang.ref.SoftReference
import kotlin.jvm.internal.Ref
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer

/**
 * 弹幕背景显示
 */
class DanmakuBackgroundDisplayer(val context: Context, val bgCache: LruCache<Int, SoftReference<Drawable>>, val bgUrlCache: LruCache<String, SoftReference<Drawable>>) : SpannedCacheStuffer() {

    override fun measure(danmaku: BaseDanmaku, paint: TextPaint, fromWorkerThread: Boolean) {
        // Gift danmaku get padding = 25 before super.measure runs, so that call already sees the new value.
        if(danmaku.tag is GiftDanmakuTag){
            danmaku.padding = 25
        }
        super.measure(danmaku, paint, fromWorkerThread)
    }

    /**
     * Only danmaku tagged with GiftDanmakuTag get a background; all others are drawn without one.
     */
    override fun drawBackground(danmaku: BaseDanmaku, canvas: Canvas, left: Float, top: Float) {
        val tag = danmaku.tag
        if(tag is GiftDanmakuTag){
            val bgId = tag.bitmapResId
            val bgUrl = tag.danmuBgUrl
            val drawable = loadBackground(bgCache,bgUrlCache,bgId,bgUrl,context)
            val width =  danmaku.paintWidth.toInt()
            val height = danmaku.paintHeight.toInt()
            // The background starts padding/2 below the top. With padding = 25, integer division gives y = 12.
            // It spans width paintWidth and height paintHeight.
            val drawRect = Rect(0,danmaku.padding/2,width,height)
            // When loadBackground returns null, no background is drawn.
            drawable?.bounds = drawRect
            drawable?.draw(canvas)
        }
    }

    /**
     * Left empty, so no stroke is drawn around any danmaku text.
     */
    override fun drawStroke(danmaku: BaseDanmaku, lineText: String, canvas: Canvas, left: Float, top: Float, paint: Paint) {

    }

    /**
     * The lookup order is the URL cache, then the resource-id cache, then the resource itself,
     * which is then stored in the resource-id cache. For example, an empty URL skips the Glide
     * request, and a resource-id cache miss then loads and caches the resource. Any exception,
     * such as an unknown resource id, yields null.
     */
    private fun loadBackground(cacheImageDrawable: LruCache<Int, SoftReference<Drawable>>, cacheUrlDrawable: LruCache<String, SoftReference<Drawable>>,
                               bitmapResId:Int,danmuBgUrl:String, context: Context): Drawable?{
        return try {
            // 加载回调也会写入这个引用
            val drawableRef = Ref.ObjectRef<Drawable?>()
            drawableRef.element = null
            val softBgUrlDrawable = cacheUrlDrawable.get(danmuBgUrl)
            if(softBgUrlDrawable != null){
                drawableRef.element = softBgUrlDrawable.get()
            }
            if(drawableRef.element == null){
                if(!TextUtils.isEmpty(danmuBgUrl)){
                    // The download finishes through NinePatchLoadTarget. If it has not filled the
                    // reference before the check below, this draw uses the resource drawable, and
                    // a later draw can find the nine-patch in the URL cache.
                    Glide.with(context).asFile().load(danmuBgUrl).into(NinePatchLoadTarget(drawableRef,context,cacheUrlDrawable,danmuBgUrl))
                }
                if(drawableRef.element == null) {
                    val softDrawable = cacheImageDrawable.get(bitmapResId)
                    if(softDrawable != null) {
                        drawableRef.element = softDrawable.get()
                    }
                }
            }
            if(drawableRef.element == null){
                drawableRef.element = ContextCompat.getDrawable(context, bitmapResId)
                cacheImageDrawable.put(bitmapResId, SoftReference(drawableRef.element))
            }
            drawableRef.element
        }catch (e: Exception){
            null
        }
    }

}
