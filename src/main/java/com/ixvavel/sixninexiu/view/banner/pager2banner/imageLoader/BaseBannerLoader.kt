package com.ixvavel.sixninexiu.view.banner.pager2banner.imageLoader

import android.view.View

/**
 * A BannerLoader whose pages are all of one kind (view type 0); subclasses make and fill them.
 */
abstract class BaseBannerLoader : BannerLoader<View> {

    override fun getItemType(positionData: Any): Int = 0
}
