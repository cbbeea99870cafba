/*
 * Shows a tabbed page for one room. Once the view exists, it reads the room from the arguments,
 * builds the pager adapter and requests the tab list by room id. The response fills the shared
 * tabs list, which the header images, the adapter, the TabLayoutMediator and the icon helpers all
 * index by position. Tab icons switch between pic_s for the selected tab and pic_n for the others.
 * A tab is chosen by the launch arguments or by the "action_web_select_tab" broadcast, both
 * through selectTab, and the request and mediator are released with the view.
 */
package com.ixvavel.sixninexiu.fragment

import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.RoomTabPagerAdapter
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.TenYearsMainBean
import com.ixvavel.sixninexiu.bean.TenYearsMainTabBean
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * 10 years main page tab fragment
 */
class TenYearsMainFragment : BaseFragment() {

    companion object {
        fun createInstance(): TenYearsMainFragment {
            return TenYearsMainFragment()
        }
    }

    var roomInfo: RoomInfo? = null

    var tabLayout: TabLayout? = null
    var viewPager: ViewPager2? = null
    var adapter: RoomTabPagerAdapter? = null
    var tabLayoutMediator: TabLayoutMediator? = null

    var mainBean: TenYearsMainBean? = null
    /**
     * Positions in this list match pager pages and tab positions, so it must be filled before the
     * mediator is attached.
     */
    var tabs: ArrayList<TenYearsMainTabBean> = ArrayList()

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_ten_year_main, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a RoomInfo argument the method returns before initView and getData, so no
        // adapter is built, no request is sent and the page stays empty.
        this.roomInfo = arguments?.get("roomInfo") as? RoomInfo ?: return
        initView()
        getData()
    }

    fun initView() {
        tabLayout = rootView?.findViewById(R.id.nineYearsTab)
        viewPager = rootView?.findViewById(R.id.nineYearsViewPager)

        // Stays null when roomInfo is null, and every later adapter call is safe-called, so those
        // calls then do nothing.
        adapter = roomInfo?.let { RoomTabPagerAdapter(this, it) }

        // Swallow clicks on the background
        rootView?.findViewById<View?>(R.id.bgView)?.setOnClickListener {
        }
    }

    fun getData() {
        // The request is tagged with this class so onDestroyView and onDestroy can cancel it.
        HttpHelper.getInstance().getYearTab(TenYearsMainFragment::class.java, roomInfo?.roomId) {
            // Clearing before addAll means a repeated response replaces the tabs instead of
            // appending duplicates.
            mainBean = it
            tabs.clear()
            tabs.addAll(it.tabs)
            initData()
        }
    }

    /**
     * Must run while the fragment has a view, since each requireView call throws otherwise.
     */
    fun initData() {
        //设置标题底部图标
        GlideImageLoader.loadUrlImage(
            context, mainBean?.tab_mask_url, requireView().findViewById(R.id.titleEndImage)
        )
        //设置背景图片
        if (!TextUtils.isEmpty(mainBean?.tabBgUrl)) {
            GlideImageLoader.loadUrlImage(
                context, mainBean?.tabBgUrl, requireView().findViewById(R.id.titleBgViewIv)
            )
            requireView().findViewById<ImageView>(R.id.titleBgViewIv).visibility = View.VISIBLE
            requireView().findViewById<RoundTextView>(R.id.titleBgViewTv).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.titleBgViewIv).visibility = View.INVISIBLE
            requireView().findViewById<RoundTextView>(R.id.titleBgViewTv).visibility = View.VISIBLE
            // A null or unparseable tabBgColor makes parseColor throw; runCatching turns that into
            // null, so the round text view keeps its existing fill.
            runCatching { Color.parseColor(mainBean?.tabBgColor) }.getOrNull()?.let {
                requireView().findViewById<RoundTextView>(R.id.titleBgViewTv).delegate.setSolidColor(it)
            }
        }

        adapter?.addTabs(tabs)
        // With swiping off, pages change only through tab clicks or the setCurrentItem call in
        // selectTab.
        viewPager?.isUserInputEnabled = false
        viewPager?.adapter = adapter

        if (tabLayout != null && viewPager != null) {
            // The flags turn on autoRefresh, so tabs are rebuilt when adapter data changes, and
            // turn off smooth scrolling on tab clicks. Each tab gets a fresh custom view, and only
            // position 0 starts with its selected icon.
            tabLayoutMediator = TabLayoutMediator(
                tabLayout!!, viewPager!!, true, false
            ) { tab, position ->
                val inflater = LayoutInflater.from(context)
                tab.customView = inflater.inflate(R.layout.view_nine_years_tab_view, null)
                val tabIv = tab.customView?.findViewById<ImageView?>(R.id.tabIv)
                if (position == 0) {
                    GlideImageLoader.loadUrlImage(context, tabs[position].pic_s, tabIv)
                } else {
                    GlideImageLoader.loadUrlImage(context, tabs[position].pic_n, tabIv)
                }
            }
            updateTabIcons()

            tabLayoutMediator?.attach()
            // Each selection first resets every icon to pic_n and then gives the chosen tab pic_s.
            // For example, selecting position 2 of 4 loads pic_n into positions 0 to 3 and then
            // pic_s into 2, so no unselect handling is needed.
            tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    updateTabIcons()
                    loadTabIcon(tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
        // A missing "tab_id" falls back to the server's defaultIndex. The value is matched against
        // each bean's index field, not against the tab position.
        selectTab(arguments?.get("tab_id") as? Int ?: mainBean?.defaultIndex ?: 0)
    }

    private fun updateTabIcons() {
        tabs.forEachIndexed { index: Int, bean: TenYearsMainTabBean ->
            val tabIv = tabLayout?.getTabAt(index)
                ?.view?.findViewById<ImageView?>(R.id.tabIv)
            GlideImageLoader.loadUrlImage(context, bean.pic_n, tabIv)
        }
    }

    private fun loadTabIcon(tab: TabLayout.Tab?) {
        val tabIv = tab?.view?.findViewById<ImageView?>(R.id.tabIv)
        // A null tab falls back to position 0.
        GlideImageLoader.loadUrlImage(context, tabs[tab?.position ?: 0].pic_s, tabIv)
    }

    /**
     * Matches tabId against each bean's index and stops at the first hit. With indexes 5, 7 and 9,
     * a tabId of 7 selects position 1. When nothing matches, the current page stays as it is.
     */
    fun selectTab(tabId: Int) {
        tabs.forEachIndexed { index, bean ->
            if (bean.index == tabId) {
                if (!TextUtils.isEmpty(arguments?.getString("url"))) {
                    // A non-empty "url" argument overwrites the matched bean's url.
                    bean.url = arguments?.getString("url").toString()
                }
                // Posting queues the page change behind the work already on the pager's message
                // queue.
                viewPager?.post {
                    viewPager?.setCurrentItem(index, false)
                }
                return
            }
        }
    }

    override fun setBroadcastFilter(filter: IntentFilter?) {
        super.setBroadcastFilter(filter)
        // Adds the tab-selection action to the filter so that onReceive is given it.
        filter?.addAction("action_web_select_tab")
    }

    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        super.onReceive(action, type, bundle)
        if (TextUtils.equals(action, "action_web_select_tab")) {
            // A null bundle or a missing "tab_id" both give 0, which selects only a bean whose
            // index is 0.
            selectTab(bundle?.getInt("tab_id") ?: 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        HttpHelper.getInstance().cancelCalls(TenYearsMainFragment::class.java)
        // Detaching and dropping the mediator and the adapter lets go of the destroyed view's
        // pager; roomInfo and tabs are kept.
        tabLayoutMediator?.detach()
        tabLayoutMediator = null
        adapter = null
    }

    override fun onDestroy() {
        super.onDestroy()
        HttpHelper.getInstance().cancelCalls(TenYearsMainFragment::class.java)
    }

    override fun registerReceiver(): Boolean {
        return true
    }
}
