/*
 * Caches parsed SVGA entities by string key in an LruCache of 30 entries, each wrapped in a
 * SoftReference so the collector may reclaim an entity under memory pressure. put wraps an entity,
 * getEntry unwraps it, and a companion singleton shares one cache.
 */
package com.ixvavel.sixninexiu.common.util.gift

import android.util.LruCache
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.SoftReference

// SVGA 实体软引用缓存（LRU，容量 30）。
class SvgaEntityCache {
    var cache: LruCache<String, SoftReference<SVGAVideoEntity>> =
        LruCache<String, SoftReference<SVGAVideoEntity>>(30)

    /**
     * 根据 key 取出缓存中的 SVGAVideoEntity（可能为 null，表示未命中或被回收）。
     */
    fun getEntry(key: String): SVGAVideoEntity? {
        // A missing key and a reference already cleared by the collector both return null; a
        // cleared reference still fills one of the 30 slots until it is evicted.
        val entityRef: SoftReference<SVGAVideoEntity>? = cache.get(key)
        if (entityRef == null) {
            return null
        }
        return entityRef.get()
    }

    fun evictAll() {
        cache.evictAll()
    }

    fun put(key: String, entity: SVGAVideoEntity) {
        // A second put with the same key replaces the earlier reference.
        cache.put(key, SoftReference(entity))
    }

    companion object {
        private var instance: SvgaEntityCache? = null

        private fun getInstance(): SvgaEntityCache? {
            return instance
        }

        private fun setInstance(cache: SvgaEntityCache?) {
            instance = cache
        }

        /**
         * 获取单例；首次获取时自动创建。
         */
        fun requireInstance(): SvgaEntityCache {
            if (getInstance() == null) {
                setInstance(SvgaEntityCache())
            }
            return getInstance()!!
        }
    }
}
