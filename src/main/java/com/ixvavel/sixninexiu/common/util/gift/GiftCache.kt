/*
 * Turns a gift id into a BitmapImageSpan for chat text and keeps up to 60 of them in an LruCache
 * behind soft references. On a miss, one fixed id decodes a bundled drawable; any other id loads a
 * downloaded file named by id and version, then asks GiftResourceLoader to fetch that file.
 */
package com.ixvavel.sixninexiu.common.util.gift

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.LruCache

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.BitmapImageSpan

import java.io.File
import java.lang.ref.SoftReference

/**
 * 礼物缓存
 */
class GiftCache {
    companion object {
        private var instance: GiftCache? = null
            private set(value) {
                field = value
            }
            @JvmName("createdInstance") get() {
                if (field == null) {
                    instance = GiftCache()
                }
                return field
            }


        /**
         * The instance getter creates the cache on first read, so this never returns null.
         */
        fun getInstance(): GiftCache {
            return instance!!
        }
    }

    /**
     * LruCache counts entries here, so adding a 61st id evicts the least recently used one. A
     * SoftReference cleared by the collector also counts as a miss in loadGift.
     */
    var cache = LruCache<String, SoftReference<BitmapImageSpan>>(60)

    fun loadGift(context: Context, giftId: String): BitmapImageSpan? {
        val ref = cache[giftId]
        var ret = if (ref != null) ref.get() else null
        if (ret == null) {
            if (TextUtils.equals(giftId, "-2000765")) {
                ret = BitmapImageSpan(
                    context,
                    BitmapFactory.decodeResource(context.resources, R.drawable.ns_live_chat_cy),
                    1
                )
                cache.put(giftId, SoftReference(ret))
                return ret
            }
            val version = AppInitDownloadResHelper.getGiftVersion(giftId)
            // Java's File(parent, child) treats the leading slash in the child as relative to the
            // parent. The name mgift<id>_<version> is the same one
            // GiftResourceLoader.downloadImage saves under.
            val file = File(CommonUtils.getZipFolder(), "/mgift" + giftId + "_" + version)
            val bitmap = GlideImageLoader.loadFileBitmapSync(context, file)
            ret = BitmapImageSpan(context, bitmap, 1)
            // A missing or undecodable file is deleted and the span is not cached, so the next
            // call retries. The span with a null bitmap is still returned.
            if (bitmap == null) {
               file.delete()
            } else {
                cache.put(giftId, SoftReference(ret))
            }

            // This runs on every file-based miss, but the loader does nothing when the file exists
            // and has non-zero length.
            GiftResourceLoader.getInstance().downloadImage(file, giftId, version)
        }
        return ret
    }


    fun clearAll() {
        cache.evictAll()
    }
}
