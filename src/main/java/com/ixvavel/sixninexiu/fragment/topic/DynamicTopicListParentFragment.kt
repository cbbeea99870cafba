/*
 * Shows a titled screen with a back button and a tab strip above a ViewPager of topic lists. Once
 * the view exists, initViews styles the header and strip, then loadTabs requests the topic tabs
 * and builds one DynamicTopicListFragment page per tab. It opens on the tab whose tab_id equals
 * the group id passed in the arguments. Requests tagged with this class are cancelled when the
 * view is destroyed.
 */
package com.ixvavel.sixninexiu.fragment.topic

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.CommonPagerAdapter
import com.ixvavel.sixninexiu.common.httphelp.TopicHttpHelper
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip
import com.ixvavel.sixninexiu.view.PagerTipsTabStrip

/**
 * 话题列表父类页面
 */
class DynamicTopicListParentFragment : BaseFragment() {
    companion object {
        const val KEY_TOPIC_GROUP_ID = "key_topic_group_id"
    }
    /**
     * The group id is read once, on first access. It is 0 when there are no arguments, and
     * Bundle.getInt also gives 0 when the key is missing.
     */
    private val tabIdLazy = lazy {
        if(this.arguments != null) {
            this.arguments!!.getInt(KEY_TOPIC_GROUP_ID)
        } else 0
    }
    private val tabId: Int by tabIdLazy

    override fun createContentView(inflater: LayoutInflater?): View? = inflater?.inflate(R.layout.fragment_dynamic_topic_list_parent, null)

    override fun onDestroyView() {
        // Cancels the pending tab request, which is tagged with this class, before the view is
        // torn down.
        TopicHttpHelper.cancelCalls(this::class.java)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first because it dereferences view with !!, which is only set from
        // this point on.
        initViews()
        loadTabs()
    }

    private fun loadTabs() {
        TopicHttpHelper.getTopicTab(this::class.java, onSuccess = { tab ->
            if(tab.data.isNotEmpty()) {
                // Titles are built in the same order as the pages, so title i labels page i.
                val tabTitles: Array<String?> = Array<String?>(tab.data.size) { tab.data[it].tab_name }
                val titles = arrayListOf<Fragment>()
                // Stays 0 when no tab matches tabId, so the first page opens. If several tabs
                // match, the last one wins.
                var currentItem = 0
                tab.data.forEachIndexed { index, topicTab ->
                    titles.add(DynamicTopicListFragment.newInstance(topicTab))
                    if(topicTab.tab_id == tabId) {
                        currentItem = index
                    }
                }
                // The limit equals the page count, so every page stays alive. For example, 4 tabs
                // gives a limit of 4.
                view?.findViewById<ViewPager?>(R.id.vp_topic_list)?.offscreenPageLimit = titles.size
                view?.findViewById<ViewPager?>(R.id.vp_topic_list)?.adapter = CommonPagerAdapter(childFragmentManager, tabTitles, titles)
                // The strip is bound after the adapter is set so it can read the page titles from
                // it.
                view?.findViewById<PagerTipsTabStrip?>(R.id.tab_topic_list)?.setViewPager(view?.findViewById<ViewPager?>(R.id.vp_topic_list))//set tab data by viewpager
                // If the view is already gone when the response arrives, these safe calls do
                // nothing.
                view?.findViewById<ViewPager?>(R.id.vp_topic_list)?.currentItem = currentItem
            }
        }, onFail = { code, desc ->
            ToastUtil2.showShort(desc)
        })
    }

    private fun initViews() {
        view!!.findViewById<TextView?>(R.id.title).text = "话题"
        view!!.findViewById<RippleImageButton>(R.id.left_btn).setOnClickListener { v -> getHostActivity()?.finish()}
        // Styling is skipped when the fragment has no context. Selected tab text is 18sp and other
        // tabs are 14sp.
        if (context != null) { //PagerTipsTabStrip: Color of text TextColor Style
            view!!.findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_topic_list).setTextSelectSize(SizeUtils.sp2px(18f))
            view!!.findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_topic_list).setTextSize(SizeUtils.sp2px(14f))
            view!!.findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_topic_list).setTextColorResources(R.color.color_333333, R.color.color_666666)
            view!!.findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_topic_list).setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        }
    }
}
