/*
 * Loads each banner page's ad picture into the page's iv_show image through GlideImageLoader.
 * BGABanner calls bindItem, which forwards to loadImage.
 */
package com.ixvavel.sixninexiu.adapter.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AdvertiseInfo
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.banner.BGABanner

/**
 * 广告条 图片加载
 */
class BannerImageLoader<V : View, M>(
    private val context: Context
) : BGABanner.BannerItemLoader<V, M> {

    override fun bindItem(banner: BGABanner?, view: V?, model: M?, position: Int) {
        // The model must be an AdvertiseInfo or null; any other type makes this cast throw.
        loadImage(banner, view, model as AdvertiseInfo?, position)
    }

    fun loadImage(banner: BGABanner?, view: View?, model: AdvertiseInfo?, position: Int) {
        // A null model leaves the page view unchanged.
        model?.let {
            val iv_show = view?.findViewById<ImageView>(R.id.iv_show)
            GlideImageLoader.loadAdvertiseBanner(context, it.focus_pic_url, iv_show)
        }
    }

}
