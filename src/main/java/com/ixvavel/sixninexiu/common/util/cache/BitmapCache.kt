/*
 * Caches bitmaps by URL as soft references in a 60-entry LRU map. When an entry is missing or its
 * bitmap has been collected, it loads the bitmap synchronously through GlideImageLoader at a 20dp
 * size. Callers reach the single, lazily created instance through get().
 */
package com.ixvavel.sixninexiu.common.util.cache

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.LruCache
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.dpToPxInt
import java.lang.ref.SoftReference

//bitmap缓存
class BitmapCache {

    //内存缓存
    private val cache: LruCache<String, SoftReference<Bitmap?>> = LruCache(60)

    /**
     * Blocks while loading. A null result is still stored, as an empty reference, so the next call
     * for that URL tries again.
     */
    fun loadBitmap(context: Context, url: String): Bitmap? {
        val reference: SoftReference<Bitmap?>? = cache.get(url)
        var bitmap: Bitmap? = reference?.get()

        if (bitmap == null) {
            //网络加载
            bitmap = GlideImageLoader.loadBitmapSync(
                context,
                url,
                dpToPxInt(context, 20)
            )

            cache.put(url, SoftReference(bitmap))
        }
        return bitmap
    }

    /**
     * Keeps the text after the last slash: "a/b.png" gives "b.png", a URL with no slash comes back
     * whole, and an empty URL gives "".
     */
    fun getFileName(url: String) =
        if (TextUtils.isEmpty(url)) {
            ""
        } else {
            runCatching {
                url.substring(url.lastIndexOf("/") + 1)
            }.getOrDefault("")
        }


    fun clearCache() {
        cache.evictAll()
    }

    companion object {
        // 懒加载的单例
        private var instance: BitmapCache? = null
            get() {
                if (field == null) {
                    field = BitmapCache()
                }
                return field
            }

        fun get(): BitmapCache {
            return instance!!
        }
    }
}
