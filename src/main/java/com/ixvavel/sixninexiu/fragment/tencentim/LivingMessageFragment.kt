/*
 * Hosts the live-room message panel: a tappable outside area that broadcasts two actions and
 * closes the host activity, plus a ViewPager with a tab strip. The ViewPager has one tab for every
 * user and a second tab only for anchors. The "type" argument set by newInstance is read back in
 * initView and handed to LivingMessageFragment's page adapter. onViewCreated runs initData and
 * then initView, and initView needs the inflated view because it calls requireView throughout.
 */
package com.ixvavel.sixninexiu.fragment.tencentim

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.LiveRoomMessageAdapter
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip

class LivingMessageFragment: BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
    }

    fun initData(){

    }

    fun initView(){
        // Tapping the outside area sends both show actions first and then finishes the host
        // activity. If there is no host activity, the broadcasts are still sent and only the
        // finish is skipped.
        val con = requireView().findViewById<View>(R.id.outsideView)
        con?.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    EventBus.getInstance().sendBroadcast("action_show_background_view", 1048581, null)
                    EventBus.getInstance().sendBroadcast("action_show_mblive_close_btn", 1048581, null)
                    val activity = this@LivingMessageFragment.getHostActivity() ?: return
                    activity.finish()
                }
            })
        }

        // The first tab title is always present. The second is added only when userInfo is
        // non-null and getIs_anchor() returns 1, so a null user or a non-anchor gets one tab.
        val list = java.util.ArrayList<String>()
        list.add("消息")

        val userinfo = AppGlobals.userInfo
        if(userinfo != null && userinfo!!.getIs_anchor() == 1) {
            list.add("友聊")
        }

        var viewPager = requireView().findViewById<ViewPager>(R.id.messageViewPager)
        // The limit equals the tab count, 1 or 2, so every page stays alive instead of being
        // rebuilt when it scrolls off screen.
        viewPager.offscreenPageLimit = list.size

        val childFragmentManager: FragmentManager = childFragmentManager
        val titles: Array<String> = list.toTypedArray()
        // With no arguments bundle the type becomes 0. With a bundle that lacks "type" it becomes
        // 1. After newInstance(3) it is 3.
        val adapter = LiveRoomMessageAdapter(childFragmentManager, titles, arguments?.getInt("type", 1) ?: 0)

        viewPager?.adapter = adapter

        // Each configuration call looks up the same tab strip again by id. The strip is bound to
        // the pager in the final call.
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.messageTabLayout).selectTab(0)
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.messageTabLayout).setTabBottomMargin(0, 3, 0)
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.messageTabLayout).setTextColorResources(R.color.hall_indcator_select, R.color.hall_indcator_unselect)
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.messageTabLayout).setTextSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_14))
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.messageTabLayout).setTextSelectSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_18))
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.messageTabLayout).setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.messageTabLayout).setViewPager(requireView().findViewById<ViewPager>(R.id.messageViewPager))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        // The view is inflated without a parent and not attached. The result is null when the
        // inflater is null.
        return inflater?.inflate(R.layout.fragment_living_room_message, null, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The restart action is sent every time the fragment is destroyed, before the pager's
        // adapter is cleared.
        EventBus.getInstance().sendAction("action_bestop_dialog_restart")
        // the view is already gone after onDestroyView
        view?.findViewById<ViewPager>(R.id.messageViewPager)?.run {
           adapter = null
        }
    }

    companion object MessageFragmentFactory {

        /**
         * Stores the type in the arguments bundle that initView reads back. The method always
         * returns a fragment, even though its return type is nullable.
         */
        fun newInstance(type: Int): LivingMessageFragment? {
            val fragment = LivingMessageFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }

    }
}
