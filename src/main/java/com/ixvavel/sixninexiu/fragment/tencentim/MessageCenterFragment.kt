package com.ixvavel.sixninexiu.fragment.tencentim

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.LiveRoomMessageAdapter
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip

/**
 * Main tab "消息" (MainTabConfig tab 2): the conversation list with its system, activity and
 * dynamic notice entries (NsTConversationFragment, type 0 = outside a room) and, for anchors, the
 * "友聊" tab, the same pages LivingMessageFragment shows over a room.
 */
class MessageCenterFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(root: View) {
        // The close area of the shared layout only matters over a room.
        root.findViewById<View>(R.id.outsideView)?.visibility = View.GONE

        val list = ArrayList<String>()
        list.add("消息")
        if (AppGlobals.userInfo?.getIs_anchor() == 1) {
            list.add("友聊")
        }
        val viewPager = root.findViewById<ViewPager>(R.id.messageViewPager) ?: return
        viewPager.offscreenPageLimit = list.size
        viewPager.adapter = LiveRoomMessageAdapter(childFragmentManager, list.toTypedArray(), 0)

        root.findViewById<DiscoveryPagerTipsTabSrip>(R.id.messageTabLayout)?.run {
            selectTab(0)
            setTextColorResources(R.color.hall_indcator_select, R.color.hall_indcator_unselect)
            setTextSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_14))
            setTextSelectSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_18))
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
            setViewPager(viewPager)
        }
    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_living_room_message, null, false)
    }
}
