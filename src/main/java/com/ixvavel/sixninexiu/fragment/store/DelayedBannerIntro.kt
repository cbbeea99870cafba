/*
 * Runnable that scrolls the store banner back to item privileges.size * 1000, the middle item
 * initData first jumps to, using the custom setMyCurrentItem. With a null pager it does nothing.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.content.Context
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.viewpager2.widget.ViewPager2

import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setMyCurrentItem

internal class DelayedBannerIntro(
    private val pager: ViewPager2?,
    private val context: Context,
    private val fragment: StoreVipFragment
) : Runnable {
    override fun run() {
        // The size is read when the runnable runs, so 5 levels give item 5000.
        pager?.let { vp ->
            vp.setMyCurrentItem(
                fragment.privileges.size * 1000,
                800,
                AccelerateDecelerateInterpolator(),
                vp.width - dpToPxInt(context, 44)
            )
        }
    }
}
