/*
 * A ViewPager page-change listener whose three callbacks do nothing; DynamicTopHolder sets it on
 * the ad banner.
 */
package com.ixvavel.sixninexiu.adapter.viewholder

import androidx.viewpager.widget.ViewPager

/**
 * 广告条翻页监听，不做处理
 */
class EmptyPageChangeListener : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {
    }

}
