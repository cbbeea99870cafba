/*
 * Sets up Glide for the whole app. It sizes the memory cache, bitmap pool and disk cache, and
 * turns off manifest module parsing. It also sends every GlideUrl load through an OkHttp client
 * built with the app's SslConfig socket factory and hostname verifier.
 */
package com.ixvavel.sixninexiu.imageloader.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.ixvavel.sixninexiu.common.OkHttpUrlLoader
import com.ixvavel.sixninexiu.common.net.SslConfig
import java.io.InputStream
import okhttp3.OkHttpClient

@GlideModule
class GlobalAppGlideModule : AppGlideModule() {
    /** Disk cache max size : 600 MByte */
    var diskCacheSize = 600 * 1024 * 1024
    /** Memory Cache Size */
    var memoryCacheSize: Int = Runtime.getRuntime().maxMemory().toInt() / 8

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setMemoryCache(LruResourceCache(memoryCacheSize.toLong()))
        // The bitmap pool gets the same budget as the memory cache, so together they may use a
        // quarter of the heap.
        builder.setBitmapPool(LruBitmapPool(memoryCacheSize.toLong()))
        // Stored in the app's internal cache directory under "ldDiskCache", capped at 629,145,600
        // bytes.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, "ldDiskCache", diskCacheSize.toLong()))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace, not append, so Glide's default URL loader is no longer used for GlideUrl.
        registry.replace(GlideUrl::class.java, InputStream::class.java,
                OkHttpUrlLoader.Factory(OkHttpClient().newBuilder()
                        .sslSocketFactory(SslConfig.getSslSocketFactory())
                        .hostnameVerifier(SslConfig.getHostnameVerifier())
                        .build()))
    }
}
