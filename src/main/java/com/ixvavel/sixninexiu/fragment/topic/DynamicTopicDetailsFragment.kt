/*
 * Shows one topic's detail page: a collapsing header with the topic's picture, title, dynamic
 * count, introduction and follow button, above a paged list of dynamics held in dynamicList and
 * shown by TopicDynamicDataAdapter. onViewCreated reads the arguments, initView sizes the header,
 * initData builds the adapter and requests the first page, and bindListeners wires clicks, refresh
 * and load-more. Each page response rebinds the header through bindTopicInfo and replaces or
 * appends list rows through updateDynamicList, and the page counter is stepped back when a
 * load-more fails. AppBarLayout offset changes fade the header out and the toolbar title in.
 * Broadcasts handled in onReceive change the current dynamic's counts, remove it, or control back
 * handling while a photo preview is open.
 */
package com.ixvavel.sixninexiu.fragment.topic

import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.adapter.DynamicDataAdapter
import com.ixvavel.sixninexiu.adapter.TopicDynamicDataAdapter
import com.ixvavel.sixninexiu.bean.BeanUtils
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.bean.Topic
import com.ixvavel.sixninexiu.bean.TopicDynamicListBean
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper
import com.ixvavel.sixninexiu.common.callback.BackHandlerFragment
import com.ixvavel.sixninexiu.common.httphelp.TopicHttpHelper
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DensityUtil
import com.ixvavel.sixninexiu.common.util.DeviceUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.UserInfoDialogManager
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton
import com.ixvavel.sixninexiu.view.MediumBoldTextView
import com.ixvavel.sixninexiu.view.StateView
import com.ixvavel.sixninexiu.view.ViewVisibilityUtil
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.CommentDialog
import com.ixvavel.sixninexiu.view.dialog.CommonRemindDialog
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * Handles view clicks for the two follow buttons and the join button itself, and answers back
 * presses through BackHandlerFragment.
 */
class DynamicTopicDetailsFragment : BaseFragment(), View.OnClickListener , BackHandlerFragment {

    companion object {
        /**
         * Argument key for a Parcelable Topic that fills the header before any response when no id
         * is given.
         */
        const val KEY_TOPIC = "key_topic"
        /**
         * Argument key for the topic id; a missing value reads as -1.
         */
        const val TOPIC_ID_KEY = "topic_id"
    }

    override fun getFragmentTag(): String = "话题详情"

    override fun registerReceiver(): Boolean = true

    /**
     * -1 means no id was passed. bindTopicInfo later overwrites it with the id from the server's
     * topic data, and refresh and load-more send whatever value it holds then.
     */
    private var topicId:Int? = -1
    /**
     * Topic from the arguments; bindTopicInfo copies later topic data into this same object, and
     * it is the object the follow and join clicks act on.
     */
    private var topic: Topic? = null

    //widget height
    private var statusBarHeight = 0
    private var toolbarHeight = 0
    private var titleMarginTop = 0
    /**
     * Collapse distance over which the toolbar title fades in; zero until adjustTopOffsets has run
     * with a host activity.
     */
    private var scrollRange = 0

    /**
     * Backing list shared with dynamicAdapter; on later pages its last entry supplies the paging
     * cursor sent to the server.
     */
    private val dynamicList: ArrayList<Dynamic> = ArrayList()
    private lateinit var dynamicAdapter: TopicDynamicDataAdapter

    //当前页码，0表示第一页
    private var page: Int = 0
    //是否已关注
    private var isFollowed: Boolean = false
    /**
     * Holds views of the current view hierarchy only; onDestroyView empties it so a recreated view
     * is never served views from the old one.
     */
    private var viewCache: HashMap<Int, View>? = null
    //页面用户可见时间
    private var pageStartTime:Long = 0

    /** 是否可以返回 */
    private var canBack = true

    override fun createContentView(inflater: LayoutInflater?): View? =
        inflater?.inflate(R.layout.fragment_dynamic_topic_details,null)

    override fun setBroadcastFilter(filter: IntentFilter?) {
        // Force-unwrapped, so a null filter throws. These five actions are the ones onReceive
        // reacts to.
        filter!!.addAction("android.dynamic.square.refersh")
        filter.addAction("com.zalvotia.dynamic.comment")
        filter.addAction("com.zalvotia.dynamic.praise")
        filter.addAction("action_intercept_press_back")
        filter.addAction("action_hide_photo_view")
    }

    /**
     * Returning true consumes the press, so while canBack is false a back press only asks for the
     * preview to be hidden; otherwise false leaves the press to the host.
     */
    override fun onBackPressed(): Boolean {
        if (!canBack) {
            // 隐藏图片预览
            BroadcastHelper.getInstance().sendBroadcast("action_hide_photo_view")
        }
        return !canBack
    }

    override fun onReceive(action: String, type: Int, bundle: Bundle) {
        // The broadcast's uid must equal the author uid of the adapter's current dynamic, or the
        // three count and removal branches are skipped; the back and photo actions below are
        // handled either way.
        var uid = bundle.getString("uid")
        val dynamic = dynamicAdapter.currentDynamic
        if (dynamic?.info != null && TextUtils.equals(uid, dynamic.info.uid)) {
            if (action == "com.zalvotia.dynamic.comment") {
                val isAdd = bundle.getBoolean("isComment")
                // isComment true adds one reply and false removes one, so 5 becomes 6 or 4.
                dynamic.replynum = if (isAdd) dynamic.replynum + 1 else dynamic.replynum - 1
                dynamicAdapter.notifyDataSetChanged()
            } else if (action == "com.zalvotia.dynamic.praise") {
                LogUtil2.errorWithTag("onReceive", "点赞刷新数据")
                // Each praise broadcast adds one and marks the dynamic praised; nothing here ever
                // lowers the count.
                dynamic.upnum = dynamic.upnum + 1L
                dynamic.ispraise = 1
                dynamicAdapter.notifyDataSetChanged()
            } else if (action == "android.dynamic.square.refersh") {
                // The square refresh action drops the current dynamic from the shared list.
                dynamicList.remove(dynamic)
                dynamicAdapter.notifyDataSetChanged()
            }
        }
        if ("action_intercept_press_back" == action) {
            // A missing canBack extra defaults to true, which restores normal back handling.
            canBack = bundle.getBoolean("canBack", true)
        } else if ("action_hide_photo_view" == action) {
            dynamicAdapter.releasePhotoAlbum()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here so topicId and topic are set before initView and initData run.
        arguments?.let {
            topicId = it.getInt(TOPIC_ID_KEY, -1)
            topic = it.getParcelable(KEY_TOPIC)
        }
        // Order matters: initData creates dynamicAdapter, which later listeners and onReceive use,
        // and starts the first request.
        initView()
        initData()
        bindListeners()
    }

    override fun onResume() {
        super.onResume()
        pageStartTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        if (pageStartTime > 0) {
            val event = HashMap<String, Any>()
            // Each timestamp is truncated to whole seconds before subtracting, so a start at 1999
            // ms and a pause at 3001 ms count as 3 - 1 = 2 seconds.
            event["话题详情停留时长"] = System.currentTimeMillis()/1000 - pageStartTime/1000
            StatisticsUtil.onEventObject("999139", event)
        }
        // Restarts the clock so a second pause without a resume measures from this pause.
        pageStartTime = System.currentTimeMillis()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the adapter redraw its rows for the new configuration.
        dynamicAdapter.refresh()
    }

    override fun onDestroyView() {
        // Runs before the cache is cleared, since the lookup goes through the cache to reach the
        // same AppBarLayout initView registered offsetListener on.
        findViewById(R.id.app_cover,AppBarLayout::class.java)?.removeOnOffsetChangedListener(offsetListener)
        super.onDestroyView()
        viewCache?.clear()
    }

    /** 按id查找根布局中的View并缓存 */
    private fun <T : View> findViewById(id: Int, clazz: Class<T>): T? {
        // The map is created on first lookup.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        var cachedView = cache[id]
        if (cachedView == null) {
            // Returns null without caching when there is no view or the id is not in it, so a
            // later call looks again.
            cachedView = view?.findViewById<View>(id) ?: return null
            cache[id] = cachedView
        }
        // Throws ClassCastException when the view is not of clazz, so one id must always be
        // requested with a compatible type.
        return clazz.cast(cachedView)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        arguments?.let {
            topicId = it.getInt(TOPIC_ID_KEY, -1)
            topic = it.getParcelable(KEY_TOPIC)
        }
        // With no id the passed Topic fills the header at once; with an id the header waits for
        // the first response.
        if (topicId == -1 ) {
            bindTopicInfo(topic)
        }
        context?.let { context ->
            dynamicAdapter = TopicDynamicDataAdapter(context,dynamicList,false, topic, false)
            val recyclerView = findViewById(R.id.topic_details_rv, RecyclerView::class.java)
            recyclerView?.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
            recyclerView?.adapter = dynamicAdapter
            dynamicAdapter.dynamicClickCallback = object:DynamicDataAdapter.DynamicClickListener {
                override fun onLikeClick(
                    position: Int,
                    dynamic: Dynamic?
                ) {
                    // onLikeClick opens the comment dialog for the tapped dynamic, and does
                    // nothing without a host activity.
                    getHostActivity() ?: return
                    CommentDialog.newInstance(dynamic).show(getHostActivity()!!.supportFragmentManager,"CommentListFragmentDialog")
                }

                override fun onContentClick(
                    position: Int,
                    dynamic: Dynamic?
                ) {
                }

                override fun onCommentClick(
                    position: Int,
                    dynamic: Dynamic?
                ) {
                    // onCommentClick offers deletion of the tapped dynamic; a null dynamic does
                    // nothing.
                    dynamic?.run {
                        showDeleteDialog(position, dynamic)
                    }
                }
            }
        }
        // The first load is a refresh, so page starts at 0.
        requestTopicDynamic(true, topicId)
    }

    /**
     * 初始化UI
     */
    private fun initView() {
        // Computes heights and margins before the first offset callback needs scrollRange.
        adjustTopOffsets()
        findViewById(R.id.left_btn,RippleImageButton::class.java)!!.setImageResource(R.drawable.tab_back_second_white)
        // Registers the lazily created offsetListener; this same instance is removed in
        // onDestroyView.
        findViewById(R.id.app_cover,AppBarLayout::class.java)!!.addOnOffsetChangedListener(offsetListener)
        getHostActivity()?.run {
            this@DynamicTopicDetailsFragment.findViewById(R.id.title,TextView::class.java)!!.setTextColor(ContextCompat.getColor(this,R.color.white))
        }
        // The toolbar title starts white and hidden; updateTitleAlpha shows it once the header has
        // collapsed far enough.
        findViewById(R.id.title,TextView::class.java)!!.visibility = View.INVISIBLE
    }

    /** 绑定监听 */
    private fun bindListeners() {
        // The toolbar and header follow buttons share one branch in onClick.
        findViewById(R.id.rl_right_tv,RoundTextView::class.java)?.run {
            setOnClickListener(this@DynamicTopicDetailsFragment)
        }
        findViewById(R.id.attention_tv,RoundTextView::class.java)?.setOnClickListener(this)
        findViewById(R.id.ll_join_topic,RoundLinearLayout::class.java)?.setOnClickListener(this)
        // Load-more advances page by one; refresh below resets it to 0.
        findViewById(R.id.srl_topic_dynamic,SmartRefreshLayout::class.java)!!.setOnLoadMoreListener {
            requestTopicDynamic(false, topicId)
        }
        findViewById(R.id.srl_topic_dynamic,SmartRefreshLayout::class.java)!!.setOnRefreshListener {
            requestTopicDynamic(true, topicId)
        }
        findViewById(R.id.app_cover,AppBarLayout::class.java)?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                appBarLayout?.run {
                    // Fades the introduction by how far the bar has collapsed: an offset of -150
                    // in a total range of 300 gives 1 - 150/300 = 0.5.
                    this@DynamicTopicDetailsFragment.findViewById(R.id.dynamic_topic_content_tv,TextView::class.java)?.alpha = 1- Math.abs(verticalOffset).toFloat()/appBarLayout.totalScrollRange
                }
            }
        })
        findViewById(R.id.topic_details_rv,RecyclerView::class.java)?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                findViewById(R.id.ll_join_topic,RoundLinearLayout::class.java)?.run {
                    // State 0 is the idle scroll state, so the join button shows only while the
                    // list is at rest and hides while it is dragged or flinging.
                    setVisibleOrGoneNonNull(this,newState==0)
                }
            }
        })
    }

    /**
     * 当向上滚动到一定的位置开始隐藏或展示头部
     */
    private val offsetListener by lazy {
        object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, offsets: Int) {
                // Called on every offset change, but it only does work until the heights are
                // known.
                adjustTopOffsets()
                // AppBarLayout reports collapse as a negative offset; negating it gives the
                // collapsed distance.
                val absValue = -offsets
                when {
                    //无滑动
                    absValue <= 0 -> updateTitleAlpha(0)

                    //滑动距离小于滑动范围
                    absValue < scrollRange -> {
                        // Maps the distance linearly onto 0 to 255: with scrollRange 378 and an
                        // offset of -189, alpha is 189 / 378 * 255 = 127.
                        val alpha: Int = (absValue.toFloat() / scrollRange.toFloat() * 255).toInt()
                        updateTitleAlpha(alpha)
                    }

                    //滑动距离达到滑动范围
                    else -> updateTitleAlpha(255)
                }
            }
        }
    }

    private fun adjustTopOffsets() {
        // Runs only while a height is still zero, so the status bar height is added to the margins
        // below once; without a host activity it returns and tries again on the next call.
        if (statusBarHeight == 0 || toolbarHeight == 0) {
            val activity = getHostActivity() ?: return
            findViewById(R.id.layout_title, View::class.java)?.setBackgroundColor(ContextCompat.getColor(activity,R.color.transparent))
            statusBarHeight = DeviceUtils.getStatusBarHeight(activity)
            toolbarHeight = DensityUtil.dip2px(activity, 40f)
            titleMarginTop = DensityUtil.dip2px(activity, 20f)
            val topMagrin = DensityUtil.dip2px(activity, 210f)
            // The collapsed bar keeps room for the status bar, a 40 dp toolbar and a 20 dp margin.
            findViewById(R.id.ct_layout,CollapsingToolbarLayout::class.java)?.setMinimumHeight(toolbarHeight+titleMarginTop+statusBarHeight)
            // At density 3 with a 72 px status bar: 630 - 72 - 120 - 60 = 378 px of fade distance.
            scrollRange = topMagrin-statusBarHeight-toolbarHeight-titleMarginTop

            findViewById(R.id.title_layout,LinearLayout::class.java)?.let { titleLayout ->
                val titleLp = findViewById(R.id.title_layout,LinearLayout::class.java)?.layoutParams as FrameLayout.LayoutParams
                titleLp.topMargin = statusBarHeight
                titleLayout.layoutParams = titleLp
            }

            findViewById(R.id.dynamic_topic_top_layout,ConstraintLayout::class.java)?.let { headLayout ->
                val headlp = findViewById(R.id.dynamic_topic_top_layout,ConstraintLayout::class.java)?.layoutParams as FrameLayout.LayoutParams
                // Moves the header content below the status bar, keeping the margin it already
                // had.
                headlp.topMargin = statusBarHeight+headlp.topMargin
                headLayout.layoutParams = headlp
            }

            findViewById(R.id.dynamic_topic_content_tv,TextView::class.java)?.let { headLayout ->
                val headlp = findViewById(R.id.dynamic_topic_content_tv,TextView::class.java)?.layoutParams as FrameLayout.LayoutParams
                headlp.topMargin += statusBarHeight
                headLayout.layoutParams = headlp
            }

        }
    }

    private fun updateTitleAlpha(alpha: Int) {
        // 页面已脱离Activity时不更新UI
        getHostActivity()?:return

        // The 145 to 155 band avoids flicker near the midpoint: from 150 to 155 the title shows
        // but the header is not hidden, and from 145 to 149 the header shows but the title keeps
        // its current visibility.
        if (alpha >= 150) {
            if (alpha > 155) {
                ViewVisibilityUtil
                    .hide(findViewById(R.id.dynamic_topic_top_layout,ConstraintLayout::class.java))
            }
            ViewVisibilityUtil
                .show(findViewById(R.id.title,TextView::class.java))
            ViewVisibilityUtil
                .show(findViewById(R.id.rl_right_tv,RoundTextView::class.java))
        } else {
            ViewVisibilityUtil
                .show(findViewById(R.id.dynamic_topic_user_iv,RoundedImageView::class.java))
            ViewVisibilityUtil
                .show(findViewById(R.id.dynamic_topic_top_layout,ConstraintLayout::class.java))
            if (alpha < 145) {
                ViewVisibilityUtil
                    .hide(findViewById(R.id.title,TextView::class.java))
                ViewVisibilityUtil
                    .hide(findViewById(R.id.rl_right_tv,RoundTextView::class.java))
            }
        }
        findViewById(R.id.dynamic_topic_user_iv,RoundedImageView::class.java)?.run {
            // Header parts fade as the title fades in: at alpha 127 the picture is 128 / 255,
            // about half opaque, and the header texts get alpha 128.
            this.alpha = (255 - alpha) / 255f
        }
        findViewById(R.id.attention_tv,RoundTextView::class.java)?.run {
            this.setTextColor(Color.argb(255 - alpha, 255, 255, 255))
        }
        findViewById(R.id.topic_dynamic_num_tv,TextView::class.java)?.run {
            this.setTextColor(Color.argb(255 - alpha, 204, 204, 204))
        }
        findViewById(R.id.dynamic_topic_title_tv,MediumBoldTextView::class.java)?.run {
            this.setTextColor(Color.argb(255 - alpha, 255, 255, 255))
        }
        findViewById(R.id.topic_dynamic_num_tv,TextView::class.java)?.run {
            this.setTextColor(Color.argb(255 - alpha, 204, 204, 204))
        }
        findViewById(R.id.dynamic_topic_content_tv,TextView::class.java)?.run {
            this.setTextColor(Color.argb(255 - alpha, 204, 204, 204))
        }
        findViewById(R.id.title,TextView::class.java)?.run {
            // The title's text alpha follows the scroll directly, from 0 transparent to 255
            // opaque.
            this.setTextColor(Color.argb(alpha, 255, 255, 255))
        }
    }

    private fun requestTopicDynamic(isRefresh: Boolean, id: Int?) {
        if (isRefresh) {
            // Load-more advances page before sending; onRequestFailed takes the step back if the
            // request fails.
            page = 0
        } else {
            page++
        }
        val params = NSRequestParams()
        params.put("id", id)
        params.put("page", page)
        // Later pages also send the last shown dynamic's report_time and id, so the server
        // continues after that entry.
        if (page > 0 && dynamicList.size > 0) {
            val dynamic = dynamicList[dynamicList.size - 1]
            params.put("report_time", dynamic.report_time)
            params.put("dynamicId", dynamic.dynamicid)
        }
        TopicHttpHelper.getDynamicIdByTopicIdList(DynamicTopicDetailsFragment::class.java, params, {
            data: TopicDynamicListBean ->
            data.data?.run {
                bindTopicInfo(topicData)
                updateDynamicList(isRefresh, dynamicData)
            }
        }, { errorCode: Int, errorMessage: String? ->
            onRequestFailed(isRefresh)
            // A toast appears only when the server gave a message.
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtil2.showShort(errorMessage)
            }
        })
    }

    private fun onRequestFailed(isRefresh: Boolean) {
        findViewById(R.id.srl_topic_dynamic,SmartRefreshLayout::class.java)?.finishRefresh()
        findViewById(R.id.srl_topic_dynamic,SmartRefreshLayout::class.java)?.finishLoadMore()
        // Undoes just the load-more step, and never takes page below 0.
        if (!isRefresh && page > 0) {
            page--
        }
    }

    private fun updateDynamicList(isRefresh: Boolean, dynamicDatas:List<Dynamic>?) {
        findViewById(R.id.srl_topic_dynamic,SmartRefreshLayout::class.java)?.finishRefresh()
        findViewById(R.id.srl_topic_dynamic,SmartRefreshLayout::class.java)?.finishLoadMore()
        // An empty refresh shows the empty state but leaves the earlier rows in dynamicList.
        if (isRefresh && (dynamicDatas == null || dynamicDatas.isEmpty())) {
            // 列表是空的而且是刷新模式显示空状态
            findViewById(R.id.sv_state_view,StateView::class.java)?.showEmpty("暂无动态")
        } else if (dynamicDatas.isNullOrEmpty()) {
            // An empty load-more adds nothing and leaves the state view as it is.
            return
        } else {
            findViewById(R.id.sv_state_view,StateView::class.java)?.showContent()
            if (isRefresh) {
                // Refresh replaces the rows; load-more appends to them.
                dynamicList.clear()
            }
            dynamicList.addAll(dynamicDatas)
            dynamicAdapter.notifyDataSetChanged()
        }
    }

    private fun bindTopicInfo(topicInfo: Topic?) {
        val context = context
        if (context == null || topicInfo == null) {
            return
        }
        // Copies the new data into the argument Topic, so later follow and join clicks use it; any
        // exception from the copy is swallowed and binding goes on.
        runCatching { BeanUtils.beanCopy(topicInfo, topic) }
        GlideImageLoader.loadRoundedCornerImage(
            context,
            topicInfo.url,
            findViewById(R.id.dynamic_topic_user_iv,RoundedImageView::class.java),
            R.drawable.anthor_moren,
            context.dpToPxInt(8)
        )
        // The same picture is also loaded, cropped to a circle, into back_btn.
        GlideImageLoader.loadCircleCropImage(context,
            topicInfo.url,findViewById(
                R.id.back_btn,
                ImageView::class.java
            )
        )
        findViewById(R.id.dynamic_topic_title_tv,MediumBoldTextView::class.java)?.text = topicInfo.title
        findViewById(R.id.title,TextView::class.java)?.text = topicInfo.title
        findViewById(R.id.topic_dynamic_num_tv,TextView::class.java)?.text = "${topicInfo.total} 动态"
        // A null or empty introduction falls back to a fixed invitation text.
        findViewById(R.id.dynamic_topic_content_tv,TextView::class.java)?.text = if (topicInfo.introduce.isNullOrEmpty()) {
            "快来参与话题讨论吧~"
        } else {
            topicInfo.introduce
        }
        // Only isfollow 1 counts as followed; both follow buttons are restyled to match.
        isFollowed = topicInfo.isfollow == 1
        updateFollowButton(findViewById(R.id.attention_tv,RoundTextView::class.java))
        updateFollowButton(findViewById(R.id.rl_right_tv,RoundTextView::class.java))
        // From here on, refresh and load-more send the id from the topic data.
        topicId = topicInfo.topicid
        // For activity topics showActivityLink replaces the introduction set just above with a
        // linked version.
        if (topicInfo.is_activity == 1) {
            showActivityLink(topicInfo)
        }
        if (topicInfo.is_activity == 1) {
            val drawable = ContextCompat.getDrawable(context, R.drawable.icon_dynamic_topic_action)
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // minimum size first.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
            findViewById(R.id.topic_dynamic_num_tv,TextView::class.java)?.run {
                this.setCompoundDrawables(drawable, null, null, null)
            }
        } else {
            // Clears the icon so a rebind without an activity drops it.
            findViewById(R.id.topic_dynamic_num_tv,TextView::class.java)?.run {
                this.setCompoundDrawables(null, null, null, null)
            }
        }
    }

    private fun updateFollowButton(followButton: RoundTextView?) {
        // With no context nothing is restyled; a null button just skips each call.
        val context = context ?: return
        // Followed: faded text, transparent fill and a 1-wide faded stroke. Not followed: white
        // text on a solid pink fill with no stroke.
        if (isFollowed) {
            followButton?.setText("已关注")
            followButton?.setTextColor(ContextCompat.getColor(context, R.color.color_white_4dffffff))
            followButton?.delegate?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            followButton?.delegate?.setGradientColor(
                ContextCompat.getColor(context, R.color.transparent),
                ContextCompat.getColor(context, R.color.transparent)
            )
            followButton?.delegate?.setStrokeWidth(1)
            followButton?.delegate?.setStrokeColor(ContextCompat.getColor(context, R.color.color_white_4dffffff))
        } else {
            followButton?.setText("关注")
            followButton?.setTextColor(ContextCompat.getColor(context, R.color.white))
            followButton?.delegate?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ff567b))
            followButton?.delegate?.setStrokeWidth(0)
        }
    }

    /**
     * 展示活动信息
     */
    private fun showActivityLink(topicInfo: Topic) {
        // Without an activity title the plain introduction stays.
        if (topicInfo.ac_title == null || topicInfo.ac_title.length == 0) {
            return
        }
        // LinkMovementMethod is what passes taps on the text to the ClickableSpan.
        findViewById(R.id.dynamic_topic_content_tv,TextView::class.java)?.movementMethod = LinkMovementMethod.getInstance()
        var introduce = topicInfo.introduce
        if (introduce == null || introduce.length == 0) {
            introduce = "快来参与话题讨论吧~"
        }
        // Appends the activity title and a ">" to the introduction: an introduction "abc" and
        // title "XY" give "abcXY>".
        val ssb = SpannableStringBuilder("$introduce${topicInfo.ac_title}>")
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens AdvertiseActivity with the activity's url and title.
                AdvertiseActivity.start(context, false, topicInfo.ac_url, topicInfo.ac_title)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link colour needs a host activity; without one the span keeps the default
                // colour but is still underlined.
                getHostActivity()?.let { activity ->
                    ds.color = ContextCompat.getColor(activity, R.color.color_fabc0a)
                }
                ds.isUnderlineText = true
            }
        }, introduce.length, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById(R.id.dynamic_topic_content_tv,TextView::class.java)?.text = ssb
    }

    override fun onClick(v: View?) {
        val resId = v?.id
        when {
            resId == R.id.rl_right_tv || resId == R.id.attention_tv -> {// 关注点击
                // Fast repeated taps are ignored, and nothing happens while topic is null.
                if(AppUtils.isFastDoubleClick()) return
                topic?.run {
                    // A followed topic asks for confirmation first; an unfollowed one is followed
                    // at once.
                    if (isFollowed) {
                        showCancelFollowDialog(this.topicid)
                    } else {
                        TopicHttpHelper.followTopic(DynamicTopicDetailsFragment::class.java, this.topicid, {
                            data: String? ->
                            StatisticsUtil.onEventLogged("999133")
                            // On success the state flips, both buttons are restyled, the server
                            // message is shown and the follow change is broadcast.
                            isFollowed = true
                            updateFollowButton(findViewById(R.id.attention_tv, RoundTextView::class.java))
                            updateFollowButton(findViewById(R.id.rl_right_tv, RoundTextView::class.java))
                            ToastUtil2.showShort(data)
                            BroadcastHelper.getInstance().sendBroadcast("ACTION_TOPIC_FOLLOW_CHANGE")
                        }, { errorCode: Int, errorMessage: String? ->
                            ToastUtil2.showShort(errorMessage)
                        })
                    }
                }
            }
            resId == R.id.ll_join_topic -> { // 参与话题点击
                // The event is logged before the login check, so taps from logged-out users are
                // counted too.
                StatisticsUtil.onEventLogged("999135")
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getString(R.string.live_login_audience))
                    return
                }
                // Logged-in users get the dialog for posting a dynamic to this topic.
                UserInfoDialogManager.getInstance().showDynamicDialog(getHostActivity(), topic)
            }
        }
    }

    private fun showCancelFollowDialog(topicId: Int) {
        CommonRemindDialog.create(context)
            .setText("确定", "取消")
            .setTitleText("确定取消关注吗？")
            .setOnClickCallback(object : BaseDialog.OnClickCallback{
                override fun onClickType(clickType: Int) {
                    // Only clickType 1 sends the unfollow request; other click types do nothing
                    // here.
                    if (clickType == 1) {
                        // On success mirrors the follow path: state, both buttons, toast and
                        // broadcast.
                        TopicHttpHelper.cancelFollowTopic(DynamicTopicDetailsFragment::class.java, topicId, { data: String? ->
                            StatisticsUtil.onEventLogged("999134")
                            isFollowed = false
                            updateFollowButton(findViewById(R.id.attention_tv,RoundTextView::class.java))
                            updateFollowButton(findViewById(R.id.rl_right_tv,RoundTextView::class.java))
                            ToastUtil2.showShort(data)
                            BroadcastHelper.getInstance().sendBroadcast("ACTION_TOPIC_FOLLOW_CHANGE")
                        }, { errorCode: Int, errorMessage: String? ->
                            ToastUtil2.showShort(errorMessage)
                        })
                    }
                }
            })
    }

    private fun showDeleteDialog(position: Int,dynamic: Dynamic) {
        CurrencyBottomDialog.create(context)
            .setFirstText("删除")
            .setFirstTextColor("#E82929")
            .setSecondHideView()
            .setOnClickCallback(object:BaseDialog.OnClickCallback{
                override fun onClickType(clickType: Int) {
                    // Only clickType 1 sends the delete request.
                    if (clickType == 1) {
                        ApiRequestManager.getInstance().deleteDynamic(dynamic.dynamicid, object : ApiCallbacks.IntValueListener {
                            override fun getData(code: Int) {
                                // The returned code is not inspected; the row at the position
                                // captured when the dialog opened is removed from the adapter's
                                // list and the removal is animated.
                                dynamicAdapter.dynamicList.removeAt(position)
                                dynamicAdapter.notifyItemRemoved(position)
                                ToastUtil2.showShort("删除成功")
                            }

                        })
                    }
                }

            })
    }

}
