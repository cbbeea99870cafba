/*
 * Shows a paged two-column staggered grid of recommended short videos inside a pull-to-refresh
 * layout, with a state view for empty, error and no-network cases. The first load waits until the
 * fragment first becomes visible. Pull-to-refresh, the state view's retry and refreshData reset
 * pageIndex to 0, while load-more reuses the current pageIndex. loadData sends pageIndex to
 * ApiRequestManager, and its callback either replaces the adapter's list (page 0) or appends to
 * it, then updates the refresh layout and the empty views. Tapping an item opens
 * ShortVideoActivity with the whole loaded list, and a publish result is rebroadcast on
 * BroadcastBus.
 */
package com.ixvavel.sixninexiu.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.thinkingdata.android.ScreenAutoTracker
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.MainTabActivity
import com.ixvavel.sixninexiu.activity.ShortVideoActivity
import com.ixvavel.sixninexiu.adapter.AttentionVideoListAdapter
import com.ixvavel.sixninexiu.bean.MicroVideoRecommendBean
import com.ixvavel.sixninexiu.bean.VideoRoomBean
import com.ixvavel.sixninexiu.broadcast.BroadcastBus
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CountTechnology
import com.ixvavel.sixninexiu.common.util.PluginLauncher
import com.ixvavel.sixninexiu.common.util.StateViewUtils
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.view.StateView
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import org.json.JSONObject

class AttentionVideoListFragment : LazyLoadFragment(), OnRefreshLoadMoreListener, StateView.OnRefreshListener,
    ScreenAutoTracker {

    companion object {
        /**
         * Passed to PluginLauncher.startVideoRecord; onActivityResult forwards a result only when
         * it carries this code together with RESULT_CODE_PUBLISH.
         */
        private const val REQUEST_CODE_PUBLISH = 0x11
        private const val RESULT_CODE_PUBLISH = 0x12

        /**
         * Arguments are an empty Bundle, and nothing in this class reads them.
         */
        fun createInstance(): AttentionVideoListFragment {
            val args = Bundle()
            val fragment = AttentionVideoListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Page number sent with the next request; 0 means the first page, whose reply replaces the
     * list instead of appending. Example: after a refresh it is 0, the first reply sets it to 1,
     * and each later non-empty page raises it to 2, 3 and so on, while an empty later page leaves
     * it unchanged.
     */
    private var pageIndex = 0

    private var adapter: AttentionVideoListAdapter? = null
    private var layoutManager: StaggeredGridLayoutManager? = null

    /**
     * With GAP_HANDLING_NONE the grid does not rebalance its columns by itself, so span
     * assignments are invalidated on every scroll state change to let items be laid out again
     * across both columns.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            layoutManager?.invalidateSpanAssignments()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_personal_video_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = getHostActivity() ?: return
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager?.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        // The record button is hidden here, so the click listener set in initEvents acts only if
        // the view is shown again elsewhere.
        requireView().findViewById<ImageView>(R.id.video_list_record_iv).setVisibleOrGone(false)
        requireView().findViewById<RecyclerView>(R.id.personal_video_rv)?.layoutManager = layoutManager
        // Starts with no data; only the loadData callback fills the list.
        adapter = AttentionVideoListAdapter(context, null)
        requireView().findViewById<RecyclerView>(R.id.personal_video_rv)?.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.personal_video_rv)?.addOnScrollListener(scrollListener)
    }

    override fun initEvents() {
        super.initEvents()
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(true)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshLoadMoreListener(this)
        view?.findViewById<StateView>(R.id.sv_state_view)?.setOnRefreshListener(this)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Ignores taps once there is no host activity.
                if (getHostActivity() == null) return
                val listAdapter = this@AttentionVideoListFragment.adapter
                if (listAdapter != null) {
                    //统计点击事件
                    StatisticsUtil.onEventLogged("999239")
                    // The adapter's whole data list is cast and handed over with the tapped
                    // position, so the player gets every loaded video, not just the tapped one.
                    ShortVideoActivity.start(
                        getHostActivity(), 1, position, 0, 1,
                        false,
                        listAdapter.data as ArrayList<VideoRoomBean.VideoInfo>, true
                    )
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.video_list_record_iv).setOnClickListener(object : View.OnClickListener {
            // A guest is sent to the login layout only when the host is a MainTabActivity; in any
            // other host the code falls through and still logs the event and starts recording.
            override fun onClick(v: View?) {
                //判断是否登录
                if (AppGlobals.userInfo == null) {
                    val hostActivity = getHostActivity()
                    if (hostActivity != null && hostActivity is MainTabActivity) {
                        hostActivity.showLoginLayout()
                        return
                    }
                }
                //统计点击事件
                StatisticsUtil.onEventLogged("999220")
                CountTechnology.ThinkingTracker.instance
                    .trackConcern("concern_discover_publish_video")
                PluginLauncher.startVideoRecord(getHostActivity(), REQUEST_CODE_PUBLISH)
            }
        })
    }

    override fun onVisible() {
        super.onVisible()
        //Thinking Data 统计上报
        try {
            // Exceptions from the analytics SDK are caught and ignored, so screen tracking cannot
            // break becoming visible.
            ThinkingAnalyticsSDK.sharedInstance(
                context, CountTechnology.ThinkingTracker.instance.getAppId()
            ).trackViewScreen(this)
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every result, whatever the request code.
        AppCnfSpHelper.getInstance().setInLiveRoom(false)
        //获取发布微视频成功后的回调
        if (requestCode == REQUEST_CODE_PUBLISH && resultCode == RESULT_CODE_PUBLISH) {
            // -1 marks a missing extra, so nothing is broadcast when the recorder returned no
            // share type.
            val type = data?.getIntExtra("share_type", -1) ?: -1
            if (type != -1) {
                val bundle = Bundle()
                bundle.putInt("share_type", type)
                BroadcastBus.getInstance().sendBroadcast("vd_up_ok", bundle)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinds every item so it is drawn again for the new configuration.
        adapter?.notifyDataSetChanged()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The first request is made on first visibility rather than when the view is created.
        loadData()
    }

    private fun loadData() {
        // Before the request is sent, the state view and the empty scroll view are set from
        // whatever the adapter already holds.
        StateViewUtils.showNoNetworkOrEmptyList(view?.findViewById<StateView>(R.id.sv_state_view), adapter?.data)
        StateViewUtils.updateEmptyVisibility(view?.findViewById<NestedScrollView>(R.id.scroll_view), adapter?.data, false)
        ApiRequestManager.getInstance().getRecommendVideoList(
            pageIndex,
            object : ApiCallbacks.MicroVideoRecommendListener {
                override fun getData(body: MicroVideoRecommendBean?, returnCode: Int) {
                    // Codes 1, 2 and 3 each drive a different UI outcome; any other code leaves
                    // the refresh layout and the state views untouched.
                    when (returnCode) {
                        1 -> {
                            if (pageIndex == 0) {
                                // pageIndex moves to 1 even when the host is gone and the list is
                                // not replaced.
                                pageIndex = 1
                                if (getHostActivity() != null && context != null) {
                                    adapter?.setNewData(body?.data)
                                    StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout), false)
                                }
                            } else {
                                // A later page with no items keeps pageIndex as it is and passes
                                // true to finishRefreshing, the only place that flag is set.
                                if (body != null && body.data.size > 0) {
                                    pageIndex++
                                    adapter?.addData(body.data)
                                    StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout), false)
                                } else {
                                    StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout), true)
                                }
                            }
                            // The state view and the empty container are set again from whether
                            // the list now has any items.
                            StateViewUtils.showStateWithError(view?.findViewById<StateView>(R.id.sv_state_view), adapter?.data, (adapter?.data?.size ?: 0) > 0, R.drawable.icon_personal_dynamic, "还没有发布过作品")
                            StateViewUtils.updateEmptyVisibility(view?.findViewById<NestedScrollView>(R.id.scroll_view), adapter?.data, (adapter?.data?.size ?: 0) > 0)
                        }
                        2 -> {
                            // The list is left as it was; the empty state appears only when the
                            // adapter holds no data.
                            StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout), false)
                            StateViewUtils.showEmptyIfNoDataList(view?.findViewById<StateView>(R.id.sv_state_view), adapter?.data)
                            StateViewUtils.updateEmptyVisibility(view?.findViewById<NestedScrollView>(R.id.scroll_view), adapter?.data, false)
                        }
                        3 -> {
                            // Unlike code 1, the state view is always told there is no data,
                            // whatever the list holds.
                            StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout), false)
                            StateViewUtils.showStateWithError(view?.findViewById<StateView>(R.id.sv_state_view), adapter?.data, false, R.drawable.icon_personal_dynamic, "还没有发布过作品")
                            StateViewUtils.updateEmptyVisibility(view?.findViewById<NestedScrollView>(R.id.scroll_view), adapter?.data, false)
                        }
                    }
                }

            }
        )
    }

    /**
     * Requests the page in pageIndex without resetting it, so the reply is appended unless
     * pageIndex is still 0.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull refresh starts again from the first page, whose reply replaces the list.
        pageIndex = 0
        loadData()
    }

    override fun onRefreshView() {
        // Same reset as onRefresh, triggered from the state view's retry.
        pageIndex = 0
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun refreshData() {
        // Scrolls to the top first so the refreshed first page is seen from its start; autoRefresh
        // then starts a refresh on the refresh layout, which has this fragment as its listener.
        view?.findViewById<RecyclerView>(R.id.personal_video_rv)?.scrollToPosition(0)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
    }

    override fun getTrackProperties(): JSONObject {
        val topicProp = JSONObject()
        // Errors while adding properties are caught and ignored, so at worst an empty or partial
        // object is returned.
        try {
            topicProp.put("entrance_page_id", "page_find")
            topicProp.put("entrance_page_name", "关注_发现")
        } catch (e: Exception) {
        }

        return topicProp
    }

    override fun getScreenUrl(): String {
        return ""
    }
}
