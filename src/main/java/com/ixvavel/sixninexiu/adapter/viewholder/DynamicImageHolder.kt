/*
 * Binds the photo grid of a dynamic feed item on top of BaseDynamicContentHolder. When the item
 * has photos, the grid is sized to the screen width less a margin and filled by setPhotos. It is
 * also given a click listener that hands the tapped position, URL, image views and video flag to
 * the holder's dynamicListener. With no photos the grid is hidden.
 */
package com.ixvavel.sixninexiu.adapter.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.view.AutoSoftImgView
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import kotlinx.android.synthetic.main.item_dynamic_image.view.*

class DynamicImageHolder(view: View, fromType: Int, isMe: Boolean) : BaseDynamicContentHolder(view, fromType, isMe) {


    // Adds a photo-tap callback to DynamicListener; the holder's dynamicListener must implement it
    // for taps to be delivered.
    interface ImageDynamicListener : DynamicListener {

        fun onImageClick(pos: Int, url: String, imageViews: ArrayList<ImageView>, isVideo: Boolean)

    }

    override fun initVariableViews() {
    }

    override fun getVariableLayout(): Int {
        return R.layout.item_dynamic_image
    }

    override fun onBindExtra(context: Context, dynamicInfo: Dynamic, position: Int) {
        // Logs at error level on every bind.
        LogUtil2.error("设置图片动态内容")

        // Null and empty photo lists both hide the grid and skip the listener setup.
        if (dynamicInfo.photo.isNullOrEmpty()) {
            rootView.item_dynamic_images.setVisibleOrGoneNonNull(false)
        } else {
            rootView.item_dynamic_images.setVisibleOrGoneNonNull(true)
            val layoutParams = rootView.item_dynamic_images.layoutParams
            // Grid width is the screen width minus SizeUtils.dp2px(32f), set before setPhotos is called.
            val maxWidth = ScreenUtil3.getScreenWidth(context) - SizeUtils.dp2px(32f)
            // The existing LayoutParams object is changed in place rather than replaced.
            layoutParams.width = maxWidth

            rootView.item_dynamic_images.setPhotos(dynamicInfo.photo, true)
            rootView.item_dynamic_images.setAsivClickListener(object : AutoSoftImgView.OnPhotoClickListener {
                override fun onPhotoClick(position: Int, url: String, imageViews: ArrayList<ImageView>, isVideo: Boolean) {
                    // Checked when a photo is tapped. A non-null dynamicListener is cast to
                    // ImageDynamicListener, so it must implement that interface or the cast throws
                    // ClassCastException.
                    if (dynamicListener != null) {
                        (dynamicListener as ImageDynamicListener).onImageClick(position, url, imageViews, isVideo)
                    }
                }
            })
        }

    }
}
