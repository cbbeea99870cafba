/*
 * Shows one tab of an anchor's gift wall as a four-column grid, either the lit gifts or the ones
 * not yet lit, and fetches it page by page. newInstance packs the arguments, onViewCreated reads
 * them, picks the endpoint and empty view for the tab, and wires the adapter and load-more.
 * onFirstVisible asks for page 1, and each load-more asks for the next page while full pages keep
 * coming. The host pushes the lit count through showLightCount, and the response supplies the
 * total. Whichever of the two arrives second recolours the counter.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.GiftWallLightAdapter
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.GiftLightBaseBean
import com.ixvavel.sixninexiu.bean.GiftLightBean
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.RoomUtils
import com.ixvavel.sixninexiu.common.util.StateViewUtils
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnLoadMoreListener
import com.ixvavel.sixninexiu.view.GiftWallPathDialog
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import statusbar.StatusBarHelper

class GiftWallLightFragment : LazyLoadFragment(), View.OnClickListener{

    var adapter: GiftWallLightAdapter?= null
    /**
     * Holds the value stored by newInstance, which is the caller's index plus one. So passing 0
     * gives 1 and the lit list, and passing 1 gives 2 and the unlit list.
     */
    var tabType = 0//当前选中类型  1--已点亮列表，其他---未点亮列表
        private set

    var anchorId: Long = 0
    var isSelf = false
    var isMic = 0

    var pathDialog: GiftWallPathDialog?= null
    /**
     * Next page to request. It starts at 1 and is raised only after a page comes back with exactly
     * 100 items.
     */
    var page: Int = 1

    /**
     * Overwritten in onViewCreated by the tab's endpoint before any request is made from the view.
     */
    var url = "https://api.showroom.example/giftWall/giftWall/giftLightIndex"
    var rid: String = ""
    var roomType: String = ""
    var goToRid: String = ""

    /**
     * Both counts start at -1, meaning "not known yet". updateLightColor runs only once both are
     * non-negative.
     */
    var lightCount: Int = -1
    var totalCount: Int = -1

    override fun setLayoutId(): Int {
        return R.layout.fragment_gift_wall_light
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getHostActivity()?.apply {
            StatusBarHelper.initStatusBar(this)
            StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.color_27253b))

            // When arguments exist but a key is absent, Bundle getters return 0, false or null, so
            // the -1 and empty fallbacks apply only when arguments are null.
            tabType = arguments?.getInt(TAB_TYPE_KEY)?:0
            anchorId = arguments?.getLong("anchor_id")?:-1
            rid = arguments?.getString("rid")?:""
            isSelf = arguments?.getBoolean("is_self")?:false
            roomType = arguments?.getString("room_type")?:""
            isMic = arguments?.getInt("is_mic")?:0
            goToRid = arguments?.getString("go_to_rid")?:""

            // Adapter gets the tab type so it can render lit and unlit items for the same grid.
            adapter =  GiftWallLightAdapter(this, tabType, false, null, true)
            requireView().findViewById<RecyclerView>(R.id.gift_wall_light_rv)?.layoutManager = GridLayoutManager(this, 4)
            requireView().findViewById<RecyclerView>(R.id.gift_wall_light_rv)?.adapter = adapter
            // Shown by the adapter whenever its data is empty. The lit tab adds a clickable line
            // that opens the anchor's room through onClick.
            val emptyView = this@GiftWallLightFragment.layoutInflater.inflate(R.layout.layout_for_state_view, null, false)
            val llTotal = emptyView.findViewById<LinearLayout>(R.id.ll_total)
            val ivShow = emptyView.findViewById<ImageView>(R.id.iv_show)
            val tvContent = emptyView.findViewById<TextView>(R.id.tv_content)
            val tvContentClick = emptyView.findViewById<TextView>(R.id.tv_content_click)
            llTotal?.gravity = Gravity.CENTER_HORIZONTAL
            if (ivShow != null) {
                // Assumes the inflated parent of iv_show is a LinearLayout, because the cast would
                // throw otherwise.
                ivShow.layoutParams = (ivShow.layoutParams as LinearLayout.LayoutParams).apply {
                    topMargin = resources.getDimensionPixelOffset(R.dimen.dp_77)
                }
            }
            if (tabType == 1) {
                url = "https://api.showroom.example/giftWall/giftWall/giftLightIndex"
                ivShow?.setImageResource(R.drawable.icon_empty_package_new)
                tvContent?.text = "主播没有点亮任何礼物，"
                tvContentClick?.text = "快去直播间看看TA！"
                tvContentClick?.setVisibleOrGone(true)
                tvContentClick?.setOnClickListener(this@GiftWallLightFragment)
            }else{
                url = "https://api.showroom.example/giftWall/giftWall/giftNotLightIndex"
                // The unlit tab hides the lit/total counter and its side images, since the total
                // is only read for tab 1.
                requireView().findViewById<LinearLayout>(R.id.gift_wall_click_light_num_layout)?.setVisibleOrGone(false)
                requireView().findViewById<AppCompatImageView>(R.id.gift_wall_light_left_iv)?.setVisibleOrGone(false)
                requireView().findViewById<AppCompatImageView>(R.id.gift_wall_light_right_iv)?.setVisibleOrGone(false)
                tvContent?.text = "主播已完成所有点亮任务，暂无可点亮礼物"
            }
            adapter?.setEmptyView(emptyView)
            adapter?.setOnItemClickListener(itemClickListener)
            val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            refreshLayout?.apply {
                // Pull-to-refresh is off, so load-more is the only trigger for pages after the
                // first.
                setEnableRefresh(false)
                setEnableOverScrollBounce(false)
                setOnLoadMoreListener(OnLoadMoreListener { loadGiftWallList() })
            }
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        loadGiftWallList()
    }

    /**
     * Click handler for grid items, which ignores clicks from logged-out users with a toast. Only
     * the unlit tab reacts, opening a path dialog for the tapped gift. The dialog is created once
     * and reused, and a click while it is showing does nothing.
     */
    val itemClickListener = BaseQuickAdapter.OnItemClickListener { _, view, i ->
        getHostActivity()?.apply {
            if(!isFinishing){
                if (AppGlobals.userInfo == null){
                    ToastUtil2.showShort("请先登录")
                    return@OnItemClickListener
                }
                if (tabType != 1) {
                    if (pathDialog == null) {
                        pathDialog = GiftWallPathDialog(this)
                    }
                    pathDialog?.apply {
                        if(!isShowing){
                            // Position i indexes straight into adapter data, which is cast to
                            // GiftLightBean. A null gid is sent as 0, and a missing user uid as 0.
                            adapter?.data?.let { it ->
                                val giftLightBean = it[i] as GiftLightBean
                                this.show(giftLightBean.gid?:0, anchorId, AppGlobals.userInfo?.uid ?: 0L)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends anchor_id and the current page to url. The response handler decides whether to replace
     * or append rows, and whether more pages remain.
     */
    private fun loadGiftWallList() {
        val params = NSRequestParams()
        params.put("anchor_id", anchorId)
        params.put("page", page)
        ApiHttpClient.getInstance().getWithParams(url, params, object :
            JsonHttpResponseHandler<GiftLightBaseBean>() {
            override fun onSuccess(
                statusCode: Int,
                responseString: String?,
                message: String?,
                response: GiftLightBaseBean?
            ) {
                getHostActivity()?.apply {
                    if(!isFinishing){
                        try {
                            response?.let {
                                val code = it.code
                                val data = it.data
                                // Only a non-null code equal to 200 with non-null data is handled.
                                // Every other response falls through to the toast with the server
                                // message below.
                                if (code != null&& code == 200 && data != null) {
                                    // On the lit tab, each page refreshes the total. If
                                    // showLightCount already ran, this is the second value to
                                    // arrive and triggers the colour check.
                                    if (tabType == 1) {
                                        totalCount = data.total?:0
                                        val tvTotal = view?.findViewById<TextView>(R.id.gift_wall_click_light_num2_tv)
                                        tvTotal?.text = "/$totalCount"
                                        if (lightCount > -1) {
                                            updateLightColor()
                                        }
                                    }
                                    val datas = data.list
                                    if (datas != null && datas.isNotEmpty()) {
                                        // A page of exactly 100 items is treated as full. With
                                        // page 1 the rows replace the list, later pages append,
                                        // and page advances. For example, 100 then 37 items gives
                                        // 137 rows, with page ending at 2 and finishRefreshing
                                        // called with true.
                                        if (datas.size == 100) {
                                            if (page == 1) {
                                                adapter?.setNewData(datas)
                                            } else {
                                                adapter?.addData(datas)
                                            }
                                            page++
                                            StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), false)
                                        } else {
                                            if (page == 1) {
                                                adapter?.setNewData(datas)
                                            } else {
                                                adapter?.addData(datas)
                                            }
                                            StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout), true)
                                        }
                                    } else {
                                        // An empty or null list turns load-more off, and page
                                        // stays where it was.
                                        view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
                                    }
                                    // Returns so the success path never reaches the toast.
                                    return
                                }
                            }
                            ToastUtil2.showShort(message)
                        } catch (e: Exception) {
                            // Any exception while applying the response is only logged, and the
                            // list keeps what it had.
                            LogUtil2.debug("GiftWallHomeFragment   getGiftWallList  " + "error  " + e.message)
                        }
                    }
                }
            }

            // Network failures show the error text, unless the host activity is gone or finishing.
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                getHostActivity()?.apply {
                    if(!isFinishing){
                        ToastUtil2.showShort(errorMsg)
                    }
                }
            }
        })
    }

    /**
     * Returns early when there is no host, no room id, or a rapid repeat click. It then builds
     * AnchorInfo and opens the room through one of two CommonUtils paths, chosen by
     * RoomUtils.sEnabled.
     */
    private fun openAnchorRoom() {
        if (getHostActivity() == null) {
            return
        }
        if (TextUtils.isEmpty(rid)) {
            return
        }
        if (AppUtils.isFastDoubleClick()) {
            return
        }
        val anchorInfo = AnchorInfo()
        anchorInfo.fromSoucre = "用户主页"
        anchorInfo.rid = rid
        // For the anchor's own profile with room type "18" or "19" and isMic equal to 1, goToRid
        // is opened instead of rid.
        if (isSelf && (TextUtils.equals("19", roomType) || TextUtils.equals("18", roomType)) && isMic == 1) {
            anchorInfo.rid = goToRid
        }
        if (RoomUtils.sEnabled) {
            anchorInfo.roomType = CommonUtils.parseIntSafe(roomType)
            CommonUtils.openAnchorRoom(getHostActivity(), anchorInfo.roomType, anchorInfo.rid, anchorInfo.status, "")
            val bundle = Bundle()
            bundle.putInt("status", 1)
            // After opening the room, this path also posts a close-live-room event carrying status
            // 1.
            EventBus.getInstance().sendEvent("action_new_toclose_liveroom", 1048581, bundle)
        } else {
            // Both branches convert the roomType string to the int field on AnchorInfo.
            anchorInfo.roomType = CommonUtils.parseIntSafe(roomType)
            CommonUtils.openAnchor(getHostActivity(), anchorInfo)
        }
    }

    /**
     * Shows the lit count with a leading space, next to the "/total" text set from the response.
     * It recolours only if the total has already arrived.
     */
    fun showLightCount(count: Int) {
        this.lightCount = count
        view?.findViewById<TextView>(R.id.gift_wall_click_light_num1_tv)?.text = " $count"
        if (totalCount >= 0) {
            updateLightColor()
        }
    }

    fun updateLightColor() {
        getHostActivity()?.apply {
            // Colours change only when every gift is lit, for example 12 lit of 12. Below that,
            // nothing here touches the colours.
            if (lightCount >= totalCount) {
                view?.findViewById<TextView>(R.id.gift_wall_click_light_num1_tv)?.setTextColor(ContextCompat.getColor(this, R.color.color_ff567b))
                view?.findViewById<TextView>(R.id.gift_wall_click_light_num2_tv)?.setTextColor(ContextCompat.getColor(this, R.color.white))
            }
        }
    }

    /**
     * Only the field changes. The url, adapter and empty view chosen in onViewCreated stay as they
     * were.
     */
    fun setType(type: Int) {
        tabType = type
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_content_click -> openAnchorRoom()
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses a showing dialog and drops the reference, so a later view builds a new dialog
        // for the current activity.
        pathDialog?.apply {
            if(isShowing){
                dismiss()
            }
        }
        pathDialog = null
    }

    companion object{
        private const val TAB_TYPE_KEY = "key_tab_type"
        /**
         * @param tabType 类型，保存时加 1：0 -- 礼物墙 已点亮  其他---礼物墙 未点亮
         *
         */
        fun newInstance(tabType: Int, anchorId: Long, rid: String, isSelf: Boolean, roomType: String, isMic: Int, goToRid: String): GiftWallLightFragment {
            val args = Bundle()
            val fragment = GiftWallLightFragment()
            args.apply {
                // Stored shifted by one, so onViewCreated's check for 1 selects the lit list when
                // the caller passes 0.
                putInt(TAB_TYPE_KEY, tabType + 1)
                putLong("anchor_id", anchorId)
                putString("rid", rid)
                putBoolean("is_self", isSelf)
                putString("room_type", roomType)
                putInt("is_mic", isMic)
                putString("go_to_rid", goToRid)
                fragment.arguments = this
            }
            return fragment
        }
    }
}
