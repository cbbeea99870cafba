/*
 * Shows a "host is resting" message and a carousel of recommended rooms inside the given root view
 * when the host is not live. setupViews builds the message TextView and the ViewPager2, inserts
 * them beneath the root's existing children, and sets up side peeking and page scaling. loadData
 * fetches recommendations and, if any arrive, attaches the adapter, jumps to page 1000 and starts
 * a 5-second auto-advance. release stops the auto-advance and detaches both views.
 */
package com.ixvavel.sixninexiu.common

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.ixvavel.sixninexiu.adapter.liveroom.LiveEndAdapter
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.fragment.MBLiveFragment
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

class NotLiveManager(val rootView: View?, val context: Context) {

    /**
     * Created lazily on first use, so release creates them if setupViews never ran.
     */
    private val viewPager: ViewPager2 by lazy { ViewPager2(context) }
    private val textView: TextView by lazy { TextView(context) }

    /**
     * Reposts itself every 5000 ms, so it keeps running until release calls removeCallbacks.
     */
    private val autoScrollTask = object : Runnable {
        override fun run() {
            viewPager.currentItem = viewPager.currentItem + 1
            viewPager.currentItem = viewPager.currentItem
            viewPager.postDelayed(this, 5000)
        }
    }


    private fun applyPadding(viewPager2: ViewPager2) {
        // The ViewPager2's first child is its internal RecyclerView. With 80dp padding on each
        // side and clipToPadding off, the neighbouring pages show at the edges.
        val recyclerView = viewPager2.getChildAt(0)
        if (recyclerView is RecyclerView) {
            recyclerView.setPadding(context.dpToPxInt(80), 0, context.dpToPxInt(80), 0)
            recyclerView.clipToPadding = false
        }
    }

    fun setupViews() {
        val viewPagerParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        viewPagerParams.topMargin = context.dpToPxInt(175)
        val textViewParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        viewPager.layoutParams = viewPagerParams
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.parseColor("#FFFFFF"))
        // The text sits at 135dp, above the pager, which starts at 175dp.
        textViewParams.topMargin = context.dpToPxInt(135)
        textView.layoutParams = textViewParams
        textView.text = "主播正在休息，快去看看其他主播吧~"
        if (rootView is ViewGroup) {
            // Index 0 places each view under the existing children. The pager is added second, so
            // it ends up lowest.
            rootView.addView(textView, 0)
            rootView.addView(viewPager, 0)
        }
        applyPadding(viewPager)
        val transformer = CompositePageTransformer()
        // ScalePageTransformer with 0.85f works together with the padding set above.
        transformer.addTransformer(ScalePageTransformer(0.85f))
        viewPager.setPageTransformer(transformer)
    }

    fun loadData(roomType: Int?, rid: String?) {
        // Asks for 5 recommendations. An empty result leaves the pager without an adapter and
        // starts no auto-scroll.
        HttpHelper.getInstance().getShuffleRecommend(MBLiveFragment::class.java, roomType, rid, 5) {
            if (it.isNotEmpty()) {
                val pageAdapter = LiveEndAdapter(context, it)
                viewPager.adapter = pageAdapter
                viewPager.setCurrentItem(1000, false)
                viewPager.postDelayed(autoScrollTask, 5000)
            }
        }

    }

    fun release() {
        viewPager.setVisibleOrGoneNonNull(false)
        textView.setVisibleOrGoneNonNull(false)
        viewPager.adapter = null
        viewPager.removeCallbacks(autoScrollTask)
        if (rootView != null && rootView is ViewGroup) {
            rootView.removeView(viewPager)
            rootView.removeView(textView)
        }

    }
}
