/*
 * Shared helpers for TabLayout tabs whose custom views contain a red-dot view (viewDot) and a
 * label (tvTab). viewDot comes from the cn.sixninexiu.tomatojy R class, while the other ids and
 * drawables come from com.ixvavel.sixninexiu.R. selectTab selects a tab, restores the indicator
 * after a delay, then passes through updateTabStyles, updateTabStyle and applyTabTextStyle to
 * restyle every label.
 */
package com.ixvavel.sixninexiu.common.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.sixninexiu.tomatojy.R
import com.google.android.material.tabs.TabLayout
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

/**
 * TabLayout 业务封装
 */
object TabLayoutHelper {
    /**
     * 是否有标签显示红点
     */
    fun hasTabDot(tabLayout: TabLayout?): Boolean {
        // Returns true at the first tab whose dot is VISIBLE. A tab with no custom view or no dot
        // counts as GONE.
        tabLayout?.run {
            for (i in 0 until tabCount) {
                getTabAt(i)?.run {
                    if ((customView?.findViewById<View>(R.id.viewDot)?.visibility ?: View.GONE) == View.VISIBLE) {
                        LogUtil2.debugWithTag("TheGiftManager : ", "findIndex : $i")
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 选中标签
     */
    fun selectTab(context: Context, tabLayout: TabLayout?, index: Int) {
        tabLayout?.run {
            // With an out-of-range index the indicator becomes transparent, and the method returns
            // without selecting or restyling any tab.
            if (index >= tabCount) {
                setSelectedTabIndicator(com.ixvavel.sixninexiu.R.drawable.shape_tablayout_indicator_transparent)
                return
            }
            getTabAt(index)?.select()
            // The normal indicator drawable is set 200ms after selection. A transparent indicator
            // left by an earlier out-of-range call stays until then.
            postDelayed({ setSelectedTabIndicator(com.ixvavel.sixninexiu.R.drawable.shape_tablayout_indicator) }, 200)
            updateTabStyles(context, tabLayout, index)
        }
    }

    fun setTabDotVisible(tabUpdate: TabLayout.Tab?, show: Boolean) {
        tabUpdate?.run {
            customView?.findViewById<View>(R.id.viewDot).setVisibleOrGoneNonNull(show)
        }
    }

    /**
     * 标签缩放动画
     */
    fun startPulseAnimation(view: View?) {
        // Scales the view between 100% and 90% about its centre. Each leg takes 700ms, and the
        // animation reverses and repeats without end. Because fillAfter is false, the view returns
        // to full size once the animation is cleared.
        val scaleAnimation = ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 700
        scaleAnimation.fillAfter = false
        scaleAnimation.repeatCount = Animation.INFINITE
        scaleAnimation.repeatMode = Animation.REVERSE
        view?.startAnimation(scaleAnimation)
    }

    /**
     * 标签样式
     */
    fun updateTabStyles(context: Context, tabLayout: TabLayout?, index: Int) {
        if (tabLayout == null) {
            return
        }
        val tabCount = tabLayout.tabCount
        if (index >= tabCount) {
            return
        }

        // Exactly one tab, the one at index, gets the selected style. For example, index 2 of 4
        // tabs styles tab 2 as selected and tabs 0, 1 and 3 as unselected.
        for (i in 0 until tabCount) {
            val tab = tabLayout.getTabAt(i)
            updateTabStyle(context, tab, i == index)
        }
    }

    fun updateTabStyle(context: Context, tab: TabLayout.Tab?, selected: Boolean) {
        val tv: TextView? = tab?.customView?.findViewById(com.ixvavel.sixninexiu.R.id.tvTab)
        applyTabTextStyle(context, tv, selected)
    }

    fun applyTabTextStyle(context: Context, tv: TextView?, selected: Boolean) {
        // A selected label is 15sp in color_ff567b, and an unselected one is 14sp in
        // color_gift_cbcbcb. A null TextView is ignored.
        if (selected) {
            tv?.setTextColor(ContextCompat.getColor(context, com.ixvavel.sixninexiu.R.color.color_ff567b))
            tv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        } else {
            tv?.setTextColor(ContextCompat.getColor(context, com.ixvavel.sixninexiu.R.color.color_gift_cbcbcb))
            tv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
    }

}
