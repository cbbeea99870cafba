/*
 * Runnable that scrolls the store banner one page past its middle item, to privileges.size * 1000
 * + 1, with setMyCurrentItem. StoreVipFragment posts it before DelayedBannerIntro, which scrolls
 * back.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.content.Context
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.viewpager2.widget.ViewPager2

import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setMyCurrentItem

internal class DelayedBannerIntroPlusOne(
    private val pager: ViewPager2?,
    private val context: Context,
    private val fragment: StoreVipFragment
) : Runnable {
    override fun run() {
        pager?.let { vp ->
            vp.setMyCurrentItem(
                fragment.privileges.size * 1000 + 1,
                800,
                AccelerateDecelerateInterpolator(),
                vp.width - dpToPxInt(context, 44)
            )
        }
    }
}
