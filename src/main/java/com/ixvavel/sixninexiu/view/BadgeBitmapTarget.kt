/*
 * Glide target that shows a loaded bitmap in the given ImageView and sizes the view's layout
 * params to the bitmap's pixel size times scale. When the load is cleared, the placeholder is
 * shown instead.
 */
package com.ixvavel.sixninexiu.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BadgeBitmapTarget(private val imageView: ImageView, private val dressUpFrameView: MyDressUpFrameView, private val scale: Float, private val size: Int) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Both sides are scaled and truncated to whole pixels. Example: a 40×21 bitmap with scale
        // 1.5 gives 60×31.
        imageView.layoutParams.width = (resource.width * scale).toInt()
        imageView.layoutParams.height = (resource.height * scale).toInt()
        imageView.setImageBitmap(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
    }
}
