/*
 * Shows one of several live-room lists, picked by an integer type taken from the fragment
 * arguments: audio game rank, online users, day or week contribution, gift history with earnings
 * totals, or anchor hot rank. initView reads the arguments, creates one of two adapters and turns
 * on load-more only for the paged types. initEvent wires refresh, load-more, retry, item clicks
 * and scrolling, and onFirstVisible loads the slide animations and starts the first refresh. Every
 * load goes through loadListByType, whose callbacks fill the adapter, end the refresh layout's
 * spinner and switch the state view between content and empty. Contribution and hot-rank responses
 * also fill a pinned bar that hides while the list scrolls and slides back in when it is idle, and
 * requests are tagged with this class so onDestroyView can cancel them.
 */
package com.ixvavel.sixninexiu.fragment.liveroom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.liveroom.AnchorHotRankAdapter
import com.ixvavel.sixninexiu.adapter.liveroom.LiveRoomUserAdapter
import com.ixvavel.sixninexiu.bean.AnchorHotRankData
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.ContributionUserListBean
import com.ixvavel.sixninexiu.bean.EarningsResult
import com.ixvavel.sixninexiu.bean.GiftHistoryResult
import com.ixvavel.sixninexiu.bean.HotRankData
import com.ixvavel.sixninexiu.bean.OnlineUserListBean
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.RoomLastInfo
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.bean.UserBean
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.BeanResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ChatPresenter
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ContributionIconHelper
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.UserCardManager
import com.ixvavel.sixninexiu.dialogs.TabTitles
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment
import com.ixvavel.sixninexiu.view.BitmapImageSpan
import com.ixvavel.sixninexiu.view.HeadBoxView
import com.ixvavel.sixninexiu.view.StateView
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.visibleOrGone
import kotlinx.android.synthetic.main.fragment_liveroom_user.*

class LiveRoomUserFragment : LazyLoadFragment() {

    // Holds one of the companion TYPE_ constants and stays at online users until initView reads
    // "key_type". loadContributionList also sends type - 2 to the server, so day (2) becomes 0 and
    // week (4) becomes 2.
    private var type = TYPE_ONLINE_USER
    /**
     * 房间信息
     */
    var roomInfo: RoomInfo? = null

    // Online users and gift history count pages from 0 on refresh. The audio game rank restarts at
    // 1. The index moves forward before the request is sent. A failed gift-history load-more page
    // rolls it back; the other lists leave it.
    private var pageIndex = 0

    // initView creates only one adapter per instance: this one for every type except hot rank.
    private var liveRoomUserAdapter: LiveRoomUserAdapter? = null
    // Created only for TYPE_HOT_ANCHOR_RANK, so for every other type the safe calls on it do
    // nothing.
    private var hotRankAdapter: AnchorHotRankAdapter? = null

    /**
     * 是否显示完毕
     */
    private var isReady = false

    // Both are assigned in onFirstVisible inside a try block, so they stay uninitialized if
    // loading the animation resources throws.
    private lateinit var inAnim: Animation
    private lateinit var outAnim: Animation

    // 用户卡片
    private var userCardHost: ChatPresenter? = null

    /**
     * 根据类型加载列表
     */
    private fun loadListByType(isRefresh: Boolean) {
        // Day (2), week (4) and any unmatched value fall to the else branch and load the
        // contribution list. Gift history also loads the earnings totals on every refresh and
        // load-more.
        when (type) {
            TYPE_AUDIO_GAME_RANK -> {
                loadAudioGameRank(isRefresh)
            }
            TYPE_ONLINE_USER -> {
                loadOnlineUsers(isRefresh)
            }
            TYPE_GIFT_HISTORY -> {
                loadGiftHistory(isRefresh)
                loadEarningsTotal()
            }
            TYPE_HOT_ANCHOR_RANK -> {
                loadHotAnchorRank()
            }
            else -> {
                loadContributionList()
            }
        }
    }

    /**
     * 加载收益统计
     */
    private fun loadEarningsTotal() {
        // Only a success callback is passed, and earningsView is shown from inside it. initView
        // hides that view, so it stays hidden until a response arrives.
        HttpHelper.getInstance().getEarningsTotal(LiveRoomUserFragment::class.java, roomInfo?.rid, { earningsResult: EarningsResult?, _: String? ->
            earningsView.visibility = View.VISIBLE
            countEarnings.text = earningsResult?.data?.count_earnings.toString()
            giftEarnings.text = earningsResult?.data?.send_gift_earnings.toString()
            otherEarnings.text = earningsResult?.data?.other_earnings.toString()
        })
    }

    /**
     * 加载历史礼物
     */
    private fun loadGiftHistory(isRefresh: Boolean) {
        // Refresh restarts at page 0 and load-more steps forward. For example, page 2 becomes 3
        // before the request is sent.
        if (isRefresh) {
            pageIndex = 0
        } else {
            pageIndex++
        }
        // Requires roomInfo to be set from the arguments, because the !! throws when it is null.
        HttpHelper.getInstance().getSendGiftHistory(LiveRoomUserFragment::class.java, roomInfo!!.rid, pageIndex, { giftHistoryResult: GiftHistoryResult?, _: String? ->
            if (isRefresh) {
                liveRoomUserAdapter?.userList?.clear()
                srl_liveroom_user?.finishRefresh()
            } else {
                srl_liveroom_user?.finishLoadMore()
            }
            // A load-more page that is empty or not code 200 leaves the list and the state view as
            // they are. Only a refresh switches to the empty message.
            if (giftHistoryResult?.code == 200 && giftHistoryResult.data != null && giftHistoryResult.data.isNotEmpty()) {
                sv_state_view?.showContent()
                liveRoomUserAdapter?.userList?.addAll(giftHistoryResult.data)
                liveRoomUserAdapter?.notifyDataSetChanged()
            } else {
                if (isRefresh) {
                    sv_state_view?.showEmpty("暂无收礼记录")
                }
            }
        }, { _, _ ->
            if (isRefresh) {
                srl_liveroom_user?.finishRefresh()
                sv_state_view?.showEmpty("暂无收礼记录")
            } else {
                // Rolls the page back so the next load-more asks for the same page again. For
                // example, at page 2 a load-more sends 3; if it fails the index drops back to 2,
                // and the next pull sends 3 again.
                pageIndex--
                srl_liveroom_user?.finishLoadMore()
            }
        })
    }

    /**
     * 加载主播热度榜
     */
    private fun loadHotAnchorRank() {
        // The hot rank is a single unpaged list. finishLoadMoreWithNoMoreData stops further
        // load-more, even though initView turns load-more on for this type.
        HttpHelper.getInstance().getHotAnchorRank(LiveRoomUserFragment::class.java, roomInfo?.rid.toString(), { file: AnchorHotRankData? ->
            if (file != null) {
                srl_liveroom_user?.finishLoadMoreWithNoMoreData()
                // setNewData replaces the whole adapter list. A missing rank list shows the empty
                // message instead.
                file.data?.rank?.let { ranks ->
                    sv_state_view?.showContent()
                    hotRankAdapter?.setNewData(ranks)
                } ?: sv_state_view?.showEmpty("暂无热度榜数据")
                val data = file.data
                if (data != null) {
                    // ishotblack must be non-null whenever data is present, or the !! throws. It
                    // becomes c in showAnchorRank, where 1 selects the "not taking part" layout.
                    val isHotBlack = data.ishotblack!!
                    val hotRankBottom = data.bottom
                    showAnchorRank(hotRankBottom, isHotBlack)
                }
            } else {
                sv_state_view?.showEmpty("暂无热度榜数据")
            }
        }, HotAnchorRankErrorCallback)
    }

    /**
     * 加载在线用户
     */
    private fun loadOnlineUsers(isRefresh: Boolean) {
        // Online users use the same page steps as gift history: 0 on refresh, then +1 for each
        // load-more.
        if (isRefresh) {
            pageIndex = 0
        } else {
            pageIndex++
        }
        HttpHelper.getInstance().getOnlineUserList(LiveRoomUserFragment::class.java, roomInfo!!.rid, "1", pageIndex, { file: OnlineUserListBean?, _: String? ->
            if (isRefresh) {
                liveRoomUserAdapter?.userList?.clear()
                srl_liveroom_user?.finishRefresh()
            } else {
                srl_liveroom_user?.finishLoadMore()
            }
            // A non-empty user list is appended after any refresh clear. An empty page on
            // load-more changes nothing.
            if (file?.code == 200 && file.data.user != null && file.data.user.isNotEmpty()) {
                sv_state_view?.showContent()
                liveRoomUserAdapter?.userList?.addAll(file.data.user)
                liveRoomUserAdapter?.notifyDataSetChanged()
            } else {
                if (isRefresh) {
                    sv_state_view?.showEmpty("没有在线用户")
                }
            }
        }, OnlineUserListErrorCallback)
    }

    /**
     * 加载音游榜单
     */
    private fun loadAudioGameRank(b: Boolean) {
        // The request is built by hand with rid, a fixed os value, the page and a page size of 15.
        val params = NSRequestParams()
        params.put("rid", roomInfo?.rid)
        params.put("os", "1")
        // Pages start at 1 here, unlike the other paged lists. For example, a refresh sends page 1
        // and two later load-mores send pages 2 and 3.
        pageIndex = if (b) 1 else pageIndex + 1
        params.put("page", pageIndex)
        params.put("count", 15)

        // The handler overrides onSuccess and onFailure, and both end the refresh or load-more
        // spinner that matches b.
        ApiHttpClient.getInstance().getWithParams("https://api.streaming.example/live/audiogame/getGameUserRankList", params, object : BeanResponseHandler<OnlineUserListBean>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: OnlineUserListBean?) {
                // Records whether rows were added, so that only a refresh with no rows switches to
                // the empty message.
                var isUpdate = false
                if (response?.code == 200 && response.data.list?.isNotEmpty() == true) {
                    sv_state_view?.showContent()
                    // The clear happens only when new rows exist, so a refresh that returns no
                    // rows leaves the old rows in the adapter behind the empty state.
                    if (b) {
                        liveRoomUserAdapter?.userList?.clear()
                    }
                    liveRoomUserAdapter?.userList?.addAll(response.data.list)
                    liveRoomUserAdapter?.notifyDataSetChanged()
                    isUpdate = true
                }
                if (!isUpdate) {
                    if (b) {
                        sv_state_view?.showEmpty(context?.getString(R.string.no_current_fans_data))
                    }
                }
                // The spinner is finished after the list update in both outcomes of onSuccess.
                if (b) {
                    srl_liveroom_user?.finishRefresh()
                } else {
                    srl_liveroom_user?.finishLoadMore()
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                // The server message is shown as a toast. The list and pageIndex are left
                // unchanged.
                ToastUtil2.showShort(errorMsg)
                if (b) {
                    srl_liveroom_user?.finishRefresh()
                } else {
                    srl_liveroom_user?.finishLoadMore()
                }
            }
        })
    }

    /**
     * 加载贡献榜数据
     */
    private fun loadContributionList() {
        // Contribution lists are not paged, because initView turns load-more off for them. The
        // logged-in user's uid is sent so that the response can carry the viewer's own entry in
        // data.user.
        HttpHelper.getInstance().getRoomFans(LiveRoomUserFragment::class.java, roomInfo!!.rid, "1", type - 2, AppGlobals.userInfo?.uid, { response: ContributionUserListBean?, _: String? ->
            liveRoomUserAdapter?.userList?.clear()
            liveRoomUserAdapter?.notifyDataSetChanged()
            srl_liveroom_user?.finishRefresh()
            // The list is picked by type: day rows for TYPE_CONTRIBUTION_DAY, week rows for
            // TYPE_CONTRIBUTION_WEEK. data.user, when present, fills the pinned "my info" bar.
            if (response?.code == 200) {
                if (type == TYPE_CONTRIBUTION_DAY && response.data.day != null && response.data.day.isNotEmpty()) {
                    sv_state_view?.showContent()
                    liveRoomUserAdapter?.userList?.addAll(response.data.day)
                    liveRoomUserAdapter?.notifyDataSetChanged()
                    if (response.data.user != null) {
                        showMyInfo(response.data.user)
                    }
                } else if (type == TYPE_CONTRIBUTION_WEEK && response.data.week != null && response.data.week.isNotEmpty()) {
                    sv_state_view?.showContent()
                    liveRoomUserAdapter?.userList?.addAll(response.data.week)
                    liveRoomUserAdapter?.notifyDataSetChanged()
                    if (response.data.user != null) {
                        showMyInfo(response.data.user)
                    }
                } else {
                    // An empty or missing list for the current type gets its own empty message.
                    if (type == TYPE_CONTRIBUTION_DAY) {
                        sv_state_view?.showEmpty("暂无本场贡献值数据")
                    } else if (type == TYPE_CONTRIBUTION_WEEK) {
                        sv_state_view?.showEmpty("暂无周贡献值数据")
                    }
                }
            } else {
                showContributionEmpty()
            }
        }, { _, _ ->
            srl_liveroom_user?.finishRefresh()
            showContributionEmpty()
        })
    }

    // Shows the empty message for the day or week type only. Any other type leaves the state view
    // unchanged.
    private fun showContributionEmpty() {
        if (type == TYPE_CONTRIBUTION_DAY) {
            sv_state_view?.showEmpty("暂无本场贡献值数据")
        } else if (type == TYPE_CONTRIBUTION_WEEK) {
            sv_state_view?.showEmpty("暂无周贡献值数据")
        }
    }


    /**
     * 显示我的数据
     */
    @SuppressLint("SetTextI18n")
    private fun showMyInfo(myData: UserBase) {
        // Returns early when the fragment has no context. Setting isReady lets the scroll listener
        // show and hide the pinned bar from now on.
        if (context == null) return
        isReady = true
        tv_my_nickname?.text = myData.nickname
        // A plain ImageView avatar is wrapped in a new HeadBoxView at scale 1.4 so that a head
        // frame can be drawn around it. An avatar that is already a HeadBoxView is used directly.
        val headBoxView: HeadBoxView? = if (iv_my_avatar is ImageView) {
            val boxView = HeadBoxView(context!!)
            boxView.setScale(1.4f)
            boxView.setIvHead(iv_my_avatar)
            boxView
        } else if (iv_my_avatar is HeadBoxView) {
            iv_my_avatar as HeadBoxView
        } else null
        // A head frame is loaded only when headframe is non-empty.
        if (!TextUtils.isEmpty(myData.headframe) && headBoxView != null) {
            headBoxView.loadBox(myData.headframe)
        }
        // The avatar image loads into the HeadBoxView's head view, with the default head drawable
        // as the fallback.
        GlideImageLoader.loadImageNoTransition(context, myData.headimage120, headBoxView?.iv_head, R.drawable.icon_head_default)


        // Each badge appends two spaces and puts an image span on the first of them. isAnchor is
        // the offset of the next badge's first space and advances by 2. For example, anchor,
        // manager and VIP badges sit at 0, 2 and 4, and the level badge at 6.
        val spannableStringBuilder = SpannableStringBuilder("")
        var isAnchor = 0

        if (roomInfo != null) {
            // The anchor tag is added only when this entry's uid equals the room's artistuid.
            if (roomInfo!!.artistuid.toLong() == myData.uid) {
                spannableStringBuilder.append("  ")
                spannableStringBuilder.setSpan(BitmapImageSpan(context, BitmapFactory.decodeResource(context!!.resources, R.drawable.ns_live_chat_anchor_tag)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                isAnchor = 2
            }
        }

        if (myData.getManagerLevel() > 0) {
            spannableStringBuilder.append("  ")
            spannableStringBuilder.setSpan(BitmapImageSpan(context, BitmapFactory.decodeResource(context!!.resources, R.drawable.ns_live_audience_user_manager)), isAnchor, isAnchor + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            isAnchor += 2
        }

        if (myData.getGuardLevel() > 0) {
            // A guard icon of -1 means no icon, so no spaces are added and the offset does not
            // move.
            val res: Int = CommonUtils.getGuardLevelIcon(myData.getGuardId(), myData.getGuardLevel())
            if (res != -1) {
                spannableStringBuilder.append("  ")
                spannableStringBuilder.setSpan(BitmapImageSpan(context, BitmapFactory.decodeResource(context!!.resources, res)), isAnchor, isAnchor + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                isAnchor += 2
            }
        }

        // VIP levels 1 to 4 map to four drawables. Level 0 or above 4 adds no badge.
        if (myData.viplevel in 1..4) {
            spannableStringBuilder.append("  ")
            val id: Int = when (myData.viplevel) {
                1 -> {
                    R.drawable.ns_live_audience_vip_one
                }
                2 -> {
                    R.drawable.ns_live_audience_vip_two
                }
                3 -> {
                    R.drawable.ns_live_audience_vip_three
                }
                else -> {
                    R.drawable.ns_live_audience_vip_four
                }
            }
            spannableStringBuilder.setSpan(BitmapImageSpan(context, BitmapFactory.decodeResource(context!!.resources, id)), isAnchor, isAnchor + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            isAnchor += 2
        }

        // The level badge is always appended last. Anchors (getIs_anchor() == 1) get a
        // credit-level icon; everyone else gets a wealth-level bitmap built from wealthlevel and
        // uid.
        spannableStringBuilder.append("  ")
        spannableStringBuilder.setSpan(if (myData.getIs_anchor() == 1) {
            BitmapImageSpan(context, BitmapFactory.decodeResource(context!!.resources, CommonUtils.getAnchorLevelIcon(myData.creditlevel)))
        } else {
            CommonUtils.getUserLevelBitmap(context, myData.wealthlevel, myData.uid.toString())?.let { BitmapImageSpan(context, it) }
        }, isAnchor, isAnchor + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.trim()

        tv_my_badge_container?.text = spannableStringBuilder
        // The true-love badge is shown only for loveLevel above 0, with an icon picked from
        // loveLevel and loveTagStyle.
        if (myData.loveLevel > 0) {
            true_love_fans_badge_rank.visibleOrGone(true)
            val resId: Int = CommonUtils.getTrueLoveIcon(myData.loveLevel, 1, false, myData.loveTagStyle)
            true_love_fans_badge_rank?.updateBadge(myData.loveLevel, myData.getLoveTitle(), resId)
        } else true_love_fans_badge_rank.visibleOrGone(false)

        if (nobleImg != null) {
            CommonUtils.showImageIfValid(context, myData.noble_badge, nobleImg)
        }
        // A positive rank shows the number at 18sp. Rank 0 or below shows the not-ranked text at
        // the smaller 9sp size.
        if (myData.rank > 0) {
            tv_my_rank_count?.text = myData.rank.toString()
            tv_my_rank_count?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.toFloat())
        } else {
            tv_my_rank_count?.text = "未上榜"
            tv_my_rank_count?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.toFloat())
        }

        // When tab_type is 0, text is shown instead of an icon. First place sees its own total,
        // and everyone else sees the gap to the entry above, both passed through formatCount.
        if (myData.tab_type == 0) {
            tv_my_contribution_last.visibility = View.VISIBLE
            contributionStatus.visibility = View.GONE
            if (myData.rank == 1) {
                tv_my_contribution_last?.text = formatCount(myData.totalprice.toLong()) + "贡献"
            } else {
                tv_my_contribution_last?.text = "距上1名差 " + formatCount(myData.gapPrice) + "贡献"
            }
        } else {
            tv_my_contribution_last.visibility = View.GONE
            contributionStatus.visibility = View.VISIBLE
            // For a non-zero tab_type, the text is hidden and an icon chosen by
            // ContributionIconHelper is shown instead.
            contributionStatus.setImageResource(ContributionIconHelper.getContributionIcon(myData.tab_type))
        }

        // The bar appears 200 ms later, posted on the view itself so that it runs on the UI
        // thread.
        cl_my_contribution?.postDelayed({
            cl_my_contribution.visibleOrGone(true)
        }, 200)
    }

    /**
     * 显示主播热度榜
     */
    private fun showAnchorRank(b: HotRankData, c: Int) {
        // b is the anchor's own bottom entry from the hot-rank response, and c is ishotblack. The
        // method returns when the fragment has no context.
        val context = this.context ?: return
        // The hot-rank layout replaces the contribution bar, so the contribution bar is hidden
        // first.
        cl_my_contribution?.visibility = View.GONE

        isReady = true

        nickNameTv?.text = b.nickname
        GlideImageLoader.loadImageNoTransition(context, b.headimage, iv_avatar, R.drawable.icon_head_default)

        // Ranks "1" to "3" get a 2dp colored border on the avatar. Any other rank string clears
        // the border to 0 width and a transparent color.
        when (b.rank) {
            "1" -> {
                iv_avatar.borderWidth = dpToPx(context, 2).toFloat()
                iv_avatar.borderColor = ContextCompat.getColor(context, R.color.color_ffcc00)
            }
            "2" -> {
                iv_avatar.borderWidth = dpToPx(context, 2).toFloat()
                iv_avatar.borderColor = ContextCompat.getColor(context, R.color.color_93cfff)
            }
            "3" -> {
                iv_avatar.borderWidth = dpToPx(context, 2).toFloat()
                iv_avatar.borderColor = ContextCompat.getColor(context, R.color.color_ffae52)
            }
            else -> {
                iv_avatar.borderWidth = 0f
                iv_avatar.borderColor = ContextCompat.getColor(context, R.color.transparent)
            }
        }

        val medalList = b.medal
        medalListLayout?.removeAllViews()
        if (medalList != null) {
            // Each medal becomes a 24dp square icon. Every icon after the first gets a 7dp start
            // margin, so three medals take 24+7+24+7+24 = 86dp.
            for ((index, medalInfo) in medalList.withIndex()) {
                val medalView = ImageView(context)
                val linearLayoutParams = LinearLayout.LayoutParams(dpToPx(context, 24), dpToPx(context, 24))
                if (index > 0) {
                    linearLayoutParams.marginStart = dpToPx(context, 7)
                }
                GlideImageLoader.loadSimpleImage(context, medalInfo.icon, medalView)
                medalListLayout?.addView(medalView, linearLayoutParams)
            }
        }

        // The hot value is passed through formatCount. For example, 123456 shows as "12.3w".
        hotValueTv?.text = formatCount(b.hot)
        livingLayout?.apply {
            this.visibleOrGone(b.status == 1)
        }

        livingIv?.let {
            GlideImageLoader.loadResourceImage(context, R.drawable.living_status, it)
        }

        diffTextTv?.apply {
            this.visibleOrGone(true)
        }
        // The text joins the server's diff_text and diff_hot with a fixed suffix. The two branches
        // below may hide it again.
        diffTextTv?.text = b.diff_text + b.diff_hot + "热度值"
        // c == 1 is checked before the live status, so a non-participating anchor gets that
        // message even while live. Both special cases show "--", hide the hot value and diff text,
        // and replace the medals with one 10sp grey label.
        when {
            c == 1 -> {
                rankNumTv?.text = "--"
                rankNumTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.toFloat())
                hotValueTv?.visibleOrGone(false)
                diffTextTv?.visibleOrGone(false)

                medalListLayout?.removeAllViews()
                val textView = TextView(context)
                textView.text = "主播未参与热度top100活动"
                textView.setTextSize(10f)
                textView.setTextColor(Color.parseColor("#666666"))
                medalListLayout?.addView(textView)
            }
            b.status != 1 -> {
                rankNumTv?.text = "--"
                rankNumTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.toFloat())
                hotValueTv?.visibleOrGone(false)
                diffTextTv?.visibleOrGone(false)

                medalListLayout?.removeAllViews()
                val textView = TextView(context)
                textView.text = "主播未开播"
                textView.setTextSize(10f)
                textView.setTextColor(Color.parseColor("#666666"))
                medalListLayout?.addView(textView)
            }
            else -> {
                // Only a live, participating anchor shows the rank number from b.rank.
                rankNumTv?.text = b.rank.toString()
                rankNumTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.toFloat())
            }
        }

        // Shown after the same 200 ms delay as the contribution bar.
        anchorHotRankLayout?.postDelayed({
            anchorHotRankLayout.visibleOrGone(true)
        }, 200)
    }

    /**
     * 打开用户个人信息
     */
    private fun openUserProfile(uid: String?, name: String?) {
        // Nothing opens unless uid and name are both present and a user is logged in. context must
        // be an Activity for the casts below.
        if(uid == null || name == null) return
        if(AppGlobals.userInfo == null) return
        // The first branch runs when the viewer is this room's anchor. Tapping the anchor's own
        // entry builds a UserBean with no UserBase, while other entries get a UserBase with the
        // parsed uid and name.
        if(AppGlobals.userInfo!!.uid == (roomInfo?.artistuid ?:0).toLong()) {
            if (!TextUtils.isEmpty(uid) && uid == "${roomInfo?.artistuid ?:0}") {
                UserCardManager.getInstance().showPersonalDialog(context as Activity, userCardHost, UserBean(null, null, roomInfo, 1, 4, 1))
            } else {
                UserCardManager.getInstance().showPersonalDialog(context as Activity, userCardHost,
                    UserBean(null, UserBase(CommonUtils.parseLongSafe(uid), name), roomInfo, 1, 5, 1))
            }
        }else{
            // For viewers who are not the anchor, the last UserBean argument is 2 when the
            // viewer's managerLevel is above 0, and 3 otherwise.
            if (TextUtils.isEmpty(uid) || uid != "${roomInfo?.artistuid ?:0}") {
                UserCardManager.getInstance().showPersonalDialog(context as Activity, userCardHost,
                    UserBean(null, UserBase(CommonUtils.parseLongSafe(uid), name), roomInfo, 1, 5, if (AppGlobals.userInfo!!.managerLevel <= 0) 3 else 2))
            } else {
                UserCardManager.getInstance().showPersonalDialog(context as Activity, userCardHost, UserBean(null, null, roomInfo, 1, 4, if (AppGlobals.userInfo!!.managerLevel > 0) 2 else 3))
            }
        }
    }

    fun initEvent() {
        // The empty-row click handler is set to do nothing.
        liveRoomUserAdapter?.emptyClickListener = { }
        // 列表子项点击事件
        liveRoomUserAdapter?.itemClickListener = { item ->
            if(item != null && item.is_robot == 0) {
                BroadcastHelper.getInstance().sendAction("action_mblive_back")
                openUserProfile(item.uid.toString(), item.nickname)
            }
        }

        hotRankAdapter?.setOnItemClickListener { _, _, position ->
            val data: HotRankData? = hotRankAdapter?.getItem(position)
            data?.apply {
                // Tapping the current room's own entry does nothing, and so does any tap while the
                // stored IM-avoid setting equals 1.
                if(!TextUtils.equals(this.rid, roomInfo?.rid.toString())) {
                    if (AppCnfSpHelper.getInstance().storedImAvoidUser != 1) {
                        val anchorInfoEntity = AnchorInfo()
                        anchorInfoEntity.setRid(this.rid)
                        anchorInfoEntity.setEnterFrom(TabTitles.ENTER_FROM_HOT_RANK)
                        // The new room receives the current room's own trail of earlier rooms,
                        // followed by the current room at the end. For example, a trail [A] in
                        // room B becomes [A, B].
                        val lastRoomInfos = ArrayList<RoomLastInfo>()
                        roomInfo?.let {
                            val lastRoomInfo = RoomLastInfo()
                            lastRoomInfo.roomId = it.roomId
                            lastRoomInfo.headimage = it.headimage
                            if (it.lastRoomInfos != null) {
                                lastRoomInfos.addAll(it.lastRoomInfos!!)
                            }
                            lastRoomInfos.add(lastRoomInfo)
                        }
                        anchorInfoEntity.setLastRoomInfos(lastRoomInfos)
                        CommonUtils.openAnchorWithFlag(context, anchorInfoEntity, true)
                    }
                }
            }
        }

        // The gift button uses GiftPopClickListener as its click handler.
        tv_send_gift?.setOnClickListener(GiftPopClickListener)

        // 下拉刷新
        srl_liveroom_user?.setOnRefreshListener {
            // Pull-to-refresh, load-more and the state view's retry all go through loadListByType,
            // so each type keeps its own paging rules.
            loadListByType(true)
        }
        // 上拉加载
        srl_liveroom_user?.setOnLoadMoreListener {
            loadListByType(false)
        }
        // 重新加载点击
        sv_state_view?.setOnRefreshListener(object : StateView.OnRefreshListener {
            override fun onRefreshView() {
                loadListByType(true)
            }
        })
        rv_liveroom_user?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only types with a pinned bar react, and only after a response has filled it
                // (isReady). Online users and the audio game rank never show one.
                if(isReady && type != TYPE_ONLINE_USER && type != TYPE_AUDIO_GAME_RANK) {
                    // newState 0 is the idle state. The bar for the current type is shown and
                    // slides in, and hot rank uses anchorHotRankLayout instead of
                    // cl_my_contribution.
                    if(newState == 0) {
                        cl_my_contribution?.visibleOrGone(type != TYPE_HOT_ANCHOR_RANK)

                        anchorHotRankLayout?.visibleOrGone(type == TYPE_HOT_ANCHOR_RANK)
                        if(inAnim != null && inAnim.isInitialized) {
                            if(type == TYPE_HOT_ANCHOR_RANK) {
                                anchorHotRankLayout?.startAnimation(inAnim)
                            }else{
                                cl_my_contribution?.startAnimation(inAnim)
                            }
                        }
                    }else{
                        // Any dragging or settling hides both bars and plays outAnim, whose end
                        // listener in onFirstVisible hides them again.
                        cl_my_contribution.visibleOrGone(false)

                        anchorHotRankLayout?.visibleOrGone(false)
                        if(outAnim != null && outAnim.isInitialized) {
                            if(type == TYPE_HOT_ANCHOR_RANK) {
                                anchorHotRankLayout?.startAnimation(outAnim)
                            }else{
                                cl_my_contribution?.startAnimation(outAnim)
                            }
                        }
                    }
                }
            }
        })

        // The empty listener makes bgView3 clickable, so taps on it are consumed instead of
        // reaching views beneath.
        bgView3.setOnClickListener { }
        otherEarningsDesc?.setOnClickListener(ShowTipClickListener(this))
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_liveroom_user
    }

    fun initView() {
        if (context == null) return
        if (arguments != null) {
            // The keys must match the ones written by newInstance.
            type = arguments!!.getInt("key_type")
            roomInfo = arguments!!.getSerializable("key_room") as RoomInfo?
        }



        // 非在线用户、音游榜、热度榜类型关闭上拉加载
        if (type != TYPE_ONLINE_USER && type != TYPE_AUDIO_GAME_RANK && type != TYPE_HOT_ANCHOR_RANK) {
            srl_liveroom_user?.setEnableLoadMore(false)
        } else {   // 否则开启上拉加载并隐藏我的贡献栏
            srl_liveroom_user.setEnableLoadMore(true)
            cl_my_contribution?.visibleOrGone(false)
        }

        // Stays hidden until loadEarningsTotal gets a response.
        earningsView?.visibility = View.GONE

        rv_liveroom_user?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        if (type == TYPE_HOT_ANCHOR_RANK) {
            hotRankAdapter = AnchorHotRankAdapter()
            rv_liveroom_user?.adapter = hotRankAdapter
        } else {
            // Passes artistuid, or -1 when there is no room, so the adapter can identify the
            // anchor, along with the list type and an empty mutable list that the loaders fill.
            liveRoomUserAdapter = LiveRoomUserAdapter(context!!, (roomInfo?.artistuid ?: -1).toLong(), type, ArrayList())
            // Room types 18 and 19 set the adapter's rankOffset to 1, and every other room type
            // sets it to 0.
            if (roomInfo?.roomType == 18 || roomInfo?.roomType == 19) {
                liveRoomUserAdapter?.rankOffset = 1
            } else {
                liveRoomUserAdapter?.rankOffset = 0
            }
            rv_liveroom_user?.adapter = liveRoomUserAdapter
        }


        // In landscape, both pinned bars take half the screen width. In portrait they fill the
        // parent.
        if(CommonUtils.isLandscape(getAttachedActivity())) {
            cl_my_contribution?.layoutParams?.width = ScreenUtil3.getScreenWidth(getAttachedActivity()) / 2
            anchorHotRankLayout?.layoutParams?.width = ScreenUtil3.getScreenWidth(getAttachedActivity()) / 2
        }else{
            cl_my_contribution?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            anchorHotRankLayout?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    // Stores the presenter that is passed to UserCardManager whenever a user card opens.
    fun setRoomFragment(fragment: ChatPresenter?) {
        userCardHost = fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView must run before initEvent, because initEvent attaches listeners to the adapters
        // that initView creates.
        this.initView()
        this.initEvent()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Repeats the landscape and portrait width rule from initView.
        if(CommonUtils.isLandscape(getAttachedActivity())) {
            cl_my_contribution?.layoutParams?.width = ScreenUtil3.getScreenWidth(getAttachedActivity()) / 2
            anchorHotRankLayout?.layoutParams?.width = ScreenUtil3.getScreenWidth(getAttachedActivity()) / 2
        }else{
            cl_my_contribution?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            anchorHotRankLayout?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Rebinds the rows after the configuration change.
        liveRoomUserAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancels every request tagged with this class, so no callback touches the destroyed
        // views.
        HttpHelper.getInstance().cancelCalls(LiveRoomUserFragment::class.java)
    }

    override fun onFirstVisible() {
        super.onFirstVisible()

        try {
            // The animations are loaded before the first load, so they are ready when the scroll
            // listener runs.
            inAnim = AnimationUtils.loadAnimation(context, R.anim.anim_view_bottom_in)
            outAnim = AnimationUtils.loadAnimation(context, R.anim.anim_view_bottom_out)
            outAnim.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationStart(animation: Animation?) {

                }

                // Hides both bars once the slide-out ends.
                override fun onAnimationEnd(animation: Animation?) {
                    cl_my_contribution?.visibleOrGone(false)

                    anchorHotRankLayout?.visibleOrGone(false)
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }

            })
        }catch (e: Exception) {
            // 动画加载失败时不影响列表加载
        }
        // The first data load runs here, once, when the fragment first becomes visible.
        loadListByType(true)
    }

    companion object {

        /**
         * 列表类型
         */
        const val TYPE_AUDIO_GAME_RANK = 0
        /**
         * Constant 3 is unused, so the contribution types are 2 and 4. That keeps type - 2 at 0
         * and 2 in loadContributionList.
         */
        const val TYPE_ONLINE_USER = 1
        const val TYPE_CONTRIBUTION_DAY = 2
        const val TYPE_CONTRIBUTION_WEEK = 4
        const val TYPE_GIFT_HISTORY = 5
        const val TYPE_HOT_ANCHOR_RANK = 6


        /**
         * 创建实例
         */
        fun newInstance(type: Int, roomInfo: RoomInfo?): LiveRoomUserFragment {
            // Writes the "key_type" and "key_room" arguments that initView reads back. roomInfo is
            // stored with putSerializable and may be null.
            val bundle = Bundle()
            bundle.putInt("key_type", type)
            bundle.putSerializable("key_room", roomInfo)
            val fragment = LiveRoomUserFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 格式化贡献值数据
         * @param num 贡献值
         */
        fun formatCount(num: Long): String {
            // Values below 10000, including negative ones, are returned unchanged.
            if (num < 10000) {
                return num.toString()
            }
            // Larger values become ten-thousands plus one truncated decimal digit and a "w". For
            // example, 123456 gives 12, then 3456 / 1000 = 3, so "12.3w". 10999 gives "1.0w".
            return ((num / 10000).toString() + "." + num % 10000 / 1000 + "w")
        }
    }
}
