/*
 * Shows one dynamic (a user post) in full, with its comment thread. The post itself can be text,
 * images, voice, video or a system notice, and it comes with like, follow and greet actions, a
 * paged comment list, a reply box and an emoji panel. onViewCreated reads the id and flags from
 * the host activity's intent. loadDetail then fetches the post, and bindDynamic and showContent
 * fill the views. In parallel, loadComments pages comments into the shared comments list behind
 * AnchorDynamicLoveAdapter. The dynamic field holds the bound post; click handlers read it at
 * click time and update its ispraise, upnum, isfollow and replynum fields in place after each
 * action. Inline video starts through playRunnable one second after binding or resuming, and
 * releaseVideo stops it on pause, refresh and view destruction.
 */
package com.ixvavel.sixninexiu.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.aliyun.player.IPlayer
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.activity.AlbumBrowerActivity
import com.ixvavel.sixninexiu.activity.HelloChatActivity
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.activity.SayHelloHalfActivity
import com.ixvavel.sixninexiu.activity.ShortVideoActivity
import com.ixvavel.sixninexiu.activity.friend.SelectFriendActivity
import com.ixvavel.sixninexiu.adapter.AnchorDynamicLoveAdapter
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.audio.AudioStateManager
import com.ixvavel.sixninexiu.audio.DynamicApi
import com.ixvavel.sixninexiu.audio.DynamicHelper
import com.ixvavel.sixninexiu.audio.SharedAudioPlayer
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.CommentData
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.bean.DynamicSystemMsg
import com.ixvavel.sixninexiu.bean.VideoRoomBean
import com.ixvavel.sixninexiu.broadcast.BroadcastCenter
import com.ixvavel.sixninexiu.common.ScreenCaptureHelper
import com.ixvavel.sixninexiu.common.chat.IntentKeys
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DateTimeUtils
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder
import com.ixvavel.sixninexiu.common.util.FacePanel2
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.UserInfoDialogManager
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.entrance.EnterRoomSource
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener
import com.ixvavel.sixninexiu.view.HeadBoxView
import com.ixvavel.sixninexiu.view.LevelSpan
import com.ixvavel.sixninexiu.view.comment.CommentReportPopup
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog
import com.ixvavel.sixninexiu.view.dialog.SayHelloSettingDialog
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibilityAll
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import helper.input.keyboard.KeyboardUtils2
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_dynamic_detail_new.*
import cn.sixninexiu.tomatojy.R as TomatoR

class DynamicDetailNewFragment : BaseFragment(), BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    /**
     * Loops the inline video: when playback completes, the player is rewound to 0 and started
     * again. playVideo attaches this listener and releaseVideo detaches it, so it only fires while
     * a preview is meant to be playing.
     */
    private val completionListener = IPlayer.OnCompletionListener {
        if (ijkPlayerView != null) {
            ijkPlayerView.seekTo(0)
            ijkPlayerView.startPlay()
        }
    }

    /** The delayed start that playVideoDelayed posts; releaseVideo takes it back if still pending. */
    private val playRunnable = Runnable { playVideo() }

    /**
     * Intent extra keys that initView reads from the host activity, a log tag for LogUtil2, and
     * the two values that scrollState takes.
     */
    companion object {
        const val KEY_ID = "id"
        const val KEY_IS_ANCHOR = "is_anchor"
        const val KEY_TYPE = "type"
        const val KEY_TO_PAGE = "toPage"
        const val LOG_TAG = "DynamicDetailNewFragment > "
        /**
         * Values of scrollState. UP means the scroll view is within scrollThreshold of the top and
         * DOWN means it is past it; updateTitleBar picks what the top bar shows from these.
         */
        const val TYPE_COMMENT_SCROLL_UP = 0
        const val TYPE_COMMENT_SCROLL_DOWN = 1
    }

    private var emojiPanel: FacePanel2? = null
    /**
     * Backing list handed to AnchorDynamicLoveAdapter. loadComments clears and appends to it in
     * place and then calls notifyDataSetChanged, so the adapter only sees changes as long as this
     * same instance is kept.
     */
    private val comments: MutableList<CommentData> = arrayListOf()
    private var adapter: AnchorDynamicLoveAdapter? = null
    private var layoutManager: androidx.recyclerview.widget.LinearLayoutManager? = null

    /**
     * Comment whose text area was tapped last; only onItemChildClick writes and reads it.
     */
    private var selectedComment: CommentData? = null
    /**
     * Null means a top-level comment. It is set by replyToComment, passed to DynamicApi.addComment
     * and set back to null by resetCommentInput whenever the keyboard closes.
     */
    private var replyTarget: CommentData? = null  // 回复目标

    // 参数
    private var dynamicId = 0L
    /**
     * Taken from KEY_TYPE and only passed on to DynamicApi.addComment together with dynamicId.
     */
    private var dynamicType = 0
    /**
     * Equals 1 when the intent carries KEY_IS_ANCHOR set to 1. The delete paths then let this user
     * remove any comment, not only their own, and the flag is also handed to the adapter as a
     * boolean.
     */
    private var isAnchor = 0
    /**
     * Guards loadComments so that only one comment request is in flight; both of its callbacks
     * clear it again.
     */
    private var loading = false
    /**
     * A page index for DynamicApi.getCommentList, not an item count. It starts at 0 and goes up by
     * one per successful page. Refresh, send and delete reset it to 0 so the next response
     * replaces the list instead of appending to it.
     */
    private var commentOffset = 0
    /**
     * Set to false when a comment request reports no more data, which makes the scroll listener
     * stop asking for pages. The next successful load sets it true again.
     */
    private var hasMore = true

    /**
     * Null until loadDetail succeeds. It is internal, so other code in the module can read it.
     * Like, follow and comment handlers change its fields directly instead of reloading the
     * detail.
     */
    internal var dynamic: Dynamic? = null
    /**
     * Avatar with a decorative head frame. initView builds it around the ivAnchor image view in
     * the root layout, and its iv_head is used both for loading the image and for clicks.
     */
    private var headBoxView: HeadBoxView? = null

    // 评论区相关
    private var page = 1
    private var scrollState = 0 // 0:顶部区域 1:动态列表区域
    var scrollThreshold = 0 //标题栏切换的滚动临界点
    /**
     * Kept so that a second long press does not build and show another popup while one is still
     * showing.
     */
    private var commentPopup: CommentReportPopup? = null

    //表情解析
    private val smileyParser = EmoticonSpanBuilder.getInstance()
    /**
     * Created lazily the first time checkMsgPermission answers 401 or 402, and reused after that.
     * onDestroyView dismisses it and drops the reference.
     */
    var sayHelloDialog: SayHelloSettingDialog? = null


    /**
     * The order matters. initView reads the intent extras and builds the adapter and views first,
     * initData then starts requests whose callbacks touch those views, and initEvent wires the
     * click listeners last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initEvent()
    }

    /**
     * The detail and the first comment page are requested at the same time, and their callbacks do
     * not depend on each other.
     */
    private fun initData() {
        loadDetail()
        loadComments()
    }

    /**
     * When extras are missing, the fields fall back to id 0, type 0, not anchor and page 1.
     */
    private fun initView() {
        hostActivity?.apply {
            intent?.run {
                extras?.let {
                    isAnchor = it.getInt(KEY_IS_ANCHOR, 0)
                    dynamicId = it.getLong(KEY_ID, 0)
                    dynamicType = it.getInt(KEY_TYPE, 0)
                    page = it.getInt(KEY_TO_PAGE, 1)
                }
            }
        }

        // The emoji panel is inflated from faceStub and writes its picks into etCommentInput.
        emojiPanel = FacePanel2(context, etCommentInput, view?.findViewById(R.id.faceStub))

        // The layout manager is kept in a field because the scroll listener asks it for the last
        // fully visible item to decide when to page.
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        recyComment.layoutManager = layoutManager
        // The adapter is only created when a host activity exists. Without one, adapter stays null
        // and every null-safe adapter call below is skipped.
        hostActivity?.let {
            adapter = AnchorDynamicLoveAdapter(
                it,
                comments,
                smileyParser,
                1,
                isAnchor == 1
            )
            recyComment.adapter = adapter
            adapter?.onItemChildClickListener = this@DynamicDetailNewFragment
            adapter?.onItemChildLongClickListener = this@DynamicDetailNewFragment
        }

        // Focusing the input closes the emoji panel and resets the emoji icon, so the keyboard and
        // the panel are never up together.
        etCommentInput.getFocus = {
            if (emojiPanel?.isShowing() == true) {
                emojiPanel?.hide()
                ivCommentEmoji.setImageResource(R.drawable.ic_dynamic_input_emoji)
            }
        }

        // 点击滚动区域时收起表情面板和键盘
        nestedScrollView.onScrollViewClick = {
            if (emojiPanel?.isShowing() == true) {
                emojiPanel?.hide()
                ivCommentEmoji.setImageResource(R.drawable.ic_dynamic_input_emoji)
            }
            KeyboardUtils2.hideSoftInput(etCommentInput)
        }

        hostActivity?.let {
            headBoxView = HeadBoxView(it)
        }
        headBoxView?.setIvHead(rootView?.findViewById(TomatoR.id.ivAnchor))
        initScrollListener()
        // Pull to refresh reloads comments from page 0 and stops any video. bindDynamic later
        // schedules playback again through showContent. finishRefresh is only called from the
        // comment callbacks, so the spinner stops when comments arrive, not when the detail does.
        refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                commentOffset = 0
                releaseVideo(false)
                loadDetail()
                loadComments()
            }
        })

        // Whenever the soft keyboard closes, resetCommentInput clears the text, the reply target
        // and the hint. A half-written reply is therefore dropped when the keyboard goes away.
        val currentWindow = hostActivity?.window
        SoftKeyBoardUtil.SoftKeyboardStateHelper(currentWindow?.decorView, object : SoftKeyBoardUtil.SoftKeyboardStateListener {
            override fun onSoftKeyboardOpened(keyboardHeightInPx: Int, listener: ViewTreeObserver.OnGlobalLayoutListener?) {

            }

            override fun onSoftKeyboardClosed(listener: ViewTreeObserver.OnGlobalLayoutListener?) {
                resetCommentInput()
            }
        })

        ijkPlayerView?.setScaleMode(1, false)
    }

    /**
     * Every handler reads the dynamic field at click time, so it acts on whatever bindDynamic
     * stored last.
     */
    private fun initEvent() {
        btDetailLeft.setOnClickListener {
            hostActivity?.finish()
        }
        // 头像
        headBoxView?.iv_head?.setOnClickListener {
            if (AppGlobals.userInfo == null) {
                hostActivity?.let {
                    CommonUtils.showLoginDialogDefault(it, it.resources.getString(R.string.live_login_audience))
                }
                return@setOnClickListener
            }
            // When the author is live (isplay is 1), rid is copied into info as a string before
            // the room opens. Otherwise the dynamic id is stored in AudioStateManager and the
            // author's profile opens.
            if ((dynamic?.isplay ?: 0) == 1) {
                dynamic?.info?.rid = dynamic?.rid?.toString()
                CommonUtils.openAnchor(context, dynamic?.info)
            } else {
                dynamic?.dynamicid?.let { AudioStateManager.setDynamicId(it.toString()) }
                PersonalInforActivity.start(context, true, dynamic?.info?.uid)
            }
        }
        // 更多
        ivMore.setOnClickListener(ShareClickListener(this))
        // 折叠展开
        tvMore.setOnClickListener {
            if (dynamic?.isUnfold == true) {
                dynamic?.isUnfold = false
                tvContent.maxLines = 4
                tvMore.text = "展开"
            } else {
                dynamic?.isUnfold = true
                tvContent.maxLines = 50
                tvMore.text = "收起"
            }
        }

        // 评论
        tvCommentNumber.setOnClickListener {
            replyToComment()
        }
        // 评论发送按钮
        tvCommentSubmit.setOnClickListener {
            sendComment()
        }

        // 表情
        llCommentEmoji.setOnClickListener {
            if (emojiPanel?.isShowing() == true) {
                ivCommentEmoji.setImageResource(R.drawable.ic_dynamic_input_emoji)
                emojiPanel?.hide()
                etCommentInput.requestFocus()
                KeyboardUtils2.showSoftInput(etCommentInput)
            } else {
                ivCommentEmoji.setImageResource(R.drawable.ic_dynamic_input_emoji_selected)
                KeyboardUtils2.hideSoftInput(etCommentInput)
                ivCommentEmoji?.postDelayed({
                    emojiPanel?.show()
                }, 100)
            }
        }

        // 点赞
        tvLikeNumber.setOnClickListener {
            // The checks run in this order: click throttling, login, review state (dynamicid -1 or
            // status "0"), then whether the post is already liked. With dynamic still null, the
            // review checks fail and ispraise falls back to 0, so likeDynamic is still reached,
            // using dynamicId.
            if (CommonUtils.isClickTooFrequent()) return@setOnClickListener
            if (!ZalvoTiaApplication.mediaManager.isLoggedIn()) {
                CommonUtils.showLoginDialogDefault(hostActivity, AppGlobals.context.getString(R.string.login_dynam))
                return@setOnClickListener
            }
            if (dynamic?.dynamicid == -1L || dynamic?.status == "0") {
                ToastUtils2.showLongToast(context, "动态审核中，无法操作！")
                return@setOnClickListener
            }
            if (dynamic?.ispraise ?: 0 == 0) { // 未点赞
                likeDynamic()
            } else {
                ToastUtils2.showLongToast(context, "您已经喜欢过了")
            }
        }

        // 关注
        tvAttention.setOnClickListener {
            followAnchor()
        }
        tvAttentionTop.setOnClickListener {
            followAnchor()
        }
        tvLiving.setOnClickListener {
            if (AppGlobals.userInfo == null) {
                CommonUtils.showLoginDialogDefault(hostActivity, getString(R.string.live_login_audience))
                return@setOnClickListener
            }
            // Opens the author's live room, marked as entered from a dynamic, when isplay is 1.
            // Otherwise, if info.at_room is positive, it opens that room by number. With neither,
            // the tap does nothing after the login check.
            if (dynamic != null && dynamic?.info != null && dynamic?.isplay == 1) {
                dynamic?.info?.rid = dynamic?.rid.toString()
                dynamic?.info?.enterFrom = EnterRoomSource.FROM_DYNAMIC
                CommonUtils.openAnchor(getContext(), dynamic!!.info)
            }else if(dynamic != null && dynamic?.info != null && dynamic?.info!!.at_room!=null && dynamic?.info!!.at_room>0){
                CommonUtils.openAnchorRoom(getContext(), 0, dynamic?.info!!.at_room.toString(),0,"")
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun createContentView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_dynamic_detail_new, null, false)
    }

    // 加载评论
    private fun loadComments() {

        // A call made while another request is in flight returns at once. This keeps repeated
        // scroll events from fetching the same page twice.
        if (loading) return
        loading = true
        LogUtil2.debugWithTag(LOG_TAG, "comment : 加载数据...")

        // The first callback appends a page, replacing the list first when commentOffset is 0, and
        // then advances the offset. The second means no more data, and it only shows the empty
        // state when even page 0 failed. For example, refresh sets the offset to 0, the response
        // refills the list and the offset becomes 1, so the next scroll to the bottom asks for
        // page 1.
        DynamicApi.getCommentList(dynamicId, getToken(), commentOffset, {
            LogUtil2.debugWithTag(LOG_TAG, it.size.toString())
            LogUtil2.debugWithTag(LOG_TAG, "comment : has more...")
            hasMore = true
            if (commentOffset == 0) {
                comments.clear()
            }
            comments.addAll(it)
            adapter?.notifyDataSetChanged()
            showCommentEmpty(false)
            commentOffset++
            loading = false
            refresh_layout?.finishRefresh()
        }, {
            LogUtil2.debugWithTag(LOG_TAG, "comment : no more...")
            hasMore = false
            if (commentOffset == 0) {
                showCommentEmpty(true)
            }
            loading = false
            refresh_layout?.finishRefresh()
        })
    }

    // 加载详情
    private fun loadDetail() {
        // If the detail fails to load, the whole host activity is closed, so this screen is never
        // left showing without a post.
        DynamicApi.getDynamicDetail(dynamicId, getToken(), {

            // 动态信息绑定到view
            bindDynamic(it)

        }, {
            hostActivity?.finish()
        })
    }

    // 绑定信息数据
    @SuppressLint("SetTextI18n")
    private fun bindDynamic(data: Dynamic) {
        dynamic = data
        // The avatar is loaded into both the body header and the compact top bar, and the head
        // frame is drawn at 1.4 times scale.
        data.info?.let {
            headBoxView?.iv_head?.let { view ->
                GlideImageLoader.loadDefaultHeadImage(context, it.headimage, headBoxView?.iv_head)
            }
            GlideImageLoader.loadDefaultHeadImage(context, it.headimage, ivAnchorTop)
            // 初始化头像框
            headBoxView?.setScale(1.4f)
            headBoxView?.loadBox(data.info?.headframe)
            if (tvNickName != null) {
                tvNickName.text = it.nickname
            }
            if (tvNickNameTop != null) {
                tvNickNameTop.text = it.nickname
            }
        }

        if (tvTime != null) {
            tvTime.text = DateTimeUtils.formatTimeAgo(data.addtime)
        }
        if (ivVip != null) {
            setVisibleOrGoneNonNull(ivVip, data.headimgAuth == 1)
        }
        // 是否点赞 & 点赞数
        bindLikeState(data)

        // 评论数
        if (tvCommentNumber != null) {
            // A count of 0 shows the word 评论 instead of a number. The bottom label always shows
            // the number in parentheses, for example "(3)" or "(0)".
            if (data.replynum > 0) {
                tvCommentNumber.text = data.replynum.toString()
            } else {
                tvCommentNumber.text = "评论"
            }
        }
        if (tvCommentNumberBottom != null) {
            tvCommentNumberBottom.text = "(" + data.replynum + ")"
        }

        // The live badge shows when the author is streaming (isplay 1) or has a positive at_room,
        // which are the same two cases that tvLiving's click handles.
        if (context != null && ((data.isplay == 1) || (data.info != null && data.info!!.at_room != null && data.info!!.at_room > 0))) {
            val options = RequestOptions().priority(Priority.NORMAL).centerCrop()
            context?.let { Glide.with(it).load(R.drawable.gif_dynamic_liveing).apply(options).into(ivLiving) }
            setVisibleOrGoneNonNull(tvLiving, true)
            setVisibleOrGoneNonNull(ivLiving, true)
        } else {
            setVisibleOrGoneNonNull(tvLiving, false)
            setVisibleOrGoneNonNull(ivLiving, false)
        }

        // The age and gender badge only appear for a positive age; bindGender then sets the icon
        // and background from sex.
        if (Integer.parseInt(data.age) > 0) {
            setVisibleOrGoneNonNull(tvAge, true)
            if (tvAge != null) {
                tvAge.text = data.age
            }
            bindGender(data.sex)
        } else {
            setVisibleOrGoneNonNull(tvAge, false)
        }

        if (data.info != null && data.info!!.online_status >= 1) {
            setVisibleOrGoneNonNull(tvOnLine, true)
        } else {
            setVisibleOrGoneNonNull(tvOnLine, false)
        }

        // The follow buttons show only when isfollow is not 1 and the author's uid differs from
        // the current user's uid.
        if (data.isfollow != 1L && !TextUtils.equals(data.info!!.uid, AppGlobals.userInfo?.uid?.toString())) {
            setVisibleOrGoneNonNull(tvAttention, true)
            setVisibleOrGoneNonNull(tvAttentionTop, true)
        } else {
            setVisibleOrGoneNonNull(tvAttention, false)
            setVisibleOrGoneNonNull(tvAttentionTop, false)
        }

        if (!TextUtils.isEmpty(data.address)) {
            setVisibleOrGoneNonNull(tvAddress, true)
            if (tvAddress != null) {
                tvAddress.text = data.address
            }
        } else {
            setVisibleOrGoneNonNull(tvAddress, false)
        }

        // tvSee shows total plays for types 5 and 10 and total views for every other type, and
        // only when view_num is positive. isViewNumVisible tells the friend count below whether to
        // start with a separator.
        var isViewNumVisible = false
        if (data.view_num <= 0) {
            setVisibleOrGoneNonNull(tvSee, false)
            isViewNumVisible = false
        } else {
            setVisibleOrGoneNonNull(tvSee, true)
            isViewNumVisible = true
            if (data.type == 5 || data.type == 10) {
                if (tvSee != null) {
                    tvSee.text = "${DynamicHelper.formatCount(data.view_num)}次播放"
                }
            } else {
                if (tvSee != null) {
                    tvSee.text = "${DynamicHelper.formatCount(data.view_num)}次浏览"
                }
            }
        }

        // Example: for a type 5 post with view_num 10 and fview_num 2, tvSee reads formatCount(10)
        // followed by 次播放, and tvFSee reads " · " followed by formatCount(2) and 次好友播放. With
        // view_num 0, the separator is left out. The plain assignment just below is always
        // replaced by one of the branches.
        if (data.fview_num <= 0) {
            setVisibleOrGoneNonNull(tvFSee, false)
        } else {
            setVisibleOrGoneNonNull(tvFSee, true)
            if (tvFSee != null) {
                tvFSee.text = "${data.fview_num}次好友播放"
            }
            if (data.type == 5 || data.type == 10) {
                if (isViewNumVisible) {
                    if (tvFSee != null) {
                        tvFSee.text = " · ${DynamicHelper.formatCount(data.fview_num)}次好友播放"
                    }
                } else {
                    if (tvFSee != null) {
                        tvFSee.text = "${DynamicHelper.formatCount(data.fview_num)}次好友播放"
                    }
                }
            } else {
                if (isViewNumVisible) {
                    if (tvFSee != null) {
                        tvFSee.text = " · ${DynamicHelper.formatCount(data.fview_num)}次好友浏览"
                    }
                } else {
                    if (tvFSee != null) {
                        tvFSee.text = "${DynamicHelper.formatCount(data.fview_num)}次好友浏览"
                    }
                }
            }
        }

        // System posts (type 4) skip this, and showSystemMessage hides tvContent and tvMore for
        // them. For other posts the folding work is posted to the view's message queue, so it runs
        // after this bind returns.
        if (data.type != 4) {
            tvContent?.post{ ->
                tvContent?.maxLines = 50
                if (!TextUtils.isEmpty(data.content)) { // 文本
                    setVisibleOrGoneNonNull(tvContent, true)
                    val span = SpannableStringBuilder(data.content)
                    if (tvContent != null) {
                        tvContent.text = smileyParser.applyEmoticonSpans(span)
                    }
                    // The first measured count is cached on the post in data.lines. The fold
                    // toggle appears when either count is over 5. Example: 7 lines shows tvMore
                    // and clips the text to 5 lines unless isUnfold is set; 3 lines hides the
                    // toggle.
                    if (data.lines == 0) {
                        data.lines = tvContent?.getLineCount() ?: 0
                    }
                    if ((tvContent?.getLineCount() ?: 0) <= 5 && data.lines <= 5) {//没有追加 或者 追加后还不如5行,则不展开收起
                        setVisibleOrGoneNonNull(tvMore, false)
                    } else {//追加内容超过5行,则展开收起
                        setVisibleOrGoneNonNull(tvMore, true)
                        if (data.isUnfold) {
                            tvContent?.maxLines = 50
                            tvMore?.text = "收起"
                        } else {
                            tvContent?.maxLines = 5
                            tvMore?.text = "展开"
                        }
                    }
                } else {
                    setVisibleOrGoneNonNull(tvContent, false)
                }
            }
        }

        // 打招呼
        bindSayHello(data)
        // 加载内容
        showContent(data)
    }

    /**
     * 展示内容
     */
    private fun showContent(data: Dynamic?) {
        // Shows exactly one of the four content containers, chosen by type: 4 is a system notice,
        // 5 is voice, 10 is video and any other value is images. A blank voice_url hides even the
        // audio container.
        data?.run {
            if (type == 4) { //系统动态
                setVisibleOrGoneNonNull(containerSystem, true)
                setVisibilityAll(false, containerAudio, containerImages, containerVideo)
                showSystemMessage(this)
            } else if (type == 5) { // 语音
                setVisibleOrGoneNonNull(containerAudio, true)
                setVisibilityAll(false, containerSystem, containerImages, containerVideo)
                if (voice_url.isNullOrBlank()) {
                    setVisibleOrGoneNonNull(containerAudio, false)
                } else {
                    containerAudio.setAudio(voice_url, voice_duration)
                }
            } else if (type != 10) { // 图片
                if (containerImages != null) {
                    setVisibleOrGoneNonNull(containerImages, true)
                    setVisibilityAll(false, containerSystem, containerAudio, containerVideo)
                    val lp = containerImages.layoutParams
                    // The image grid width is the screen width minus 32 dp. For example, a 1080 px
                    // screen at density 3 gives 1080 − 96 = 984 px.
                    lp.width = ScreenUtil3.getScreenWidth(context) - SizeUtils.dp2px(32f)
                    containerImages.setPhotos(photo, true)
                    // Tapping a photo opens AlbumBrowerActivity at that index, with the thumbnail
                    // URLs (photothumburl) of all photos and the zoom_in enter animation.
                    containerImages.setAsivClickListener { position, url, images, isVideo ->
                        val intent = Intent(context, AlbumBrowerActivity::class.java)
                        intent.putExtra("curPosition", position)
                        intent.putExtra("dynamicType", 1)
                        val listBundle = ArrayList<String>()
                        photo?.forEach {
                            listBundle.add(it.photothumburl)
                        }
                        intent.putStringArrayListExtra("photoList", listBundle)
                        hostActivity?.startActivity(intent)
                        hostActivity?.overridePendingTransition(R.anim.zoom_in, 0)
                    }
                }
            } else { // 视频
                setVisibleOrGoneNonNull(containerVideo, true)
                setVisibilityAll(false, containerAudio, containerImages, containerSystem)
                // The duration string is parsed as a double and truncated to whole seconds before
                // formatting, so "65.7" is shown as 65 seconds.
                shortvideo?.let { video ->
                    tvVideoTime.text = CommonUtils.formatSecondsToClock(CommonUtils.parseDoubleSafe(video.duration).toInt())
                    GlideImageLoader.loadRoundedCornerImage(context, video.videoImage, ivVideoCover, R.drawable.anthor_moren, SizeUtils.dp2px(6f))
                }

                // Records the view unless the id is 0 or -1, then opens ShortVideoActivity with a
                // one-item list. Any exception, such as a null shortvideo or a videoid that is not
                // a number, is caught, and the tap then has no further effect.
                containerVideo.setOnClickListener {
                    if(dynamicid!=0L&&dynamicid!=-1L){
                        DynamicHelper.recordViewedId(dynamicid)
                    }
                    try {
                        val video = VideoRoomBean.VideoInfo()
                        video.setVideoid(Integer.parseInt(shortvideo!!.videoid))
                        video.setVideourl(shortvideo!!.videoUrl)
                        val videoList = ArrayList<VideoRoomBean.VideoInfo>()
                        videoList.add(video)
                        ShortVideoActivity.start(context, 4, 0, 0, 1, false, videoList, false)
                    } catch (exception: Exception) {
                    }
                }
                // The inline preview starts one second later through playRunnable. A pause,
                // refresh or destroy before then cancels it.
                playVideoDelayed()
            }
        }
    }

    /**
     * 展示系统动态
     */
    private fun showSystemMessage(data: Dynamic) {
        // System notices keep JSON in content. A parse error leaves msg null, which hides the tag
        // icon and avatar and clears the text.
        setVisibilityAll(false, tvContent, tvMore)
        val gson = GsonBuilder().create()
        val msg: DynamicSystemMsg? = try {
            gson.fromJson(data.content, DynamicSystemMsg::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
        if (msg != null) {
            // Level-up notice. The avatar load is skipped when ivSystemAnchor's tag already holds
            // the same headimage, and that early return also leaves the icon and text as they
            // were. The level is split off with a leading space and drawn by a LevelSpan from its
            // first digit to the end. Example: "升到12级" with level 12 becomes "升到 12级", start is 3,
            // and the span covers the last three characters.
            if (msg.type == 1) { // 升级
                // 头像未变化时不重复加载
                if (ivSystemAnchor.tag != null && ivSystemAnchor.tag == data.info.headimage) {
                    return
                }
                GlideImageLoader.loadDefaultHeadImage(context, data.info.headimage, ivSystemAnchor)
                ivSystemAnchor.tag = data.info.headimage
                ivSystemTag.setImageResource(R.drawable.system_msg_leveup)
                val level = "" + msg.level
                val content = msg.content.replace(level, " $level")
                val start = content.indexOf(level)
                val span = SpannableStringBuilder(content)
                val levelResId = CommonUtils.getLevelResId(msg.level)
                span.setSpan(LevelSpan(context, levelResId, 0), start, content.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tvSystemDesc.text = span
            } else if (msg.type == 2) { // 守护
                // 头像未变化时不重复加载
                if (ivSystemAnchor.tag != null && ivSystemAnchor.tag == data.info.headimage) {
                    return
                }
                GlideImageLoader.loadDefaultHeadImage(context, data.info.headimage, ivSystemAnchor)
                ivSystemTag.setImageResource(R.drawable.system_msg_guard)
                tvSystemDesc.text = msg.content
            } else {
                tvSystemDesc.text = msg.content
            }
        } else {
            ivSystemTag.visibility = View.GONE
            ivSystemAnchor.visibility = View.GONE
            tvSystemDesc.text = ""
        }
    }

    /**
     * Hides the greet button on the user's own post and wires its click. The click first checks
     * privateChatBind: 1 and 2 show AccountIdentityDialog with "9002" and "9003", and 9004 shows
     * the real-name dialog. Otherwise it logs an event and asks the server whether a message may
     * be sent.
     */
    private fun bindSayHello(data: Dynamic?) {
        val uid = if (AppGlobals.userInfo != null) {
            AppGlobals.userInfo.uid.toString()
        } else {
            null
        }
        // 自己的动态不显示打招呼
        if (TextUtils.equals(uid, data?.info!!.uid)) {
            ivHello?.setViewVisible(false)
        } else {
            ivHello?.setViewVisible(true)
        }
        // 打招呼事件
        ivHello?.setOnClickListener {
            val user = AppGlobals.userInfo
            if (user != null && user.privateChatBind == 1) {
                context?.let {
                    AccountIdentityDialog.showDialog(it,"9002", it.getString(R.string.dialog_binding_phone_tips))
                }
                return@setOnClickListener
            }
            if (user != null && user.privateChatBind == 2) {
                context?.let {
                    AccountIdentityDialog.showDialog(it,"9003", it.getString(R.string.dialog_binding_face_tips))
                }
                return@setOnClickListener
            }
            val info = AppGlobals.userInfo
            if (info != null) {
                if (info.privateChatBind == 9004) {
                    CommonUtils.showRealNameBindDialog(context)
                    return@setOnClickListener
                }
            }
            StatisticsUtil.onEventLogged("999105")
            // The server code chooses the path. 200 or 600 open HelloChatActivity with chat_type 3
            // and a ChatInfo of type 1 for the author. 401 and 402 show the shared
            // SayHelloSettingDialog unless it is already showing. 601 opens SayHelloHalfActivity.
            // Any other code only shows msg when there is one.
            ApiRequestManager.getInstance().checkMsgPermission(data?.info!!.uid, object : ApiCallbacks.IntStringListener {
                override fun onIntString(code: Int, msg: String?) {
                    when (code) {
                        200, 600 -> {
                            val bundle = Bundle()
                            bundle.putInt("chat_type", 3)
                            val baseInfo = ChatInfo()
                            baseInfo.type = 1
                            baseInfo.id = data.info?.uid
                            baseInfo.chatName = data.info?.nickname
                            bundle.putSerializable(IntentKeys.chatInfoKey, baseInfo)
                            HelloChatActivity.start(rootView!!.context, bundle)
                        }
                        401 -> {
                            if (hostActivity != null) {
                                if (sayHelloDialog == null) {
                                    sayHelloDialog = SayHelloSettingDialog(hostActivity!!)
                                }
                                if (sayHelloDialog != null && !sayHelloDialog!!.isShowing()) {
                                    sayHelloDialog!!.show(code, msg)
                                }
                            }
                        }
                        402 -> {
                            if (hostActivity != null) {
                                if (sayHelloDialog == null) {
                                    sayHelloDialog = SayHelloSettingDialog(hostActivity!!)
                                }
                                if (sayHelloDialog != null && !sayHelloDialog!!.isShowing()) {
                                    sayHelloDialog!!.show(code, msg)
                                }
                            }
                        }
                        601 -> {
                            // headframe is copied into both headframe and headframeFullUrl of the
                            // AnchorInfo.
                            val anchorInfo = AnchorInfo()
                            anchorInfo.uid = data.info!!.uid
                            anchorInfo.nickname = data.info!!.nickname
                            anchorInfo.headframe =  data.info!!.headframe
                            anchorInfo.headframeFullUrl =  data.info!!.headframe
                            if (hostActivity != null) {
                                SayHelloHalfActivity.start(hostActivity!!, anchorInfo)
                            }
                        }
                        else ->{
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils2.showToastMessage(msg)
                            }
                        }
                    }
                }
            })

        }
    }

    /**
     * setCompoundDrawables uses each drawable's existing bounds, so every icon is first given its
     * minimum width and height. The count text shows upnum when it is positive and the word 喜欢
     * otherwise.
     */
    private fun bindLikeState(data: Dynamic) {
        if (data.ispraise == 1) { //已点赞
            context?.let {
                val dr = ContextCompat.getDrawable(it, R.drawable.ic_dynamic_like_selected);
                dr?.let {
                    dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight);
                }
                tvLikeNumber?.setCompoundDrawables(dr, null, null, null);
            }
        } else { // 未点赞
            context?.let {
                val dr = ContextCompat.getDrawable(it, R.drawable.ic_dynamic_like_normal);
                dr?.let {
                    dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight);
                }
                tvLikeNumber?.setCompoundDrawables(dr, null, null, null);
            }
        }
        if (data.upnum > 0) {
            tvLikeNumber?.text = data.upnum.toString()
        } else {
            tvLikeNumber?.text = "喜欢"
        }
    }

    private fun updateTitleBar() {
        // There are three top bar states. Near the top, only tvDynamicTitle shows. Once scrolled
        // down, the bar shows the author's nickname if the author is already followed, or llTop
        // otherwise. followAnchor calls this after a follow, so the bar moves from llTop to the
        // nickname.
        if (scrollState == TYPE_COMMENT_SCROLL_UP) {
            if (tvDynamicTitle != null) {
                setVisibleOrGoneNonNull(tvDynamicTitle, true)
            }
            setVisibilityAll(false, tvNickNameTop, llTop)
        } else if ((dynamic?.isfollow ?: 0L) == 1L){
            if (tvNickNameTop != null) {
                setVisibleOrGoneNonNull(tvNickNameTop, true)
            }
            setVisibilityAll(false, tvDynamicTitle, llTop)
        } else {
            if (llTop != null) {
                setVisibleOrGoneNonNull(llTop, true)
            }
            setVisibilityAll(false, tvDynamicTitle, tvNickNameTop)
        }
    }

    private fun initScrollListener() {
        // scrollThreshold is 56 dp converted to pixels, for example 168 px at density 3. The
        // listener is only installed on API 23 and above, so older devices get neither title bar
        // switching nor scroll-driven paging.
        context?.let {
            scrollThreshold = dpToPxInt(it, 56)
        }
        //监听滚动的距离
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollView.setOnScrollChangeListener { _, _, y, _, _ ->
                if (scrollState != TYPE_COMMENT_SCROLL_DOWN && y > scrollThreshold) { // 向下滚动
                    scrollState = TYPE_COMMENT_SCROLL_DOWN
                    updateTitleBar()
                } else if (scrollState != TYPE_COMMENT_SCROLL_UP && y < scrollThreshold) { // 向上滚动
                    scrollState = TYPE_COMMENT_SCROLL_UP
                    updateTitleBar()
                }
                // The next page loads once the last comment is fully visible, and loadComments'
                // own flag drops repeats while a request is pending. With an empty list both sides
                // are -1, so a load is also requested then.
                if (hasMore) {
                    val lastPosition = layoutManager?.findLastCompletelyVisibleItemPosition() ?: -1
                    if (lastPosition == comments.size - 1) {
                        loadComments()
                    }
                }
            }
        }
    }

    private fun showDynamicMenu(dynamic: Dynamic) {
        // A bottom sheet with a single red delete entry. Choosing it (callback value 1) deletes
        // the post; on code 200 it toasts, broadcasts the author uid and dynamic id, and closes
        // the host activity.
        CurrencyBottomDialog.create(context)
            .setFirstText("删除").setFirstTextColor("#E82929")
            .setSecondHideView()
            .setOnClickCallback({
                if (it == 1 ) {
                    ApiRequestManager.getInstance().deleteDynamic(dynamic.dynamicid) {
                        if (it == 200) {
                            ToastUtils2.showShortToast("删除成功")
                            val bundel = Bundle()
                            bundel.putString("uid", dynamic.info!!.uid)
                            bundel.putLong("dynamicid", dynamic.dynamicid)
                            BroadcastCenter.getInstance().sendMessage("android.dynamic.square.refersh", 1048581, bundel)
                            hostActivity?.finish()
                        }
                    }
                }
            })
    }

    /**
     * Acts on the menu choice named by type. Sharing needs a real id (not 0 or -1), status "1" and
     * a post that is not a system notice. Delete goes through showDynamicMenu for confirmation.
     * Block casts context to Activity. Report builds its URL from the fragment's dynamicId and the
     * author uid. Unknown types do nothing.
     */
    internal fun handleMenuAction(context: Context, dynamicInfo: Dynamic, type: String) {
        when (type) {
            "ns_friend" -> {   // 分享给好友
                if (dynamicInfo.dynamicid != 0L && dynamicInfo.dynamicid != -1L && TextUtils.equals(dynamicInfo.status, "1")) {
                    //系统动态无法分享
                    if (dynamicInfo.type == 4) {
                        ToastUtils2.showShortToast("系统动态,无法分享")
                        return
                    }
                    val bundle4 = Bundle()
                    bundle4.putSerializable("data_bean", dynamicInfo)
                    SelectFriendActivity.startActivity(context, "from_dynamic", bundle4)
                } else {
                    ToastUtils2.showShortToast("动态审核中,无法操作！")
                }
            }
            "type_dynamic_delete" -> { // 删除
                showDynamicMenu(dynamicInfo)
            }
            "type_dynamic_black" -> // 拉黑
                UserInfoDialogManager.getInstance().showBlacklistDialog(
                    context as Activity,
                    true,
                    CommonUtils.parseLongSafe(dynamicInfo.info!!.uid)
                )
            "type_dynamic_jubao" -> { // 举报
                CommonUtils.openGameWithToken(
                    getContext(),
                    ScreenCaptureHelper.buildReportUrl("1", dynamicInfo.info!!.uid, "2", dynamicId.toString(), null),
                    "举报",
                    5
                )
            }
        }
    }

    private fun followAnchor() {
        // Login is required, and getContext is cast to Activity for the login dialog.
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialogDefault(getContext() as Activity, AppGlobals.context.resources.getString(R.string.live_login_sub))
            return
        }
        if (dynamic != null) {
            // Stores the dynamic id in AudioStateManager before following, the same way the avatar
            // click does before opening the profile.
            AudioStateManager.setDynamicId(dynamic?.dynamicid.toString())
        }
        // Codes 200 and 400 are both treated as followed: isfollow is set to 1, both buttons hide
        // and the top bar is redrawn. Any server message is shown as a toast whatever the code.
        ApiRequestManager.getInstance().followUser(dynamic?.info?.uid, 1) { code: Int, msg: String? ->
            if (code == 200 || code == 400) {
                dynamic?.isfollow = 1
                setVisibleOrGoneNonNull(tvAttention, false)
                setVisibleOrGoneNonNull(tvAttentionTop, false)
                updateTitleBar()
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils2.showToastMessage(msg)
            }
        }
    }

    //请求点赞动态接口
    private fun likeDynamic() {

        // The count only changes after the server accepts the like. ispraise becomes 1 and upnum
        // goes up by one (a null upnum counts as 0, so it becomes 1), then the icon and text are
        // bound again and the scale animation plays.
        StatisticsUtil.onEventLogged("999103")

        DynamicApi.addPraise(getToken(), dynamicId, {
            dynamic?.ispraise = 1
            val likeCount =(dynamic?.upnum?: 0L) + 1
            dynamic?.upnum = likeCount
            dynamic?.run {
                bindLikeState(this)
            }
            playLikeAnimation()
            ToastUtils2.showToastMessage("喜欢成功")
        }, {
            ToastUtils2.showLongToast(context, "喜欢失败了")
        })
    }

    // 发送文本评论
    @SuppressLint("SetTextI18n")
    private fun sendComment() {
        // Requires login and input that is not blank. The keyboard is hidden before the request,
        // and the text is read from etCommentInput when the request is made.
        if (AppGlobals.userInfo == null) {
            ToastUtils2.showLongToast(context, "请先登录！")
            return
        }
        val commentStr = etCommentInput.text
        if (commentStr.isNullOrBlank()) {
            ToastUtils2.showLongToast(context, "您输入的数据为空")
            return
        }

        StatisticsUtil.onEventLogged("999107")

        KeyboardUtils2.hideSoftInput(etCommentInput) //隐藏键盘


        // On success, the local reply count goes up by one, the list reloads from page 0 and both
        // count labels update, for example 4 becomes 5 and "(5)". The toast says 回复 when
        // replyTarget is set at callback time and 评论 otherwise.
        DynamicApi.addComment(getToken(), dynamicType, dynamicId, replyTarget, etCommentInput.text.toString(), {
            ToastUtils2.showShortToast("${if (replyTarget == null) {"评论" } else {"回复"}}成功")
            dynamic?.run {
                replynum += 1
            }
            commentOffset = 0
            loadComments()
            tvCommentNumber.text = "${dynamic?.replynum ?: "评论"}"
            tvCommentNumberBottom.text = "(${dynamic?.replynum ?: 0})"
            showCommentEmpty(false)
        }, { t ->
            ToastUtils2.showShortToast(t?.message)
            // A failure shows the error message as a toast, and codes 9002 or 9003 also open
            // AccountIdentityDialog with that code.
            if (t != null && t.code == 9002 || t != null && t.code == 9003) {
                AccountIdentityDialog.showDialog(rootView.context, "" + t.code, t.message)
            }
        })
    }


    // 回复评论
    private fun replyToComment(comment: CommentData? = null) {
        // With a target, replying to one's own comment is refused when logged in. Otherwise the
        // input gets focus, the keyboard opens, and the hint reads either the top-level text or
        // 回复: followed by the nickname. replyTarget is stored last, so null means a new top-level
        // comment.
        if (comment != null) {
            AppGlobals.userInfo?.run {
                if (TextUtils.equals(AppGlobals.userInfo?.uid.toString(), comment.uid.toString())) {
                    ToastUtils2.showShortToast("不能回复自己!")
                    return
                }
            }
        }
        etCommentInput.requestFocus()
        KeyboardUtils2.showSoftInput(etCommentInput)

        etCommentInput.hint = if (comment == null) {
            "发表评论"
        } else {
            "回复:  ${comment.nickname}"
        }

        replyTarget = comment
    }

    // 播放点赞动画
    private fun playLikeAnimation() {
        // Scales the like button up to 1.5 times and back on both axes together over 500 ms.
        val scaleX = ObjectAnimator.ofFloat(tvLikeNumber, "scaleX", 1.0f, 1.5f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(tvLikeNumber, "scaleY", 1.0f, 1.5f, 1.0f)
        val mAnimatorSet = AnimatorSet()
        mAnimatorSet.duration = 500
        mAnimatorSet.play(scaleX).with(scaleY)
        mAnimatorSet.start()
    }

    // 显示评论为空的状态
    @SuppressLint("SetTextI18n")
    private fun showCommentEmpty(show: Boolean) {
        // The empty state and the list never show together: showing the empty view hides
        // tvAllComment, the bottom count and the RecyclerView, and hiding it shows them again.
        if (show) {
            setVisibleOrGoneNonNull(llCommentEmpty, true)
            setVisibilityAll(false, tvAllComment, tvCommentNumberBottom, recyComment)
        } else {
            setVisibleOrGoneNonNull(llCommentEmpty, false)
            setVisibilityAll(true, tvAllComment, tvCommentNumberBottom, recyComment)
        }
    }

    //  绑定性别信息
    private fun bindGender(sex: String) {
        // Only sex "1" and "2" get an icon, a gradient background and white text. Any other value
        // hides the age badge altogether.
        var genderDrawable: Int? = null
        var backgroundId: Int? = null
        when (sex) {
            "1" -> {
                genderDrawable = R.drawable.icon_personal_man
                backgroundId = R.drawable.shape_gradient_man
                context?.let {
                    tvAge.setTextColor(ContextCompat.getColor(it, R.color.white))
                }
            }
            "2" -> {
                genderDrawable = R.drawable.icon_personal_woman
                backgroundId = R.drawable.shape_gradient_woman
                context?.let {
                    tvAge.setTextColor(ContextCompat.getColor(it, R.color.white))
                }
            }
        }
        if (genderDrawable != null && backgroundId != null) {
            context?.run {
                val dr = ContextCompat.getDrawable(this, genderDrawable)
                dr?.let {
                    dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight)
                }
                tvAge?.setCompoundDrawables(dr, null, null, null)
                tvAge?.background = ContextCompat.getDrawable(this, backgroundId)
            }
        } else {
            setVisibleOrGoneNonNull(tvAge, false)
        }
    }

    /**
     * Null when logged out; the API calls receive it as it is.
     */
    private fun getToken(): String? {
        return AppGlobals.userInfo?.token
    }

    /**
     * Routes taps inside a comment row by view id, after a double-click guard. Tapping the text of
     * one's own comment asks to delete it, and tapping anyone else's starts a reply. Names and
     * avatars open profiles, and the reply and delete buttons act directly.
     */
    override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (AppUtils.isFastDoubleClick()) {
            return
        }

        when (view?.id) {
            R.id.send_content -> {
                //点击自己的评论则删除，点击别人的评论则回复
                selectedComment = adapter?.data?.get(position)
                if (selectedComment != null) {
                    // When logged out, uid is null and never equals the comment's uid, so the tap
                    // becomes a reply.
                    val uid = if (AppGlobals.userInfo != null) {
                        AppGlobals.userInfo.uid.toString()
                    } else {
                        null
                    }
                    if (TextUtils.equals(uid, selectedComment!!.uid.toString())) {
                        //删除自己的评论
                        if (adapter!!.itemCount > position) {
                            val myguuid = AppGlobals.userInfo
                            if (myguuid == null) {
                                return
                            } else {
                                val myid = myguuid.uid.toString()
                                val commentData = adapter!!.data?.get(position)
                                if (commentData != null &&
                                    (isAnchor == 1 ||
                                    TextUtils.equals(commentData.uid.toString(), myid))
                                ) {
                                    confirmDeleteComment(commentData, position)
                                }
                            }
                        }
                    } else {
                        replyToComment(selectedComment)
                    }
                }

            }
            // Opens the commenter's profile, passing whether the commenter is the owner (isowner
            // 1).
            R.id.send_name -> {
                if (hostActivity == null || hostActivity!!.isFinishing) {
                    return
                }
                if (AppGlobals.userInfo == null) {
                    hostActivity?.let { CommonUtils.showLoginDialogDefault(it, resources.getString(R.string.live_login_more)) }
                    return
                }
                if (adapter != null) {
                    // Errors such as a position out of range or a null item are swallowed by the
                    // empty catch.
                    try {
                        val fansMember = adapter!!.data[position]
                        PersonalInforActivity.start(hostActivity, fansMember!!.isowner == 1, fansMember.uid)
                    } catch (e: Exception) {
                    }

                }
            }
            // Opens the profile of the person being replied to (touid, toisowner), not the
            // commenter's.
            R.id.item_comment_name_tv -> {
                if (hostActivity == null || hostActivity!!.isFinishing) {
                    return
                }
                if (AppGlobals.userInfo == null) {
                    hostActivity?.let { CommonUtils.showLoginDialogDefault(it, hostActivity?.getString(R.string.live_login_more)) }
                    return
                }
                if (adapter == null || adapter!!.data == null) {
                    return
                }
                val model = adapter!!.data[position]
                try {
                    PersonalInforActivity.start(hostActivity, model!!.toisowner == 1, model.touid)
                } catch (e: Exception) {
                }

            }
            R.id.item_comment_back_tv -> { // 回复评论
                if (adapter != null) {
                    replyToComment(adapter!!.data?.get(position))
                }
            }
            // Delete is offered to the comment's author, or to anyone when isAnchor is 1. Taps
            // while logged out return early.
            R.id.item_comment_delete_tv -> {
                if (adapter == null) return
                if (adapter!!.itemCount > position) {
                    val guuid = AppGlobals.userInfo ?: return
                    val anthoridString = guuid.uid.toString()
                    val rpCmtBean = adapter!!.data?.get(position)
                    if (rpCmtBean == null) {
                        return
                    } else {
                        if (isAnchor == 1 || TextUtils.equals(rpCmtBean.uid.toString(), anthoridString)
                        ) {
                            confirmDeleteComment(rpCmtBean, position)
                        }
                    }
                }
            }
            // The avatar and the anchor tag both open the commenter's profile.
            R.id.iv_header,
            R.id.send_anchor_tag_tv -> {
                if (hostActivity == null || hostActivity!!.isFinishing) {
                    return
                }
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault(hostActivity, resources.getString(R.string.live_login_more))
                    return
                }
                try {
                    val item = adapter!!.data[position]
                    PersonalInforActivity.start(hostActivity, item!!.isowner == 1, item.uid)
                } catch (e: Exception) {
                }
            }
        }
    }


    /**
     * 删除评论接口
     */
    private fun deleteComment(commentData: CommentData, position: Int) {
        // A commentid of 0 skips the server call and goes straight to refreshAfterDelete.
        if (commentData.commentid == 0) {
            refreshAfterDelete()
            return
        }

        // Only code 200 refreshes; other codes return silently, and the callback returns early if
        // the adapter or its data is gone.
        ApiRequestManager.getInstance().deleteComment(commentData.commentid, 0
        ) { code, _ ->
            if (adapter == null || adapter!!.data == null) return@deleteComment
            if (code == 200) {
                refreshAfterDelete()
            }
        }
    }

    /**
     * 删除评论后刷新评论列表
     */
    private fun refreshAfterDelete() {
        // Reloads from page 0 so the removed comment disappears. The success toast appears right
        // away, not after the reload returns.
        commentOffset = 0
        loadComments()

        ToastUtils2.showLongToast(hostActivity, "删除评论成功")
    }

    /**
     * 删除评论 二次确认
     *
     * @param data
     */
    private fun confirmDeleteComment(data: CommentData, position: Int) {
        // A two-button confirmation; callback value 1 runs deleteComment and any other value
        // closes without action.
        if (hostActivity == null) return
        CurrencyDialog.create(hostActivity)
            .setText("确定", "取消").setTitleText("确定删除吗？")
            .setTextColor(R.color.color_999999, R.color.color_ff567b)
            .setTitleNormalStyle()
            .setOnClickCallback { type ->
                if (1 == type) {
                    deleteComment(data, position)
                }
            }
    }


    /**
     * A report popup is built for each long press unless one is showing. Returning true consumes
     * the long press so it is not also handled as a click.
     */
    override fun onItemChildLongClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        when (view?.id) { // 长按评论区域，则显示出举报
            R.id.item_anchor_dynamic_comment_layout -> {
                // A popup is only built when none is showing. It is filled from the comment at
                // position, with the uid passed as text only when it is positive and an empty
                // string otherwise.
                if ((commentPopup == null || !commentPopup!!.isShowing) && hostActivity != null) {
                    commentPopup = CommentReportPopup()
                    if (adapter?.data != null && adapter?.data!!.size > position) {
                        var commentData = adapter?.data?.get(position)

                        commentData?.let {
                            if (it.uid > 0) {
                                commentPopup?.show(hostActivity, it.isowner == 1, it.uid.toString(), view, it.commentid)
                            } else {
                                commentPopup?.show(hostActivity, it.isowner == 1, "", view, it.commentid)
                            }
                        }

                    }
                }
                // For a long press on the whole row, the popup is anchored above the send_content
                // view found inside it.
                if (commentPopup != null && !commentPopup!!.isShowing) {
                    commentPopup?.showAboveView(view?.findViewById(R.id.send_content))
                }
            }
            R.id.send_content -> {
                if ((commentPopup == null || !commentPopup!!.isShowing) && hostActivity != null) {
                    commentPopup = CommentReportPopup()
                    if (adapter?.data != null && adapter?.data!!.size > position) {
                        val data = adapter?.data!![position]
                        data?.let {
                            if (it.uid > 0) {
                                commentPopup?.show(hostActivity, it.isowner == 1, it.uid.toString(), view, it.commentid)
                            } else {
                                commentPopup?.show(hostActivity, it.isowner == 1, "", view, it.commentid)
                            }
                        }

                    }
                }
                // For a long press on send_content itself, the popup is anchored above that
                // pressed view.
                if (commentPopup != null && !commentPopup!!.isShowing) {
                    commentPopup?.showAboveView(view)
                }
            }
        }
        return true
    }

    /**
     * Runs when the keyboard closes: it drops the reply target, clears the text, restores the
     * default hint and removes focus.
     */
    private fun resetCommentInput() {
        replyTarget = null
        etCommentInput.setText("")
        etCommentInput.hint = context?.getString(R.string.dynamic_comment_input_hint)
        etCommentInput.clearFocus()
    }

    /**
     * 延迟播放视频
     */
    private fun playVideoDelayed() {
        // Schedules playRunnable one second ahead on the player view. releaseVideo cancels it by
        // this same instance, which is why the runnable is kept as a field.
        ijkPlayerView?.postDelayed(playRunnable, 1000)
    }

    /**
     * 播放视频
     */
    private fun playVideo() {
        // Has no effect for posts without a shortvideo URL, including image and voice posts and
        // the time before the detail has loaded.
        if (ijkPlayerView == null) {
            return
        }

        if (dynamic != null) {
            val playUrl = dynamic?.shortvideo?.videoUrl
            if (playUrl != null) {
                // Sets the source, starts playback, shows the view and attaches the looping
                // listener.
                ijkPlayerView.setVideoPath(playUrl)
                ijkPlayerView.startPlay()
                ijkPlayerView.visibility = View.VISIBLE
                ijkPlayerView.setOnCompletionListener(completionListener)
            }
        }
    }

    /**
     * 释放视频
     */
    private fun releaseVideo(isDestroy: Boolean) {
        // Cancels a pending delayed start, hides the view and detaches the loop listener. With
        // isDestroy the player is released; otherwise it is only stopped, so it can play again.
        if (ijkPlayerView == null) {
            return
        }
        ijkPlayerView.removeCallbacks(playRunnable)
        ijkPlayerView.visibility = View.INVISIBLE
        ijkPlayerView.setOnCompletionListener(null)
        if (isDestroy) {
            ijkPlayerView.release()
        } else {
            ijkPlayerView.stopPlay()
        }
    }

    override fun onPause() {
        super.onPause()
        // The video stops whenever the fragment is paused.
        releaseVideo(false)
    }

    override fun onResume() {
        super.onResume()
        // Stops any current playback and cancels a pending start before scheduling a fresh one, so
        // resuming begins from a stopped player one second later.
        releaseVideo(false)
        playVideoDelayed()
    }

    override fun onDestroyView() {
        // Dismisses and drops the greet dialog, releases the player, and stops SharedAudioPlayer
        // when the post is a voice post (type 5).
        super.onDestroyView()
        if (sayHelloDialog != null) {
            if (sayHelloDialog!!.isShowing()) {
                sayHelloDialog!!.dismiss()
            }
            sayHelloDialog = null
        }
        releaseVideo(true);
        if (dynamic?.type == 5) {
            SharedAudioPlayer.stop()
        }
    }
}
