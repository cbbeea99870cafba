/*
 * Shows a paged list of topics for one tab, whose TopicTab arrives in the fragment arguments, with
 * pull-to-refresh, load-more and a follow button on each row. onViewCreated runs initView, then
 * initData, then initListeners, and that order matters because loadTopics' callbacks use the
 * adapter that initView creates. A tab_id of 1 marks the follow tab: it prefetches recommended
 * topics and, when a refresh returns no list, shows them in a pager of four-item grids. The
 * ACTION_TOPIC_FOLLOW_CHANGE broadcast only sets followChanged, and the follow tab reloads later,
 * when it is resumed or becomes visible.
 */
package com.ixvavel.sixninexiu.fragment.topic

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity
import com.ixvavel.sixninexiu.adapter.FacePagerAdapter
import com.ixvavel.sixninexiu.adapter.topic.DynamicTopicPageAdapter
import com.ixvavel.sixninexiu.adapter.topic.TopicListAdapter
import com.ixvavel.sixninexiu.bean.Topic
import com.ixvavel.sixninexiu.bean.TopicTab
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.httphelp.TopicHttpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.view.StateView
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import kotlinx.android.synthetic.main.fragment_dynamic_topic_list.*

class DynamicTopicListFragment : BaseFragment() {

    // Created in initView; the success callback of loadTopics calls notifyDataSetChanged on it, so
    // initView must run before any load.
    private lateinit var topicListAdapter: TopicListAdapter

    // Zero-based page index sent with each list request: refresh resets it to 0, load-more
    // increments it, and a failed load-more decrements it again.
    private var page: Int = 0

    // Read from the arguments in initView. A tab_id of 1 selects the follow behaviour in the
    // adapter, the recommendation prefetch, the reload on follow changes and the empty-state
    // handling.
    private var topicTab: TopicTab? = null

    // Set by the follow-change broadcast and cleared when onResume or setUserVisibleHint reloads
    // the follow tab.
    private var followChanged: Boolean = false
    // Set when a follow-tab refresh fails before recommendations have arrived, so
    // getRecommendGroup's callback builds the pager late; setupFollowEmptyRecommend clears it.
    private var pendingRecommend: Boolean = false

    // Shared with topicListAdapter and changed in place, so the adapter sees each clear and
    // append.
    private val topics: MutableList<Topic> = arrayListOf()

    // Filled by getRecommendGroup and split into pages of four by setupFollowEmptyRecommend.
    private var recommendedTopics = arrayListOf<Topic>()

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_dynamic_topic_list, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initData()
        initListeners()
    }

    // Called only from initData for the follow tab. Failures are ignored, and results are
    // appended; the pager is built now only if a failed refresh is already waiting for it.
    private fun getRecommendGroup() {
        TopicHttpHelper.getWeightList(DynamicTopicListFragment::class.java, { it ->
            it.data?.let {
                recommendedTopics.addAll(it)
                if (pendingRecommend) {
                    setupFollowEmptyRecommend()
                }
            }
        }, { code, msg -> })
    }

    override fun onDestroyView() {
        // Cancels pending requests issued with this class as tag before the views are torn down.
        TopicHttpHelper.cancelCalls(DynamicTopicListFragment::class.java)
        super.onDestroyView()
    }

    override fun registerReceiver(): Boolean {
        return true
    }

    override fun setBroadcastFilter(filter: IntentFilter) {
        filter.addAction("ACTION_TOPIC_FOLLOW_CHANGE")
    }

    // Only records the change; the reload is deferred until the follow tab is resumed or shown.
    override fun onReceive(action: String, type: Int, bundle: Bundle) {
        if ("ACTION_TOPIC_FOLLOW_CHANGE" == action) {
            followChanged = true
        }
    }

    // Covers returning to the fragment while it is already the selected page, and resets the flag
    // so the reload happens once.
    override fun onResume() {
        super.onResume()
        topicTab?.let { tab ->
            if (tab.tab_id == 1 && followChanged) {
                followChanged = false
                loadTopics(true)
            }
        }
    }

    // Covers swiping to this tab after a follow change happened elsewhere.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && followChanged) {
            topicTab?.let { tab ->
                if (tab.tab_id == 1) {
                    followChanged = false
                    loadTopics(true)
                }
            }
        }
    }

    private fun initListeners() {
        // Pull-to-refresh and the state view's retry both reload from page 0, while load-more
        // fetches the next page.
        srl_topic_list.setOnRefreshListener(object : OnRefreshListener { override fun onRefresh(refreshlayout: RefreshLayout) {
            loadTopics(true)
        }
        })

        srl_topic_list.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadTopics(false)
            }
        })

        sv_state_view.setOnRefreshListener(object: StateView.OnRefreshListener {
            override fun onRefreshView() {
                loadTopics(true)
            }
        })

    }

    private fun initData() {
        // Recommendations are requested alongside the first page so an empty follow list can show
        // them without another wait.
        loadTopics(true)
        topicTab?.let { tab ->
            if (tab.tab_id == 1) {
                getRecommendGroup()
            }
        }
    }

    private fun initView() {
        // The tab must be read before the adapter is built, because isFollow depends on it.
        arguments?.let { bundle ->
            topicTab = bundle.getParcelable(KEY_TOPIC_TAB)
        }
        // With no context nothing is set up, including topicListAdapter.
        context?.let {
            rv_topic_list.layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            val isFollow = topicTab?.let { tab ->
                tab.tab_id == 1
            } ?: false
            topicListAdapter = TopicListAdapter(it, isFollow, topics)
            rv_topic_list.adapter = topicListAdapter

            // On success the row at position is marked followed and only that item is redrawn;
            // then the change is broadcast so follow lists reload.
            topicListAdapter.followListener = { position, topic ->
                TopicHttpHelper.followTopic(DynamicTopicListFragment::class.java, topic.topicid, onSuccess = {
                    StatisticsUtil.onEvent("999133")
                    topics[position].isfollow = 1
                    topicListAdapter.notifyItemChanged(position)

                    ToastUtil2.showShort(it)
                    EventBus.getInstance().postNoInfo("ACTION_TOPIC_FOLLOW_CHANGE")

                }, onFail = { code, msg ->
                    ToastUtil2.showShort(msg)
                })
            }
        }
    }

    // Refresh restarts at page 0 and load-more asks for the next page. The page number is advanced
    // before the request is made and stepped back if a load-more request fails.
    private fun loadTopics(isRefresh: Boolean) {
        if (isRefresh) {
            page = 0
        } else {
            page++
        }
        // topicTab may be null, in which case a null tab id is sent.
        TopicHttpHelper.getTopicTabInfo(DynamicTopicListFragment::class.java, page, topicTab?.tab_id, { it ->
            if (isRefresh) {
                srl_topic_list?.finishRefresh()
                // The list is cleared only on a successful refresh, so old items stay visible
                // until new data is in hand.
                topics.clear()
            } else {
                srl_topic_list?.finishLoadMore()
            }
            topics.addAll(it.data!!)
            topicListAdapter.notifyDataSetChanged()
            sv_state_view?.showContent()
            // Any successful load hides the recommendation pager.
            cl_recommend_topic?.setVisibleOrGoneNonNull(false)
        }, { code, msg ->
            if (isRefresh) {
                srl_topic_list?.finishRefresh()
                if (topicTab?.tab_id == 1) {
                    // Recommendations not loaded yet: show them once they arrive
                    if (recommendedTopics.isEmpty()) {
                        pendingRecommend = true
                    } else {
                        setupFollowEmptyRecommend()
                    }
                    sv_state_view?.showEmpty("       没有关注的话题啦      \n 快去看看其他喜欢的话题吧")
                } else {
                    cl_recommend_topic?.setVisibleOrGoneNonNull(false)
                    sv_state_view?.showEmpty("暂无话题")
                }
            } else {
                // Undoes the increment so the next load-more asks for the same page: at page 2,
                // load-more requests 3, and a failure sets it back to 2.
                page--
                srl_topic_list?.finishLoadMore()
            }
            // A toast is shown only when the failure carries a message.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil2.showShort(msg)
            }
        })
    }

    private fun setupFollowEmptyRecommend() {
        // Cleared first so a later arrival of recommendations does not rebuild the pager.
        pendingRecommend = false
        context?.let {
            cl_recommend_topic?.setVisibleOrGoneNonNull(true)
            val pageViews = mutableListOf<View>()
            // Four recommended topics per page
            for (page in recommendedTopics.indices step 4) {
                val recommendView = LayoutInflater.from(context).inflate(R.layout.page_dynamic, vp_dynamic_topic, false)
                val rvPage = recommendView.findViewById<RecyclerView>(R.id.rv_dynamic_topic_page)
                rvPage.layoutManager = GridLayoutManager(it, 2, GridLayoutManager.VERTICAL, false)
                // subList returns a view backed by recommendedTopics, and min keeps the last page
                // within bounds.
                val adapter = DynamicTopicPageAdapter(it, recommendedTopics.subList(page, Math.min(page + 4, recommendedTopics.size)))
                rvPage.adapter = adapter
                val layoutParams = rvPage.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = it.dpToPxInt(6)
                pageViews.add(recommendView)
                // A topic with tab_id 1 refreshes this list, other positive tab_ids move the pager
                // to that topic's page (index 6 gives page 1), and the rest open the details
                // screen with the topic under "key_topic".
                adapter.itemClickListener = { topic ->
                    if (topic.tab_id > 0) {
                        if (topic.tab_id == 1) {
                            srl_topic_list?.autoRefresh()
                        } else {
                            vp_dynamic_topic?.currentItem = if (recommendedTopics.indexOf(topic) > 0) recommendedTopics.indexOf(topic) / 4 else 0
                        }
                    } else {
                        val intent = Intent(context, TranslucentSubPageActivity::class.java)
                        intent.putExtra("CLASSFRAMENT", DynamicTopicDetailsFragment::class.java)
                        val bundle = Bundle()
                        bundle.putParcelable("key_topic", topic)
                        intent.putExtra("bundle", bundle)
                        context?.startActivity(intent)
                    }
                }
            }
            // The pager adapter is replaced on each call with the freshly inflated pages.
            vp_dynamic_topic?.adapter = FacePagerAdapter(pageViews)
            // The page indicator appears only with two or more pages, and its max is the page
            // count.
            if (pageViews.isNotEmpty() && pageViews.size > 1) {
                view_index?.setVisibleOrGoneNonNull(true)
                view_index?.max = pageViews.size
            } else {
                view_index?.setVisibleOrGoneNonNull(false)
            }
            // Keeps the indicator's selected dot in step with the visible page.
            vp_dynamic_topic?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }
                override fun onPageSelected(position: Int) {
                    view_index?.setSelectIndex(position)
                }
            })
        }
    }


    companion object {
        const val KEY_TOPIC_TAB = "key_topic_tab"
        /**
         * Stores the tab in the arguments, where initView reads it under KEY_TOPIC_TAB.
         */
        fun newInstance(topicTab: TopicTab): DynamicTopicListFragment {
            val mBundle = Bundle()
            mBundle.putParcelable(KEY_TOPIC_TAB, topicTab)
            val mFragment = DynamicTopicListFragment()
            mFragment.arguments = mBundle
            return mFragment
        }
    }

}
