/*
 * Builds the store screen with a title bar placed below the status bar, a three-button radio group
 * and a ViewPager that holds the VIP, prop and 靓号 fragments in that order. Setup runs in
 * onViewCreated in a fixed order: the default tab is checked, the pager is filled, the optional
 * "type" argument picks a starting page, and only then is the radio listener attached. After
 * setup, checking a button moves the pager without animation.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.CommonPagerAdapter
import com.ixvavel.sixninexiu.common.util.DeviceUtils
import com.ixvavel.sixninexiu.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_store_parent.*

/**
 * 商城Fragment
 *
 */
class StoreParentFragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_store_parent, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        left_btn.setImageResource(R.drawable.icon_arrow_left_white)
        title.text = "商城"
        context?.let { ctx->
            title.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            with(fl_title) {
                val params =
                    layoutParams as ViewGroup.MarginLayoutParams
                // The top margin equals the status bar height, so the title bar starts just below
                // the status bar.
                params.topMargin = DeviceUtils.getStatusBarHeight(ctx)
                layoutParams = params
            }
        }
        // This check runs before the listener at the end of this method is attached, so it only
        // marks the button; the pager starts at page 0 anyway.
        rg_store_title.check(R.id.rb_store_title_vip)
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(StoreVipFragment.newInstance())
        fragmentList.add(StorePropFragment.newInstance())
        fragmentList.add(StoreBeautyNumberFragment.newInstance())
        // Titles are matched to fragments by index, so this order must match fragmentList.
        val titles = arrayOf("VIP", "道具", "靓号")
        with(vp_store) {
            // A limit of 3 covers both neighbours of any of the three pages, so no page is
            // destroyed while swiping.
            offscreenPageLimit = 3
            adapter = CommonPagerAdapter(childFragmentManager, titles, fragmentList)
        }
        // A missing argument or a type of 0 keeps the VIP tab. Type 1 checks the prop button, and
        // any other value checks the 靓号 button. The pager takes the raw type as its index, so type
        // 2 checks 靓号 and shows page 2.
        arguments?.getInt("type", 0)?.let { type ->
            if ( type != 0){
                val checkId = when(type) {
                    1 -> R.id.rb_store_title_prop
                    else -> R.id.rb_store_title_beauty_number
                }
                // The listener is not registered yet, so the pager has to be moved explicitly on
                // the next line.
                rg_store_title.check(checkId)
                vp_store.setCurrentItem(type, false)
            }
        }
        rg_store_title.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.rb_store_title_vip -> vp_store.setCurrentItem(0, false)
                R.id.rb_store_title_prop -> vp_store.setCurrentItem(1, false)
                R.id.rb_store_title_beauty_number -> vp_store.setCurrentItem(2, false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
