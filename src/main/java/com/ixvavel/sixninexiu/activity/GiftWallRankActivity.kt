/*
 * Shows a gift-wall ranking screen for one of two rank types: 0 is the intimacy ranking for an
 * anchor, and any other value is the anchor monthly ranking. On start it fetches a month list,
 * adds one tab per month and selects the last tab, which requests page 1 of that month's ranking.
 * Load-more asks for the next page of the selected month. Each first page is split: its first
 * three entries fill the top-three header and the rest replace the list, while later pages are
 * appended. The page counter, the top list and rankRequestId are shared by the tab listener, the
 * load-more listener and the response handlers, and stale responses are dropped by comparing
 * request ids.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.GiftWallRankAdapter
import com.ixvavel.sixninexiu.bean.GiftWallRankBaseBean
import com.ixvavel.sixninexiu.bean.GiftWallRankBean
import com.ixvavel.sixninexiu.bean.GiftWallRankMonthBaseBean
import com.ixvavel.sixninexiu.bean.GiftWallRankMonthBean
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.StateViewUtils
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import kotlinx.android.synthetic.main.activit_gift_wall_rank.*

class GiftWallRankActivity : BaseActivity(), View.OnClickListener {

    //榜单类型
    var rankType = 0
    //用户id
    var anchorId: Long = -1L
    //月榜时间集合
    var gitWallRankMonths: MutableList<GiftWallRankMonthBean>? = null
    val fragments: MutableList<androidx.fragment.app.Fragment> = mutableListOf()
    var giftWallRankAdapter: GiftWallRankAdapter? = null

    // The default matches the rank type 0 endpoint. initViews reassigns it from rankType.
    var httpUrl = "https://api.liveapp.example/giftWall/giftWall/getSweetRankIndex"

    // Empty-state message picked per rank type in initViews. setRankData later writes contentTv
    // directly and does not read this field.
    var emptyString:String = ""

    // 1-based page number sent with each rank request. Tab changes reset it to 1, and it is
    // incremented only after a non-null result is applied, so the next load-more asks for the
    // following page.
    var page = 1

    // Up to the first three entries of the current month's first page. It backs the header slots
    // and toLiveRoom, is null until a first page arrives, and is cleared on every month switch.
    var top: MutableList<GiftWallRankBean>? = null

    // Text view inside the adapter's empty view. It is kept so setRankData can change the empty
    // message after inflation.
    var contentTv: TextView? = null

    /*tablayout是否可以请求数据！*/
    var canRequest = false

    // Identifies the month selection that the current rank requests belong to.
    var rankRequestId = 0


    // Ignores selections until setTabLayout has set canRequest and stored the months. The selected
    // tab position indexes gitWallRankMonths, so tabs must stay in the same order as that list.
    val tabListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (canRequest && gitWallRankMonths != null) {
                page = 1
                // Bumping the id makes responses still in flight for the previous month fail the
                // id check in getRankInfo, so they are discarded.
                rankRequestId++
                val model = gitWallRankMonths!![gift_wall_rank_tablayout.selectedTabPosition]
                // Cleared so header taps during the reload cannot open entries from the previously
                // shown month.
                top = null
                // A month with a null time is requested with an empty month string.
                getRankInfo(model.time ?: "")
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

    }

    override fun setContentView() {
        setContentView(R.layout.activit_gift_wall_rank)
    }

    override fun setStatusBar() {
        statusbar.StatusBarHelper.setTranslucentForView(this, 0, gift_wall_rank_back_iv)
        statusbar.StatusBarHelper.setDarkMode(this)
    }

    override fun initViews() {
        super.initViews()
        // A missing extra falls back to 0, which selects the intimacy ranking.
        rankType = intent?.getIntExtra(RANK_TYPE, 0) ?: 0
        // A missing extra yields 0, which the check below rejects for rank type 0. The -1 fallback
        // applies only when the intent itself is null.
        anchorId = intent?.getLongExtra(ANCHOR_ID, 0L) ?: -1L
        //榜单类型为亲密榜时需要校验主播id
        if (rankType == 0 && anchorId <= 0L) {
            // finish() only schedules the close. The rest of initViews still runs.
            this@GiftWallRankActivity.finish()
        }
        //榜单类型0为亲密榜
        if (rankType == 0) {
            findViewById<TextView>(R.id.gift_wall_rank_title_tv)?.text = "我的亲密榜单"
            emptyString = "您暂时没有亲密人，请继续加油哦！"
        } else {
            findViewById<TextView>(R.id.gift_wall_rank_title_tv)?.text = "主播月榜排名"
            emptyString = "暂无数据"
        }
        // The rank type also picks which endpoint getRankInfo calls: rank type 0 uses the
        // sweet-rank endpoint and every other value uses the anchor-rank endpoint.
        httpUrl = if (rankType == 0) "https://api.liveapp.example/giftWall/giftWall/getSweetRankIndex" else "https://api.liveapp.example/giftWall/giftWall/getAnchorRankIndex"
        // Inflated without a parent. The adapter shows it only while isUseEmpty(true) is in
        // effect.
        val emptyView = layoutInflater.inflate(R.layout.layout_for_state_view, null, false)
        val stateIv = emptyView?.findViewById<ImageView>(R.id.iv_show)
        contentTv = emptyView?.findViewById<TextView>(R.id.tv_content)
        stateIv?.setImageResource(R.drawable.icon_empty_package_new)
        contentTv?.text = emptyString
        contentTv?.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
        giftWallRankAdapter = GiftWallRankAdapter(this, rankType, false, null)
        giftWallRankAdapter?.setEmptyView(emptyView)
        // Kept hidden until the first response decides whether the list is empty, so the
        // placeholder does not flash before data arrives.
        giftWallRankAdapter?.isUseEmpty(false)
        gift_wall_rank_rv?.layoutManager = LinearLayoutManager(this)
        gift_wall_rank_rv?.adapter = giftWallRankAdapter
        gift_wall_rank_tablayout?.addOnTabSelectedListener(tabListener)

        //刷新控件配置
        gift_wall_rank_refresh_layout?.setEnableRefresh(false)
        // Pull-to-refresh is off, so new data enters only through tab selection and load-more.
        // Auto load-more fires when the list is scrolled to its end.
        gift_wall_rank_refresh_layout?.setEnableOverScrollBounce(false)
        gift_wall_rank_refresh_layout?.setEnableLoadMore(true)
        gift_wall_rank_refresh_layout?.setEnableAutoLoadMore(true)
        //上滑加载时请求当前所选月份的下一页
        gift_wall_rank_refresh_layout?.setOnLoadMoreListener {
            // The page is not reset here, so the request continues after the last page applied. If
            // the months have not loaded yet, nothing is requested.
            if (gitWallRankMonths != null) {
                val model = gitWallRankMonths!![gift_wall_rank_tablayout.selectedTabPosition]
                getRankInfo(model.time ?: "")
            }
        }
    }

    override fun initEvents() {
        super.initEvents()
        gift_wall_rank_back_iv?.setOnClickListener(this)
        gift_wall_rank_help_iv?.setOnClickListener(this)
        id_rank_top_head_1?.setOnClickListener(this)
        id_rank_top_head_2?.setOnClickListener(this)
        id_rank_top_head_3?.setOnClickListener(this)
        // The same routing as toLiveRoom, but driven by list rows, which begin at rank four on the
        // first page.
        giftWallRankAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val data = giftWallRankAdapter?.data
                if (data != null) {
                    // The cast assumes every adapter item is a GiftWallRankBean.
                    val rid = ((data[position]) as GiftWallRankBean).rid
                    val status = ((data[position]) as GiftWallRankBean).status
                    // The live room opens only when rid is positive and status is exactly 1. A
                    // null rid counts as 0, so that row goes to the profile instead.
                    if (rid ?: 0 > 0 && status != null && status == 1) {
                        //去直播间
                        try {
                            val roomType = ((data[position]) as GiftWallRankBean).roomType
                            // A null roomType parses as 1. A non-numeric value throws, the empty
                            // catch swallows it, and the tap then does nothing.
                            var roomtypestr = Integer.parseInt(roomType ?: "1")
                            if (roomtypestr > 0) {

                                CommonUtils.openAnchorRoom(this@GiftWallRankActivity,
                                    roomtypestr,
                                    ((data[position]) as GiftWallRankBean).rid.toString(),
                                    0,
                                    "")
                                // Room type 19 additionally sends a broadcast carrying a status of
                                // 1 after the room is opened.
                                if (roomtypestr == 19) {
                                    //其他直播间信息操作
                                    val bundle = Bundle()
                                    bundle.putInt("status", 1)
                                    EventBus.getInstance().sendBroadcast("action_new_toclose_liveroom", 1048581, bundle)
                                }
                            }
                        } catch (e: Exception) {

                        }
                    } else {
                        //去个人信息
                        try {
                            // The true flag is passed only when the row's anchor_id equals the
                            // logged-in user's uid, meaning the user is viewing their own profile.
                            if (AppGlobals.userInfo != null && AppGlobals.userInfo!!.uid ==  ((data[position]) as GiftWallRankBean).anchor_id) {
                                PersonalInforActivity.start(
                                    this@GiftWallRankActivity,
                                    true,
                                     data[position]?.anchor_id
                                        ?: 0L
                                )
                            } else {
                                PersonalInforActivity.start(
                                    this@GiftWallRankActivity,
                                    false,
                                     data[position]?.anchor_id
                                        ?: 0L
                                )
                            }
                        } catch (e: java.lang.Exception) {

                        }
                    }
                }
            }

        })
    }

    override fun initDatas() {
        super.initDatas()
        // Fetching the month list starts the whole load chain. No rank request is made until the
        // tabs exist.
        getTabString()
    }

    //获取各榜单月份名称
    private fun getTabString() {
        val allAsync = NSRequestParams()
        // The anchor id is sent for both rank types, even when it is 0 for the monthly ranking.
        allAsync.put("anchor_id",anchorId)
        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/giftWall/giftWall/monthList", allAsync, object : JsonHttpResponseHandler<GiftWallRankMonthBaseBean>() {
            override fun onSuccess(statusCode: Int,
                                   responseString: String?,
                                   message: String?,
                                   response: GiftWallRankMonthBaseBean?
            ) {
                try {
                    // A non-numeric code throws, and the exception is only logged. An empty or
                    // failed month list shows a toast and builds no tabs, so no ranking is ever
                    // requested.
                    if (response != null && response.code?.toInt() == 200 && response.data != null && !response.data.isEmpty()) {
                        setTabLayout(response.data.toMutableList())
                    } else {
                        ToastUtil2.showShort(message)
                    }
                } catch (e: Exception) {
                    LogUtil2.debug("GiftWallRankActivity  getTabString " + e.message + " ")
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtil2.showShort(errorMsg)
            }
        })
    }


    //获取所选月份的榜单信息
    fun getRankInfo(month: String) {
        val allAsync = NSRequestParams()
        allAsync.put("anchor_id", anchorId)
        allAsync.put("month", month)
        allAsync.put("page", page)
        // Captures the selection id at send time. The handlers compare it with the live value to
        // detect a month switch.
        val requestId = rankRequestId

        ApiHttpClient.getInstance().getWithParams(httpUrl, allAsync, object : JsonHttpResponseHandler<GiftWallRankBaseBean>() {
            override fun onSuccess(statusCode: Int,
                                   responseString: String?,
                                   message: String?,
                                   response: GiftWallRankBaseBean?
            ) {
                // Responses can arrive after the user has left. Skipping them when finishing
                // avoids updating views of a closing activity. Responses for an earlier month
                // selection are skipped too.
                if (isFinishing || requestId != rankRequestId) {
                    return
                }
                // An empty data list is handled like an error: it goes through setRankData(null)
                // and shows the server message.
                if (response != null && response.code?.toInt() == 200 && response.data != null && !response.data.isEmpty()) {
                    setRankData(response.data)
                } else {
                    setRankData(null)
                    ToastUtil2.showShort(message)
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                if (isFinishing || requestId != rankRequestId) {
                    return
                }
                // A network failure clears page 1 or marks a later page as the end, the same as an
                // empty response.
                setRankData(null)
                ToastUtil2.showShort(errorMsg)

            }
        })
    }



    //设置tablayout需要的信息
    fun setTabLayout(gitWallRankMonths: MutableList<GiftWallRankMonthBean>) {
        // Stored before any tab is added. The first addTab auto-selects its tab and fires
        // onTabSelected, but canRequest is still false at that point, so that selection is
        // ignored.
        this.gitWallRankMonths = gitWallRankMonths
        gitWallRankMonths.map { it.title ?: "" }.withIndex().forEach {
            gift_wall_rank_tablayout.newTab().let { tab ->
                tab.text = it.value
                gift_wall_rank_tablayout.addTab(tab)
                // Example with 3 months: tabs 0 to 2 are added, and tab 0's automatic selection is
                // ignored. At index 2 canRequest becomes true, and selecting tab 2 fires the
                // listener, which requests page 1 of the last month.
                if (it.index == gitWallRankMonths.size - 1) {
                    canRequest = true
                    tab.select()
                    // With a single month, tab 0 is already selected, so select() reaches only
                    // onTabReselected, which does nothing. The first page therefore has to be
                    // requested here directly.
                    if (it.index == 0) {
                        page = 1
                        val model = gitWallRankMonths[it.index]
                        top = null
                        getRankInfo(model.time ?: "")
                    }

                }
            }
        }
    }

    //设置榜单信息
    fun setRankData(data: MutableList<GiftWallRankBean>?) {
       // Any exception while applying data is logged and the rest of the update is skipped.
       try {
           if (data != null) {
               // The first page replaces both the header and the list. Later pages only append.
               if (page == 1) {

                   if (data.size > 0) {
                       // For rank type 0 with at most 3 entries, every entry goes to the header
                       // and the list stays empty. Example: 3 entries means top takes 3, the list
                       // gets 0 and the "no data" empty view shows.
                       if (rankType == 0 && data.size < 4) {
                           contentTv?.text = "暂无数据"
                           giftWallRankAdapter?.isUseEmpty(true)
                       } else {
                           giftWallRankAdapter?.isUseEmpty(false)
                       }
                   } else {
                       gift_wall_rank_tv.setVisibleOrGone(false)
                       if (rankType == 0) {
                           contentTv?.text = "您暂时没有亲密人，请继续加油哦！"
                       }
                       giftWallRankAdapter?.isUseEmpty(true)
                   }
                   // A page of 20 or more rows is treated as possibly followed by more, with the
                   // "swipe up" label and finishRefreshing(false). Fewer than 20 rows is treated
                   // as the last page, with finishRefreshing(true).
                   if (data.size >= 20) {
                       gift_wall_rank_tv.setVisibleOrGone(true)
                       gift_wall_rank_tv.text = "上滑加载全部"
                       StateViewUtils.finishRefreshing(gift_wall_rank_refresh_layout, false)
                   } else {
                       gift_wall_rank_tv.setVisibleOrGone(true)
                       gift_wall_rank_tv.text = "已加载全部内容"
                       StateViewUtils.finishRefreshing(gift_wall_rank_refresh_layout, true)
                   }

                   // The first three entries are moved to the header and removed from data, so the
                   // list starts at rank four. Example: 25 rows means 3 in the header and 22 in
                   // the list.
                   top = data.take(3).toMutableList()
                   setTopData(top)
                   top?.let {
                       data.removeAll(it)
                   }
                   giftWallRankAdapter?.setNewData(data)

                   // Advancing the page only after success lets a failed load-more retry the same
                   // page.
                   page++
               } else {
                   // Later pages are appended whole, with no header split.
                   giftWallRankAdapter?.addData(data)
                   if (data.size >= 20) {
                       gift_wall_rank_tv.setVisibleOrGone(true)
                       gift_wall_rank_tv.text = "上滑加载全部"
                       StateViewUtils.finishRefreshing(gift_wall_rank_refresh_layout, false)
                   } else {
                       gift_wall_rank_tv.setVisibleOrGone(true)
                       gift_wall_rank_tv.text = "已加载全部内容"
                       StateViewUtils.finishRefreshing(gift_wall_rank_refresh_layout, true)
                   }

                   page++

               }

           } else {
               // No data on the first page resets the header to placeholders, empties the list and
               // shows the empty view. The page stays at 1.
               if (page == 1) {
                   gift_wall_rank_tv.setVisibleOrGone(false)
                   if (rankType == 0) {
                       contentTv?.text = "您暂时没有亲密人，请继续加油哦！"
                   }
                   giftWallRankAdapter?.isUseEmpty(true)

                   setTopData(null)

                   // BaseQuickAdapter treats a null list as an empty one, so this clears any rows
                   // from the previous month.
                   giftWallRankAdapter?.setNewData(data)

                   StateViewUtils.finishRefreshing(gift_wall_rank_refresh_layout, true)
               } else {
                   // No data on a later page keeps the existing rows and leaves page unchanged,
                   // and only the label switches to "all loaded".
                   gift_wall_rank_tv.setVisibleOrGone(true)
                   gift_wall_rank_tv.text = "已加载全部内容"
                   StateViewUtils.finishRefreshing(gift_wall_rank_refresh_layout, true)
               }
           }
       }catch (e: java.lang.Exception) {
           LogUtil2.debug("GiftWallRankActivity    getRankInfo    " + e.message)
       }
    }

    //设置前三名信息
    private fun setTopData(data: MutableList<GiftWallRankBean>?) {
        // With data, all three slots are reset and then filled from the list. Null shows the
        // default head image and the empty label in every slot.
        if (data != null) {
            // All slots are reset first, then only indices 0 to 2 are filled. When data has fewer
            // than 3 entries, the remaining slots show the empty state.
            setTopData(null)
            data.withIndex().forEach {
                when (it.index) {
                    0
                    -> run {
                        GlideImageLoader.loadCircleImage(this, data[it.index].headimage, id_rank_top_head_1)
                        item_gift_wall_rank_top1_empty_tv.setVisibleOrGone(false)
                        item_gift_wall_rank_top1_name_tv.setVisibleOrGone(true)
                        item_gift_wall_rank_top1_count_tv.setVisibleOrGone(true)

                        if (!TextUtils.isEmpty(data[it.index].nickname)) {
                            // Names longer than 6 characters are cut to their first 5 characters
                            // plus "...". Example: an 8-character name shows 5 characters and
                            // "...", while a 6-character name shows in full.
                            if (data[it.index].nickname?.length ?: 0 > 6) {
                                item_gift_wall_rank_top1_name_tv.text = data[it.index].nickname?.substring(0, 5) + "..."
                            } else {
                                item_gift_wall_rank_top1_name_tv.text = data[it.index].nickname
                            }
                        } else {
                            item_gift_wall_rank_top1_name_tv.text = ""
                        }
                        // Rank type 0 shows naming_num, and any other type shows num.
                        if (rankType == 0) {
                            item_gift_wall_rank_top1_count_tv.text = "冠名次数: ${data[it.index].naming_num}"
                        } else {
                            item_gift_wall_rank_top1_count_tv.text = "被冠名次数: ${data[it.index].num}"
                        }

                    }
                    1
                    -> run {
                        GlideImageLoader.loadCircleImage(this,data[it.index].headimage, id_rank_top_head_2)
                        item_gift_wall_rank_top2_empty_tv.setVisibleOrGone(false)
                        item_gift_wall_rank_top2_name_tv.setVisibleOrGone(true)
                        item_gift_wall_rank_top2_count_tv.setVisibleOrGone(true)
                        if (!TextUtils.isEmpty(data[it.index].nickname)) {
                            if (data[it.index].nickname?.length ?: 0 > 6) {
                                item_gift_wall_rank_top2_name_tv.text = data[it.index].nickname?.substring(0, 5) + "..."
                            } else {
                                item_gift_wall_rank_top2_name_tv.text = data[it.index].nickname
                            }
                        } else {
                            item_gift_wall_rank_top2_name_tv.text = ""
                        }
                        if (rankType == 0) {
                            item_gift_wall_rank_top2_count_tv.text = "冠名次数: ${data[it.index].naming_num}"
                        } else {
                            item_gift_wall_rank_top2_count_tv.text = "被冠名次数: ${data[it.index].num}"
                        }
                    }
                    2
                    -> run {
                        GlideImageLoader.loadCircleImage(this,data[it.index].headimage, id_rank_top_head_3)
                        item_gift_wall_rank_top3_empty_tv.setVisibleOrGone(false)
                        item_gift_wall_rank_top3_name_tv.setVisibleOrGone(true)
                        item_gift_wall_rank_top3_count_tv.setVisibleOrGone(true)
                        if (!TextUtils.isEmpty(data[it.index].nickname)) {
                            if (data[it.index].nickname?.length ?: 0 > 6) {
                                item_gift_wall_rank_top3_name_tv.text = data[it.index].nickname?.substring(0, 5) + "..."
                            } else {
                                item_gift_wall_rank_top3_name_tv.text = data[it.index].nickname
                            }
                        } else {
                            item_gift_wall_rank_top3_name_tv.text = ""
                        }
                        if (rankType == 0) {
                            item_gift_wall_rank_top3_count_tv.text = "冠名次数: ${data[it.index].naming_num}"
                        } else {
                            item_gift_wall_rank_top3_count_tv.text = "被冠名次数: ${data[it.index].num}"
                        }
                    }
                }
            }

        } else {
            // Default head images and empty labels for all three slots, also used as the reset
            // step when data is given.
            id_rank_top_head_1.setImageResource(R.drawable.icon_gift_wall_user_default_head)
            id_rank_top_head_2.setImageResource(R.drawable.icon_gift_wall_user_default_head)
            id_rank_top_head_3.setImageResource(R.drawable.icon_gift_wall_user_default_head)

            item_gift_wall_rank_top1_empty_tv.setVisibleOrGone(true)
            item_gift_wall_rank_top1_name_tv.setVisibleOrGone(false)
            item_gift_wall_rank_top1_count_tv.setVisibleOrGone(false)

            item_gift_wall_rank_top2_empty_tv.setVisibleOrGone(true)
            item_gift_wall_rank_top2_name_tv.setVisibleOrGone(false)
            item_gift_wall_rank_top2_count_tv.setVisibleOrGone(false)

            item_gift_wall_rank_top3_empty_tv.setVisibleOrGone(true)
            item_gift_wall_rank_top3_name_tv.setVisibleOrGone(false)
            item_gift_wall_rank_top3_count_tv.setVisibleOrGone(false)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The ids come from the R class of the cn.sixninexiu.tomatojy package, not from the
            // imported R.
            cn.sixninexiu.tomatojy.R.id.gift_wall_rank_back_iv
            -> {
                this@GiftWallRankActivity.finish()
            }
            cn.sixninexiu.tomatojy.R.id.gift_wall_rank_help_iv
            -> {
                val intent = Intent(this@GiftWallRankActivity, AdvertiseActivity::class.java)
                // The help icon opens the rules page in AdvertiseActivity, passing url, title,
                // noShare and isBlack extras.
                intent.putExtra("url", "https://www.liveapp.example/application/views/template/mobileapp/giftRules/rules2.html?")
                intent.putExtra("title", "规则说明")
                intent.putExtra("noShare", true)
                intent.putExtra("isBlack", true)
                startActivity(intent)
            }
            cn.sixninexiu.tomatojy.R.id.id_rank_top_head_1
            -> {
                    // Header slots 1 to 3 map to indices 0 to 2 of top.
                    toLiveRoom(0)

            }
            cn.sixninexiu.tomatojy.R.id.id_rank_top_head_2
            -> {

               toLiveRoom(1)
            }
            cn.sixninexiu.tomatojy.R.id.id_rank_top_head_3
            -> {
                    toLiveRoom(2)
            }
        }

    }

    // Applies the same live-room-or-profile rule as list row clicks, but reads the entry from top.
    // It does nothing when top is null or holds no entry at that position.
    private fun toLiveRoom(position: Int) {
        top?.let {
            if (it.size > position) {
                val rid = it[position].rid
                val status = it[position].status
                if (rid ?: 0 > 0 && status != null && status == 1) {
                    //去直播间
                    try {
                        val roomType = it[position].roomType
                        var roomtypestr = Integer.parseInt(roomType ?: "1")
                        if (roomtypestr > 0) {

                            CommonUtils.openAnchorRoom(this, roomtypestr, it[position].rid.toString(), 0, "")
                            if (roomtypestr == 19) {
                                //其他直播间信息操作
                                val bundle = Bundle()
                                bundle.putInt("status", 1)
                                EventBus.getInstance().sendBroadcast("action_new_toclose_liveroom", 1048581, bundle)
                            }
                        }
                    } catch (e: Exception) {

                    }
                } else {
                    //去个人信息
                    try {
                        // A null anchor_id is compared as 0 here, unlike the list-click handler.
                        if (AppGlobals.userInfo != null && AppGlobals.userInfo!!.uid == (it[position].anchor_id ?: 0L)) {
                            PersonalInforActivity.start(
                                this@GiftWallRankActivity,
                                true,
                                it[position].anchor_id
                                    ?: 0L)
                        } else {
                            PersonalInforActivity.start(
                                this@GiftWallRankActivity,
                                false,
                                it[position].anchor_id ?: 0L
                            )
                        }
                    } catch (e: java.lang.Exception) {

                    }
                }
            }
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener so later tab callbacks do not reach this activity.
        gift_wall_rank_tablayout?.removeOnTabSelectedListener(tabListener)
    }

    companion object {
        const val RANK_TYPE: String = "rank_type"
        const val ANCHOR_ID: String = "anchor_id"

        /**
         * Entry point for opening this screen. For rank type 0 the anchor id must be positive, or
         * initViews closes the screen.
         */
        fun startActivity(context: Context, rankType: Int, anchorId: Long) {
            val intent: Intent = Intent(context, GiftWallRankActivity::class.java)
            intent.putExtra(RANK_TYPE, rankType)
            intent.putExtra(ANCHOR_ID, anchorId)
            context.startActivity(intent)
        }

    }
}
