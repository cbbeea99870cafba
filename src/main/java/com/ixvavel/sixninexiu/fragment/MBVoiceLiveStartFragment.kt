/*
 * Shows a two-column grid of rooms the current user may host, fetched from a host-room-list
 * endpoint, with one full-width header item carrying the user's avatar. onViewCreated wires the
 * back button and calls initViews. initViews binds the views, builds the adapter and wraps it in
 * WrapAdapter, sets span sizes by item type, and issues the first fetch with mode 0. The fetch
 * callbacks share anchorList, page and canLoadMore with the adapter: mode 0 rebuilds the list
 * behind a fresh header, and other modes append. An empty room list closes the hosting activity.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.VoiceLiveStartAdapter
import com.ixvavel.sixninexiu.bean.AdvertiseInfo
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.BaseSingleTypeResultInfo
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.ChatLogger
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.RoomUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrClassicFrameLayout
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrFrameLayout
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.PtrHandler
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.adapter.WrapAdapter
import com.ixvavel.sixninexiu.lib.commonpulltorefresh.loadmore.OnLoadMoreListener
import com.ixvavel.sixninexiu.view.ScrollGridLayoutManager
import statusbar.StatusBarHelper

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

class MBVoiceLiveStartFragment : BaseFragment() {

    private var disposable: Disposable? = null

    private val TAG = javaClass.simpleName
    /**
     * VoiceLiveStartAdapter receives this list in initViews and reads it directly, so every clear
     * or add here changes what the grid shows once the adapter is notified.
     */
    private val anchorList = ArrayList<AnchorInfo>()
    private lateinit var adapterChild: VoiceLiveStartAdapter
    protected lateinit var mEmptyView: View
    protected lateinit var ptrClassicFrameLayout: PtrClassicFrameLayout
    protected lateinit var mRecyclerView: RecyclerView
    /**
     * Set to 1 after a successful mode-0 load and incremented after each appended batch.
     */
    private var page: Int = 0
    protected lateinit var mLoadingLayout: View
    private var firstLoad = true
    /**
     * Cleared only when the server returns no rooms; every other success or failure path sets it
     * back to true.
     */
    private var canLoadMore = true
    /**
     * One reused header object with itemType 0, so it spans both columns. Because it is the same
     * instance each time, remove(attentionItem) before addAttentionItem leaves exactly one copy in
     * the list.
     */
    val attentionItem = AnchorInfo()
    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * 通知刷新完成
     */
    val refreshComplete: () -> Unit = {
        if (ptrClassicFrameLayout != null) {
            ptrClassicFrameLayout.finishRefresh()
            ptrClassicFrameLayout.pullEnable = true
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView succeeds here because onViewCreated runs after the content view exists.
        val ivBack= requireView().findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            hostActivity?.finish()
        }
        initViews(view)
    }
    /**
     * mode 0 means first load or retry and replaces the whole list; any other mode appends the
     * fetched rooms after the current ones.
     */
    private fun fetchHostRoomList(bu: String, mode: Int) {

        ApiHttpClient.getInstance().getWithParams("https://api.live.example/live/audoconnectV2/getHostRoomList", NSRequestParams(), object : JsonHttpResponseHandler<SingleTypeResultInfo>() {

            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, result: SingleTypeResultInfo?) {
                ChatLogger.log("------$TAG $statusCode   $responseString     ${result?.data}")
                ptrClassicFrameLayout.finishRefresh()
                ptrClassicFrameLayout.pullEnable = true
                canLoadMore = true
                ChatLogger.log(TAG, result?.data.toString())
                // A null result, or a fragment no longer attached to an activity, goes to the
                // error branch at the bottom.
                if (result != null && hostActivity != null) {
                    if (result.data != null && result.data.size > 0) {
                        // itemType 1 makes the span lookup give each room one column, so rooms sit
                        // two per row.
                        for (i in 0 until result.data.size) {
                            result.data[i].itemType = 1
                        }
                        ChatLogger.log("------$TAG ${result.data}")
                        // Example: 5 fetched rooms give anchorList = [header, r1..r5], 6 items,
                        // with the header at position 0.
                        if (mode == 0) {
                            page = 1
                            anchorList.clear()
                            addAttentionItem()
                            anchorList.addAll(result.data)
                            mLoadingLayout.visibility = View.INVISIBLE
                            mEmptyView.visibility = View.INVISIBLE
                            adapterChild.notifyDataSetChanged()
                        } else {
                            // The addAll is posted to the UI thread, so the append happens after
                            // this callback returns rather than before the notify call below.
                            hostActivity?.runOnUiThread(Runnable {
                                anchorList.addAll(result.data)
                            })
                            page++
                            adapterChild.notifyItemRangeChanged(adapterChild.itemCount - anchorList.size, anchorList.size)
                        }
                        adapterChild.loadMoreComplete()

                    } else {
                        // A successful but empty response: in mode 0 the header is re-added once.
                        // Load-more is then ended, a toast is shown and the host activity is
                        // closed.
                        if (mode == 0) {
                            anchorList.remove(attentionItem)
                            addAttentionItem()
                        }
                        canLoadMore = false
                        adapterChild.loadMoreEnd(false)
                        ToastUtils2.showLongToast(hostActivity,"您未被设置为主持人，请联系公会设置")
                        hostActivity?.finish()
                    }
                } else {
                    // Same header handling as onFailure, but the empty view is left unchanged
                    // here.
                    if (mode == 0) {
                        anchorList.remove(attentionItem)
                        addAttentionItem()
                    }
                    adapterChild.loadMoreFail()
                    refreshComplete()
                    canLoadMore = true
                }

            }

            // Shows the empty view so the user can tap it to retry with mode 0.
            override fun onFailure(statusCode: Int, error_msg: String?) {
                mEmptyView.visibility = View.VISIBLE
                if (mode == 0) {
                    anchorList.remove(attentionItem)
                    addAttentionItem()
                }
                adapterChild.loadMoreFail()
                refreshComplete()
                canLoadMore = true
            }
        })

    }

    /**
     * Builds the combined result with the anchor list first and the advertise list second, the
     * reverse of the zip order.
     */
    private object ZipCombiner : BiFunction<ArrayList<AdvertiseInfo>, ArrayList<AnchorInfo>, BaseSingleTypeResultInfo> {
        override fun apply(t1: ArrayList<AdvertiseInfo>, t2: ArrayList<AnchorInfo>): BaseSingleTypeResultInfo {

            return BaseSingleTypeResultInfo(t2, t1)
        }
    }

    /**
     * zip emits one combined result per pair of emissions and completes once either source
     * completes.
     */
    private fun zipData(qualityDataObservable: Observable<ArrayList<AdvertiseInfo>>, highQualityDataObservable: Observable<ArrayList<AnchorInfo>>): Observable<BaseSingleTypeResultInfo> {
        return Observable.zip(qualityDataObservable, highQualityDataObservable, ZipCombiner)
    }


    /**
     * Inflated with no parent, so layout attributes of the root element are not resolved against a
     * container.
     */
    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_live_start_layout, null)
    }

    /**
     * Appends rather than inserts, so callers clear or remove it first to keep the header at the
     * front. The avatar is null when AppGlobals has no user info.
     */
    fun addAttentionItem() {
        ChatLogger.log("------$TAG ITEM_ATTENTION")
        attentionItem.itemType = 0
        val userInfo = AppGlobals.userInfo
        attentionItem.headimage = userInfo?.getAvatarUrl120()
        anchorList.add(attentionItem)
    }


    /**
     * 初始化view
     */
    fun initViews(mRootView: View?) {
        // Sizes the bar view to the status-bar height so the content below starts under the status
        // bar.
        val tvBar = view?.findViewById<View>(R.id.tv_bar)
        if(tvBar!=null){
            val layoutParams = tvBar.layoutParams
            if(layoutParams!=null){
                layoutParams.height=StatusBarHelper.getStatusBarHeight(context)
            }
        }

        // The !! throws if mRootView is null or a view id is missing from the inflated layout.
        mLoadingLayout = mRootView?.findViewById<View>(R.id.loading_layout)!!
        mEmptyView = mRootView?.findViewById<View>(R.id.ns_emptyview)!!
        mRecyclerView = mRootView?.findViewById<RecyclerView>(R.id.rl_child)!!
        ptrClassicFrameLayout = mRootView?.findViewById<PtrClassicFrameLayout>(R.id.ptrpFrameLayout)!!
        LogUtil2.errorWithTag(TAG, "----init----")
        mRecyclerView.setBackgroundColor(resources.getColor(R.color.transparent))

        adapterChild = VoiceLiveStartAdapter(anchorList)
        adapterChild.openLoadAnimation()
        // Disables preloading and up-fetch, so the adapter itself requests no extra pages.
        adapterChild.setPreLoadNumber(0)
        adapterChild.setUpFetchEnable(false)
        adapterChild.setOnItemChildClickListener { adapter, view, position ->
            val anchorInfo = adapterChild.getItem(position)
            when (view.id) {

                R.id.parent -> {
                    // Ignores a second tap that comes too soon after the previous one.
                    if (AppUtils.isFastDoubleClick())
                        return@setOnItemChildClickListener

                    //点击进入直播
                    if (!RoomUtils.handleActivity(hostActivity)) {
                        return@setOnItemChildClickListener
                    }

                    // Tags the room's source before CommonUtils.openAnchor opens it, then logs a
                    // statistics event.
                    anchorInfo?.fromSoucre = "其他"
                    CommonUtils.openAnchor(context,anchorInfo)

                    StatisticsUtil.onEventLogged("91136")
                }
            }
        }
        mRecyclerView.adapter = adapterChild
        val wrapAdapter = mRecyclerView.adapter
        // The RecyclerView shows the WrapAdapter, but list changes are still reported through
        // adapterChild.
        mRecyclerView.adapter = WrapAdapter(wrapAdapter)
        val layoutManager = ScrollGridLayoutManager(hostActivity
                ?: AppGlobals.context, 2)
        // The grid has 2 spans: type 0 (header) takes both, type 1 (room) takes one, and any other
        // type takes the full row.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(p: Int): Int {
                val tp = adapterChild.getItemViewType(p)
                when (tp) {
                    0 -> return 2
                    1 -> return 1
                    else -> return 2
                }
            }
        })
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }

            // Only logs the item count and the last visible position; it triggers no loading.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val itemCount = adapterChild.itemCount
                val lastVisibleItemPosition = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                LogUtil2.errorWithTag(TAG, "itemCount======$itemCount========findLastVisibleItemPosition==========$lastVisibleItemPosition")
            }
        })
        // Retry path: shows the loading layout, hides the empty view and reloads with mode 0.
        mEmptyView.setOnClickListener {
            mLoadingLayout.visibility = View.VISIBLE
            mEmptyView.visibility = View.INVISIBLE
            fetchHostRoomList("17", 0)

        }
        //设置空的加载更多监听
        ptrClassicFrameLayout.setLoadMoreEnable(true)
        ptrClassicFrameLayout.setAutoLoadMore(true)
        ptrClassicFrameLayout.setOnLoadMoreListener(EmptyLoadMoreListener)
        // 设置下拉刷新监听器
        ptrClassicFrameLayout.setPtrHandler(PtrRefreshHandler())


        fetchHostRoomList("17", 0)
    }
    private object EmptyLoadMoreListener: OnLoadMoreListener {
        override fun loadMore() {

        }
    }

    /**
     * onRefreshBegin is empty, so a pull gesture starts the refresh animation without starting a
     * fetch.
     */
    class PtrRefreshHandler : PtrHandler() {

        override fun onRefreshBegin(frame: PtrFrameLayout) {
        }

    }
    companion object {
        /**
         * Factory that builds a new fragment on each call.
         */
        var instants: () -> MBVoiceLiveStartFragment = { MBVoiceLiveStartFragment() }
    }
}
