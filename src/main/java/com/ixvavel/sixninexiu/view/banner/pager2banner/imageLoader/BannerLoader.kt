/*
 * Contract for banner pages: createView builds each page view, bindView fills it, getItemType
 * chooses its type.
 */
package com.ixvavel.sixninexiu.view.banner.pager2banner.imageLoader

import android.view.View
import android.view.ViewGroup

interface BannerLoader<T : View> {

    fun createView(parent : ViewGroup, viewType: Int) : T

    fun bindView(targetView: T, content : Any, position: Int)

    fun getItemType(positionData: Any): Int
}
