/*
 * Shows a vertical feed with one header row at position 0 and one row per Dynamic after it.
 * getItemViewType maps position 0 to TYPE_ANCHOR and any other position p to dynamicData[p -
 * 1].type, and onCreateViewHolder chooses the holder class from that type. A full bind of a
 * content row attaches listeners that record currentDynamic, open a photo viewer or mark audio as
 * playing. A full bind of the header builds a new horizontal anchor adapter, with an optional
 * footer, and a scroll listener that asks for more anchors. Partial binds with payloads only
 * refresh that inner anchor list or the header titles, using the anchorAdapter kept from the last
 * full header bind.
 */
package com.ixvavel.sixninexiu.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.MainTabActivity
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.adapter.viewholder.BaseDynamicContentHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicAudioHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicImageHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicSystemMsgHolder
import com.ixvavel.sixninexiu.adapter.viewholder.DynamicVideoHolder
import com.ixvavel.sixninexiu.audio.DynamicHelper
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.broadcast.EventDispatcher
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder
import com.ixvavel.sixninexiu.common.util.NotchUtils
import com.ixvavel.sixninexiu.common.util.PhotoAlbumUtils
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.fragment.AttentionManagementFragment
import com.ixvavel.sixninexiu.view.WrapContentLinearLayoutManager
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Full binds read titleData[0] (anchors are followed ones) and titleData[1] (dynamics are followed
 * ones), so titleData needs at least two entries. anchorData feeds the header's inner list, and
 * dynamicData feeds rows 1..n.
 */
class AttentionUserDynamicAdapter(
        val activity: Activity?,
        var titleData: List<Boolean>,
        var anchorData: List<AnchorInfo>,
        var dynamicData: MutableList<Dynamic>,
        val mSmileyParser: EmoticonSpanBuilder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // 动态点击的回调
    private var dynamicClickCallback: DynamicDataAdapter.DynamicClickListener? = null
    // 动态播放的回调
    var playCallback: (() -> Unit)? = null
    // 主播列表滑动到接近末尾时的回调
    var loadMoreCallback: (() -> Unit)? = null

    // 是否是推荐动态，关注、推荐关注的主播标识
    var isRecommend: Boolean = true

    // 当前动态数据
    var currentDynamic: Dynamic? = null
        /**
         * Only the click listeners attached in the full bind write this, so it holds the Dynamic
         * the user last clicked or played.
         */
        private set

    // 动态里的相册
    private var photoAlbumUtils: PhotoAlbumUtils? = null
    /**
     * Container handed to PhotoAlbumUtils. It is taken from the host activity, or created and
     * added to contentFrame for other hosts, and is nulled again when the album closes.
     */
    private var rootview: RelativeLayout? = null
    /**
     * First child of the host's android.R.id.content. It is only set on the fallback path in
     * showPhotoAlbum, and it is where the created rootview is removed from on close.
     */
    private var contentFrame: FrameLayout? = null
    /**
     * Set to 1 when showPhotoAlbum created rootview itself, which tells onClosed that the view
     * must be removed from contentFrame.
     */
    private var pageState: Int = 0
    /** 主播列表的适配器  */
    private var anchorAdapter: AttentionAnchorItemAdapter? = null
    /**
     * Stays null until the asset decode in init completes. Each new anchor adapter receives
     * whatever value it holds at bind time.
     */
    private var svgaEntity: SVGAVideoEntity? = null
    /** 关注列表底部新增点击。  */
    private var footerView: View? = null

    /** SVGA解析类。  */
    private var svgaParser: SVGAParser? = null

    /** 关注列表默认显示的主播个数。  */
    private val anchorLimit = 10

    /**
     * The footer is inflated with no parent. Its LinearLayout params (full height, 6dp left and
     * 15dp right margins) are posted so they are applied later on the view's message queue.
     */
    init {
        footerView = LayoutInflater.from(activity).inflate(R.layout.footer_attention_user_layout, null)
        footerView?.apply {
            post {
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                lp.leftMargin = ScreenUtil3.dip2px(this@AttentionUserDynamicAdapter.activity, 6f)
                lp.rightMargin = ScreenUtil3.dip2px(this@AttentionUserDynamicAdapter.activity, 15f)
                footerView?.layoutParams = lp
            }

            // Opens SubPageActivity hosting AttentionManagementFragment for the current user's
            // uid. The uid is passed as a string template, so a null userInfo yields the text
            // "null".
            setOnClickListener {
                if (this@AttentionUserDynamicAdapter.activity != null
                        && !this@AttentionUserDynamicAdapter.activity.isFinishing) {
                    val intent = Intent(this@AttentionUserDynamicAdapter.activity, SubPageActivity::class.java)
                    intent.putExtra("CLASSFRAMENT", AttentionManagementFragment::class.java)//设置打开的fragment
                    val bundle = Bundle()
                    bundle.putString("uid", "${AppGlobals.userInfo?.uid}" + "")
                    intent.putExtras(bundle)
                    this@AttentionUserDynamicAdapter.activity?.startActivity(intent)
                }
            }
        }
        // 解析关注头像的SVGA动画
        svgaParser = SVGAParser(activity)
        // The decode runs asynchronously. On error, svgaEntity simply stays null.
        svgaParser?.decodeFromAssets("anchor_focus_head.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {

            }

            override fun onComplete(entry: SVGAVideoEntity) {
                svgaEntity = entry
            }
        })
    }

    /**
     * 设置滑动监听，滑动到接近末尾时回调加载更多主播
     * @param anchorRecy RecyclerView
     * @param layoutManager LinearLayoutManager
     */
    private fun setupScrollListener(anchorRecy: RecyclerView, layoutManager: LinearLayoutManager) {
        anchorRecy.apply {
            // The holder is reused across full binds, so the previous bind's listener goes first.
            clearOnScrollListeners()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Checked on scroll state changes, not on every scrolled pixel. With 20 anchors it
                // fires once the last visible position is 17 or more. With fewer than 3 anchors it
                // never fires, and any exception is swallowed.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    try {
                        // 最后可见条目到达倒数第3个主播时回调
                        if (anchorData.size - 3 >= 0
                                && layoutManager.findLastVisibleItemPosition() >= anchorData.size - 3) {
                            loadMoreCallback?.invoke()
                        }
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    /**
     * 显示动态相册
     * @param pos Int
     * @param dynamic Dynamic
     * @param imageViews ArrayList<ImageView>
     */
    private fun showPhotoAlbum(pos: Int, dynamic: Dynamic, imageViews: ArrayList<ImageView>) {
        // Big-image URLs are made by swapping "_s." for "_b." in each thumbnail URL, e.g.
        // "a_s.jpg" becomes "a_b.jpg".
        val imageUrls = ArrayList<String>()
        repeat(dynamic.photo.size) { i ->
            val photo: String = dynamic.photo[i].photothumburl
            LogUtil2.errorWithTag("----", "--------photothumburl----ssssss---" + photo)
            val s = photo.replace("_s.", "_b.")
            if (s.contains("_s.")) return@repeat
            LogUtil2.errorWithTag("----", "--------replaceUrl----bbbbb---" + s)
            imageUrls.add(s)
        }
        activity?.overridePendingTransition(0, 0)
        dynamic.photo[pos].photothumburl.replace("_s.", "_b.")
        // An Activity's default toString is "package.ClassName@hash", so the text between the last
        // '.' and '@' is the simple class name, e.g. "com.x.MainTabActivity@1a2b" gives
        // "MainTabActivity".
        var info: String? = activity?.let {
            val str = it.toString()
            str.substring(str.lastIndexOf(".") + 1, str.indexOf("@"))
        }
        // SubPageActivity and MainTabActivity supply their own root view. Any other host is cast
        // to PersonalInforActivity and gets a RelativeLayout created here and added to its content
        // frame.
        when (info) {
            "SubPageActivity" -> {
                rootview = (activity as SubPageActivity).rootView as RelativeLayout
            }
            "MainTabActivity" -> {
                rootview = (activity as MainTabActivity).rootView as RelativeLayout
            }
            else -> {
                val contentView = (activity as PersonalInforActivity).findViewById<View>(android.R.id.content) as ViewGroup
                contentFrame = contentView.getChildAt(0) as FrameLayout
                rootview = RelativeLayout(activity)
                lateinit var rootLayoutParams: ViewGroup.LayoutParams
                contentFrame?.addView(rootview)
                rootLayoutParams = rootview!!.layoutParams

                // With a notch the container height becomes screen height plus status bar height.
                // Otherwise only its width is set, to the screen width.
                if (NotchUtils.hasNotch(activity)) {
                    rootLayoutParams.height = AppGlobals.getScreenHeight(activity) + AppUtils.getStatusBarHeight(activity)
                } else {
                    rootLayoutParams.width = AppGlobals.getScreenWidth(activity)
                }
                rootview?.layoutParams = rootLayoutParams
                pageState = 1
            }
        }

        // onClosed detaches the container only if it was created here, posts
        // "action_intercept_press_back" with canBack true, and clears both references so the next
        // image tap builds a new album.
        photoAlbumUtils = object : PhotoAlbumUtils(imageViews, rootview, activity, pos, 1, imageUrls, null) {
            override fun onClosed() {
                if (pageState == 1 && contentFrame != null) {
                    contentFrame!!.removeView(rootview)
                }
                val event = Bundle()
                event.putBoolean("canBack", true)
                EventDispatcher.getInstance().postEvent("action_intercept_press_back", 1048581, event)
                rootview = null
                photoAlbumUtils = null
            }
        }
    }

    /**
     * 设置动态播放状态
     * @param isPlay Boolean
     * @param pos Int
     */
    private fun setDynamicPlaying(isPlay: Boolean, pos: Int) {
        // playCallback runs before the flag is stored. pos is a dynamicData index, and
        // out-of-range values skip the flag and the viewed-id record without failing.
        if (isPlay) {
            playCallback?.invoke()
        }
        if (dynamicData.isNotEmpty() && pos >= 0 && pos < dynamicData.size) {
            dynamicData[pos].isPlayAudio = isPlay
            if (isPlay) {
                DynamicHelper.recordViewedId(dynamicData[pos].dynamicid)
            }
        }
    }

    /**
     * 发起关注操作
     * @param position Int
     */
    private fun followAnchor(position: Int) {
        // A user who is not logged in is sent to login and nothing is requested. The list index is
        // range-checked before the bean is read.
        if (AppGlobals.userInfo == null) {
            CommonUtils.toLogin(activity, 0)
            return
        }
        if (anchorData.isNotEmpty() && position >= 0 && position < anchorData.size) {
            val bean = anchorData[position]
            ApiRequestManager.getInstance().followUser(
            bean.uid,
            1,
            object : ApiCallbacks.IntStringListener {
                override fun onIntString(i: Int, s: String?) {
                    // On code 200 the captured bean is marked followed and its row is redrawn. Any
                    // non-empty server message is toasted whatever the code.
                    if (i == 200) {
                        bean.isfollow = 1
                        // When anchorAdapter is null its count reads as 0, so the else branch runs
                        // as a no-op null-safe call.
                        if (position < anchorAdapter?.itemCount ?: 0) {
                            anchorAdapter?.notifyItemChanged(position)
                        } else {
                            anchorAdapter?.notifyDataSetChanged()
                        }
                    }
                    if (!TextUtils.isEmpty(s)) {
                        ToastUtils2.showToastMessage(s)
                    }
                }
            })
        }
    }

    /**
     * The listener is passed to each content holder's setupData on full bind.
     */
    fun setDynamicClickCallback(onClickDynamicCallBack: DynamicDataAdapter.DynamicClickListener?) {
        dynamicClickCallback = onClickDynamicCallBack
    }

    /**
     * 释放相册资源
     */
    fun releasePhotoAlbum() {
        photoAlbumUtils?.close()
    }

    /**
     * The extra 1 is the header row, so an empty dynamicData still shows the anchors.
     */
    override fun getItemCount(): Int = dynamicData.size + 1

    /**
     * Example: position 3 returns dynamicData[2].type.
     */
    override fun getItemViewType(position: Int): Int {
        val type =
                if (position == 0) {
                    TYPE_ANCHOR
                } else {
                    dynamicData[position - 1].type
                }
        LogUtil2.debugWithTag("DynamicItemType : ", "position : $position , type : $type")
        return type
    }

    /**
     * The partial path runs only when a payload exists and a header was bound before.
     * PAYLOAD_REFRESH redraws the inner anchor list. Any other payload on the header rewrites its
     * titles without rebuilding the inner adapter, and, unlike the full bind, it blanks the
     * dynamic title when showDynamic is 0. All other cases fall through to super, which performs a
     * full bind. Exceptions are swallowed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty() && anchorAdapter != null) {
            try {
                if (payloads[0] == PAYLOAD_REFRESH) {//刷新整个主播列表
                    anchorAdapter?.notifyDataSetChanged()
                } else if (getItemViewType(position) == TYPE_ANCHOR) {//刷新标题资源
                    if (holder is AttentionAnchorViewHolder && titleData.size > 1) {
                        holder.tvAttentionAnchor.text = if (titleData[0]) {
                            "关注的主播"
                        } else {
                            if (isRecommend) {
                                "王牌主播推荐"
                            } else {
                                "王牌主播"
                            }
                        }
                        holder.tvAttentionAnchorDynamic.text = if (AppCnfSpHelper.getInstance().showDynamic == 0) {
                            ""
                        } else {
                            if (titleData[1]) {
                                "关注的动态"
                            } else {
                                if (isRecommend) {
                                    "推荐动态"
                                } else {
                                    "动态"
                                }
                            }
                        }
                        if (AppCnfSpHelper.getInstance().showDynamic == 1) {
                            holder.tvAttentionAnchorDynamic.visibility = View.VISIBLE
                        } else {
                            holder.tvAttentionAnchorDynamic.visibility = View.GONE
                        }
                    } else {
                        super.onBindViewHolder(holder, position, payloads)
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            } catch (e: Throwable) {

            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Every non-header type shares item_dynamic_content. TYPE_TEXT, TYPE_IMAGE and any unlisted
     * type get DynamicImageHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ANCHOR) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_attention_anchor, parent, false)
            return AttentionAnchorViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dynamic_content, parent, false)
        val holder: BaseDynamicContentHolder
        when (viewType) {
            TYPE_SYSTEM -> holder = DynamicSystemMsgHolder(view, 2, false)
            TYPE_AUDIO -> holder = DynamicAudioHolder(view, 2, false)
            TYPE_VIDEO -> holder = DynamicVideoHolder(view, 2, false)
            else -> holder = DynamicImageHolder(view, 2, false)
        }
        return holder
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Runs each time a content row is attached to the window again, including rows reused
        // after scrolling.
        if (holder is BaseDynamicContentHolder) {
            holder.releaseSvga(holder.itemView)
        }
    }

    /**
     * Content rows return early. The header path below rebuilds its whole inner list on every full
     * bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) != TYPE_ANCHOR) {
            // 动态的布局
            val index = position - 1
            // index is the dynamicData index of this row, and the guard skips binding if the list
            // shrank below it.
            if (index < dynamicData.size) {
                val item = dynamicData[index]
                (holder as? BaseDynamicContentHolder)?.setupData(holder.itemView.context,
                        null, item, position, dynamicClickCallback)
                // 初始化部分控件交互逻辑
                when {
                    // Listeners are reassigned on every bind so they capture this row's item
                    // rather than one from a recycled holder. An image tap opens the album over
                    // that item's photos and records it as viewed.
                    getItemViewType(position) == TYPE_IMAGE || getItemViewType(position) == TYPE_TEXT -> {
                        (holder as DynamicImageHolder).dynamicListener = object : DynamicImageHolder.ImageDynamicListener {
                            override fun onDynamicClicked(dynamicInfo: Dynamic) {
                                currentDynamic = dynamicInfo
                            }

                            override fun onImageClick(pos: Int, url: String, imageViews: ArrayList<ImageView>, isVideo: Boolean) {
                                showPhotoAlbum(pos, item, imageViews)
                                DynamicHelper.recordViewedId(item.dynamicid)
                            }
                        }
                    }
                    getItemViewType(position) == TYPE_VIDEO -> (holder as DynamicVideoHolder).dynamicListener = object : BaseDynamicContentHolder.DynamicListener {
                        override fun onDynamicClicked(dynamicInfo: Dynamic) {
                            currentDynamic = dynamicInfo
                        }
                    }
                    getItemViewType(position) == TYPE_SYSTEM -> (holder as DynamicSystemMsgHolder).dynamicListener = object : BaseDynamicContentHolder.DynamicListener {
                        override fun onDynamicClicked(dynamicInfo: Dynamic) {
                            currentDynamic = dynamicInfo
                        }
                    }
                    getItemViewType(position) == TYPE_AUDIO -> {
                        (holder as? DynamicAudioHolder)?.dynamicListener = object : BaseDynamicContentHolder.DynamicListener {
                            override fun onDynamicClicked(dynamicInfo: Dynamic) {
                                currentDynamic = dynamicInfo
                            }
                        }
                        (holder as? DynamicAudioHolder)?.audioPlayListener = { dynamicInfo: Dynamic, isPlay: Boolean, pos: Int ->
                            currentDynamic = dynamicInfo
                            setDynamicPlaying(isPlay, pos - 1)
                        }
                    }

                }
            }
            return
        }
        // 主播的布局
        if (holder is AttentionAnchorViewHolder) {
            // Header titles: the first depends on titleData[0], the second on titleData[1]. When
            // an entry is false, isRecommend picks between the recommend and plain wording.
            holder.tvAttentionAnchor.text = if (titleData[0]) {
                "关注的主播"
            } else {
                if (isRecommend) {
                    "王牌主播推荐"
                } else {
                    "王牌主播"
                }
            }
            holder.tvAttentionAnchorDynamic.text = if (titleData[1]) {
                "关注的动态"
            } else {
                if (isRecommend) {
                    "推荐动态"
                } else {
                    "动态"
                }
            }
            if (AppCnfSpHelper.getInstance().showDynamic == 1) {
                holder.tvAttentionAnchorDynamic.visibility = View.VISIBLE
            } else {
                holder.tvAttentionAnchorDynamic.visibility = View.GONE
            }
            // Only logged-in users viewing followed anchors, with more than anchorLimit of them,
            // get the footer and a truncated list. Example: 15 anchors show the first 10 plus the
            // footer, while 8 anchors show all 8 without it.
            val linearLayoutManager = WrapContentLinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            holder.anchorRecy.layoutManager = linearLayoutManager
            val needFooter: Boolean
            val limitData: MutableList<AnchorInfo> = ArrayList()
            // 只有关注列表有点击新增入口
            if (anchorData.size > anchorLimit
                    && AppGlobals.userInfo != null && titleData[0]) {
                anchorData.forEachIndexed { index, anchorInfo ->
                    // 只展示10条数据
                    if (index < anchorLimit) {
                        limitData.add(anchorInfo)
                    }
                }
                needFooter = true
            } else {
                needFooter = false
            }
            // A new inner adapter is created on each full header bind and stored, so later partial
            // binds and followAnchor act on this instance.
            anchorAdapter = AttentionAnchorItemAdapter(holder.itemView.context, svgaEntity, titleData).apply {
                itemClickListener = this@AttentionUserDynamicAdapter::followAnchor
            }
            if (needFooter) {
                // One footer view is shared by every bind, and a view can have only one parent, so
                // it is detached from the previous adapter's layout first.
                if (footerView?.parent != null) {
                    (footerView?.parent as ViewGroup).removeView(footerView)
                }
                anchorAdapter?.addFooterView(footerView, 0, LinearLayout.HORIZONTAL)
            } else {
                if ((anchorAdapter?.footerLayoutCount ?: 0) > 0) {
                    anchorAdapter?.removeFooterView(footerView)
                }
            }
            anchorAdapter?.bindToRecyclerView(holder.anchorRecy)
            // An empty limitData means no truncation happened, so the full anchorData is shown.
            anchorAdapter?.setNewData(if (limitData.isEmpty()) anchorData else limitData)
            setupScrollListener(holder.anchorRecy, linearLayoutManager)
        }

    }

    companion object {
        /**
         * Payload value a caller passes to notifyItemChanged to redraw only the inner anchor list.
         */
        const val PAYLOAD_REFRESH = 100
        // 用来表示主播信息的类型
        const val TYPE_ANCHOR = 101
        const val TYPE_EXTRA = 102


        // 动态的类型
        const val TYPE_TEXT = 0
        const val TYPE_IMAGE = 1
        const val TYPE_SYSTEM = 4
        const val TYPE_AUDIO = 5
        const val TYPE_VIDEO = 10
    }
}
