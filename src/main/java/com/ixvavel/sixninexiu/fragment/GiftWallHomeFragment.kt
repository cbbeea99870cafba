/*
 * Builds a gift wall home screen for one anchor. It reads anchor and room settings from the
 * arguments, sets up a horizontal rank strip, and builds a two-tab pager of GiftWallLightFragment
 * pages linked to a TabLayout. On onFirstVisible it requests card info for the anchor and fills in
 * the background, avatar, name, total, rank label and top-three strip. It also passes the lit
 * count to the first tab page, which is skipped if no pages were built. Clicks either finish the
 * host, open a rules web page, or open GiftWallRankActivity in mode 0 or 1.
 */
package com.ixvavel.sixninexiu.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.activity.GiftWallRankActivity
import com.ixvavel.sixninexiu.adapter.CommonPagerAdapter
import com.ixvavel.sixninexiu.adapter.GiftWallUserRankAdapter
import com.ixvavel.sixninexiu.bean.CardInfoIndexBaseBean
import com.ixvavel.sixninexiu.bean.CardInfoUserRankBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.FontManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.CircleImageFrameView
import com.ixvavel.sixninexiu.view.setVisibleOrGone

class GiftWallHomeFragment : LazyLoadFragment(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener{
    var rankAdapter: GiftWallUserRankAdapter? = null

    /**
     * Starts at 0, but onViewCreated overwrites it, so this is the value sent as anchor_id in the
     * request and passed to each page.
     */
    var anchorId : Long= 0//主播id
    var isSelf : Boolean = false
    /**
     * Not read here; it is only forwarded to every GiftWallLightFragment page.
     */
    var isMic = 0 //判断是否麦上
    /**
     * The array order fixes the page index: index 0 is the page that later receives the lit count,
     * and index 1 is the second tab.
     */
    val tabTitles = arrayOf("已点亮","未点亮")
    /**
     * Filled in onViewCreated so that each entry's list index equals its tab index. The response
     * handler relies on entry 0 being the first tab.
     */
    val tabFragments = mutableListOf<GiftWallLightFragment>()
    var roomId = ""
    var roomType = ""
    var goToRid = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no host activity the method returns before reading the arguments, building the
        // pager or binding clicks, so the screen stays inert.
        val activity = hostActivity ?: return
        // A missing Bundle gives -1, but a Bundle without the key gives getLong's default of 0.
        // Either value is then sent as anchor_id.
        anchorId = arguments?.getLong("anchor_id") ?: -1
        isSelf = arguments?.getBoolean("is_self") ?: false
        roomId = arguments?.getString("room_id") ?: ""
        roomType = arguments?.getString("room_type") ?: ""
        isMic = arguments?.getInt("is_mic", 0) ?: 0
        goToRid = arguments?.getString("go_to_rid") ?: ""

        val typeFace = FontManager.getTypeface(activity)
        view.findViewById<TextView>(R.id.gift_wall_home_count_tv)?.typeface = typeFace
        view.findViewById<TextView>(R.id.gift_wall_home_pack_count)?.typeface = typeFace

        // The adapter starts with no data; loadGiftWallData later gives it exactly three items
        // through setNewData.
        rankAdapter = GiftWallUserRankAdapter(activity, null)
        view.findViewById<RecyclerView>(R.id.gift_wall_home_ban_rv)?.layoutManager =
        //设置RecyclerView 布局
            LinearLayoutManager(
                activity,
                LinearLayoutManager.HORIZONTAL, false
            )
        view.findViewById<RecyclerView>(R.id.gift_wall_home_ban_rv)?.adapter = rankAdapter

        // Sets the toolbar's collapsed floor to the title-bar height, so collapsing stops there
        // instead of hiding the whole header.
        view.findViewById<CollapsingToolbarLayout>(R.id.gift_wall_toolbar)?.minimumHeight =
            activity.resources.getDimensionPixelOffset(R.dimen.ns_title_height)
        // For each title, creates a page whose first argument is its index (0, then 1) and adds a
        // matching tab.
        tabTitles.forEachIndexed { index, title ->
            tabFragments.add(
                index,
                GiftWallLightFragment.newInstance(index, anchorId, roomId, isSelf, roomType, isMic, goToRid)
            )
            view.findViewById<TabLayout>(R.id.giftl_wall_home_tablayout)
                .addTab(view.findViewById<TabLayout>(R.id.giftl_wall_home_tablayout).newTab().apply {
                    text = title
                })
        }
        // The limit equals the page count (2), so both pages stay alive. This keeps page 0
        // available when the response calls showLightCount on it.
        view.findViewById<ViewPager>(R.id.gift_wall_click_light_vp)?.offscreenPageLimit =
            tabFragments.size
        // mutableListOf is backed by java.util.ArrayList on the JVM, so this cast succeeds.
        view.findViewById<ViewPager>(R.id.gift_wall_click_light_vp)?.adapter = CommonPagerAdapter(
            childFragmentManager,
            tabTitles,
            tabFragments as ArrayList<Fragment>
        )
        // setupWithViewPager rebuilds the tab strip from the pager's adapter, and keeps tab
        // selection and page swipes in sync afterwards.
        view.findViewById<TabLayout>(R.id.giftl_wall_home_tablayout).setupWithViewPager(view.findViewById<ViewPager>(R.id.gift_wall_click_light_vp))
        // The rank icon appears only on the user's own wall; otherwise it is gone and takes no
        // space.
        if (isSelf) {
            view.findViewById<AppCompatImageView>(R.id.gift_wall_home_ban_iv)?.setVisibleOrGone(true)

        } else {
            view.findViewById<AppCompatImageView>(R.id.gift_wall_home_ban_iv)?.setVisibleOrGone(false)
        }
        // Runs after all views exist, because bindClickListeners looks them up through view.
        bindClickListeners()
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_gift_wall_home
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.gift_wall_home_back_ib -> {
                hostActivity?.finish()
            }
            R.id.gift_wall_home_remind_iv -> {
                hostActivity?.let {
                    val intent = Intent(it, AdvertiseActivity::class.java)
                    intent.putExtra(
                        "url",
                        "https://www.showhost.example/application/views/template/mobileapp/giftRules/rules2.html?"
                    )
                    intent.putExtra("title", "规则说明")
                    intent.putExtra("noShare", true)
                    // Passes the colour resource id, not a resolved colour value.
                    intent.putExtra("titleBgColor", R.color.color_27253b)
                    startActivity(intent)
                }
            }
            // The strip and the icon open the rank screen in mode 0; the rank count and its layout
            // open it in mode 1.
            R.id.gift_wall_home_ban_rv, R.id.gift_wall_home_ban_iv -> {
                hostActivity?.let {
                    GiftWallRankActivity.startActivity(it, 0, anchorId)
                }
            }
            R.id.gift_wall_home_pack_count, R.id.gift_wall_home_pack_layout -> {
                hostActivity?.let {
                    GiftWallRankActivity.startActivity(it, 1, anchorId)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    /**
     * Data loads only on first visibility, not when the view is created, so the header shows
     * layout defaults until then.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        loadGiftWallData()
    }

    /**
     * 获取礼物墙数据
     */
    @SuppressLint("SetTextI18n")
    private fun loadGiftWallData() {
        val param = NSRequestParams()
        param.put("anchor_id", anchorId)
        ApiHttpClient.getInstance()
            .getWithParams("https://api.showhost.example/giftWall/giftWall/cardInfoIndex", param, object :
                JsonHttpResponseHandler<CardInfoIndexBaseBean>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: CardInfoIndexBaseBean?
                ) {
                    // Every UI update below runs inside this try. Any exception is only logged,
                    // which can leave the header partly filled.
                    try {
                        // The response can arrive after the host is gone or finishing, so all
                        // updates are skipped in that case.
                        val activity = hostActivity ?: return
                        val rootView = view
                        if (activity.isFinishing) {
                            return
                        }
                        // A null body, a missing or non-200 code, or missing data shows the server
                        // message and leaves the header untouched.
                        if (response == null || response.code== null || response.code != 200 || response.data == null) {
                            ToastUtil2.showShort(message);
                            return;
                        }
                        // The rank picks the background image: 1..10 gives top_10, 11..30 gives
                        // top_30, and null, 0, negatives or anything above 30 give top_50. For
                        // example, rank 25 selects top_30.
                        response.data?.anchorrank.let { anchorrank ->
                            if(anchorrank!=null&&anchorrank in 1..10){
                                rootView?.findViewById<AppCompatImageView>(R.id.gift_wall_home_bg_iv)
                                    ?.setImageResource(R.drawable.bg_gift_wall_top_10)
                            }else if(anchorrank!=null&&anchorrank in 11..30){
                                rootView?.findViewById<AppCompatImageView>(R.id.gift_wall_home_bg_iv)
                                    ?.setImageResource(R.drawable.bg_gift_wall_top_30)
                            }else{
                                rootView?.findViewById<AppCompatImageView>(R.id.gift_wall_home_bg_iv)
                                    ?.setImageResource(R.drawable.bg_gift_wall_top_50)
                            }
                        }
                        GlideImageLoader.loadImageWithFallbackId(
                            activity,
                            response.data?.headimage,
                            rootView?.findViewById<CircleImageFrameView>(R.id.gift_wall_home_user_head_iv),
                            R.drawable.icon_head_default
                        )
                        rootView?.findViewById<TextView>(R.id.gift_wall_home_user_name_tv)?.text =
                            response.data?.nickname
                        // Guarded because the pages exist only if onViewCreated ran past its host
                        // check.
                        if(tabFragments.size>0){
                            tabFragments[0].showLightCount(response.data?.lightTotalNum?:0)
                        }
                        // A total that parses above 99999999 is capped: "123456789" shows
                        // "99999999+", while "5000" shows as received. An empty or null total
                        // shows "0". A non-numeric total leaves the label unchanged.
                        if (!TextUtils.isEmpty(response.data?.total)) {
                            response.data?.total?.toDoubleOrNull()?.let {
                                if (it > 99999999) {
                                    rootView?.findViewById<TextView>(R.id.gift_wall_home_count_tv)?.text = "99999999+"
                                } else {
                                    rootView?.findViewById<TextView>(R.id.gift_wall_home_count_tv)?.text = response.data?.total
                                }
                            }
                        } else {
                            rootView?.findViewById<TextView>(R.id.gift_wall_home_count_tv)?.text = "0"
                        }


                        // Only a positive rank is shown as a number: 7 shows "7" and 51 shows
                        // "50+". A null, 0 or negative rank also shows "50+".
                        if (response.data?.anchorrank.let { anchorrank -> (anchorrank ?: 0) > 0 }) {
                            response.data?.anchorrank.let { anchorrank ->
                                if ((anchorrank ?: 0) > 50) {
                                    rootView?.findViewById<TextView>(R.id.gift_wall_home_pack_count)?.text = "50+"
                                } else {
                                    rootView?.findViewById<TextView>(R.id.gift_wall_home_pack_count)?.text = response.data?.anchorrank.toString()
                                }
                            }
                        } else {
                            rootView?.findViewById<TextView>(R.id.gift_wall_home_pack_count)?.text = "50+"
                        }
                        // Pads the user rank list so the strip always has three slots. A null or
                        // empty list becomes three placeholders, and a list of one or two gets
                        // three placeholders appended after the real entries.
                        if (response.data?.userrank == null || response.data?.userrank?.size == 0) {
                            response.data?.userrank = mutableListOf(CardInfoUserRankBean(""), CardInfoUserRankBean(""), CardInfoUserRankBean(""))
                        } else if ((response.data?.userrank?.size ?: 0) < 3) {
                            response.data?.userrank?.addAll(listOf(CardInfoUserRankBean(""), CardInfoUserRankBean(""), CardInfoUserRankBean("")))
                        }
                        // take(3) trims the padded list to three with real users first. For
                        // example, two users plus three placeholders gives two users and one
                        // placeholder, while five users shows only the first three.
                        rankAdapter?.setNewData(response.data?.userrank?.take(3))
                    }catch (e : Exception){
                        LogUtil2.debug("GiftWallHomeFragment   getGiftWallData  error  ${e.message}")
                    }
                }

                // On a failed request the error message is toasted, unless the host is gone or
                // finishing.
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    val activity = hostActivity ?: return
                    if (activity.isFinishing) {
                        return
                    }
                    ToastUtil2.showShort(errorMsg)
                }
            })
    }
    /**
     * Both the RecyclerView and the icon next to it route to the same rank-screen case in onClick.
     */
    fun bindClickListeners(){
        view?.findViewById<AppCompatImageView>(R.id.gift_wall_home_back_ib)?.setOnClickListener(this)
        view?.findViewById<AppCompatImageView>(R.id.gift_wall_home_remind_iv)?.setOnClickListener(this)
        view?.findViewById<RecyclerView>(R.id.gift_wall_home_ban_rv)?.setOnClickListener(this)
        view?.findViewById<AppCompatImageView>(R.id.gift_wall_home_ban_iv)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.gift_wall_home_pack_count)?.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.gift_wall_home_pack_layout)?.setOnClickListener(this)
    }
}
