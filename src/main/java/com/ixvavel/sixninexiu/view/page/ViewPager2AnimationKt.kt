/*
 * Turns change animations on or off for the first RecyclerView child of a ViewPager2; a null pager
 * is ignored.
 */
@file:JvmName("ViewPager2AnimationKt")

package com.ixvavel.sixninexiu.view.page

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2

/**
 * Toggles change animations of the RecyclerView hosted inside the ViewPager2.
 */
fun setChangeAnimationsEnabled(viewPager: ViewPager2?, enable: Boolean) {
    if (viewPager == null) return
    // Errors are swallowed, including a ClassCastException when the item animator is not a
    // SimpleItemAnimator.
    runCatching {
        for (i in 0 until viewPager.childCount) {
            val child = viewPager.getChildAt(i)
            if (child !is RecyclerView) {
                continue
            }
            val itemAnimator = child.itemAnimator
            if (itemAnimator !=null) {
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = enable
            }
            // Stops after the first RecyclerView, even if its animator is null.
            break
        }

    }
}
