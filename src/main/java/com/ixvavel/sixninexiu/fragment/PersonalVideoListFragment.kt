/*
 * Lists a user's videos in a two-column grid, with pull-to-refresh, load-more, a state view and
 * reloads driven by broadcasts. Every load path sets pageIndex, to 0 for a fresh start, and calls
 * loadVideos. That method first updates the state and empty views from the data already held, then
 * requests the page for uid through ApiRequestManager. A generation counter lets only the newest
 * request's callback apply. The callback's type code picks the branch: 1 delivers data, while 2
 * and 3 only stop refreshing and update the state views. Item clicks open ShortVideoActivity with
 * the current list and pageIndex.
 */
package com.ixvavel.sixninexiu.fragment

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.ShortVideoActivity
import com.ixvavel.sixninexiu.adapter.VideoListAdapter
import com.ixvavel.sixninexiu.bean.MicroVideoRecommendBean
import com.ixvavel.sixninexiu.bean.VideoRoomBean
import com.ixvavel.sixninexiu.common.util.StateViewUtils
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener
import com.ixvavel.sixninexiu.view.StateView
import com.ixvavel.sixninexiu.view.setVisibleOrGone

class PersonalVideoListFragment :LazyLoadFragment() ,OnRefreshLoadMoreListener, StateView.OnRefreshListener{

     companion object{

         const val KEY_TYPE = "type"

         const val KEY_UID = "uid"


         /**
          * onViewCreated reads these back, defaulting type to 2 and uid to -1 when they are
          * missing.
          */
         fun newInstance(type:Int,uid:Long):PersonalVideoListFragment{
             val fragment = PersonalVideoListFragment()
             fragment.arguments=Bundle().also {
                 it.putInt(KEY_TYPE,type)
                 it.putLong(KEY_UID,uid)
             }
             return fragment
         }
     }

    override fun setLayoutId(): Int {
     return R.layout.fragment_personal_video_list
    }

    /**
     * Created in onViewCreated. loadVideos returns early while it is still null.
     */
    private var adapter: VideoListAdapter? = null

    private var layoutManager: GridLayoutManager? = null

    private var uid = -1L

    /**
     * Stays false when no logged-in user info is available.
     */
    private var isSelf = false

    /**
     * At zero, the next successful load replaces the list and sets this to 1. Each later response,
     * even an empty one, increments it. Example: first load sends 0 and leaves 1, then load-more
     * sends 1 and leaves 2.
     */
    private var pageIndex = 0

    /**
     * Incremented by each request. Each callback compares the value it captured, so a response
     * from a superseded request (for example a load-more overtaken by a refresh) is dropped.
     */
    private var loadGeneration = 0

    private fun loadVideos() {
        if (null == adapter) {
            return
        }
        var stateView = view?.findViewById<StateView>(R.id.sv_state_view)

        // Shows the no-network or empty state from the data already held, before the request
        // completes.
        StateViewUtils.showNoNetworkOrEmptyList(stateView, adapter?.data)

        StateViewUtils.updateEmptyVisibility(view?.findViewById<NestedScrollView>(R.id.scroll_view), adapter?.data, false)

        val generation = ++loadGeneration
        ApiRequestManager.getInstance().getUserVideoList(uid,pageIndex,object :
            ApiCallbacks.MicroVideoRecommendListener {
            override fun getData(bean: MicroVideoRecommendBean?, type: Int) {
                if (generation != loadGeneration) {
                    return
                }
                when(type){
                    1 -> {

                        // pageIndex is checked when the response arrives, not when the request was
                        // sent.
                        if (pageIndex == 0) {
                            pageIndex = 1

                            // The list is replaced only while the fragment still has a host and a
                            // context.
                            if (null != getHostActivity() && context != null) {
                                adapter?.setNewData(bean?.data)

                                StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout),false)
                            }

                        } else {
                            // A null or empty later page ends load-more by passing true to
                            // finishRefreshing. pageIndex advances either way.
                            if (bean != null && bean.data.size > 0) {
                                adapter?.addData(bean.data)
                                StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout),false)

                            } else {
                                StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout),true)
                            }
                            pageIndex++
                        }

                        var stateView = view?.findViewById<StateView>(R.id.sv_state_view)
                        // The flag is whether any items remain, computed as (size ?: 0) > 0. With
                        // no items, the icon and the empty message are shown.
                        StateViewUtils.showStateWithError(stateView, adapter?.data, adapter?.data?.size ?: 0 > 0, R.drawable.icon_personal_dynamic, "还没有发布过作品")
                        StateViewUtils.updateEmptyVisibility(
                            view?.findViewById<NestedScrollView>(R.id.scroll_view),
                            adapter?.data,
                            adapter?.data?.size ?: 0 > 0
                        )
                    }
                    3 ->{
                        // Type 3 stops refreshing and always passes false as the has-data flag,
                        // whatever the list holds.
                        var stateView = view?.findViewById<StateView>(R.id.sv_state_view)
                        StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout),false)

                        StateViewUtils.showStateWithError(stateView, adapter?.data, false, R.drawable.icon_personal_dynamic, "还没有发布过作品")
                        StateViewUtils.updateEmptyVisibility(
                            view?.findViewById<NestedScrollView>(R.id.scroll_view),
                            adapter?.data,false)
                    }
                    2 ->{
                        // Type 2 stops refreshing and shows the empty state only if the list has
                        // no items.
                        var stateView = view?.findViewById<StateView>(R.id.sv_state_view)
                        StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout),false)

                        StateViewUtils.showEmptyIfNoDataList(stateView, adapter?.data)

                        StateViewUtils.updateEmptyVisibility(
                            view?.findViewById<NestedScrollView>(R.id.scroll_view),
                            adapter?.data,false)
                    }
                }
            }

        })

    }

    /**
     * Pull-to-refresh restarts from page 0, so the next success replaces the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 0
        loadVideos()
    }

    /**
     * Load-more keeps the current pageIndex, which the previous success already advanced.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadVideos()
    }

    override fun initEvents() {
        super.initEvents()
        // Routes pull-to-refresh, load-more and the state view's retry to this fragment.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(true)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshLoadMoreListener(this)
        view?.findViewById<StateView>(R.id.sv_state_view)?.setOnRefreshListener(this)

    }

    /**
     * A retry from the state view also restarts from page 0.
     */
    override fun onRefreshView() {
        pageIndex = 0
        loadVideos()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        pageIndex = 0
        loadVideos()
    }

    override fun registerReceiver(): Boolean {
        // Opts into broadcasts. setBroadcastFilter registers the three actions handled in
        // onReceive.
        return true
    }
    override fun setBroadcastFilter(filter: IntentFilter) {
        filter.apply {
            addAction("vd_publish_ok")
            addAction("dynamic_publish")
            addAction("vd_delete_ok")
        }
    }

    override fun onReceive(action: String, type: Int, bundle: Bundle?) {
        val activity = getHostActivity()
        if (null == activity) {
            return
        }
        if (activity.isFinishing) {
            return
        }
        // All three actions trigger the same reload from page 0. A failed reload of the parent
        // fragment is caught and ignored.
        if (action == "dynamic_publish" || action == "vd_delete_ok" || action == "vd_publish_ok") {
            kotlin.run {
                pageIndex = 0
                loadVideos()
                try {
                    var parentFragment = parentFragment
                    if (parentFragment is PersonalInfoFragment) {
                        parentFragment.reloadPersonalInfo()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var type = arguments?.getInt(KEY_TYPE) ?: 2
        uid = arguments?.getLong(KEY_UID) ?: -1L

        // The list type from the arguments is kept as the root view's tag.
        mRootView.setTag(type)

        var userInfo = AppGlobals.userInfo
        if (userInfo != null) {
            // isSelf is set only when the logged-in user's uid matches the listed uid.
            isSelf = userInfo.getUid() == uid
        }

        getHostActivity()?.let {
            requireView().findViewById<RelativeLayout>(R.id.person_video_layout)?.setBackgroundColor(ContextCompat.getColor(it,R.color.white))
            layoutManager = GridLayoutManager(it, 2)
            setVisibleOrGone(requireView().findViewById<ImageView>(R.id.video_list_record_iv), false)
            requireView().findViewById<RecyclerView>(R.id.personal_video_rv)?.layoutManager = layoutManager
            adapter = VideoListAdapter(it, null)
            requireView().findViewById<RecyclerView>(R.id.personal_video_rv)?.adapter = adapter
            adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {

                    this@PersonalVideoListFragment.adapter?.apply {
                        // Passes the current pageIndex and the adapter's whole list, cast to an
                        // ArrayList of VideoInfo, so the player can continue from where the list
                        // stopped.
                        ShortVideoActivity.start(getHostActivity(),3,position,uid, pageIndex, false, getData() as ArrayList<VideoRoomBean.VideoInfo>, true)
                    }
                }

            })
        }
    }

}
