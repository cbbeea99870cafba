/*
 * Glide target that receives the downloaded file rather than a decoded bitmap, decodes it with
 * BitmapFactory and checks the result for a nine-patch chunk. A bitmap with a valid chunk is
 * wrapped in a NinePatchDrawable, built with the frame view's resources, and set as the view's
 * background. Any other bitmap is set as the image, and clearing the load leaves the view as it
 * is.
 */
package com.ixvavel.sixninexiu.view

import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileInputStream

class FrameFileTarget(private val imageView: ImageView, private val dressUpFrameView: MyDressUpFrameView, private val scale: Float, private val size: Int) : CustomTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        // If the file cannot be decoded, the result is null and the view is left untouched.
        val bitmap = FileInputStream(resource).use { BitmapFactory.decodeStream(it) } ?: return
        if (bitmap.ninePatchChunk != null && NinePatch.isNinePatchChunk(bitmap.ninePatchChunk)) {
            // An empty Rect gives the drawable zero padding.
            imageView.background = NinePatchDrawable(dressUpFrameView.context.resources, bitmap, bitmap.ninePatchChunk, Rect(), null)
        }else {
            imageView.setImageBitmap(bitmap)
        }

    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
