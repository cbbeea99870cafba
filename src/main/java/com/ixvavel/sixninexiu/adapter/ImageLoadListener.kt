/*
 * Glide listener that hides a photo page's placeholder image and progress bar once the load
 * settles, on success or failure. Both callbacks cast the held holder to
 * PhotoAlbumAdapter.PhotoViewHolder, so it must only be attached to requests for that holder type
 * or the cast throws. Returning false lets Glide still set the drawable or error image on the
 * target itself.
 */
package com.ixvavel.sixninexiu.adapter

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.setVisibleOrInvisible

class ImageLoadListener(val holder:RecyclerView.ViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        val tempHolder =holder as PhotoAlbumAdapter.PhotoViewHolder
        tempHolder.temporaryImage.setVisibleOrInvisible(false)
        tempHolder.progressBar.setVisibleOrGone(false)
        return false
    }

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        val tempHolder =holder as PhotoAlbumAdapter.PhotoViewHolder

        tempHolder.temporaryImage.setVisibleOrInvisible(false)
        tempHolder.progressBar.setVisibleOrGone(false)
        return false
    }
}
