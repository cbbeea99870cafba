/*
 * Shows a paged anchor ranking list for a gift wall. onViewCreated reads the anchor id that
 * newInstance stored in the arguments, then attaches the adapter and its load-more listener to the
 * RecyclerView. loadRankData then fetches the page held in `page`, on first visibility, on
 * load-more and on a refresh tap. Each successful response decides whether load-more stays open
 * (20 or more items) or ends, and `page` advances only on that path. Taps on the top area or the
 * back button call shouldLoad, which tells the host GiftWallRootActivity to switch to fragment 1.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.GiftWallRootActivity
import com.ixvavel.sixninexiu.adapter.GiftWallRankAdapter
import com.ixvavel.sixninexiu.bean.GiftWallRankBaseBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2

class GiftWallRankFragment:CachedViewFragment() ,View.OnClickListener{

    companion object{
        /**
         * Stores the id as a Long under "anchor_id". onViewCreated reads it back and narrows it to
         * Int.
         */
        fun newInstance(anchorId:Long):GiftWallRankFragment{
            return GiftWallRankFragment().apply {
                val bundle=Bundle().also {
                    it.putLong("anchor_id",anchorId)
                }
                arguments=bundle
            }
        }
    }
    /**
     * Null until onViewCreated creates it. Every callback uses safe calls, so a response that
     * arrives earlier leaves the list unchanged.
     */
    var adapter:GiftWallRankAdapter?=null
    /**
     * One-based page number sent with each request. The refresh button resets it to 1, and it is
     * incremented only after a successful, non-empty response.
     */
    var page=1
    var anchorId=0
    /**
     * Returns true only when the host exists and isn't finishing, after asking it to switch to
     * fragment 1. The cast is unchecked, so the host must be a GiftWallRootActivity.
     */
    override fun shouldLoad(): Boolean {
        getHostActivity()?.let {
            if (!it.isFinishing){
                (it as GiftWallRootActivity).changeFragment(1)
                return true
            }
        }
        return false
    }


    fun loadRankData(){
        val params=NSRequestParams()
        params.put("anchor_id",anchorId)
        params.put("page",page)
        ApiHttpClient.getInstance().getWithParams(
            "https://api.gift.example/giftWall/giftWall/getAnchorRankIndex",
            params,object:JsonHttpResponseHandler<GiftWallRankBaseBean>(){
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                val activity = getHostActivity()
                // Skips all UI work once the host is gone or finishing, because the response can
                // arrive after the user has left.
                if (activity != null && !activity.isFinishing){
                    adapter?.loadMoreEnd(true)
                    ToastUtil2.showShort(errorMsg)
                }
            }

            override fun onSuccess(
                statusCode: Int,
                responseString: String?,
                message: String?,
                response: GiftWallRankBaseBean?
            ) {
                try{

                    val activity = getHostActivity()
                    if (activity != null && !activity.isFinishing){
                        // A null response, a missing or non-200 code, or an empty data list all
                        // count as the end of the list. Load-more is closed, the server message is
                        // shown, and `page` is not advanced.
                        if (null ==response ||null==response.code || 200!=response.code || response.data.isNullOrEmpty() ){
                            adapter?.loadMoreEnd(true)
                            ToastUtil2.showShort(message)
                            return
                        }
                        var dataSize=response?.data?.size ?:0
                        // Page 1 replaces the list instead of appending, so a refresh discards
                        // earlier pages. Example: 20 items keep load-more open and `page` becomes
                        // 2, while 12 items end load-more, so no page 2 is requested.
                        if (page ==1){
                            if (dataSize >= 20){
                                adapter?.loadMoreComplete()

                            }else {
                                adapter?.loadMoreEnd(true)
                            }
                            adapter?.setNewData(response?.data)
                        }else{

                            // On later pages, a short page (fewer than 20 items) marks the last
                            // one.
                            if (dataSize>=20){
                                adapter?.loadMoreComplete()
                            }else{
                                adapter?.loadMoreEnd(true)
                            }
                            // the third page adds at most 10 items and ends loading
                            if (page ==3){
                                adapter?.addData(response?.data?.take(10).orEmpty())
                                adapter?.loadMoreEnd(true)
                            }else{
                                adapter?.addData(response?.data.orEmpty())
                            }
                        }

                        // Failures and empty responses skip this line, so a retry asks for the
                        // same page again.
                        page++

                    }
                }catch (e:Exception){
                    adapter?.loadMoreEnd(true)
                    LogUtil2.debug("GiftWallRankFloatFragment    getRankInfo    ${e.message}")
                }
            }

        })


    }

    /**
     * requireView throws if the view isn't created yet, so this depends on running after the view
     * exists.
     */
    override fun initEvents() {
        super.initEvents()
        requireView().findViewById<AppCompatImageView>(R.id.gift_wall_rank_float_refresh_iv).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.gift_wall_rank_float_back_ib).setOnClickListener(this)

        requireView().findViewById<View>(R.id.gift_wall_rank_view_top).setOnClickListener(this)

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // The top area and the back button both hand control back to the host through
            // shouldLoad.
            cn.sixninexiu.tomatojy.R.id.gift_wall_rank_view_top->{
                shouldLoad()
            }
            cn.sixninexiu.tomatojy.R.id.gift_wall_rank_float_refresh_iv->{
                // Resetting to 1 makes the next successful response replace the list instead of
                // appending to it.
                page =1
                loadRankData()
            }

            cn.sixninexiu.tomatojy.R.id.gift_wall_rank_float_back_ib->{
                shouldLoad()
            }
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        loadRankData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getHostActivity()?.let {

            // Missing arguments give -1. The stored Long is narrowed to Int before it is sent as a
            // request parameter.
            anchorId= (arguments?.getLong("anchor_id") ?: -1L).toInt()

            adapter=GiftWallRankAdapter(it,1,true,null)

            requireView().findViewById<RecyclerView>(R.id.gift_wall_rank_float_rv)?.layoutManager=LinearLayoutManager(it)

            requireView().findViewById<RecyclerView>(R.id.gift_wall_rank_float_rv)?.adapter=adapter

            adapter?.setEnableLoadMore(true)

            // Load-more events from the RecyclerView call loadRankData, which requests whatever
            // `page` currently holds.
            adapter?.setOnLoadMoreListener({
                loadRankData()
            },requireView().findViewById(R.id.gift_wall_rank_float_rv))
        }

    }


    override fun setLayoutId(): Int {

      return R.layout.fragment_gift_wall_rank_float
    }


}
