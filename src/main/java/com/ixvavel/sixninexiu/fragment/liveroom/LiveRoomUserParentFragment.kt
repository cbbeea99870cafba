/*
 * Shows the live-room ranking popup as a tab strip over a ViewPager whose pages are
 * LiveRoomUserFragment instances, chosen from the show type, room info and point read from the
 * fragment arguments. onViewCreated runs initData and then initView, which picks a title array,
 * fills the pager through buildFragments, and wires tab changes to the rank_group visibility and
 * the hint text. buildFragments and initView test the same conditions in the same order, so the
 * title at each index names the page at that index; changing one without the other puts labels on
 * the wrong pages. The host must call setRoomFragment before the view is created, since each page
 * receives the callback only when it is built.
 */
package com.ixvavel.sixninexiu.fragment.liveroom

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.CommonPagerAdapter
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks
import com.ixvavel.sixninexiu.common.util.VoiceMicManager
import com.ixvavel.sixninexiu.fragment.BaseBroadcastFragment
import com.ixvavel.sixninexiu.thirdfunc.voiceconnect.VoiceConnectManager
import com.ixvavel.sixninexiu.view.dialog.WebRuleDialog
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import kotlinx.android.synthetic.main.fragment_liveroom_userparent.*

/**
 * 直播间用户贡献榜 弹窗  Parent
 */
class LiveRoomUserParentFragment : BaseBroadcastFragment() {

    // Callback handed to every page in buildFragments; it is passed to each page as that page is
    // built, so a later setRoomFragment does not reach pages that already exist.
    private var roomFragment: LiveRoomCallbacks? = null

    // Null only when the fragment has no arguments, and buildFragments and initView then fall
    // through to the normal tab set; with arguments but no key it is TYPE_NORMAL.
    private val showType by lazy { arguments?.getInt(SHOW_TYPE_ARG, TYPE_NORMAL) }
    private val roomInfo by lazy { arguments?.getSerializable(ROOM_INFO_ARG) as? RoomInfo }
    // Bundle.getInt yields 0 when the key is absent, so any arguments bundle without it makes
    // point 0 and opens the second tab; with no bundle at all, point is null and the pager stays
    // on index 0.
    private val point by lazy { arguments?.getInt("point") }

    companion object {

        const val ROOM_INFO_ARG = "room_info"
        const val SHOW_TYPE_ARG = "show_type"
        const val CURRENT_PAGE_ARG = "current_page"

        /**
         * TYPE_ONLINE gives a single online page, TYPE_ANCHOR and TYPE_RANK give contribution tabs
         * (the rank set led by the heat list), and any other value gives the normal set ending
         * with online users.
         */
        const val TYPE_NORMAL = 0    // 普通的弹窗
        const val TYPE_ONLINE = 1
        const val TYPE_ANCHOR = 2
        const val TYPE_RANK = 3

        const val DEFAULT_PAGE = 1

        /**
         * Creates the fragment with no arguments; unless a caller sets arguments, every lazy field
         * above reads null and the normal tab set is shown.
         */
        fun newInstance(): LiveRoomUserParentFragment = LiveRoomUserParentFragment()
    }

    // Builds pages in the exact order of the matching titles in initView. Example: TYPE_RANK in a
    // type 19 room with game id 1 and the anchor checks met yields page codes 6, 0, 2, 4, 5
    // against five titles.
    private fun buildFragments(): ArrayList<Fragment> {
        val fms = arrayListOf<Fragment>()
        if (showType != null && showType == TYPE_ONLINE) {
            //在线用户
            fms.add(LiveRoomUserFragment.newInstance(TYPE_ONLINE, roomInfo).apply {
                setRoomFragment(roomFragment)
            })
        } else if (showType != null && showType == TYPE_ANCHOR) {
            // The heartbeat-guest page appears only for room type 19 while VoiceMicManager reports
            // game 1; initView adds its title under the same test.
            if (roomInfo?.roomType == 19 && VoiceMicManager.currentGameId == 1) {
                fms.add(LiveRoomUserFragment.newInstance(0, roomInfo).apply {
                    setRoomFragment(roomFragment)
                })   //心动嘉宾
            }
            fms.add(LiveRoomUserFragment.newInstance(2, roomInfo).apply {
                setRoomFragment(roomFragment)
            })   //本场贡献
            fms.add(LiveRoomUserFragment.newInstance(4, roomInfo).apply {
                setRoomFragment(roomFragment)
            })   //周贡献
            // The gift-record page needs a logged-in anchor, isMoreVoiceAvailable and the
            // anchor-center switch equal to 1, the same four checks initView uses to add its
            // title.
            if (AppGlobals.userInfo != null
                    && AppGlobals.userInfo!!.is_anchor == 1
                    && isMoreVoiceAvailable()
                    && AppCnfSpHelper.getInstance().getShowAnchorCenter() == 1) {
                //收礼记录
                fms.add(LiveRoomUserFragment.newInstance(5, roomInfo).apply {
                    setRoomFragment(roomFragment)
                })
            }
        } else if (showType != null && showType == TYPE_RANK) {
            //排行榜
            fms.add(LiveRoomUserFragment.newInstance(6, roomInfo).apply {
                setRoomFragment(roomFragment)
            })   //热度榜
            if (roomInfo?.roomType == 19 && VoiceMicManager.currentGameId == 1) {
                fms.add(LiveRoomUserFragment.newInstance(0, roomInfo).apply {
                    setRoomFragment(roomFragment)
                })   //心动嘉宾
            }
            fms.add(LiveRoomUserFragment.newInstance(2, roomInfo).apply {
                setRoomFragment(roomFragment)
            })   //本场贡献
            fms.add(LiveRoomUserFragment.newInstance(4, roomInfo).apply {
                setRoomFragment(roomFragment)
            })   //周贡献
            if (AppGlobals.userInfo != null
                    && AppGlobals.userInfo!!.is_anchor == 1
                    && isMoreVoiceAvailable()
                    && AppCnfSpHelper.getInstance().getShowAnchorCenter() == 1) {
                //收礼记录
                fms.add(LiveRoomUserFragment.newInstance(5, roomInfo).apply {
                    setRoomFragment(roomFragment)
                })
            }
        } else {
            //普通的用户弹窗
            if (roomInfo?.roomType == 19 && VoiceMicManager.currentGameId == 1) {
                fms.add(LiveRoomUserFragment.newInstance(0, roomInfo).apply {
                    setRoomFragment(roomFragment)
                })   //心动嘉宾
            }
            fms.add(LiveRoomUserFragment.newInstance(2, roomInfo).apply {
                setRoomFragment(roomFragment)
            })   //本场贡献
            fms.add(LiveRoomUserFragment.newInstance(4, roomInfo).apply {
                setRoomFragment(roomFragment)
            })   //周贡献
            // Only the normal set ends with the online-users page; the anchor and rank sets never
            // include it.
            fms.add(LiveRoomUserFragment.newInstance(1, roomInfo).apply {
                setRoomFragment(roomFragment)
            })   //在线用户
        }
        return fms
    }

    // True for any room other than type 19; in a type 19 room it is true only when
    // VoiceConnectManager reports mic index 0.
    private fun isMoreVoiceAvailable(): Boolean {
        return roomInfo?.roomType != 19 || VoiceConnectManager.getInstance().micIndex == 0
    }

    private fun initData() {
        initView()
    }

    private fun initView() {
        tab_liveroom_user?.selectTab(0)
        tab_liveroom_user?.setTextColorResources(R.color.color_fd638a, R.color.color_666666)
        tab_liveroom_user?.setTextSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_17))
        tab_liveroom_user?.setTextSelectSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_17))
        // Keeps the tab highlight in step with swipes; the listener set at the end of initView
        // does this too and also updates rank_group and the hint.
        tab_liveroom_user?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                tab_liveroom_user?.selectTab(position)
            }
        })
        // Declared before the click listener so the closure sees the array assigned below; taps
        // can only arrive after initView has finished assigning it.
        var tabTitles: Array<out String>? = null
        ivCreditWeb.setOnClickListener {
            // Ignores taps while there is no live host activity or when isFastDoubleClick reports
            // a repeat, so rule dialogs are not stacked.
            if (hostActivity == null || hostActivity?.isFinishing == true) {
                return@setOnClickListener
            }
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            hostActivity?.let {
                if (showType != null && showType == TYPE_RANK) {
                    // In rank mode the heat tab gets its own rule dialog, and the index check
                    // keeps a pager position from reading past the titles; every other tab, and
                    // every other mode, falls through to the general rank rules.
                    if (vp_liveroom_user?.currentItem!! < tabTitles?.size!!) {
                        val title = tabTitles?.get(vp_liveroom_user?.currentItem!!)
                        if (TextUtils.equals(title, "热度榜")) {
                            val url = DoMainConfigManager.getInstance().resolveDoMainUrl("https://www.liveshow.example/room_module/hotrule")
                            WebRuleDialog(it, url, "规则说明").show()
                            return@setOnClickListener
                        }
                    }
                }
                val url = DoMainConfigManager.getInstance().resolveDoMainUrl("https://www.liveshow.example/mobileapp/rankrule.html?")
                WebRuleDialog(it, url, "榜单规则说明").show()
            }
        }
        // Each branch picks titles that mirror buildFragments for the same show type, room and
        // anchor tests.
        if (showType != null && showType == TYPE_ONLINE) {
            rank_group.setVisibleOrGoneNonNull(false)
            onLineUserTv.visibility = View.VISIBLE
            tab_liveroom_user.visibility = View.GONE
            // Online mode shows a plain label instead of the tab strip, but a one-entry title
            // array is still needed for the adapter and the offscreen limit.
            tabTitles = arrayOf("在线用户")
        } else if (showType != null && showType == TYPE_ANCHOR) {
            if (roomInfo?.roomType == 19 && VoiceMicManager.currentGameId == 1) {
                // Hidden here for type 19 rooms, though the check after the pager is set decides
                // the final visibility from the opened tab.
                rank_group.setVisibleOrGoneNonNull(false)
                if (AppGlobals.userInfo != null
                        && AppGlobals.userInfo!!.is_anchor == 1
                        && isMoreVoiceAvailable()
                        && AppCnfSpHelper.getInstance().getShowAnchorCenter() == 1) {
                    //主播服务中心
                    tabTitles = arrayOf("心动嘉宾", "本场贡献", "周贡献", "收礼记录")
                } else {
                    tabTitles = arrayOf("心动嘉宾", "本场贡献", "周贡献")
                }
            } else {
                if (AppGlobals.userInfo != null
                        && AppGlobals.userInfo!!.is_anchor == 1
                        && isMoreVoiceAvailable()
                        && AppCnfSpHelper.getInstance().getShowAnchorCenter() == 1) {
                    //主播服务中心
                    tabTitles = arrayOf("本场贡献", "周贡献", "收礼记录")
                } else {
                    tabTitles = arrayOf("本场贡献", "周贡献")
                }
            }
            tab_liveroom_user.visibility = View.VISIBLE
            onLineUserTv.visibility = View.GONE
        } else if (showType != null && showType == TYPE_RANK) {
            if (roomInfo?.roomType == 19 && VoiceMicManager.currentGameId == 1) {
                rank_group.setVisibleOrGoneNonNull(false)
                if (AppGlobals.userInfo != null
                        && AppGlobals.userInfo!!.is_anchor == 1
                        && isMoreVoiceAvailable()
                        && AppCnfSpHelper.getInstance().getShowAnchorCenter() == 1) {
                    //主播服务中心
                    tabTitles = arrayOf("热度榜", "心动嘉宾", "本场贡献", "周贡献", "收礼记录")
                } else {
                    tabTitles = arrayOf("热度榜", "心动嘉宾", "本场贡献", "周贡献")
                }
            } else {
                if (AppGlobals.userInfo != null
                        && AppGlobals.userInfo!!.is_anchor == 1
                        && isMoreVoiceAvailable()
                        && AppCnfSpHelper.getInstance().getShowAnchorCenter() == 1) {
                    //主播服务中心
                    tabTitles = arrayOf("热度榜", "本场贡献", "周贡献", "收礼记录")
                } else {
                    tabTitles = arrayOf("热度榜", "本场贡献", "周贡献")
                }
            }
            tab_liveroom_user.visibility = View.VISIBLE
            onLineUserTv.visibility = View.GONE
        } else {
            if (roomInfo?.roomType == 19 && VoiceMicManager.currentGameId == 1) {
                rank_group.setVisibleOrGoneNonNull(false)
                tabTitles = arrayOf("心动嘉宾", "本场贡献", "周贡献", "在线用户")
            } else {
                tabTitles = arrayOf("本场贡献", "周贡献", "在线用户")
            }
            tab_liveroom_user.visibility = View.VISIBLE
            onLineUserTv.visibility = View.GONE
        }
        // Point 1 opens index 0, which in rank mode is the heat tab, so its hint text is shown
        // from the start.
        if (showType == TYPE_RANK && point == 1) {
            textview_userparent?.text = "热度值TOP100主播将会在热门分类获得持续曝光"
        } else {
            textview_userparent?.text = "送礼、看直播、聊天互动均可上榜"
        }
        // Keeps every page alive, so switching tabs does not rebuild the lists.
        vp_liveroom_user?.offscreenPageLimit = tabTitles.size
        val fms = buildFragments()
        vp_liveroom_user?.adapter = CommonPagerAdapter(childFragmentManager, tabTitles, fms)
        vp_liveroom_user?.run {
            tab_liveroom_user?.setViewPager(this)
            // Point 0 opens the second tab and point 1 the first; any other value leaves the pager
            // on index 0. Example: normal mode without the type 19 guest page and point 0 opens
            // the weekly tab.
            when (point) {
                0 -> currentItem = 1
                1 -> currentItem = 0
            }
            // getOrNull returns null if the index is past the titles, and null counts as a rank
            // tab, so rank_group is shown.
            val openTitle = tabTitles?.getOrNull(currentItem)
            rank_group.setVisibleOrGoneNonNull(openTitle != "心动嘉宾" && openTitle != "在线用户" && openTitle != "收礼记录")
        }
        tab_liveroom_user.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                tab_liveroom_user.selectTab(position)
                // Same rule as at open: rank_group is hidden on the guest, online and gift-record
                // tabs and shown on the others.
                if (position < tabTitles.size) {
                    if (TextUtils.equals(tabTitles.get(position), "心动嘉宾")
                            || TextUtils.equals(tabTitles.get(position), "在线用户")
                            || TextUtils.equals(tabTitles.get(position), "收礼记录")) {
                        rank_group.setVisibleOrGoneNonNull(false)
                    } else {
                        rank_group.setVisibleOrGoneNonNull(true)
                    }

                    // Only the heat tab, which exists in rank mode alone, switches the hint to the
                    // exposure text; every other tab restores the default hint.
                    if (TextUtils.equals(tabTitles[position], "热度榜")) {
                        textview_userparent?.text = "热度值TOP100主播将会在热门分类获得持续曝光"
                    } else {
                        textview_userparent?.text = "送礼、看直播、聊天互动均可上榜"
                    }
                }


            }
        })
    }

    // Must be called before onViewCreated, because buildFragments reads roomFragment once while
    // building pages.
    fun setRoomFragment(fragment: LiveRoomCallbacks) {
        roomFragment = fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_liveroom_userparent, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the page listener, which refers to this fragment's views, and asks HttpHelper to
        // cancel calls keyed by this class.
        tab_liveroom_user?.setOnPageChangeListener(null)
        HttpHelper.getInstance().cancelCalls(LiveRoomUserParentFragment::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs here rather than in onCreateView because the synthetic view properties
        // resolve only once the fragment's view exists.
        initData()
    }
}
