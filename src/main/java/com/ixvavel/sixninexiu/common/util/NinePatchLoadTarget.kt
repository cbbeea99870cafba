/*
 * Receives a file downloaded by Glide and turns it into a nine-patch drawable for a danmaku
 * background. The file is decoded into a bitmap. Only a bitmap that carries a valid nine-patch
 * chunk is wrapped, written to the shared reference and put in the URL cache under danmuBgUrl.
 * Other files change neither, so the caller keeps falling back to its resource drawable.
 */
package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import android.util.LruCache
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.ref.SoftReference
import kotlin.jvm.internal.Ref

class NinePatchLoadTarget(private val drawableRef: Ref.ObjectRef<Drawable?>,private val context: Context,private val cacheUrlDrawable: LruCache<String, SoftReference<Drawable>>,private val danmuBgUrl:String): CustomTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        var fisOne:FileInputStream? = null
        try {
            fisOne = FileInputStream(resource)
            val fisTwo = fisOne
            val bitmap = BitmapFactory.decodeStream(fisTwo)
            val ninePatchChunk = bitmap?.ninePatchChunk
            if (bitmap != null && ninePatchChunk != null && NinePatch.isNinePatchChunk(ninePatchChunk)) {
                // An empty Rect gives the drawable zero padding.
                val ninePatchDrawable = NinePatchDrawable(context.resources, bitmap, ninePatchChunk, Rect(), null)
                drawableRef.element = ninePatchDrawable
                cacheUrlDrawable.put(danmuBgUrl, SoftReference(ninePatchDrawable))
            }
        }catch (e: FileNotFoundException){
            e.printStackTrace();
        }catch (e: OutOfMemoryError){
        }finally {
            // The stream is closed whether or not decoding succeeded.
            try {
                fisOne?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Nothing is released here, so a drawable already cached or referenced stays in place.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
