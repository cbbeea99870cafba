/*
 * Shows a set of live-hall tabs, each backed by a child fragment in a ViewPager, plus back, search
 * and history buttons in a header. The tag list arrives in the arguments under "subList". Tags
 * that carry an H5 URL are dropped, and the tab whose name matches the "tabBean" argument is
 * preselected. The view is built once and cached in rootView, so tab setup runs only on the first
 * onCreateView. Page changes feed per-tag analytics, and two broadcast actions either jump to a
 * fixed page or close the host activity.
 */
package com.ixvavel.sixninexiu.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.HomeTagInfo
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.ChatLogger
import com.ixvavel.sixninexiu.common.util.CityNameHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.view.TypePagerTipsTabStrip

class LiveChildHallFragment : BaseBroadcastFragment(), View.OnClickListener {

    companion object {
        private val REQUEST_CODE = 110
        var TAG: String = LiveChildHallFragment::class.java.simpleName
    }

    /**
     * Cached root view: onCreateView inflates and wires everything only while this is null, and
     * later calls return the same view without rebuilding the pager.
     */
    private var rootView: View? = null
    private var bundle: Bundle? = null
    private var tabStrip: TypePagerTipsTabStrip? = null
    private var viewPager: ViewPager? = null
    private var backView: View? = null
    private var pagerAdapter: TypePagerAdapter? = null
    /**
     * Last province name applied to the tabs; refreshProvince compares it with the application
     * value to skip redundant title updates.
     */
    private var province = "附近" //默认值
    private var selectedTag: HomeTagInfo.DataBean? = null //这个上一个页面传递过来的选中的tag,我们这里需要进行选
    /**
     * Assigned on the first onCreateView; the page listener and the adapter both read it, so it
     * must be set before either is created.
     */
    private lateinit var tabList: List<HomeTagInfo.DataBean>

    private var enabled: Boolean = false

    private var districtHelper: CityNameHelper? = null

    override fun onClick(view: View) {
        if (AppUtils.isFastDoubleClick()) {
            return
        }
        when (view.id) {

        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on every onCreateView, even when the cached view is returned, so the stored
        // province always tracks the application value at view creation.
        province = ZalvoTiaApplication.provinceName
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_child_live_hall_layout, null)
            bundle = arguments
            LogUtil.errorWithTag(TAG, "--------" + arguments + "-----" + bundle)
            selectedTag = bundle?.getParcelable<HomeTagInfo.DataBean>("tabBean")
            LogUtil.errorWithTag(TAG, "--------" + arguments + "-----" + selectedTag?.name)
            /**展示我们更多的Tabs*/
            tabList = loadSubList()
            initSearchButtons()

            viewPager = rootView!!.findViewById(R.id.moretab_viewPager)
            // Keeps every tab's page alive rather than recreating it when scrolled away; with 6
            // tabs, all 6 child fragments stay attached.
            viewPager?.offscreenPageLimit = tabList.size
            tabStrip = rootView!!.findViewById(R.id.moretab_indicator)
            backView = rootView!!.findViewById(R.id.iv_hall_back)
            backView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getHostActivity()?.finish()
                }
            })
            /**更多的Fragment*/
            districtHelper = CityNameHelper(getHostActivity())
            pagerAdapter = TypePagerAdapter(childFragmentManager, tabList)
            viewPager?.setAdapter(pagerAdapter)
            tabStrip?.setTabColors(R.color.white, R.color.hall_indcator_select)
            tabStrip?.setTabBackgrounds(R.drawable.fragment_live_tab_shape, R.drawable.fragment_live_tab_un_shape)
            tabStrip?.setTextSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_14))
            tabStrip?.setTextStyle(Typeface.DEFAULT_BOLD, 0)
            tabStrip?.setTextSelectSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_14))
            tabStrip?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    LogUtil.error("-----------onPageSelected-------" + position)
                    // Bounds check so a position outside tabList never reaches reportTagClick.
                    if (tabList.size > position) {
                        reportTagClick(tabList.get(position))
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
            tabStrip?.setViewPager(viewPager)
            /**这里需要判断是那个*/
            for (i in 0 until tabList.size) {
                if (TextUtils.equals(selectedTag?.name, tabList.get(i).name)) {
                    viewPager!!.setCurrentItem(i)
                }
            }
            val configInstance: AppCnfSpHelper = AppCnfSpHelper.getInstance()
            enabled = configInstance.isDenyReqLoc
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadSubList(): List<HomeTagInfo.DataBean> {
        var list = bundle?.getParcelableArrayList<HomeTagInfo.DataBean>("subList")
        // A null or empty list skips filtering and falls through to the null-safe return below.
        if (list != null && !list.isEmpty()) {
            // 过滤掉H5的标签
            val iterator = list.iterator()
            // Removing through the iterator avoids a ConcurrentModificationException; e.g. tags
            // [A, B with an H5 URL, C] become [A, C].
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (!TextUtils.isEmpty(item.getH5Url())) {
                    iterator.remove()
                }
            }
        }
        LogUtil.errorWithTag(TAG, "--------$bundle-----${list?.size}")
        // A missing list becomes an empty one, so the adapter then reports zero pages instead of
        // failing.
        return list ?: emptyList()
    }

    private fun initSearchButtons() {
        val mSearchBtn =
            rootView!!.findViewById<ImageView>(R.id.iv_hall_search)
        val mHistoryBtn =
            rootView!!.findViewById<ImageView>(R.id.iv_hall_history)

        mSearchBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent =
                    Intent(getHostActivity(), SubPageActivity::class.java)
                // SubPageActivity is told which fragment to host by passing the fragment class
                // under "CLASSFRAMENT"; the history button below uses the same key with
                // HistoryFragment.
                intent.putExtra("CLASSFRAMENT", SearchFragment::class.java)
                startActivity(intent)
                StatisticsUtil.onEventLogged("91100")
            }
        })

        mHistoryBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent =
                    Intent(getHostActivity(), SubPageActivity::class.java)
                intent.putExtra("CLASSFRAMENT", HistoryFragment::class.java)
                startActivity(intent)
                StatisticsUtil.onEventLogged("91116")
            }
        })
    }

    // 按标签id上报点击统计，未匹配的按标签名上报
    private fun reportTagClick(tag: HomeTagInfo.DataBean) {
        // The numeric id is matched as a string; e.g. id 7 becomes "7", which submits a click stat
        // and logs an event. Unlisted ids fall back to the name checks in the else branch.
        when (tag.id.toString()) {
            "1" -> {
                StatisticsUtil.onEventLogged("91131")
            }

            "2" -> {
                StatisticsUtil.onEventLogged("91130")
            }

            "3" -> {
                StatisticsUtil.onEventLogged("91129")
            }

            "4" -> {
                StatisticsUtil.onEventLogged("91126")
            }

            "16" -> {
                StatisticsUtil.onEventLogged("91128")
            }

            "17" -> {
                StatisticsUtil.onEventLogged("91125")
            }

            "18" -> {
                StatisticsUtil.onEventLogged("500012")
            }

            "19" -> {
                StatisticsUtil.onEventLogged("91003")
            }

            "7" -> {
                StatisticsUtil.submitClickStat(1, "91138", 1)
                StatisticsUtil.onEventLogged("91138")
            }
            "-1" -> {
                StatisticsUtil.onEventLogged("91127")
                if (TextUtils.equals(tag.name, "关注")) {
                    StatisticsUtil.onEventLogged("91123")
                } else if (TextUtils.equals(tag.name, "热门")) {
                    StatisticsUtil.onEventLogged("91124")
                }
            }

            else ->
                if (TextUtils.equals(tag.name, "关注")) {
                    StatisticsUtil.onEventLogged("91123")
                } else if (TextUtils.equals(tag.name, "热门")) {
                    StatisticsUtil.onEventLogged("91124")
                }
        }
    }

    /**
     * Does nothing before the view exists; the ViewPager clamps an index past the last page to the
     * last page.
     */
    fun selectPage(page: Int) {
        if (viewPager != null) {
            viewPager!!.setCurrentItem(page)
        }
    }

    /**
     * Returns -1 when the pager or adapter has not been created yet, so callers can tell "no view"
     * from page 0.
     */
    fun getCurrentPage(): Int {
        var position = -1
        if (viewPager != null && pagerAdapter != null) {
            position = viewPager!!.currentItem
        }

        return position
    }

    override fun onReceive(action: String, type: Int, bundle: Bundle) {
        // The page switch is posted with a 150 ms delay rather than made at once; index 3 is
        // clamped by ViewPager to the last page when there are fewer than four tabs.
        if ("pk_go_pk" == action) {
            if (this.viewPager != null) {
                this.viewPager!!.postDelayed(object : Runnable {
                    override fun run() {
                        viewPager!!.setCurrentItem(3)
                    }
                }, 150)
            }
        } else if ("act_set_main_tab_position" == action && getHostActivity() != null) {
            getHostActivity()?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Exits early when the application province has not changed since the last call, so repeated
     * calls are cheap.
     */
    fun refreshProvince() {
        if (province == ZalvoTiaApplication.provinceName) {
            return
        }

        province = ZalvoTiaApplication.provinceName
        if (pagerAdapter != null) {
            if (districtHelper != null) {
                // The tab titles are replaced with district names from the helper, not with
                // hallTags names. Both the adapter and the helper must exist, which only holds
                // after onCreateView.
                val provinces = districtHelper!!.getDistrictNames(province)
                tabStrip!!.setTitles(provinces)
                // FragmentStatePagerAdapter's default getItemPosition keeps existing pages, so
                // this refreshes the titles without recreating the pages already built.
                pagerAdapter!!.notifyDataSetChanged()
            }
        }
    }

    inner class TypePagerAdapter  //标签应该是从我们的Activity传入的，我们这里不进行请求
    /**
     * Pages are built lazily in getItem and titled from the same list, so getCount, getItem and
     * getPageTitle stay index-aligned with tabList.
     */
    constructor(fm: FragmentManager, hallTags: List<HomeTagInfo.DataBean>) : FragmentStatePagerAdapter(fm) {
        private val hallTags = hallTags

        override fun getCount(): Int {
            return hallTags.size
        }

        override fun getItem(position: Int): Fragment {
            val subname = hallTags[position].name
            val subId = hallTags[position].id
            val orderId = hallTags[position].position
            // Only a rand value of exactly 1 sets the flag; any other value passes false.
            val isThridCid = hallTags[position].rand == 1
            ChatLogger.log("++++++" + subname + "    -----  " + hallTags)
            // Tags with id -1 get a CityFragment; every other id gets a LiveTabChildFragment built
            // from the id string, the tag's position field, its name and the page index.
            if (subId != -1) {
                return LiveTabChildFragment.newInstance(
                    subId.toString(),
                    orderId,
                    subname,
                    position,
                    isThridCid
                )
            } else {
                val bundle = Bundle()
                val cityFragment = CityFragment()
                // The province code is computed when the page is created, so a later province
                // change reaches a CityFragment only after it is rebuilt.
                bundle.putInt("province", CommonUtils.getProvinceCode(ZalvoTiaApplication.provinceName))
                cityFragment.setArguments(bundle)
                return cityFragment
            }
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return hallTags[position].name
        }

    }

    override fun setBroadcastFilter(filter: IntentFilter) {
        // These two actions are the ones onReceive handles; a new case there also needs its action
        // added here.
        filter.addAction("pk_go_pk")
        filter.addAction("act_set_main_tab_position")
    }

    override fun registerReceiver(): Boolean {
        return true
    }
}
