/*
 * Shows a store screen whose tab strip sits over a pager of pages for numbers of 3 to 7 digits. On
 * view creation it styles the tab strip, asks StoreHelper for the number list, and wires the
 * search button to open the search activity. The first successful response builds the child pages
 * and the pager adapter. Later responses, which come when a child page asks for a reload, only
 * push new data into the pages that already exist. Request errors are shown as a toast.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.store.StoreBeautyNumberSearchActivity
import com.ixvavel.sixninexiu.adapter.CommonPagerAdapter
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class StoreBeautyNumberFragment : BaseFragment() {
    /**
     * Filled only on the first successful response, and its non-empty state sends every later
     * response down the refresh path.
     */
    val fragments = arrayListOf<Fragment>()
    companion object {
        fun newInstance(): StoreBeautyNumberFragment {
            val bundle = Bundle()
            val fragment = StoreBeautyNumberFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_store_beauty_number, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resources are read only while a context is attached; otherwise the tab strip keeps its
        // default styling.
        context?.let {
            view.findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_beauty_number).setTextColorResources(R.color.color_eacc9d, R.color.color_8a7f69)
            view.findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_beauty_number).setTextSelectSize(resources.getDimensionPixelSize(R.dimen.history_tab_textsize))
            view.findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_beauty_number).setTextSize(resources.getDimensionPixelSize(R.dimen.history_tab_textsize))
        }
        getBeautyNumber()
        view.findViewById<RoundTextView>(R.id.tv_search).setOnClickListener {
            activity?.let {
                StoreBeautyNumberSearchActivity.start(it, view.findViewById<RoundTextView>(R.id.tv_search))
            }
        }
    }

    private fun getBeautyNumber() {
        StoreHelper.getBeautyNumberList({
            // The response can arrive after the fragment has detached or its activity has started
            // finishing, and in that case nothing is touched.
            if(activity==null) return@getBeautyNumberList
            if(activity!!.isFinishing) return@getBeautyNumberList
            if(fragments.isEmpty()) {
                // Five tab titles in the same order as the pages built below, so index 0 pairs
                // with length 3 and index 4 with length 7.
                val customerType1 = arrayOf("\u9650\u5b9a3\u4f4d", "\u5178\u85cf4\u4f4d", "\u53f2\u8bd75\u4f4d", "\u7a00\u7f3a6\u4f4d", "\u73cd\u8d357\u4f4d")
                // Keeps all five pages in memory so swiping does not recreate them.
                view?.findViewById<ViewPager>(R.id.vp_beauty_number)?.offscreenPageLimit = 5
                // One page per number length, keyed by the digit count
                for (i in 3..7 ) {
                    // Each page gets the response entry keyed by its digit count, for example "5",
                    // and that same string becomes its tag for later refreshes.
                    val fragment = BeautyNumberFragment.newInstance(it[i.toString()], i.toString())
                    // When a page asks for a reload, the whole request runs again, and that
                    // response takes the else branch below.
                    fragment.callback = {
                        getBeautyNumber()
                    }
                    fragments.add(fragment)
                }
                view?.findViewById<ViewPager>(R.id.vp_beauty_number)?.adapter = CommonPagerAdapter(childFragmentManager, customerType1, fragments)
                view?.findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_beauty_number)?.setViewPager(view?.findViewById<ViewPager>(R.id.vp_beauty_number))
            } else {
                // Refresh path: each page looks up its own entry by the tag it was created with,
                // so the order of the list does not matter.
                fragments.forEachIndexed { index, fragment ->
                    (fragment as BeautyNumberFragment).setData(it[fragment.getFragmentTag()])
                }
            }
        }) { i, s ->
            ToastUtils2.showToastMessage(s)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
