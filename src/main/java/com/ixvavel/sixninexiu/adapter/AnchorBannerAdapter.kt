/*
 * Feeds a RecyclerView whose first row is a header holding an auto-playing ad banner and the first
 * two anchors side by side. Each later row shows one more anchor card. Position 0 binds the banner
 * holder with anchors 0 and 1, and a later position p binds anchors[p + 1], so rows and anchor
 * indices are offset by one. Header cards and row cards both go through bindAnchorItem, which
 * resets its badge, tag and cover views on every bind so reused views carry nothing over. Anchor
 * taps go to onAnchorClickListener, while banner taps are routed here by focus type, and room
 * banners are resolved through enterRoom before a room opens.
 */
package com.ixvavel.sixninexiu.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.bean.AdvertiseInfo
import com.ixvavel.sixninexiu.bean.AdvertiseMent
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.FontManager
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.thirdfunc.gamecenter.GameCenterHelper2
import com.ixvavel.sixninexiu.view.banner.BGABanner
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * banners may be null or empty, and then the header hides its banner. anchors is read by index
 * while binding, so its size must stay in step with what getItemCount last reported to the
 * RecyclerView.
 */
class AnchorBannerAdapter(
    val context: Context,
    var banners: List<AdvertiseInfo>?,
    var anchors: List<AnchorInfo>
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        const val TYPE_BANNER = 1
        const val TYPE_ANCHOR = 2
    }

    /**
     * Index of the last banner page seen by the page listener. It lives as long as the adapter,
     * not the holder, so selecting the page already stored logs nothing even after the header is
     * rebound.
     */
    private var bannerPosition: Int = 0
    /**
     * Called with the bound AnchorInfo when an anchor card is tapped, whether it sits in the
     * header or in a later row. While it is null, taps do nothing.
     */
    var onAnchorClickListener: ((AnchorInfo) -> Unit)? = null
    /**
     * Cover height in pixels shared by every anchor card. -10 marks it as unset, and the first
     * bind replaces it with CommonUtils.getItemWidth unless refreshItemHeight has set it first.
     */
    private var bannerHeight = -10

    /**
     * Gives the banner an 88:363 height-to-width ratio over the screen's shorter side minus a 14dp
     * padding. For example, a 1080px side with a 42px padding leaves 1038, and 88 * 1038 / 363
     * truncates to 251px. Multiplying before dividing keeps integer precision.
     */
    private fun computeBannerHeight(): Int {
        val padding = AppUtils.dpToPxOrDefault(context, 14f)
        val screenWidth = AppGlobals.getScreenMinSide(context) - padding
        return 88 * screenWidth / 363
    }

    /**
     * Half the default display's width, used as each anchor card's width so two cards fill a row.
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    private fun getScreenHalfWidth(): Int {
        val windowManager = (context as Activity).windowManager
        val defaultDisplay = windowManager.defaultDisplay
        val screenWidth = defaultDisplay.width
        return screenWidth / 2
    }

    /**
     * Inflates a standalone card for the header and binds anchors[index] to it, with index 1 laid
     * out as the right-hand card. Callers check the list size first, because anchors[index] throws
     * on a short list.
     */
    private fun createAnchorView(parent: ViewGroup, index: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.fragement_discovery_child_family_adapter_item, parent, false)
        bindAnchorItem(view, anchors[index], index == 1)
        return view
    }

    /**
     * Binds one card in a fixed order: width and padding, count, name, corner badges, sub tag,
     * main tag, identity label, gift badges, then cover sizing and image. Most views it can show
     * are also hidden explicitly on the other branches, because one view is reused for different
     * anchors.
     */
    private fun bindAnchorItem(itemView: View, item: AnchorInfo, isRight: Boolean) {
        itemView.findViewById<RelativeLayout>(R.id.parent).layoutParams.width = getScreenHalfWidth()
        // Each card has 3dp on its inner edge and 6dp on its outer edge, so a left card and a
        // right card side by side leave a 6dp gap between them, with 5dp below both.
        if (isRight) {
            itemView.findViewById<RelativeLayout>(R.id.parent).setPadding(
                context.dpToPxInt(3), 0,
                context.dpToPxInt(6), context.dpToPxInt(5)
            )
        } else {
            itemView.findViewById<RelativeLayout>(R.id.parent).setPadding(
                context.dpToPxInt(6), 0,
                context.dpToPxInt(3), context.dpToPxInt(5)
            )
        }
        // buildCountInfo yields the typeface, the count text and the suffix. A non-empty hot value
        // replaces the count text but keeps the typeface.
        val (typeface, countText, suffixText) = FontManager.buildCountInfo(context, item.status, item.usercount, item.fanscount)
        typeface?.let { itemView.findViewById<TextView>(R.id.anchor_count).typeface = it }
        if (!android.text.TextUtils.isEmpty(item.hot)) {
            itemView.findViewById<TextView>(R.id.anchor_count).text = FontManager.formatHotCount(item.hot)
        } else {
            itemView.findViewById<TextView>(R.id.anchor_count).text = countText
        }

        // Only status 1 shows the count row. When hot is set, its suffix is the fixed heat text.
        // Otherwise it is the suffix followed by the fixed viewers text, and a null suffix leaves
        // just the viewers text. Any other status shows the not-live image instead.
        if (item.status == 1) {
            if (!android.text.TextUtils.isEmpty(item.hot)) {
                itemView.findViewById<TextView>(R.id.tvAnchorSuffix).text = "热度"
            } else {
                itemView.findViewById<TextView>(R.id.tvAnchorSuffix).text = "${suffixText ?: ""}人观看"
            }
            itemView.findViewById<ConstraintLayout>(R.id.lineNumCl).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.notStartLivingIv).visibility = View.GONE
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.lineNumCl).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.notStartLivingIv).visibility = View.VISIBLE
        }
        itemView.findViewById<TextView>(R.id.anchor_name).text = FontManager.formatNickname(item.nickname)
        // 隐藏左上角 vs666 和 vs999
        itemView.findViewById<TextView>(R.id.recommend_anthor_leftTag).setVisibleOrGoneNonNull(false)
        // Rooms whose rid is "666" or "999" get a fixed badge in the left tag, which hides the
        // main tag image and name. Because the left tag is then visible, the main tag block below
        // falls to its else branch, which also hides image_page.
        if (android.text.TextUtils.equals(item.rid, "666")) {
            itemView.findViewById<TextView>(R.id.recommend_anthor_leftTag).setBackgroundResource(R.drawable.fragment_live_666_icon)
            itemView.findViewById<ImageView>(R.id.iv_room_Tag).setVisibleOrGoneNonNull(false)
            itemView.findViewById<RoundTextView>(R.id.tv_left_name).setVisibleOrGoneNonNull(false)
            itemView.findViewById<TextView>(R.id.recommend_anthor_leftTag).setVisibleOrGoneNonNull(true)
        } else if (android.text.TextUtils.equals(item.rid, "999")) {
            itemView.findViewById<TextView>(R.id.recommend_anthor_leftTag).setBackgroundResource(R.drawable.fragment_live_999_icon)
            itemView.findViewById<ImageView>(R.id.iv_room_Tag).setVisibleOrGoneNonNull(false)
            itemView.findViewById<RoundTextView>(R.id.tv_left_name).setVisibleOrGoneNonNull(false)
            itemView.findViewById<TextView>(R.id.recommend_anthor_leftTag).setVisibleOrGoneNonNull(true)
        }
        // For the sub tag, an image wins over a name. With neither, or with no sub tag at all,
        // both sub tag views are hidden.
        val tagSub = item.getSubTag()
        tagSub?.let {
            val subName = it.name
            val subTagImg = it.tagImg
            if (!android.text.TextUtils.isEmpty(subTagImg)) {
                itemView.findViewById<ImageView>(R.id.iv_left_sublabels).setVisibleOrGoneNonNull(true)
                itemView.findViewById<TextView>(R.id.tv_school_name).setVisibleOrGoneNonNull(false)
                BitmapLoader.loadUrlImage(context, subTagImg, itemView.findViewById<ImageView>(R.id.iv_left_sublabels))
            } else if (!android.text.TextUtils.isEmpty(subName)) {
                itemView.findViewById<TextView>(R.id.tv_school_name).text = subName
                itemView.findViewById<ImageView>(R.id.iv_left_sublabels).setVisibleOrGoneNonNull(false)
                itemView.findViewById<TextView>(R.id.tv_school_name).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_school_name).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_left_sublabels).setVisibleOrGoneNonNull(false)
            }
        } ?: run {
            itemView.findViewById<TextView>(R.id.tv_school_name).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_left_sublabels).setVisibleOrGoneNonNull(false)
        }
        val tag = item.getMainTag()
        // The main tag is drawn only when no 666/999 badge shows, and its image wins over its
        // name. A non-null bkImg goes into image_page, which shares the cover's layout params set
        // further down.
        if (itemView.findViewById<TextView>(R.id.recommend_anthor_leftTag).visibility != View.VISIBLE && tag != null) {
            val name = tag.name
            val tagImg = tag.tagImg
            if (!android.text.TextUtils.isEmpty(tagImg)) {
                itemView.findViewById<ImageView>(R.id.iv_room_Tag).setVisibleOrGoneNonNull(true)
                itemView.findViewById<RoundTextView>(R.id.tv_left_name).setVisibleOrGoneNonNull(false)
                // Tag id 2 uses the bundled animation as the background and clears the image
                // drawable so nothing covers the frames. Other ids clear that background before
                // loading the URL, so an animation left on a reused view does not linger.
                if (item.getTagId() == 2) {
                    itemView.findViewById<ImageView>(R.id.iv_room_Tag).setImageDrawable(null)
                    itemView.findViewById<ImageView>(R.id.iv_room_Tag).setBackgroundResource(R.drawable.animation_week_star)
                    val animationDrawable = itemView.findViewById<ImageView>(R.id.iv_room_Tag).background as? AnimationDrawable
                    animationDrawable?.start()
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_room_Tag).setBackground(null)
                    BitmapLoader.loadUrlImage(context, tagImg, itemView.findViewById<ImageView>(R.id.iv_room_Tag))
                }
            } else if (!android.text.TextUtils.isEmpty(name)) {
                itemView.findViewById<RoundTextView>(R.id.tv_left_name).text = name
                // tag.color must be a string that Color.parseColor accepts, such as "#RRGGBB".
                // Otherwise parseColor throws IllegalArgumentException during binding.
                itemView.findViewById<RoundTextView>(R.id.tv_left_name).getDelegate().setFillColor(
                    Color.parseColor(tag.color)
                )
                itemView.findViewById<ImageView>(R.id.iv_room_Tag).setVisibleOrGoneNonNull(false)
                itemView.findViewById<RoundTextView>(R.id.tv_left_name).setVisibleOrGoneNonNull(true)
            } else {
                itemView.findViewById<ImageView>(R.id.iv_room_Tag).setVisibleOrGoneNonNull(false)
                itemView.findViewById<RoundTextView>(R.id.tv_left_name).setVisibleOrGoneNonNull(false)
            }

            tag.bkImg?.let {
                itemView.findViewById<ImageView>(R.id.image_page).setVisibleOrGoneNonNull(true)
                BitmapLoader.loadUrlImage(context, it, itemView.findViewById<ImageView>(R.id.image_page))
            } ?: run {
                itemView.findViewById<ImageView>(R.id.image_page).setVisibleOrGoneNonNull(false)
            }
        } else {
            itemView.findViewById<ImageView>(R.id.iv_room_Tag).setVisibleOrGoneNonNull(false)
            itemView.findViewById<ImageView>(R.id.image_page).setVisibleOrGoneNonNull(false)
            itemView.findViewById<RoundTextView>(R.id.tv_left_name).setVisibleOrGoneNonNull(false)
        }

        // 主标签带封面图时隐藏身份标签，否则按 identityLabelName 显示
        val hasCoverImg = tag?.coverImg?.isNotBlank() == true
        // A coverImg that is null or only whitespace counts as absent, and so does a null main
        // tag. A null or empty identityLabelName also hides the label.
        if (!hasCoverImg) {
            val identityLabelName = item.identityLabelName
            if (!android.text.TextUtils.isEmpty(identityLabelName)) {
                itemView.findViewById<TextView>(R.id.coverLabelTv)?.visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.coverLabelTv)?.text = identityLabelName
            } else {
                itemView.findViewById<TextView>(R.id.coverLabelTv)?.visibility = View.GONE
            }
        } else {
            itemView.findViewById<TextView>(R.id.coverLabelTv)?.visibility = View.GONE
        }

        // 福袋标识优先于红包标识
        if (item.luckBagIdent) {
            // The lucky bag and red pack icons never show together. Any Throwable from loading the
            // bundled drawable is swallowed so binding carries on, and the ?.let skips layouts
            // that lack the view.
            itemView.findViewById<ImageView>(R.id.luckyBagIv)?.let { iv ->
                try {
                    iv.visibility = View.VISIBLE
                    BitmapLoader.loadResourceImage(iv.context, R.drawable.ic_lucky_bag, iv)
                } catch (_: Throwable) {
                }
            }
            itemView.findViewById<ImageView>(R.id.redPackIv)?.visibility = View.GONE
        } else {
            itemView.findViewById<ImageView>(R.id.luckyBagIv)?.visibility = View.GONE
            // The red pack icon shows only when there is no lucky bag and existRedpacks is true.
            if (item.existRedpacks) {
                itemView.findViewById<ImageView>(R.id.redPackIv)?.let { iv ->
                    try {
                        iv.visibility = View.VISIBLE
                        BitmapLoader.loadResourceImage(iv.context, R.drawable.ic_red_pack_label, iv)
                    } catch (_: Throwable) {
                    }
                }
            } else {
                itemView.findViewById<ImageView>(R.id.redPackIv)?.visibility = View.GONE
            }
        }

        // 封面高度与缓存值不一致时按缓存值调整，并同步到背景图
        val iconView = itemView.findViewById<ImageView>(R.id.icon)
        val layoutParams = iconView.layoutParams
        // The icon and image_page are given the very same LayoutParams object, so their heights
        // stay equal. The height check also lets a value from refreshItemHeight reach a card when
        // it is next bound. The -10 sentinel is replaced before it is assigned, so it never
        // becomes a real height.
        if (layoutParams.height != bannerHeight) {
            if (bannerHeight == -10) bannerHeight = CommonUtils.getItemWidth(context)
            layoutParams.height = bannerHeight
            iconView.layoutParams = layoutParams
            itemView.findViewById<ImageView>(R.id.image_page).layoutParams = layoutParams
        }

        val coverContainerLayout = R.id.coverContainerLayout

        if (itemView.findViewById<FrameLayout>(coverContainerLayout) != null) {
            var layoutParams = itemView.findViewById<FrameLayout>(coverContainerLayout).layoutParams
            // The poster-video container opens to the cover height for isShowPosterVideo cards and
            // collapses to 0 otherwise. This stops a reused view from keeping a video area for a
            // card that has none.
            if (item.isShowPosterVideo) {
                layoutParams.height = bannerHeight
                itemView.findViewById<FrameLayout>(coverContainerLayout).layoutParams = layoutParams
            } else {
                layoutParams.height = 0
                itemView.findViewById<FrameLayout>(coverContainerLayout).layoutParams = layoutParams
            }
        }

        // Afterwards the container's tag holds item.dynamicVideo. An existing tag is kept only
        // when its string form already equals that value.
        if (itemView.findViewById<FrameLayout>(coverContainerLayout) != null) {
            if (itemView.findViewById<FrameLayout>(coverContainerLayout).tag != null) {
                if (!TextUtils.equals(itemView.findViewById<FrameLayout>(coverContainerLayout).tag.toString(), item.dynamicVideo)) {
                    itemView.findViewById<FrameLayout>(coverContainerLayout).setTag(item.dynamicVideo)
                }
            } else {
                itemView.findViewById<FrameLayout>(coverContainerLayout).setTag(item.dynamicVideo)
            }
        }
        // The poster loads with 8 as the corner argument and anthor_moren_item as the placeholder.
        // The click listener is replaced on every bind, so it always reports the item bound now.
        BitmapLoader.loadRoundedCornerImage(context, item.phonehallposter, itemView.findViewById<ImageView>(R.id.icon), R.drawable.anthor_moren_item, 8)
        itemView.setOnClickListener {
            onAnchorClickListener?.invoke(item)
        }
    }

    /**
     * Later rows alternate sides by position: row 1 (anchors[2]) is a left card and row 2
     * (anchors[3]) is a right card. This matches the header, where anchors[1] sits on the right.
     */
    private fun bindAnchorHolder(helper: AnchorViewHolder, item: AnchorInfo, position: Int) {
        val itemView = helper.view
        bindAnchorItem(itemView, item, position % 2 == 0)
    }

    /**
     * Binds the header: it sets up or hides the banner, rebuilds the two top anchor cards, then
     * sizes the bottom placeholder after layout. The banner's adapter, data, delegate and listener
     * are set again each time the header is bound.
     */
    private fun bindBannerHolder(helper: BannerViewHolder, bannerList: List<AdvertiseInfo>?) {
        if (bannerList != null && bannerList.isNotEmpty()) {
            helper.view.findViewById<BGABanner>(R.id.bg_banner).setVisibleOrGoneNonNull(true)
           // The banner's height comes from computeBannerHeight, and its width stays as set by the
           // layout.
           helper.view.findViewById<BGABanner>(R.id.bg_banner).layoutParams= helper.view.findViewById<BGABanner>(R.id.bg_banner).layoutParams.apply {
                height = computeBannerHeight()
            }
            // Each page loads its AdvertiseInfo's focus_pic_url into the page's iv_show. A null
            // model leaves the page as inflated.
            val loader = object : BGABanner.Adapter<View, AdvertiseInfo> {
                override fun fillBannerItem(banner: BGABanner?, view: View?, o: AdvertiseInfo?, position: Int) {
                    loadItem(banner, view, o, position)
                }

                private fun loadItem(banner: BGABanner?, view: View?, model: AdvertiseInfo?, position: Int) {
                    model?.let {
                        val iv = view?.findViewById<ImageView>(R.id.iv_show)
                        BitmapLoader.loadAdvertiseBanner(context, it.focus_pic_url, iv)
                    }
                }
            }

            // The interval defaults to 2000 but is replaced by the first banner's loop_time, which
            // then applies to every page. Auto-play runs only when there is more than one banner.
            var loopTime = 2000
            if (bannerList.isNotEmpty()) {
                if (bannerList[0] != null) {
                    loopTime = bannerList[0].loop_time
                }
                helper.view.findViewById<BGABanner>(R.id.bg_banner).setAutoPlayAble(bannerList.size > 1)
            }
            helper.view.findViewById<BGABanner>(R.id.bg_banner).setAutoPlayInterval(loopTime)
            helper.view.findViewById<BGABanner>(R.id.bg_banner).setAdapter(loader)
            helper.view.findViewById<BGABanner>(R.id.bg_banner).setData(R.layout.layout_for_banner_round, bannerList, null)
            // Taps caught by AppUtils.isFastDoubleClick are dropped. Focus type 5 does nothing and
            // logs nothing. Type 1 enters the room in focus_rid unless it is 0, and type 3 opens
            // focus_link_url as a game page. Type 4 copies the download and open fields into an
            // AdvertiseMent. Any other type opens AdvertiseActivity with url, title and desc
            // extras. Every type except 5, including type 1 with a 0 rid, then logs the click
            // event and submits an ad click with the banner's id.
            helper.view.findViewById<BGABanner>(R.id.bg_banner).setDelegate { banner, itemView, model, position ->
                if (AppUtils.isFastDoubleClick()) return@setDelegate
                bannerList?.let { list ->
                    val info = list[position] ?: return@let
                    if (info.focus_type != 5) {
                        if (info.focus_type == 1) {
                            if (info.focus_rid != 0L) {
                                enterRoom("${info.focus_rid}")
                            }
                        } else if (info.focus_type == 3) {
                            GameCenterHelper2.openGamePage(context, info.focus_link_url)
                        } else if (info.focus_type == 4) {
                            val ments = AdvertiseMent().apply {
                                this.download_url = info.getDownload_url()
                                this.package_name = info.getPackage_name()
                                this.open_name = info.getOpen_name()
                                this.link_url = info.getFocus_link_url()
                                this.title = info.getFocus_title()
                            }
                            GameCenterHelper2.openAdvertise(context, ments)
                        } else {
                            val intent = android.content.Intent(context, AdvertiseActivity::class.java)
                            intent.putExtra("url", info.getFocus_link_url())
                            intent.putExtra("title", info.getFocus_title())
                            intent.putExtra("desc", info.getFocus_desc())
                            context.startActivity(intent)
                        }
                        StatisticsUtil.onEventLogged("91101")
                        StatisticsUtil.submitAdClick(2, info.getId(), 1)
                    }
                }
            }
            helper.view.findViewById<BGABanner>(R.id.bg_banner).setOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Logs the swipe event only when the selected page differs from the stored index,
                // then stores the new index.
                override fun onPageSelected(position: Int) {
                    if (bannerPosition != position) {
                        bannerPosition = position
                        StatisticsUtil.onEventLogged("91121")
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        } else {
            // With no banners the header still shows its anchor cards; only the banner itself is
            // hidden.
            helper.view.findViewById<BGABanner>(R.id.bg_banner).setVisibleOrGoneNonNull(false)
        }
        // Clearing the container first stops a rebind from stacking extra cards. The size checks
        // add one card for a single anchor and two otherwise.
        helper.view.findViewById<LinearLayout>(R.id.ll_top_anchor_container).removeAllViews()
        if (anchors.isNotEmpty()) {
            helper.view.findViewById<LinearLayout>(R.id.ll_top_anchor_container).addView(createAnchorView(helper.view.findViewById<LinearLayout>(R.id.ll_top_anchor_container), 0))
        }
        if (anchors.size > 1) {
            helper.view.findViewById<LinearLayout>(R.id.ll_top_anchor_container).addView(createAnchorView(helper.view.findViewById<LinearLayout>(R.id.ll_top_anchor_container), 1))
        }

        helper.view.findViewById<ImageView>(R.id.iv_placeholder_bottom).setVisibleOrGoneNonNull(true)
        // The placeholder height depends on ll_parent's measured height, so it is set in a posted
        // runnable once layout has run, as that height minus 139dp.
        helper.view.findViewById<ConstraintLayout>(R.id.ll_parent).post(object : Runnable {
            override fun run() {
                helper.view.findViewById<ImageView>(R.id.iv_placeholder_bottom).layoutParams.height = helper.view.findViewById<ConstraintLayout>(R.id.ll_parent).height - context.dpToPxInt(139)
            }
        })
    }

    /**
     * Sends the enter-room request with the rid, AppGlobals.tag as imei and, for a logged-in user,
     * the token. A 200 reply with data opens the room with the type and rid it returns. A non-200
     * reply or a failed request opens the given roomId with room type 0. A 200 reply without data
     * opens nothing.
     */
    fun enterRoom(roomId: String) {
        com.ixvavel.sixninexiu.common.util.LogUtil2.error("---enterRoom--")
        val params = com.ixvavel.sixninexiu.common.net.NSRequestParams()
        params.put("rid", roomId)
        params.put("imei", com.ixvavel.sixninexiu.AppGlobals.tag)
        val userInfo = AppGlobals.userInfo
        if (userInfo != null) params.put("token", userInfo.token)

        com.ixvavel.sixninexiu.common.net.ApiHttpClient.getInstance().getWithParams("https://api.live.example/v2/room_live/enterRoom", params, object : com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler<EnterRoomResultInfo>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: EnterRoomResultInfo?) {
                if (response != null && response.code == 200) {
                    val roomInfo = response.data

                    if (roomInfo != null) {
                        CommonUtils.openAnchorRoom(context, roomInfo.getRoomType(), roomInfo.getRid().toString() + "", 0, "")
                    }
                } else {
                    CommonUtils.openAnchorRoom(context, 0, roomId + "", 0, "")
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String) {
                CommonUtils.openAnchorRoom(context, 0, roomId + "", 0, "")
            }
        })
    }

    /**
     * Replaces the cached cover height with CommonUtils.getItemCoverHeight. It triggers no rebind,
     * so each card resizes on its next bind, when its icon height no longer matches.
     */
    fun refreshItemHeight() {
        bannerHeight = CommonUtils.getItemCoverHeight(context)
    }

    /**
     * One header row whenever there is anything to show, plus one row for each anchor beyond the
     * first two. Five anchors give 4 rows: the header, then anchors 2 to 4. Two or fewer anchors
     * give 1 row, and so do banners with no anchors. No banners and no anchors give 0.
     */
    override fun getItemCount(): Int {
        if (banners?.isNotEmpty() == true || anchors.isNotEmpty()) {
            return if (anchors.size <= 2) {
                1
            } else {
                anchors.size - 1
            }
        } else {
            return 0
        }
    }

    /**
     * The header forces ll_parent and line10 visible before binding. Anchor rows get a white
     * background and bind anchors[position + 1], because anchors 0 and 1 already sit in the
     * header.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_BANNER -> {
                val bannerHolder = holder as BannerViewHolder
                bannerHolder.view.findViewById<ConstraintLayout>(R.id.ll_parent).setVisibleOrGoneNonNull(true)
                bannerHolder.view.findViewById<View>(R.id.line10).setVisibleOrGoneNonNull(true)
                bindBannerHolder(bannerHolder, banners)
            }

            TYPE_ANCHOR -> {
                val anchorHolder = holder as AnchorViewHolder
                anchorHolder.view.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.white))
                bindAnchorHolder(anchorHolder, anchors[position + 1], position)
            }
        }
    }

    /**
     * Every type other than TYPE_BANNER inflates the same card layout that createAnchorView uses
     * for the header's cards.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_BANNER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_banner_layout, parent, false)
                BannerViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.fragement_discovery_child_family_adapter_item, parent, false)
                AnchorViewHolder(view)
            }
        }
    }

    /**
     * When a row leaves the window, its poster-video container, if the row has one, is made
     * invisible and emptied, and any Throwable from this is swallowed.
     */
    override fun onViewDetachedFromWindow(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        com.ixvavel.sixninexiu.common.util.LogUtil2.error("LiveTabChildFragment onViewDetachedFromWindow")
        val itemView = holder.itemView
        val coverContainerLayout = R.id.coverContainerLayout

        val frameLayout = itemView.findViewById<FrameLayout>(coverContainerLayout)
        frameLayout?.let {
            try {
                it.visibility = View.INVISIBLE
                it.removeAllViews()
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * Only position 0 is the header; every other position is an anchor row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_BANNER else TYPE_ANCHOR
    }

    /**
     * Holders keep only the root view, and every bind looks up its children through findViewById.
     */
    class AnchorViewHolder(val view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view)
    class BannerViewHolder(val view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view)
}
