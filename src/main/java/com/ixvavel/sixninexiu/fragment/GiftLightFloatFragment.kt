/*
 * Shows a four-column grid of either lit or unlit gifts for one anchor, picked by the arguments
 * from newInstance, and pages through them from the server. onViewCreated reads the arguments,
 * sets the texts and builds the adapter. onFirstVisible loads the first page, and each load-more
 * gesture loads the next. Tapping a gift asks the host GiftWallRootActivity to switch to fragment
 * 4 for that gift, and the back and top views ask it to switch to fragment 1.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.GiftWallRootActivity
import com.ixvavel.sixninexiu.adapter.GiftWallLightAdapter
import com.ixvavel.sixninexiu.bean.GiftLightBaseBean
import com.ixvavel.sixninexiu.bean.GiftLightBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.StateViewUtils
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import kotlinx.android.synthetic.main.fragment_gift_wall_light_float.*

class GiftLightFloatFragment : CachedViewFragment(), View.OnClickListener {

    companion object {
        /**
         * The keys written here must match the ones onViewCreated reads. isLight is 1 for the lit
         * list; any other value gives the unlit list.
         */
        fun newInstance(anchorId: Long, isLight: Int): GiftLightFloatFragment {
            val b = Bundle()
            b.putLong("anchor_id", anchorId)
            b.putInt("is_light", isLight)
            val fragment = GiftLightFloatFragment()
            fragment.arguments = b
            return fragment
        }
    }

    // The page the next request asks for. It starts at 1 and moves on only after a successful
    // response with a non-empty list, so a failed or empty load asks for the same page again.
    var page = 1
    var lightState = 0
    var anchorId: Long = 0
    private var adapter: GiftWallLightAdapter? = null

    // The host is cast to GiftWallRootActivity without a check, so this fragment only works inside
    // that activity. The result is true only when the switch to fragment 1 was requested.
    override fun shouldLoad(): Boolean {
        val activity = hostActivity
        if (activity != null && !activity.isFinishing) {
            (activity as GiftWallRootActivity).changeFragment(1)
            return true
        }
        return false
    }

    override fun initEvents() {
        super.initEvents()
        gift_wall_light_float_back_ib?.setOnClickListener(this)
        gift_wall_rank_view_top?.setOnClickListener(this)
        adapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                this@GiftLightFloatFragment.adapter?.let {
                    // A null is_light counts as 0. The second argument to changeFragment is 1 for
                    // a lit gift and 0 otherwise, and the gift's gid goes with it.
                    if ((it.data[position] as GiftLightBean).is_light ?: 0 == 1) {
                        hostActivity?.run {
                            if (!isFinishing)
                                (this as GiftWallRootActivity).changeFragment(
                                    4,
                                    1,
                                    (it.data[position] as GiftLightBean).gid
                                )
                        }
                    } else {
                        hostActivity?.run {
                            if (!isFinishing)
                                (this as GiftWallRootActivity).changeFragment(
                                    4,
                                    0,
                                    (it.data[position] as GiftLightBean).gid
                                )
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Both views do the same thing: leave through shouldLoad.
            cn.sixninexiu.tomatojy.R.id.gift_wall_rank_view_top,
            cn.sixninexiu.tomatojy.R.id.gift_wall_light_float_back_ib
            -> shouldLoad()
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The first load happens when the fragment is first visible, not at view creation. This
        // relies on lightState and anchorId already being set in onViewCreated.
        loadGiftList(lightState == 1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = hostActivity ?: return
        lightState = arguments?.getInt("is_light", 0) ?: 0
        // getLong always returns a value, so the return only fires when there are no arguments. In
        // that case the adapter and list setup below never run.
        anchorId = arguments?.getLong("anchor_id", 0) ?: return
        if (lightState == 1) {
            gift_wall_light_prompt_tv?.text = "礼物价值达100000币即展示点亮人头像"
            gift_wall_light_float_title_tv?.text = "已点亮礼物"
        } else {
            gift_wall_light_prompt_tv?.text = "点击图标可查看礼物获得途径提示"
            gift_wall_light_float_title_tv?.text = "未点亮礼物"
        }

        // The grid shows four gifts per row.
        adapter = GiftWallLightAdapter(activity, lightState, true, null, true)
        gift_wall_float_light_rv?.layoutManager = GridLayoutManager(activity, 4)
        gift_wall_float_light_rv?.adapter = adapter

        // Pull-to-refresh is off, so load-more is the only gesture that fetches data. It reuses
        // the same page counter.
        smartRefreshLayout?.setEnableRefresh(false)
        smartRefreshLayout?.setEnableOverScrollBounce(false)
        smartRefreshLayout?.setOnLoadMoreListener { loadGiftList(lightState == 1) }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLayoutId() = R.layout.fragment_gift_wall_light_float


    private fun loadGiftList(isLight: Boolean) {
        // isLight picks between the lit and unlit list endpoints. Both take the same anchor_id and
        // page parameters.
        val url = if (isLight)
            "https://api.liveapp.example/giftWall/giftWall/giftLightIndex"
        else
            "https://api.liveapp.example/giftWall/giftWall/giftNotLightIndex"
        val requestParams = NSRequestParams()
        requestParams.put("anchor_id", anchorId)
        requestParams.put("page", page)
        ApiHttpClient.getInstance().getWithParams(
            url, requestParams,
            object : JsonHttpResponseHandler<GiftLightBaseBean>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: GiftLightBaseBean?
                ) {
                    val activity = hostActivity
                    // The response is ignored if the host is gone or finishing, so no views are
                    // touched after the screen closes.
                    if (activity != null && !activity.isFinishing) {
                        try {
                            // A missing body, a code other than 200, or a null or empty list is
                            // handled like the end of the data. On page 1 the grid is cleared, and
                            // on later pages the loaded items stay.
                            if (response == null || response.code == null || response.code != 200 || response.data == null || response.data!!.list == null || response.data!!.list!!.isEmpty()) {
                                if (page == 1)
                                    adapter?.setNewData(null)
                                ToastUtil2.showShort(message)
                                StateViewUtils.finishLoadMore(smartRefreshLayout, true)

                            } else {
                                // A page of 100 or more items is taken as full, so more may
                                // follow. For example, 100 items on page 1 replace the grid and
                                // set page to 2. Thirty items on page 3 are appended, page becomes
                                // 4, and load-more is finished with true.
                                if (response.data?.list!!.size >= 100) {
                                    if (page == 1)
                                        adapter?.setNewData(response.data?.list)
                                    else
                                        adapter?.addData(response.data?.list!!)
                                    StateViewUtils.finishRefreshing(smartRefreshLayout, false)
                                } else {
                                    if (page == 1)
                                        adapter?.setNewData(response.data?.list)
                                    else
                                        adapter?.addData(response.data?.list!!)
                                    StateViewUtils.finishLoadMore(smartRefreshLayout, true)
                                }
                                page++
                            }
                        } catch (e: Exception) {
                            // Any exception while handling the response clears the whole grid,
                            // whatever page was being loaded.
                            adapter?.setNewData(null)
                            StateViewUtils.finishLoadMore(smartRefreshLayout, true)
                            LogUtil2.debug("request error GiftWallLightFloatFragment   getGiftWallList  error  " + e.message)
                        }

                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    val activity = hostActivity
                    if (activity != null && !activity.isFinishing) {
                        //请求后的 页面处理
                        StateViewUtils.finishLoadMore(smartRefreshLayout, false)
                        // A network failure leaves page unchanged, so the next load-more retries
                        // the same page. Only a failed first page empties the grid.
                        if (page == 1)
                            adapter?.setNewData(null)
                        ToastUtil2.showShort(errorMsg)
                    }
                }
            })
    }
}
