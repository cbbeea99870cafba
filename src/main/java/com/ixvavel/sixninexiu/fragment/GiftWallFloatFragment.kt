/*
 * Shows one anchor's gift-wall card: rank artwork, avatar, name, light count, the top three users,
 * and up to four lit and four unlit gifts. Taps either finish the host or ask GiftWallRootActivity
 * to switch pages. onViewCreated reads the anchor id from the arguments and wires the adapters.
 * onFirstVisible then starts independent requests whose callbacks fill the views only while the
 * host is alive and not finishing. When the lit list comes back empty, a partly lit list fills the
 * same grid instead and clears showLightTab, which then blocks navigation from that grid.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.GiftWallRootActivity
import com.ixvavel.sixninexiu.adapter.GiftWallLightAdapter
import com.ixvavel.sixninexiu.adapter.GiftWallUserRankAdapter
import com.ixvavel.sixninexiu.bean.CardInfoIndexBaseBean
import com.ixvavel.sixninexiu.bean.CardInfoUserRankBean
import com.ixvavel.sixninexiu.bean.GiftLightBaseBean
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.util.FontManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import kotlinx.android.synthetic.main.fragment_gift_wall_float.*

class GiftWallFloatFragment : CachedViewFragment(), View.OnClickListener {

    // Read from the "anchor_id" argument in onViewCreated and sent as anchor_id by every request;
    // a negative value stops view setup.
    var anchorId: Int = 0
    var roomId: Int = 0
    var roomType: Int = 0
    // All three adapters are created in onViewCreated and stay null if setup returns early, so
    // every later use goes through ?. calls.
    var userRankAdapter: GiftWallUserRankAdapter? = null
    // Holds either the fully lit gifts (forceGrey false) or, as a fallback, the partly lit ones
    // (forceGrey true).
    var lightAdapter: GiftWallLightAdapter? = null
    var noLightAdapter: GiftWallLightAdapter? = null

    // Starts true and is cleared only when the partly lit fallback fills lightAdapter; the lit
    // icon and the lit grid items navigate only while it is true.
    var showLightTab: Boolean = true



    // Every click lands in onClick below, which dispatches on the view id.
    override fun initEvents() {
        super.initEvents()
        gift_wall_float_back_ib.setOnClickListener(this)
        gift_wall_float_remind_iv.setOnClickListener(this)
        gift_wall_float_ban_top_iv.setOnClickListener(this)
        gift_wall_float_to_light_iv.setOnClickListener(this)
        gift_wall_float_no_light_iv.setOnClickListener(this)
        view_top.setOnClickListener(this)
    }

    // Each branch casts the host to GiftWallRootActivity, so any other host activity would throw
    // ClassCastException. The isFinishing checks keep a page switch from starting on a host that
    // is already closing.
    override fun onClick(v: View?) {
        when (v?.id) {
            // The top view and the back button both close the whole host rather than this fragment
            // alone.
            R.id.view_top, R.id.gift_wall_float_back_ib -> {
                getHostActivity()?.finish()
            }
            R.id.gift_wall_float_remind_iv -> {
                getHostActivity()?.let {
                    if (!it.isFinishing) {
                        (it as GiftWallRootActivity).changeFragment(6)
                    }
                }
            }
            R.id.gift_wall_float_ban_top_iv -> {
                getHostActivity()?.let {
                    if (!it.isFinishing) {
                        (it as GiftWallRootActivity).changeFragment(2)
                    }
                }
            }
            // Does nothing while the partly lit fallback is shown; in that case the icon has also
            // been hidden by loadGiftList.
            R.id.gift_wall_float_to_light_iv -> {
                if (showLightTab) {
                    getHostActivity()?.let {
                        if (!it.isFinishing) {
                            (it as GiftWallRootActivity).changeFragment(3, 1)
                        }
                    }
                }

            }
            R.id.gift_wall_float_no_light_iv -> {
                getHostActivity()?.let {
                    if (!it.isFinishing) {
                        (it as GiftWallRootActivity).changeFragment(3, 0)
                    }
                }
            }
        }
    }

    // The three requests run together, so their callbacks can arrive in any order. They rely on
    // anchorId having been set in onViewCreated.
    override fun onFirstVisible() {
        super.onFirstVisible()
        loadCardInfo()
        loadGiftList(true)
        loadGiftList(false)
    }


    override fun shouldLoad(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    override fun setLayoutId(): Int {
        return R.layout.fragment_gift_wall_float
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no host activity, the arguments are never read and the adapters are never created,
        // so later callbacks fill only the views they touch directly.
        val mContext = getHostActivity() ?: return
        // The id is stored as a Long and narrowed to Int. Only missing arguments give -1; a Bundle
        // without the key gives 0.
        anchorId = (arguments?.getLong("anchor_id") ?: -1L).toInt()
        roomId = arguments?.getInt("rid") ?: 0
        roomType = arguments?.getInt("room_type") ?: 0

        // Stops before any adapter is created.
        if (anchorId < 0) {
            return
        }
        val typeface = FontManager.getTypeface(mContext)
        gift_wall_float_pack_count?.typeface = typeface

        userRankAdapter = GiftWallUserRankAdapter(mContext, null)
        gift_wall_float_ban_rv?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        gift_wall_float_ban_rv?.adapter = userRankAdapter

        // The two grid adapters differ only in their second argument, 1 for lit and 0 for unlit,
        // the same values their clicks pass to changeFragment(3, ...).
        lightAdapter = GiftWallLightAdapter(mContext, 1,true,null,false)
        noLightAdapter = GiftWallLightAdapter(mContext, 0,true,null,false)

        // Four columns, and the loaders keep at most four items, so each grid shows a single row.
        gift_wall_float_to_light_rv.layoutManager = GridLayoutManager(mContext, 4)
        gift_wall_float_no_light_rv.layoutManager = GridLayoutManager(mContext, 4)

        gift_wall_float_to_light_rv.adapter = lightAdapter
        gift_wall_float_no_light_rv.adapter = noLightAdapter

        // The empty view is inflated with no parent and attached only to the unlit adapter; the
        // lit grid gets no empty view.
        val emptyView = layoutInflater.inflate(R.layout.layout_for_state_view,null,false)
        val iv_show = emptyView.findViewById<ImageView>(R.id.iv_show)
        val tv_content = emptyView.findViewById<TextView>(R.id.tv_content)
        val tv_layout = emptyView.findViewById<ConstraintLayout>(R.id.tv_layout)
        iv_show.setVisibleOrGone(false)
        tv_content?.text = "主播已完成所有点亮任务，暂无可点亮礼物"
        // The cast assumes that tv_layout's parent in layout_for_state_view is a LinearLayout; any
        // other parent would throw here.
        val layoutParams: ViewGroup.LayoutParams? = tv_layout?.layoutParams
        if (layoutParams != null) {
            (layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER
            tv_layout.layoutParams = layoutParams
        }
        noLightAdapter?.setEmptyView(emptyView)
        // Keeps the empty message hidden while the unlit list is still loading; the first response
        // or failure turns it back on.
        noLightAdapter?.isUseEmpty(false)

        // Applies the same showLightTab gate as the lit icon, so tapping a partly lit gift does
        // not navigate.
        lightAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, view: View?, position: Int) {
                if (showLightTab) {
                    getHostActivity()?.let {
                        if (!it.isFinishing) {
                            (it as GiftWallRootActivity).changeFragment(3, 1)
                        }
                    }
                }
            }

        })
        noLightAdapter?.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, view: View?, position: Int) {
                getHostActivity()?.let {
                    if (!it.isFinishing) {
                        (it as GiftWallRootActivity).changeFragment(3, 0)
                    }
                }
            }

        })

    }


    // Fills the header card and the top-user strip from a single request. On any failure it leaves
    // the layout's defaults in place.
    private fun loadCardInfo() {
        val params = NSRequestParams()
        params.put("anchor_id", anchorId)
        ApiHttpClient.getInstance().request(
            "https://api.server.example/giftWall/giftWall/cardInfoIndex",
            params,
            object : JsonHttpResponseHandler<CardInfoIndexBaseBean>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: CardInfoIndexBaseBean?
                ) {
                    try {
                        val mContext = getHostActivity() ?: return
                        if (mContext.isFinishing) {
                            return
                        }
                        // A missing body, a code other than 200, or null data shows the server
                        // message and skips every view update below.
                        if (response == null || response.code?.toInt() != 200 || response.data == null) {
                            ToastUtil2.showShort(message)
                            return
                        }

                        // A null rank counts as 100. For example, rank 7 gets the top-10 artwork,
                        // rank 25 the top-30 artwork, and 0, 60 or null the top-50 artwork.
                        when (response.data.anchorrank ?: 100) {
                            in 1..10 -> {
                                gift_wall_float_bg_iv?.setImageResource(R.drawable.bg_gift_wall_room_top_10)
                                gift_wall_float_ban_top_iv.setImageResource(R.drawable.icon_gift_wall_rank_top10)
                                gift_wall_float_user_head_iv.setBorderColor(ContextCompat.getColor(mContext, R.color.color_f5cf91))
                            }
                            in 11..30 -> {
                                gift_wall_float_bg_iv?.setImageResource(R.drawable.bg_gift_wall_room_top_30)
                                gift_wall_float_ban_top_iv.setImageResource(R.drawable.icon_gift_wall_rank_top30)
                                gift_wall_float_user_head_iv.setBorderColor(ContextCompat.getColor(mContext, R.color.color_ecd6ff))
                            }
                            else -> {
                                gift_wall_float_bg_iv?.setImageResource(R.drawable.bg_gift_wall_room_top_50)
                                gift_wall_float_ban_top_iv.setImageResource(R.drawable.icon_gift_wall_rank_top50)
                                gift_wall_float_user_head_iv.setBorderColor(ContextCompat.getColor(mContext, R.color.color_cddbfe))
                            }
                        }

                        gift_wall_room_light_tv?.text = "点亮数 ${response.data.lightTotalNum}"
                        GlideImageLoader.loadImageWithFallbackId(
                            mContext,
                            response.data.headimage,
                            gift_wall_float_user_head_iv,
                            R.drawable.icon_head_default
                        )
                        gift_wall_float_user_name_tv?.text = response.data.nickname
                        // The badge shows the rank only for 1 to 50. For example, 12 shows "12",
                        // while 0, a negative value, null or 73 all show "50+".
                        if ((response.data.anchorrank ?: 0) > 0) {
                            if ((response.data.anchorrank ?: 0) > 50) {
                                gift_wall_float_pack_count?.text = "50+"
                            } else {
                                gift_wall_float_pack_count?.text = response.data.anchorrank.toString()
                            }
                        } else {
                            gift_wall_float_pack_count?.text = "50+"
                        }

                        // Pad the rank list with empty entries so three slots are always shown
                        if (response.data.userrank.isNullOrEmpty()) {
                            // With no ranked users at all, three blank entries are used.
                            response.data.userrank = arrayOf(
                                CardInfoUserRankBean(""),
                                CardInfoUserRankBean(""),
                                CardInfoUserRankBean("")
                            ).toMutableList()
                        } else {
                            // Three blanks are appended whenever fewer than three users come back.
                            // For example, one user plus three blanks gives four entries, trimmed
                            // to three by take(3) below.
                            if ((response.data.userrank?.size ?: 0) < 3) {
                                response.data.userrank?.addAll(arrayOf(
                                    CardInfoUserRankBean(""),
                                    CardInfoUserRankBean(""),
                                    CardInfoUserRankBean(
                                        "")).asList())
                            }
                        }

                        // Only the first three entries are shown, even when the server returns
                        // more.
                        userRankAdapter?.setNewData(response.data.userrank?.take(3))
                    } catch (e: Exception) {
                        LogUtil2.debug("GiftWallFloatFragment   getGiftWallData  error  ${e.message}")
                    }
                }

                // A transport failure only shows a toast and leaves the header and strip
                // untouched.
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    getHostActivity()?.let {
                        if (!it.isFinishing) {
                            ToastUtil2.showShort(errorMsg)
                        }
                    }
                }
            })
    }


    // Loads one grid. isLight picks both the endpoint and the adapter, and an empty lit list
    // triggers the partly lit fallback.
    private fun loadGiftList(isLight: Boolean) {
        val url = if (isLight) {
            "https://api.server.example/giftWall/giftWall/giftLightIndex"
        } else {
            "https://api.server.example/giftWall/giftWall/giftNotLightIndex"
        }
        val params = NSRequestParams()
        params.put("anchor_id", anchorId)
        // Only the first page is ever requested, because the grid shows four items at most.
        params.put("page", 1)
        ApiHttpClient.getInstance().request(
            url,
            params, object : JsonHttpResponseHandler<GiftLightBaseBean>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: GiftLightBaseBean?
                ) {
                    try {
                        val mContext = getHostActivity() ?: return
                        if (mContext.isFinishing) {
                            return
                        }
                        // Turns on the unlit empty view for either kind of response. Whichever of
                        // the two requests answers first makes the empty message possible.
                        noLightAdapter?.isUseEmpty(true)
                        if (response != null && response.code?.toInt() == 200) {
                            if (response.data != null) {
                                if (isLight) {
                                    // The lit total is written before the list is checked, so it
                                    // still appears when the lit list is empty.
                                    gift_wall_room_light_temp_tv?.text = "/${response.data.total}"
                                }
                                if (!response.data.list.isNullOrEmpty()) {
                                    if (isLight) {
                                        // These two assignments restore the normal lit state in
                                        // case the fallback state was set earlier.
                                        showLightTab = true
                                        lightAdapter?.forceGrey = false
                                        lightAdapter?.setNewData(response.data.list?.take(4))
                                    } else {
                                        noLightAdapter?.setNewData(response.data.list?.take(4))
                                    }
                                } else {
                                    if (isLight) {
                                        // No fully lit gifts yet: fall back to the partly lit ones
                                        loadPartLightList()
                                        // Hides the lit icon, so the partly lit grid cannot be
                                        // opened from the icon.
                                        gift_wall_float_to_light_iv.setVisibleOrGone(false)
                                    } else {
                                        // With no unlit gifts, the icon is hidden and the
                                        // adapter's empty message is shown instead.
                                        gift_wall_float_no_light_iv.setVisibleOrGone(false)
                                    }
                                }
                            } else {
                                // A 200 response with null data is handled like an error: the
                                // unlit icon is hidden and the message is shown.
                                if (!isLight) {
                                    gift_wall_float_no_light_iv.setVisibleOrGone(false)
                                }
                                ToastUtil2.showShort(message)
                            }
                        } else {
                            if (!isLight) {
                                gift_wall_float_no_light_iv.setVisibleOrGone(false)
                            }
                            ToastUtil2.showShort(message)
                        }
                    } catch (e: Exception) {
                        // On a parsing or view exception, the unlit icon is hidden and the empty
                        // view re-enabled, just as on a failed request.
                        if (!isLight) {
                            gift_wall_float_no_light_iv.setVisibleOrGone(false)
                        }
                        noLightAdapter?.isUseEmpty(true)
                        LogUtil2.debug("GiftWallHomeFragment   getGiftWallList  error  ${e.message}")
                    }
                }

                // A transport failure does the same cleanup as an error response for the unlit
                // grid; for the lit grid it only shows a toast.
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    getHostActivity()?.let {
                        if (!it.isFinishing) {
                            if (!isLight) {
                                gift_wall_float_no_light_iv.setVisibleOrGone(false)
                            }
                            noLightAdapter?.isUseEmpty(true)
                            ToastUtil2.showShort(errorMsg)
                        }
                    }
                }
            })
    }




    // Called only when the lit list comes back empty. It shows up to four partly lit gifts greyed
    // out in the lit grid.
    private fun loadPartLightList() {
        val params = NSRequestParams()
        params.put("anchor_id", anchorId)
        params.put("page", 1)
        ApiHttpClient.getInstance().request(
            "https://api.server.example/giftWall/giftWall/giftPartLightIndex",
            params, object : JsonHttpResponseHandler<GiftLightBaseBean>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: GiftLightBaseBean?
                ) {
                    try {
                        val mContext = getHostActivity() ?: return
                        if (mContext.isFinishing) {
                            return
                        }
                        if (response == null || response.code?.toInt() != 200 || response.data == null) {
                            ToastUtil2.showShort(message)
                            return
                        }
                        // If the partly lit list is also empty, the grid stays empty and
                        // showLightTab keeps its previous value.
                        if (!response.data.list.isNullOrEmpty()) {
                            showLightTab = false
                            lightAdapter?.forceGrey = true
                            lightAdapter?.setNewData(response.data.list?.take(4))
                        }

                    } catch (e: Exception) {
                        LogUtil2.debug("GiftWallHomeFragment   getNormalGiftList  error  ${e.message}")
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    getHostActivity()?.let {
                        if (!it.isFinishing) {
                            ToastUtil2.showShort(errorMsg)
                        }
                    }
                }
            })
    }




    // The argument keys written here must match the keys read in onViewCreated; the anchor id is
    // written as a Long to match getLong.
    companion object Factory {
        fun create(anchorId: Long, roomType: Int, roomId: Int): GiftWallFloatFragment {
            val args = Bundle()
            args.putLong("anchor_id", anchorId)
            args.putInt("room_type", roomType)
            args.putInt("rid", roomId)
            val fragment = GiftWallFloatFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
