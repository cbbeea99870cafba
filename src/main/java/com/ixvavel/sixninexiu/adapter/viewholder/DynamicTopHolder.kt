/*
 * Binds a list header that has two independent sections, a paged topic grid and an ad banner. Each
 * section is hidden when its list is null or empty. Topics are split into ViewPager pages of four,
 * and each page shows a two-column grid. A page indicator below the pager follows drags and page
 * changes. The scrollState field carries the pager's scroll state from one listener callback to
 * another. The banner is wired to BannerImageLoader for images and AdClickListener for taps.
 */
package com.ixvavel.sixninexiu.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.FacePagerAdapter
import com.ixvavel.sixninexiu.adapter.topic.DynamicTopicPageAdapter
import com.ixvavel.sixninexiu.bean.AdvertiseInfo
import com.ixvavel.sixninexiu.bean.DynamicTopBean
import com.ixvavel.sixninexiu.bean.Topic
import com.ixvavel.sixninexiu.view.DynamicTopicIndexView
import com.ixvavel.sixninexiu.view.RoundAngleFrameLayout
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.banner.BGABanner

/**
 * 广告和话题 ViewHolder
 */
class DynamicTopHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Last state reported by onPageScrollStateChanged; onPageScrolled reads it so the indicator
     * moves only while the user drags.
     */
    private var scrollState: Int = 0

    fun bind(
        context: Context,
        dynamicTopBean: DynamicTopBean
    ) {
        // Holds one inflated view per topic page, in order.
        val topicViewList = ArrayList<View>()
        val topics = dynamicTopBean.topics
        val advertiseInfos = dynamicTopBean.advertiseInfos
        if (topics?.isNotEmpty() == true) {
            itemView.findViewById<Group>(R.id.gp_dynamic_topic).setVisibleOrGone(true)
            var pageData: ArrayList<Topic>? = null
            for ((position, topic) in topics.withIndex()) {
                // A new page starts at every fourth topic. For example, 10 topics start pages at
                // indices 0, 4 and 8, giving three pages holding 4, 4 and 2 topics.
                if (position % 4 == 0) {
                    //新的一页
                    pageData = ArrayList()
                    // The ViewPager is passed only as the parent for layout parameters;
                    // attachToRoot is false, so the pager adapter adds the view later.
                    val view = LayoutInflater.from(context)
                        .inflate(
                            R.layout.page_dynamic,
                            itemView.findViewById<ViewPager>(R.id.vp_dynamic_topic),
                            false
                        )
                    view.findViewById<RecyclerView>(R.id.rv_dynamic_topic_page).run {
                        // Two columns in vertical order, so a full page of four topics shows as
                        // two rows.
                        layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
                        adapter = DynamicTopicPageAdapter(context, pageData)
                    }
                    topicViewList.add(view)
                }
                // pageData is never null here, because index 0 always creates the first page.
                pageData?.add(topic)
            }
            // A new adapter is set on every bind, which replaces the pages from any earlier bind.
            itemView.findViewById<ViewPager>(R.id.vp_dynamic_topic).adapter =
                FacePagerAdapter(topicViewList)
            // The indicator is shown only when there is more than one page; the size check alone
            // already implies the list is non-empty.
            if (topicViewList.isNotEmpty() && topicViewList.size > 1) {
                itemView.findViewById<DynamicTopicIndexView>(R.id.view_index).setVisibleOrGoneNonNull(true)
                // The indicator's maximum is set to the page count, and the selection is reset to
                // the first page to match the new adapter.
                itemView.findViewById<DynamicTopicIndexView>(R.id.view_index).max = topicViewList.size
                itemView.findViewById<DynamicTopicIndexView>(R.id.view_index).setSelectIndex(0)
            } else {
                itemView.findViewById<DynamicTopicIndexView>(R.id.view_index).setVisibleOrGoneNonNull(false)
            }
            // setOnPageChangeListener keeps a single listener, so rebinding replaces the old one
            // instead of stacking it.
            itemView.findViewById<ViewPager>(R.id.vp_dynamic_topic).setOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    scrollState = state
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Offsets from settling or programmatic scrolls are ignored; onPageSelected
                    // sets the final index instead.
                    if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
                        itemView.findViewById<DynamicTopicIndexView>(R.id.view_index)
                            .setMoveRadio(positionOffset)
                    }
                }

                override fun onPageSelected(position: Int) {
                    itemView.findViewById<DynamicTopicIndexView>(R.id.view_index)
                        .setSelectIndex(position)
                }

            })
        } else {
            itemView.findViewById<Group>(R.id.gp_dynamic_topic).setVisibleOrGone(false)
        }

        if (advertiseInfos?.isNotEmpty() == true) {
            itemView.findViewById<RoundAngleFrameLayout>(R.id.ad_constraint_layout).setVisibleOrGone(true)
            val loader = BannerImageLoader<View, AdvertiseInfo>(context)
            itemView.findViewById<BGABanner>(R.id.bg_banner).run {
                // Auto-play is enabled only when there are at least two ads.
                setAutoPlayAble(advertiseInfos.size > 1)
                setAdapter(loader)
                // Each ad is shown in a layout_for_banner view, and its picture is filled in by
                // the loader set just above.
                setData(R.layout.layout_for_banner, advertiseInfos, null)
                // The click listener gets the same list as the banner, so its position-modulo
                // lookup matches the pages shown.
                setDelegate(AdClickListener(advertiseInfos, context))
                // A no-op listener is set here, so the banner reports no page changes.
                setOnPageChangeListener(EmptyPageChangeListener())
            }
        } else {
            itemView.findViewById<RoundAngleFrameLayout>(R.id.ad_constraint_layout).setVisibleOrGone(false)
        }
    }
}
