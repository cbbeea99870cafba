/*
 * Drives the ranked PK overlay of a live room. On construction it fetches the PK's initial state
 * over HTTP, inflates the rank layouts into the given containers, and fills in scores, timers,
 * prop badges, slay and first-kill indicators. After that, onChatMessage and onS2RankMessage feed
 * long-connection events into the same update paths, and a one-second RxJava interval counts the
 * match down and hides the overlay at zero. View references, pkId, countdown flags and the prop
 * animation queue are state shared by all these paths. clearState resets them after a result, and
 * release must be called when the host goes away to dispose timers, dialogs, handler messages and
 * pending HTTP callbacks.
 */
package com.ixvavel.sixninexiu.common.util.rank

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ActivityInformation
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.bean.Domain
import com.ixvavel.sixninexiu.bean.PKAnchorInfo
import com.ixvavel.sixninexiu.bean.RankCardUseInfo
import com.ixvavel.sixninexiu.bean.RankDataInfo
import com.ixvavel.sixninexiu.bean.RankResultBean
import com.ixvavel.sixninexiu.bean.S2RankPropsBean
import com.ixvavel.sixninexiu.bean.TeamListBean
import com.ixvavel.sixninexiu.broadcast.EventCenter
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.httphelp.RankHttpHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DateTimeUtils
import com.ixvavel.sixninexiu.common.util.FontManager
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment as MBLiveChatFragment
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment as MBPlayLiveFragment
import com.ixvavel.sixninexiu.view.FrameImageView
import com.ixvavel.sixninexiu.view.PkStartSvgManagerView
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.RankSvgDialog
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.rank.s2.S2RankAnchorInfoView
import com.ixvavel.sixninexiu.view.rank.s2.S2RankFirstKillDialog
import com.ixvavel.sixninexiu.view.rank.s2.S2RankPkResultDialog
import com.ixvavel.sixninexiu.view.rank.s2.S2RankPropsLayout
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.setVisibleOrInvisible
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.SoftReference
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * S2 段位 PK Manager
 *
 *  1. HTTP 拉取 PK 段位初始信息，填充 UI；
 *  2. 处理长连接（ChatMessage）里的段位事件，驱动对应动效：
 *  - 2023_s2_assault
 *  - 2023_s2_invade
 *  - 2023_s2_heartDemon
 */
class S2RankManager(
    val activity: Activity?,
    currentFragment: Fragment?,
    private val rootView: View?,
    private val pkLayout: RelativeLayout?,
    private val pkBottomLayout: RelativeLayout?,
    val roomId: String,
    val roomType: Int,
    val token: String?,
) : View.OnClickListener {

    /**
     * Used by most log calls here; handleRankType logs with the companion TAG instead, so both
     * names appear in the log.
     */
    private val logTag: String = S2RankManager::class.java.simpleName

    /**
     * The host fragment's concrete type selects behaviour throughout. The chat fragment gets click
     * listeners, the nickname bar and the opponent stream; the play fragment gets push layout
     * changes and PK playback stops. release sets this to null, after which every fragment branch
     * is skipped.
     */
    private var fragment: Fragment? = currentFragment

    /**
     * Only read through isActivityGone in the HTTP callback; every other path checks the
     * constructor's activity directly. release clears it.
     */
    private var activityRef: SoftReference<Activity>? = null

    /**
     * Created once in init and reused for every assault, invade, heart-demon and slay result
     * animation. It stays null when init's guard fails, which turns those play calls into no-ops.
     */
    private var svgaDialog: RankSvgDialog? = null

    /** 当前是否为移动端直播（由 fragment 类型推断） */
    private var isMbPlayLive: Boolean = false

    /**
     * Created lazily by the first status-2 updateViewInfo. Delayed hide messages requested before
     * that (first kill, result, slay end) are dropped by the safe calls.
     */
    private var handler: RankHandler? = null
    private var rankView: View? = null
    private var bottomView: View? = null
    private var liveVideoView: View? = null

    // 头部主播昵称等信息
    private var pkNickLayout: View? = null
    private var pkNickNameTv: TextView? = null
    private var attentionIv: ImageView? = null

    // PK 控件
    private var killTimeTv: TextView? = null
    private var leftProcessTv: TextView? = null
    private var rightProcessTv: TextView? = null
    private var progressSvga: SVGAImageView? = null
    private var pkTimeLayout: LinearLayout? = null
    private var pkTitleTv: TextView? = null
    private var pkTimeTv: TextView? = null
    private var pkLeftTv: TextView? = null
    private var pkRightTv: TextView? = null
    private var frameImageView: FrameImageView? = null
    private var pkStartSvgView: PkStartSvgManagerView? = null

    // 道具
    private var propsBgLayout: LinearLayout? = null
    private var leftPropsLayout: LinearLayout? = null
    private var rightPropsLayout: LinearLayout? = null

    // 其他
    private var winStreakTv: TextView? = null
    private var weaknessTv: TextView? = null
    private var slayView: View? = null
    private var slayIv: ImageView? = null
    private var slayCountDownTv: TextView? = null
    private var escapeSlayTv: TextView? = null
    private var anchorInfoView: S2RankAnchorInfoView? = null

    // 对话框 / 倒计时
    private var pkResultDialog: S2RankPkResultDialog? = null
    /**
     * Latest result; the result dialog's click callback reads this field, so it sees the newest
     * result rather than the one present when the dialog was built.
     */
    private var pkResultBean: RankResultBean? = null
    /**
     * Rebuilt for each first-kill event after the previous one is dismissed; the handler dismisses
     * it three seconds later, or release does.
     */
    private var firstKillDialog: S2RankFirstKillDialog? = null
    /**
     * Main match countdown only. slayDisposable is a separate single slot shared by the first-kill
     * and both slay countdowns, so at most one of those runs at a time.
     */
    private var countdownDisposable: Disposable? = null
    private var slayDisposable: Disposable? = null

    // 业务状态
    private var pkId: String = ""
    /**
     * Set true only at the end of a full status-2 updateViewInfo; every hide path sets it back to
     * false.
     */
    private var rankVisible: Boolean = false
    /**
     * Keeps repeated snapshots from restarting the main countdown. It is cleared when the
     * countdown reaches zero, when a result arrives, and in clearState, so the next snapshot
     * starts a fresh timer.
     */
    private var countdownStarted: Boolean = false
    /**
     * Seconds left in the match, decremented by tickCountDown; updateViewInfo compares it with 10
     * to decide whether the opening animation still plays.
     */
    private var countDownTime: Int = 0
    /**
     * Set when the opening animation is requested and cleared in notifyPkViewHidden, so the
     * animation is requested once per shown match.
     */
    private var pkStartPlaying: Boolean = false

    /**
     * Opponent stream address built by setVideoDomain; openVideoFlow only acts when it is
     * non-empty.
     */
    private var videoUrl: String = ""
    /**
     * Left side's share of the score bar in percent, kept between 25 and 75 by updateProgressBar;
     * 50 means even.
     */
    private var progressPercent: Float = 50f
    /**
     * A single mutable instance reused for whichever opponent was bound last; click handlers pass
     * this same object to the fragment.
     */
    private val pkAnchorInfo = PKAnchorInfo()

    /**
     * Prop animations waiting while frameImageView is busy, in arrival order; drained one per
     * finished animation.
     */
    private val propQueue = LinkedList<S2RankPropsBean>()

    /**
     * All setup is skipped when the activity or fragment is missing or the activity is finishing.
     * In that case no dialog exists and no data is fetched, and the views can only be built later
     * by a type 1 chat message through updateViewInfo.
     */
    init {
        if (activity != null && !activity.isFinishing && fragment != null) {
            this.activityRef = SoftReference(activity)
            // Decides whether requestAttentionStatus skips the follow lookup.
            this.isMbPlayLive = fragment is MBPlayLiveFragment

            svgaDialog = RankSvgDialog(activity)
            loadRankData()
        }
    }

    /* ============================ HTTP 拉取 ============================ */

    private fun loadRankData() {
        // An empty room id means there is nothing to fetch, so the views stay uninflated until a
        // chat snapshot arrives.
        if (TextUtils.isEmpty(roomId)) {
            return
        }
        // The request is tagged with this class so release can cancel it. Only status 2 builds and
        // fills the views (initViews with true runs updateViewInfo); handleHead may then start the
        // opponent stream. Exceptions thrown inside the callback are caught and ignored.
        RankHttpHelper.instance
            .fetchPkInitInfo(S2RankManager::class.java, roomId) { rankDataInfo ->
                try {
                    if (rankDataInfo == null || isActivityGone) return@fetchPkInitInfo
                    if (rankDataInfo.status == 2) {
                        initViews(rankDataInfo, true)
                        handleHead(rankDataInfo.isHead)
                    }
                } catch (e2: Exception) {
                }
            }
    }

    private fun getRefActivity(): Activity? {
        return activityRef?.get()
    }

    /**
     * True only when a referenced activity is finishing; once release clears the reference, this
     * reports false.
     */
    private val isActivityGone: Boolean
        get() {
            val act: Activity? = getRefActivity()
            return act != null && act.isFinishing
        }

    /**
     * Inflates the rank, slay and bottom layouts when either rankView or bottomView is missing,
     * looks up the views, links the prop queue to frameImageView and applies the font. With
     * isSetViewInfo true it goes on to updateViewInfo; updateViewInfo calls back with false, which
     * keeps the two from recursing.
     */
    private fun initViews(rankDataInfo: RankDataInfo?, isSetViewInfo: Boolean) {
        try {
            if (TextUtils.isEmpty(this.roomId)) {
                return
            }
            // Room types 18, 19 and 8 never show this overlay, and for them the play fragment's PK
            // playback is left alone too.
            if ((this.roomType == 18) || (this.roomType == 19) || (this.roomType == 8)) {
                return
            }
            val act = this.activity
            if (act != null && !act.isFinishing && (this.pkLayout != null) && (this.pkBottomLayout != null)
                && ((this.rankView == null) || (this.bottomView == null))
            ) {
                // The containers are emptied first, so re-inflating after clearState (which nulls
                // rankView) does not stack a second copy of the layouts.
                pkLayout.removeAllViews()
                pkBottomLayout.removeAllViews()
                this.rankView =
                    LayoutInflater.from(act).inflate(R.layout.layout_rank_s2, this.pkLayout)
                // Inflated without a parent; updateViewInfo attaches it to the root layout next to
                // the gift view.
                this.slayView =
                    LayoutInflater.from(act).inflate(R.layout.layout_rank_s2_slay_kill, null)
                this.bottomView = LayoutInflater.from(act)
                    .inflate(R.layout.layout_rank_s2_bottom, this.pkBottomLayout)

                // These views belong to the host's root layout rather than to the inflated rank
                // layouts, so they stay null when rootView is null.
                if (this.rootView != null) {
                    try {
                        this.liveVideoView = this.rootView.findViewById(R.id.ns_live_video)
                        pkNickLayout = this.rootView.findViewById(R.id.pk_nick_layout)
                        pkNickNameTv = this.rootView.findViewById(R.id.pk_nick_name_tv)
                        attentionIv = this.rootView.findViewById(R.id.pk_attention_iv)
                        pkStartSvgView = this.rootView.findViewById(R.id.voiceGameSvgManagerTopView)
                    } catch (t: Throwable) {
                    }
                }

                // Nickname and follow taps are only wired for the chat fragment; onClick is
                // otherwise never reached from these views.
                if (fragment is MBLiveChatFragment) {
                    pkNickNameTv?.setOnClickListener(this)
                    attentionIv?.setOnClickListener(this)
                }
                this.killTimeTv = this.rankView?.findViewById(R.id.killTimeTv)
                this.leftProcessTv = this.rankView?.findViewById(R.id.leftProcessTv)
                this.rightProcessTv = this.rankView?.findViewById(R.id.rightProcessTv)
                this.progressSvga = this.rankView?.findViewById(R.id.progressSVGA)
                this.pkTimeLayout = this.rankView?.findViewById(R.id.pkTimeLayout)
                this.pkTitleTv = this.rankView?.findViewById(R.id.pkTitleTv)
                this.pkTimeTv = this.rankView?.findViewById(R.id.pkTimeTv)
                this.pkLeftTv = this.rankView?.findViewById(R.id.pkLeftTv)
                this.pkRightTv = this.rankView?.findViewById(R.id.pkRightTv)
                this.frameImageView = this.rankView?.findViewById(R.id.frameImgRank)
                // 一个道具帧动画播完后，继续播放排队中的下一个
                frameImageView?.onFinished = {
                    LogUtil2.errorWithTag(
                        this@S2RankManager.logTag,
                        "frameImgRank onFinished-->" + this@S2RankManager.propQueue.size
                    )
                    val bean = this@S2RankManager.propQueue.pollFirst()
                    if (bean != null) {
                        this@S2RankManager.frameImageView?.loadFromUrl(bean.dirName, bean.url)
                    }
                }
                this.slayIv = this.slayView?.findViewById(R.id.slayIv)
                this.slayCountDownTv = this.slayView?.findViewById(R.id.slayCountDownTv)
                this.escapeSlayTv = this.slayView?.findViewById(R.id.escapeSlayTv)
                this.propsBgLayout = this.bottomView?.findViewById(R.id.propsBgLayout)
                this.leftPropsLayout = this.bottomView?.findViewById(R.id.rankPropLeftLayout)
                this.rightPropsLayout = this.bottomView?.findViewById(R.id.rankPropRightLayout)
                this.winStreakTv = this.bottomView?.findViewById(R.id.winStreakTv)
                this.weaknessTv = this.bottomView?.findViewById(R.id.inWeakness)
                val typeface = FontManager.getTypeface(act)
                this.pkLeftTv?.setTypeface(typeface)
                this.pkRightTv?.setTypeface(typeface)
                this.pkTimeTv?.setTypeface(typeface)
                // Reset before the optional fill, so the overlay only counts as visible after a
                // complete status-2 update.
                this.rankVisible = false
                if (isSetViewInfo) {
                    updateViewInfo(rankDataInfo)
                }

                // Started after the views exist because loadProgressSvga returns at once when
                // progressSvga is null.
                loadProgressSvga()
            }
            val frag = fragment
            // Runs on every successful pass past the room checks, including passes that did not
            // need to inflate.
            if (frag is MBPlayLiveFragment) {
                frag.stopPkPlayback()
            }
        } catch (t: Exception) {
        }
    }

    /**
     * Decodes the bundled bar animation asynchronously and starts it on the progress view. A
     * decode error leaves the bar without animation, and nothing is decoded when the view was not
     * found.
     */
    private fun loadProgressSvga() {
        this.progressSvga ?: return
        SVGAParser.shareParser().decodeFromAssets("anim_3v3_progress.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                progressSvga?.setVideoItem(videoItem)
                progressSvga?.startAnimation()
            }

            override fun onError() {
                // no-op
            }
        }, null)
    }

    /**
     * Nulling the field means a later loadProgressSvga does nothing until initViews looks the view
     * up again after re-inflation.
     */
    private fun releaseProgressSvga() {
        progressSvga?.stopAnimation()
        progressSvga?.clear()
        progressSvga = null
    }

    /* ============================ 状态更新 ============================ */

    private fun updateViewInfo(rankDataInfo: RankDataInfo?) {
        if (rankDataInfo == null) {
            this.rankVisible = false
            return
        }
        val act = this.activity
        if (act == null || act.isFinishing) {
            this.rankVisible = false
            return
        }
        // Lazy inflation for a first snapshot that comes by chat message instead of HTTP; passing
        // false keeps initViews from calling back into this method.
        if ((this.rankView == null) && this.pkLayout != null) {
            initViews(rankDataInfo, false)
        }
        if (rankDataInfo.status != 2) {
            this.rankVisible = false
            pkNickLayout?.let { setVisibleOrGone(it, false) }
            pkLayout?.let { setVisibleOrGone(it, false) }
            pkBottomLayout?.let { setVisibleOrGone(it, false) }
            anchorInfoView?.let { setVisibleOrGone(it, false) }
            val frag1 = fragment
            if (frag1 is MBPlayLiveFragment) {
                frag1.changePushLayout(0)
            }
            return
        }
        // Later type 4 time messages are accepted only when their pkid equals this value.
        this.pkId = rankDataInfo.pkid.toString()
        if (this.rootView != null) {
            try {
                // The slay view is inserted directly above the gift view when that view sits at an
                // index above 0, for example gift view at 4 puts the slay view at 5. Otherwise it
                // is appended on top.
                val giftDistriView = this.rootView.findViewById<View>(R.id.giftDistriParent)
                if (this.rootView is RelativeLayout) {
                    val root = this.rootView
                    val left2 = RelativeLayout.LayoutParams(
                        dpToPxInt(act, 150), -2
                    )
                    left2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rank_layout)
                    left2.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    left2.bottomMargin = dpToPxInt(act, 38)
                    val indexOfChild1 = root.indexOfChild(giftDistriView)
                    // Repeated snapshots reuse the already attached slay view; adding a view that
                    // already has a parent would throw.
                    if (this.slayView?.parent != null) {
                        // already attached by an earlier update
                    } else if (indexOfChild1 > 0) {
                        root.addView(this.slayView, indexOfChild1 + 1, left2)
                    } else {
                        root.addView(this.slayView, left2)
                    }
                    // Each head-room snapshot replaces the anchor info view with a new instance
                    // placed after ly_right_bottom, aligned right under rank_bottom_layout. A
                    // positive win streak moves it 30dp up through a negative top margin.
                    if ((rankDataInfo.isHead == 1)) {
                        val right = root.findViewById<View>(R.id.ly_right_bottom)
                        this.anchorInfoView?.let { root.removeView(it) }
                        this.anchorInfoView = S2RankAnchorInfoView(act)
                        val indexOfChild12 = root.indexOfChild(right)
                        val left3 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        left3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        left3.addRule(RelativeLayout.BELOW, R.id.rank_bottom_layout)
                        if (rankDataInfo.nowWinCount > 0) {
                            left3.topMargin = dpToPxInt(act, -30)
                        }
                        if (indexOfChild12 > 0) {
                            root.addView(this.anchorInfoView, indexOfChild12 + 1, left3)
                        } else {
                            root.addView(this.anchorInfoView, left3)
                        }
                        this.anchorInfoView?.setDataInfo(rankDataInfo.teamList)
                    }
                } else if (this.rootView is ConstraintLayout) {
                    val constraintLayout = this.rootView
                    val right3 = ConstraintLayout.LayoutParams(
                        dpToPxInt(act, 150), -2
                    )
                    right3.startToStart = 0
                    right3.endToEnd = 0
                    right3.bottomToBottom = R.id.rank_layout
                    right3.bottomMargin = dpToPxInt(act, 38)
                    val indexOfChild2 = constraintLayout.indexOfChild(giftDistriView)
                    if (this.slayView?.parent != null) {
                        // already attached by an earlier update
                    } else if (indexOfChild2 > 0) {
                        constraintLayout.addView(this.slayView, indexOfChild2 + 1, right3)
                    } else {
                        constraintLayout.addView(this.slayView, right3)
                    }
                    if ((rankDataInfo.isHead == 1)) {
                        val left2 = constraintLayout.findViewById<View>(R.id.bv_banner)
                        this.anchorInfoView?.let { constraintLayout.removeView(it) }
                        this.anchorInfoView = S2RankAnchorInfoView(act)
                        val indexOfChild13 = constraintLayout.indexOfChild(left2)
                        val right5 = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                        right5.endToEnd = 0
                        right5.topToBottom = R.id.rank_bottom_layout
                        if (indexOfChild13 > 0) {
                            constraintLayout.addView(this.anchorInfoView, indexOfChild13 + 1, right5)
                        } else {
                            constraintLayout.addView(this.anchorInfoView, right5)
                        }
                        if (rankDataInfo.nowWinCount > 0) {
                            this.anchorInfoView?.setTranslationY(
                                dpToPxInt(act, -30).toFloat()
                            )
                        }
                        this.anchorInfoView?.setDataInfo(rankDataInfo.teamList)
                    }
                }
            } catch (t: Throwable) {
            }
        }
        // The handler is created here because this is the first point where delayed hide messages
        // can matter; it is bound through a soft reference.
        if (this.handler == null) {
            this.handler = RankHandler().also { it.bindManager(this) }
        }
        // Only the first snapshot sets the timer from remaintTime; later corrections come through
        // type 4 messages and setCountDownTime.
        if (!this.countdownStarted) {
            this.countdownStarted = true
            setCountDownTime(rankDataInfo.remaintTime)
        }
        // The streak and weakness badges are only shown for positive values; the right padding
        // differs, 58dp and 72dp, so the numbers sit in different spots of the bottom layout.
        if (rankDataInfo.nowWinCount > 0) {
            this.winStreakTv?.setPadding(0, 0, dpToPxInt(act, 58), dpToPxInt(act, 2))
            this.winStreakTv?.text = rankDataInfo.nowWinCount.toString()
            setVisibleOrGone(this.winStreakTv, true)
        }
        if (rankDataInfo.weakStatus > 0) {
            this.weaknessTv?.setPadding(0, 0, dpToPxInt(act, 72), dpToPxInt(act, 2))
            this.weaknessTv?.text = rankDataInfo.weakStatus.toString()
            this.weaknessTv?.let { setVisibleOrGone(it, true) }
        }

        // The first-kill and slay countdowns share slayDisposable. When this snapshot also has an
        // active slay, the slay call below disposes the first-kill countdown, and the slay timer
        // takes killTimeTv or the slay view.
        if ((rankDataInfo.firstKillStatus == 1) && (rankDataInfo.firstKillDiffTime > 0)) {
            startCountdown(
                this.killTimeTv,
                rankDataInfo.firstKillDiffTime,
                false,
                object : Function0<Unit> {
                    override fun invoke() {
                        this@S2RankManager.killTimeTv?.let { setVisibleOrGone(it, false) }
                    }
                })
        }
        // A positive needPrice selects the escapable slay overlay with its gift progress text;
        // otherwise only a seconds countdown is shown on killTimeTv. slayStatus other than 1 hides
        // the slay overlay.
        if (rankDataInfo.slayStatus == 1) {
            if (rankDataInfo.needPrice > 0) {
                startSlayKillWithPrice(
                    rankDataInfo.slayKillDiffTime,
                    rankDataInfo.killedSendCost,
                    rankDataInfo.needPrice,
                    "",
                )
            } else {
                startSlayKill(rankDataInfo.slayKillDiffTime, "")
            }
        } else {
            this.slayView?.let { setVisibleOrGone(it, false) }
        }

        // The visibility of killTimeTv is recomputed from the snapshot and shown when either timer
        // has time left (the && binds tighter than ||). For example, firstKillStatus 1 with diff 0
        // and slayStatus 0 hides it.
        this.killTimeTv?.let {
            setVisibleOrGone(
                it,
                (rankDataInfo.firstKillStatus == 1) && (rankDataInfo.firstKillDiffTime > 0) || ((rankDataInfo.slayStatus == 1) && (rankDataInfo.slayKillDiffTime > 0))
            )
        }
        val teamList = rankDataInfo.teamList
        // The opening animation is requested only for a match not yet started with more than 10
        // seconds left. A first snapshot with 8 seconds remaining skips it; one with 120 seconds
        // plays it.
        if (!this.pkStartPlaying && (this.countDownTime > 10)) {
            playPkStartSvga(teamList, rankDataInfo.isHead == 1)
        }
        // Exactly two teams are required. Index 1 is the opponent, whose name and stream are bound
        // only outside head rooms, while props and scores are updated in every case.
        if (teamList != null && teamList.size == 2) {
            val rightTeamInfo = teamList[1]
            if ((rankDataInfo.isHead != 1)) {
                bindTeamInfo(rightTeamInfo)
            }
            updateProps(teamList)
        }

        // Listeners of action_pk_view_is_show receive is_show true here; notifyPkViewHidden sends
        // false with the same key.
        val intent = Bundle()
        intent.putBoolean("is_show", true)
        EventCenter.getInstance().send("action_pk_view_is_show", intent)
        this.pkLayout?.let { setVisibleOrGone(it, true) }
        this.pkBottomLayout?.let { setVisibleOrGone(it, true) }
        val frag = fragment
        if (frag is MBPlayLiveFragment) {
            frag.changePushLayout(1)
        }
        this.rankVisible = true
    }

    /**
     * Without a domain there is no stream to open, so the team is ignored entirely. Missing ids
     * default to 0, and an unparsable id such as letters resets both uid and rid to 0. The
     * nickname bar is shown only for the chat fragment.
     */
    private fun bindTeamInfo(teamListBean: TeamListBean?) {
        if (teamListBean == null) {
            return
        }
        if (teamListBean.domain == null) {
            return
        }
        this.pkAnchorInfo.nickname = teamListBean.nickname
        try {
            this.pkAnchorInfo.uid = (teamListBean.uid ?: "0").toLong()
            this.pkAnchorInfo.rid = (teamListBean.rid ?: "0").toLong()
        } catch (e2: Exception) {
            this.pkAnchorInfo.uid = 0
            this.pkAnchorInfo.rid = 0
        }
        pkNickLayout?.let { setVisibleOrGone(it, fragment is MBLiveChatFragment) }
        pkNickNameTv?.setText(teamListBean.nickname)
        requestAttentionStatus(this.pkAnchorInfo)
        setVideoDomain(teamListBean.domain)
    }

    /**
     * A missing flow keeps the previous videoUrl; otherwise the result is the video domain
     * followed directly by the flow string.
     */
    private fun setVideoDomain(domain: Domain?) {
        if (domain == null || TextUtils.isEmpty(domain.video_flow)) return
        videoUrl = domain.getVideo_domain() + domain.video_flow
    }

    /**
     * Skipped for the play fragment. The follow icon is shown only when the server answers 200
     * with isFollow 0; other responses leave the icon as it was.
     */
    private fun requestAttentionStatus(pkAnchorInfo: PKAnchorInfo?) {
        if (pkAnchorInfo == null || isMbPlayLive) return
        HttpHelper.getInstance().getFollowData(
            S2RankManager::class.java,
            pkAnchorInfo.rid,
            { attentionResult, _ ->
                if (attentionResult != null && attentionResult.code == 200) {
                    attentionIv?.let { setVisibleOrGone(it, attentionResult.data.isFollow == 0) }
                }
            },
            null
        )
    }

    /**
     * Index 0 is the left team and index 1 the right. The scores first set the bar. Then the cards
     * are placed: card1 only for the team whose rid is this room, card2 only when used by the
     * current user, card3 on the opposite side, and card4 on the team's own side. The props
     * background is made invisible, not gone, when neither side has any badge.
     */
    private fun updateProps(teamList: ArrayList<TeamListBean>?) {
        if (teamList == null || teamList.size != 2) return
        val leftTeam = teamList[0]
        val rightTeam = teamList[1]
        val leftPrice = leftTeam?.totalprice ?: 0L
        val rightPrice = rightTeam?.totalprice ?: 0L
        updateProgressBar(leftPrice, rightPrice)
        if (leftTeam != null) {
            if (TextUtils.equals(leftTeam.rid, roomId)) {
                applyPropCard(leftPropsLayout, leftTeam.card1, 1)
            }
            if (leftTeam.card2 != null && TextUtils.equals(leftTeam.card2?.card_use_id, selfUid())) {
                applyPropCard(leftPropsLayout, leftTeam.card2, 2)
            }
            applyPropCard(rightPropsLayout, leftTeam.card3, 3)
            applyPropCard(leftPropsLayout, leftTeam.card4, 4)
            // card4 生效中且与自己无关时，隐藏该方分数
            val isSelfShield = TextUtils.equals(leftTeam.uid, selfUid())
                || (leftTeam.card4 != null && TextUtils.equals(leftTeam.card4?.card_use_id, selfUid()))
            if (isSelfShield || leftTeam.card4 == null || (leftTeam.card4?.diff_time ?: 0) <= 0) {
                pkLeftTv?.text = leftPrice.toString()
            } else {
                pkLeftTv?.text = "???"
                // Passing the visible score on both ends gives exactly 50%, so the bar does not
                // reveal the hidden total. For example, right 300 leads to (300, 300), which gives
                // 50. When both sides are hidden, the right side's call runs last and wins.
                updateProgressBar(rightPrice, rightPrice)
            }
        }
        if (rightTeam != null) {
            if (TextUtils.equals(rightTeam.rid, roomId)) {
                applyPropCard(rightPropsLayout, rightTeam.card1, 1)
            }
            if (rightTeam.card2 != null && TextUtils.equals(rightTeam.card2?.card_use_id, selfUid())) {
                applyPropCard(rightPropsLayout, rightTeam.card2, 2)
            }
            applyPropCard(leftPropsLayout, rightTeam.card3, 3)
            applyPropCard(rightPropsLayout, rightTeam.card4, 4)
            val isSelfShield = TextUtils.equals(rightTeam.uid, selfUid())
                || (rightTeam.card4 != null && TextUtils.equals(rightTeam.card4?.card_use_id, selfUid()))
            if (isSelfShield || rightTeam.card4 == null || (rightTeam.card4?.diff_time ?: 0) <= 0) {
                pkRightTv?.text = rightPrice.toString()
            } else {
                pkRightTv?.text = "???"
                updateProgressBar(leftPrice, leftPrice)
            }
        }
        val propsBg = propsBgLayout
        if (propsBg != null) {
            val leftCount = leftPropsLayout?.childCount ?: 0
            val rightCount = rightPropsLayout?.childCount ?: 0
            val hasProps = leftCount > 0 || rightCount > 0
            setVisibleOrInvisible(propsBg, hasProps)
        }
    }

    /**
     * A card counts as active only with a positive diff_time; a null or expired card finishes any
     * running badge of that type on the given side.
     */
    private fun applyPropCard(parentLayout: LinearLayout?, props: RankCardUseInfo?, type: Int) {
        if ((props != null) && (props.diff_time > 0)) {
            showPropByType(parentLayout, type, props.diff_time)
        } else {
            hidePropByType(parentLayout, type)
        }
    }

    /**
     * Uses the same type-to-id mapping as showPropByType, so hiding finds the badge that showing
     * created. Types outside 1 to 5 are ignored.
     */
    private fun hidePropByType(parentLayout: LinearLayout?, type: Int) {
        when (type) {
            1 -> hidePropLayout(parentLayout, R.id.htsdPropsView)
            2 -> hidePropLayout(parentLayout, R.id.cjsjPropsView)
            3 -> hidePropLayout(parentLayout, R.id.bfwlPropsView)
            4 -> hidePropLayout(parentLayout, R.id.ywpmPropsView)
            5 -> hidePropLayout(parentLayout, R.id.fjcyPropsView)
        }
    }

    /**
     * The left weight is the left share of the sum in percent, clamped to 25..75, and the right
     * weight is the remainder, so the two always add to 100. For example, 900 vs 100 gives 90,
     * clamped to 75, so the right gets 25; 0 vs 0 gives 50. The bar views need ConstraintLayout
     * params because of the casts.
     */
    private fun updateProgressBar(totalPriceLeft: Long, totalPriceRight: Long) {
        val sum = totalPriceLeft + totalPriceRight
        progressPercent = when {
            sum == 0L -> 50f
            else -> 1.0f * totalPriceLeft / sum * 100
        }
        when {
            progressPercent > 75 -> progressPercent = 75f
            progressPercent < 25 -> progressPercent = 25f
            else -> Unit
        }
        val leftParams = leftProcessTv?.layoutParams
        val rightParams = rightProcessTv?.layoutParams
        if (leftParams != null) {
            (leftParams as ConstraintLayout.LayoutParams).horizontalWeight = progressPercent
            leftProcessTv?.layoutParams = leftParams
        }
        if (rightParams != null) {
            (rightParams as ConstraintLayout.LayoutParams).horizontalWeight = 100 - progressPercent
            rightProcessTv?.layoutParams = rightParams
        }
    }

    /**
     * Built by string concatenation, so without a logged-in user the result is the four-letter
     * text null rather than an empty string.
     */
    private fun selfUid(): String {
        val self = AppGlobals.userInfo
        return "" + self?.getUid()
    }

    /* ============================ 计时 ============================ */

    private fun setCountDownTime(time: Int) {
        if (pkTimeTv == null) return
        countDownTime = time
        LogUtil2.errorWithTag(
            logTag,
            "setTime  chat=  countDownTime  = $countDownTime"
        )
        pkTimeTv?.text = CommonUtils.formatSecondsToClock(countDownTime)
        startCountDownTimer()
    }

    /** 启动段位 PK 倒计时，每秒刷新一次。 */
    fun startCountDownTimer() {
        // Disposing first keeps exactly one interval driving countDownTime. The first tick fires
        // immediately, and emissions are observed on the main thread, so tickCountDown may touch
        // views.
        disposeRankTimer()
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tickCountDown() }
    }

    /**
     * Shows, then decrements. Starting at 3, the ticks display 3, 2 and 1, leaving 0; the fourth
     * tick, about three seconds in, takes the zero branch, hides every container, broadcasts
     * hidden and disposes its own subscription.
     */
    private fun tickCountDown() {
        if (countDownTime > 0) {
            LogUtil2.errorWithTag(
                logTag,
                "updateTime  chat=  countDownTime  = $countDownTime"
            )
            pkTimeTv?.text = CommonUtils.formatSecondsToClock(countDownTime)
            countDownTime--
            return
        }
        // Cleared so that the next match's first snapshot starts a new countdown.
        countdownStarted = false
        rankVisible = false
        pkNickLayout?.let { setVisibleOrGone(it, false) }
        pkLayout?.let { setVisibleOrGone(it, false) }
        pkBottomLayout?.let { setVisibleOrGone(it, false) }
        anchorInfoView?.let { setVisibleOrGone(it, false) }
        notifyPkViewHidden()
        disposeRankTimer()
    }

    /** 挑战赛 SVGA 的开始回调中调用。 */
    private fun stopRankPolling() {
        val rankHelper = RankHttpHelper.instance
        rankHelper.startAssault(S2RankManager::class.java, roomId)
    }

    /** 取消段位 PK 主倒计时。 */
    fun disposeRankTimer() {
        // The field is nulled even when already disposed, so repeated calls are harmless.
        val d = countdownDisposable
        if (d != null && !d.isDisposed) {
            d.dispose()
        }
        countdownDisposable = null
    }

    /**
     * 通知外部 PK 视图已隐藏（用于调整直播主屏布局）。
     */
    private fun notifyPkViewHidden() {
        // Resetting pkStartPlaying lets the next match request its opening animation again. The
        // chat fragment closes the opponent stream, and the play fragment returns to push layout
        // 0.
        pkStartPlaying = false
        val frag = fragment
        if (frag != null) {
            if (frag is MBLiveChatFragment) {
                frag.closePkStream(null)
            } else if (frag is MBPlayLiveFragment) {
                frag.changePushLayout(0)
            }
        }
        val intent = Bundle()
        intent.putBoolean("is_show", false)
        EventCenter.getInstance().send("action_pk_view_is_show", intent)
    }

    /* ============================ 道具 ============================ */

    private fun playFrameAnimation(dirName: String, url: String) {
        LogUtil2.errorWithTag(
            logTag,
            "frameImgRank?.isRunning()--" + frameImageView?.isRunning()
        )
        if (frameImageView?.isRunning() == true) {
            propQueue.addLast(S2RankPropsBean(dirName, url))
        } else if (propQueue.size > 0) {
            propQueue.addLast(S2RankPropsBean(dirName, url))
            val bean = propQueue.pollFirst()
            if (bean != null) {
                frameImageView?.loadFromUrl(bean.dirName, bean.url)
            }
        } else {
            frameImageView?.loadFromUrl(dirName, url)
        }
    }

    /**
     * Each type maps to one fixed view id per side; addPropLayout relies on that id to extend an
     * existing badge instead of adding a duplicate.
     */
    private fun showPropByType(parentLayout: LinearLayout?, type: Int, time: Int) {
        when (type) {
            1 -> addPropLayout(parentLayout, R.id.htsdPropsView, 1, time)
            2 -> addPropLayout(parentLayout, R.id.cjsjPropsView, 2, time)
            3 -> addPropLayout(parentLayout, R.id.bfwlPropsView, 3, time)
            4 -> addPropLayout(parentLayout, R.id.ywpmPropsView, 4, time)
            5 -> addPropLayout(parentLayout, R.id.fjcyPropsView, 5, time)
        }
    }

    /**
     * Badges are 30dp wide with a 6dp gap on the side facing the centre (right margin on the left
     * side, left margin on the right side). A running badge with the same id gets its time reset;
     * otherwise a new badge goes to index 0, or is appended when the layout is empty. The flag
     * left stays true only when nothing was reset.
     */
    private fun addPropLayout(parentLayout: LinearLayout?, viewId: Int, type: Int, time: Int) {
        if ((this.activity == null)
            || this.activity.isFinishing || (parentLayout == null)
        ) {
            return
        }
        val cnt = parentLayout.childCount
        var left = true
        val lp = LinearLayout.LayoutParams(dpToPxInt(this.activity, 30), -2)
        if (parentLayout == leftPropsLayout) {
            lp.rightMargin = dpToPxInt(this.activity, 6)
        } else {
            lp.leftMargin = dpToPxInt(this.activity, 6)
        }
        if (cnt > 0) {
            var i = 0
            while (i < cnt) {
                val childAt = parentLayout.getChildAt(i)
                if (viewId == childAt.getId()) {
                    val propsLayout = parentLayout.findViewById<S2RankPropsLayout?>(viewId)
                    if (propsLayout != null && !propsLayout.isFinished()) {
                        propsLayout.resetTime(time)
                        left = false
                    }
                }
                i++
            }
            if (left) {
                val propsLayout = S2RankPropsLayout(this.activity)
                propsLayout.initData(
                    type,
                    time,
                    if (parentLayout != leftPropsLayout) "right" else "left",
                )
                propsLayout.setId(viewId)
                parentLayout.addView(propsLayout, 0, lp)
            }
        } else {
            val propsLayout = S2RankPropsLayout(this.activity)
            propsLayout.initData(
                type,
                time,
                if (parentLayout != leftPropsLayout) "right" else "left",
            )
            propsLayout.setId(viewId)
            parentLayout.addView(propsLayout, lp)
        }
    }

    /**
     * Only a badge that exists and is not already finished gets finish called; a missing badge or
     * a finishing activity is ignored.
     */
    private fun hidePropLayout(parentLayout: LinearLayout?, viewId: Int) {
        if (this.activity == null || this.activity.isFinishing) return
        val propsLayout = parentLayout?.findViewById<S2RankPropsLayout>(viewId)
        if (propsLayout != null && !propsLayout.isFinished()) {
            propsLayout.finish()
        }
    }

    /* ============================ 结果 / 放弃 ============================ */

    private fun showResultDialog(b: RankResultBean?) {
        // Ends the match view: the countdown no longer counts as started, all containers hide, and
        // MSG_HIDE_RESULT is rescheduled for 5 seconds, which dismisses the dialog and clears
        // state. A result arriving while the dialog is showing is not displayed, yet it still
        // restarts that 5-second timer.
        val act = this.activity
        if (act == null || act.isFinishing || b == null) return
        this.countdownStarted = false
        handler?.removeMessages(RankHandler.MSG_HIDE_RESULT)
        handler?.sendEmptyMessageDelayed(RankHandler.MSG_HIDE_RESULT, 5000)
        try {
            pkNickLayout?.let { setVisibleOrGone(it, false) }
            pkLayout?.let { setVisibleOrGone(it, false) }
            pkBottomLayout?.let { setVisibleOrGone(it, false) }
            this.anchorInfoView?.let { setVisibleOrGone(it, false) }
            if ((pkResultDialog != null) && pkResultDialog!!.isShowing) return

            if (pkResultDialog == null) {
                LogUtil2.debugWithTag(logTag, "showResultDialog ")
                val resultDialog = S2RankPkResultDialog(act)
                this.pkResultDialog = resultDialog
                // Type 0 cancels the auto-hide and clears state at once. Type 1, with an activity
                // URL present, opens that page in the host fragment, dismisses the dialog, cancels
                // the auto-hide and clears state. Type 1 without a URL does nothing.
                resultDialog.setOnClickCallback(object : BaseDialog.OnClickCallback {
                    override fun onClickType(type: Int) {
                        if (type == 0) {
                            handler?.removeMessages(RankHandler.MSG_HIDE_RESULT)
                            clearState()
                        } else if (type == 1 && !TextUtils.isEmpty(pkResultBean?.activeUrl)) {
                            val a = ActivityInformation()
                            a.setPosterurl(pkResultBean?.activeUrl)
                            val frag = fragment
                            if (frag is MBPlayLiveFragment) {
                                frag.showActivityDialog(
                                    a,
                                    false
                                )
                            } else if (frag is MBLiveChatFragment) {
                                frag.showActivityDialog(a, false)
                            }
                            this@S2RankManager.pkResultDialog?.dismiss()
                            handler?.removeMessages(RankHandler.MSG_HIDE_RESULT)
                            clearState()
                        }
                    }
                })
            }
            // Stored before showing so the click callback reads this result.
            this.pkResultBean = b
            pkResultDialog?.setDataInfo(b)
            pkResultDialog?.show()
        } catch (e2: Exception) {
        }
    }

    /**
     * Target of MSG_HIDE_RESULT; clears state even when the dialog was already closed.
     */
    private fun resetResultDialog() {
        if ((pkResultDialog != null) && pkResultDialog!!.isShowing) {
            pkResultDialog!!.dismiss()
        }
        clearState()
    }

    /** 对局结束后重置状态，并移除动态加到根布局上的 View。 */
    private fun clearState() {
        // Unlike release, this keeps the handler, dialogs, activity and fragment so the manager
        // can render the next match. Nulling rankView makes the next snapshot re-inflate. The main
        // ticker is not disposed here: with countDownTime at 0, its next tick takes the zero
        // branch and stops itself.
        pkId = ""
        disposeSlayCountdown()
        propQueue.clear()
        frameImageView?.reset()
        // Drops every pending hide message, including a scheduled result hide when this runs from
        // a dialog click.
        handler?.removeCallbacksAndMessages(null)
        notifyPkViewHidden()
        rankVisible = false
        countdownStarted = false
        countDownTime = 0
        videoUrl = ""
        progressPercent = 50f
        releaseProgressSvga()
        rankView = null
        leftPropsLayout?.removeAllViews()
        leftPropsLayout = null
        rightPropsLayout?.removeAllViews()
        rightPropsLayout = null
        slayView?.let { sv ->
            try {
                if (sv.parent != null) {
                    (sv.parent as ViewGroup).removeView(sv)
                }
            } catch (t: Throwable) {
            }
        }
        anchorInfoView?.let { av ->
            try {
                if (av.parent != null) {
                    (av.parent as ViewGroup).removeView(av)
                }
            } catch (t: Throwable) {
            }
        }
        // Removes both views again by reference from rootView itself, in addition to removing them
        // from whatever parent they had.
        rootView?.let { rv ->
            try {
                if (rv is ViewGroup) {
                    rv.removeView(anchorInfoView)
                    rv.removeView(slayView)
                }
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * Opens the opponent stream only in the chat fragment, and only after bindTeamInfo produced a
     * URL.
     */
    private fun openVideoFlow() {
        val frag = fragment
        if (frag is MBLiveChatFragment && !TextUtils.isEmpty(videoUrl)) {
            frag.startPk(null, videoUrl, 0)
        }
    }

    /* ============================ PK 开场 SVGA ============================ */

    private fun playPkStartSvga(teamList: ArrayList<TeamListBean>?, isMystery: Boolean) {
        // The animation is requested even on small screens or older systems: shouldPlay, true on
        // API 23+ large screens, is passed to the view together with the teams. isMystery is true
        // in head rooms.
        if (pkStartSvgView == null) return
        pkStartPlaying = true
        val act = this.activity
        if (act == null) return
        val shouldPlay =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CommonUtils.isLargeScreen(act)
        pkStartSvgView?.showS2RankPkSvga(
            act,
            "pkStartSvga.svga",
            shouldPlay,
            teamList,
            isMystery,
            null
        )
    }

    /* ============================ 倒计时 Disposable ============================ */

    /**
     * 取消首杀 / 斩杀倒计时订阅。
     * 不影响段位 PK 主倒计时 [countdownDisposable]。
     */
    private fun disposeSlayCountdown() {
        val d = slayDisposable
        if (d != null) {
            d.dispose()
            slayDisposable = null
        }
    }

    /**
     * Non-positive durations are ignored without touching the UI. Otherwise the countdown replaces
     * any first-kill or slay countdown, shows whole seconds with an s suffix, and hides killTimeTv
     * when done.
     */
    private fun startSlayKill(slayKillDiffTime: Int, message: String?) {
        if (slayKillDiffTime <= 0) return
        if (message != null) {
            ToastUtils2.showToastMessage(message)
        }
        killTimeTv?.let { setVisibleOrGone(it, true) }
        startCountdown(this.killTimeTv, slayKillDiffTime, false, object : Function0<Unit> {
            override fun invoke() {
                this@S2RankManager.killTimeTv?.let { setVisibleOrGone(it, false) }
            }
        })
    }

    /**
     * Escapable slay: the overlay shows a minutes:seconds countdown and the gift progress
     * killedSendCost/needPrice, for example 120 and 500 giving 120/500. A type 54 message later
     * updates only that text. A non-positive duration hides the overlay.
     */
    private fun startSlayKillWithPrice(
        slayKillDiffTime: Int,
        killedSendCost: Int,
        needPrice: Int,
        message: String?,
    ) {
        if (slayKillDiffTime > 0) {
            if (message != null) {
                ToastUtils2.showToastMessage(message)
            }
            this.slayView?.let { setVisibleOrGone(it, true) }
            this.slayCountDownTv?.let { setVisibleOrGone(it, true) }
            startCountdown(
                this.slayCountDownTv,
                slayKillDiffTime,
                true,
                object : Function0<Unit> {
                    override fun invoke() {
                        this@S2RankManager.slayView?.let { setVisibleOrGone(it, false) }
                    }
                })
            escapeSlayTv?.text =
                ("赠送" + killedSendCost + "/" + needPrice + "币\n可逃离斩杀")
        } else {
            this.slayView?.let { setVisibleOrGone(it, false) }
        }
    }

    /**
     * true (message 51) hides the slay overlay right away with the end text; false (message 55)
     * shows it with the continue text. In both cases MSG_HIDE_SLAY hides the overlay 2 seconds
     * later, replacing any earlier pending hide.
     */
    private fun onSlayEnd(slayResult: Boolean) {
        disposeSlayCountdown()
        this.slayView?.let { setVisibleOrGone(it, !slayResult) }
        this.slayCountDownTv?.let { setVisibleOrGone(it, false) }
        this.killTimeTv?.let { setVisibleOrGone(it, false) }
        this.escapeSlayTv?.text = if (slayResult) "段位PK结束" else "段位PK继续"
        var what = RankHandler.MSG_HIDE_SLAY
        handler?.removeMessages(what)
        what = RankHandler.MSG_HIDE_SLAY
        handler?.sendEmptyMessageDelayed(what, 2000L)
    }

    /**
     * take(count + 1) ticks mapped to count - index emit count down to 0, the first at once. For
     * example, count 3 shows 3s, 2s, 1s, 0s over about three seconds, then completes and runs
     * onFinish. onSubscribe stores the new subscription in the single slayDisposable slot emptied
     * at entry. An error also runs onFinish.
     */
    private fun startCountdown(textView: TextView?, count: Int, isTime: Boolean, onFinish: (() -> Unit)?) {
        disposeSlayCountdown()
        Observable
            .interval(0L, 1L, TimeUnit.SECONDS)
            .take((count + 1).toLong())
            .map { count - it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    slayDisposable = d
                }

                override fun onNext(value: Long) {
                    when (isTime) {
                        true ->
                            textView?.text = DateTimeUtils.formatMinutesSeconds(value)
                        else ->
                            textView?.text = value.toString() + "s"
                    }
                }

                override fun onError(e: Throwable) {
                    disposeSlayCountdown()
                    if (onFinish != null) onFinish()
                }

                override fun onComplete() {
                    disposeSlayCountdown()
                    onFinish?.invoke()
                }
            })
    }

    /**
     * Result 1 plays the success animation and 2 the failure animation; any other value plays
     * nothing.
     */
    private fun playSlayResultSvga(result: Int) {
        val act = this.activity
        if (act != null && !act.isFinishing) {
            if (result == 1) {
                playInvadeSvga("challenge_succeed.svga")
            } else if (result == 2) {
                playInvadeSvga("challenge_failure.svga")
            }
        }
    }

    /**
     * dan 4 to 6 selects field2 and 7 to 8 selects field3. Every other value, including 0 to 3 and
     * anything above 8, falls back to field1.
     */
    private fun getSvgName(dan: Int): String {
        var name = "field1.svga"
        when (dan) {
            4, 5, 6 -> name = "field2.svga"
            7, 8 -> name = "field3.svga"
        }
        return name
    }

    fun getAgreeDrawable(dan: Int): Int {
        return 0
    }

    private fun getEvilDrawable(dan: Int): Int {
        return 0
    }

    private fun getSvgDrawable(dan: Int): Int {
        return 0
    }

    /* ============================ 其他 ============================ */

    override fun onClick(v: View?) {
        // Fast repeat taps are dropped. A nickname tap opens the opponent info in the chat
        // fragment, or in the play fragment sends the uid via sendChatAsUser once a uid above 0 is
        // known. A follow tap works only in the chat fragment.
        val id = v?.id
        if (id != null && id == R.id.pk_nick_name_tv) {
            if (AppUtils.isFastDoubleClick()) return
            val frag = fragment
            if (frag != null) {
                if (frag is MBLiveChatFragment) {
                    frag.showPkInfo(this.pkAnchorInfo)
                } else if (frag is MBPlayLiveFragment && this.pkAnchorInfo.uid > 0) {
                    frag.sendChatAsUser((this.pkAnchorInfo.uid.toString() + ""))
                }
            }
        } else if (id != null && id == R.id.pk_attention_iv) {
            if (AppUtils.isFastDoubleClick()) return
            val frag = fragment
            if (frag != null && frag is MBLiveChatFragment) {
                frag.onPkItemClick(v, this.pkAnchorInfo)
            }
        }
    }

    /** 消息处理 Handler：以 SoftReference 持有 manager，bind/clear 由 manager 调用 */
    class RankHandler : Handler(Looper.getMainLooper()) {
        companion object {
            const val MSG_HIDE_RESULT = 2
            const val MSG_CODE_3 = 3
            const val MSG_CODE_4 = 4
            const val MSG_CODE_5 = 5
            const val MSG_DISMISS_FIRST_KILL = 6
            const val MSG_HIDE_SLAY = 7
        }

        /**
         * A soft reference; after clearManager, or once the manager has been collected, messages
         * reach a null manager and do nothing.
         */
        private var managerRef: SoftReference<S2RankManager>? = null
        fun clearManager() {
            managerRef = null
        }

        fun bindManager(manager: S2RankManager) {
            this.managerRef = SoftReference<S2RankManager>(manager)
        }

        /**
         * Runs on the main looper, so each branch may touch views directly. Message codes without
         * a branch here are ignored.
         */
        override fun handleMessage(msg: Message) {
            val manager = managerRef?.get()
            val what = msg.what
            if (what == MSG_HIDE_RESULT) {
                manager?.resetResultDialog()
            } else if (what == MSG_DISMISS_FIRST_KILL) {
                manager?.firstKillDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
            } else if (what == MSG_HIDE_SLAY) {
                if (manager != null) {
                    manager.slayView?.let { setVisibleOrGone(it, false) }
                }
            }
        }
    }

    /** 释放资源：取消定时器 / 弹窗 / Handler / HTTP 回调，避免内存泄漏。 */
    fun release() {
        // An empty pkId makes any late type 4 time message mismatch and be ignored.
        pkId = ""
        disposeSlayCountdown()
        disposeRankTimer()
        // 关闭对话框
        if (pkResultDialog != null && pkResultDialog!!.isShowing) {
            pkResultDialog!!.dismiss()
            pkResultDialog = null
        }
        if (firstKillDialog != null && firstKillDialog!!.isShowing) {
            firstKillDialog!!.dismiss()
            firstKillDialog = null
        }
        // 释放引用
        activityRef?.clear()
        activityRef = null
        fragment = null
        // 取消 HTTP 回调
        HttpHelper.getInstance().cancelCalls(S2RankManager::class.java)
        RankHttpHelper.instance.cancelCalls(S2RankManager::class.java)
        // 清理 Handler 消息
        handler?.let {
            it.removeCallbacksAndMessages(null)
            // Together with removing all messages, this keeps any message still in flight from
            // reaching the manager.
            it.clearManager()
            handler = null
        }
        // 释放动画
        releaseProgressSvga()
        // 清空布局
        pkLayout?.removeAllViews()
        pkBottomLayout?.removeAllViews()
        // 清理 View 引用
        rankView = null
        leftProcessTv = null
        rightProcessTv = null
        pkTimeLayout = null
        pkTitleTv = null
        pkTimeTv = null
        pkLeftTv = null
        pkRightTv = null
        leftPropsLayout?.removeAllViews()
        leftPropsLayout = null
        rightPropsLayout?.removeAllViews()
        rightPropsLayout = null
        // 重置状态
        rankVisible = false
        countdownStarted = false
        countDownTime = 0
        videoUrl = ""
        progressPercent = 50f
    }

    /**
     * Animation events keyed by the s2RankType string; dan, result, status and auto are passed on
     * unchanged.
     */
    fun onS2RankMessage(chatMsg: ChatMessage?) {
        if (activity == null || activity.isFinishing || chatMsg == null) return
        handleRankType(
            chatMsg.s2RankType,
            chatMsg.dan,
            chatMsg.result,
            chatMsg.status,
            chatMsg.auto
        )
    }

    /**
     * Dispatches by rankType: 1 full snapshot, 2 result, 3 score and prop refresh, 4 time sync, 50
     * first-kill dialog, 51 and 55 slay end, 52 to 54 slay start and progress, 56 prop animation,
     * 21 own dan update, 60 stop the first-kill or slay countdown. Any other type is ignored.
     */
    fun onChatMessage(b: ChatMessage?) {
        if ((this.activity == null) || this.activity.isFinishing || b == null) return
        when (b.rankType) {
            1 -> {
                if ((b.rankDataInfo?.status == 2)) {
                    updateViewInfo(b.rankDataInfo)
                }
                // Runs even when the snapshot is missing or its status is not 2; a null isHead
                // counts as not head, so the stream opens whenever a URL exists.
                handleHead(b.rankDataInfo?.isHead)
            }
            2 -> {
                showResultDialog(b.rankResultBean)
            }
            3 -> {
                if ((b.rankDataInfo?.status == 2)) {
                    updateProps(b.rankDataInfo?.teamList)
                }
            }
            4 -> {
                // A time update for another match, or for any match after clearState emptied pkId,
                // is ignored.
                if (TextUtils.equals(b.pkid, this.pkId)) {
                    setCountDownTime(b.rankTime)
                }
            }
            // 首杀弹窗
            50 -> {
                disposeSlayCountdown()
                killTimeTv?.let { setVisibleOrGone(it, false) }
                // Posted so the video view's bottom is read after layout; that value is passed to
                // the new dialog. Nothing is posted when liveVideoView is null.
                liveVideoView?.post(object : Runnable {
                    override fun run() {
                        this@S2RankManager.firstKillDialog?.dismiss()
                        this@S2RankManager.firstKillDialog = liveVideoView?.bottom?.let {
                            S2RankFirstKillDialog(this@S2RankManager.activity, it, b.s2RankFirstKillBean)
                        }
                        this@S2RankManager.firstKillDialog?.show()
                    }
                })
                // The first-kill dialog is dismissed 3 seconds later, provided the handler exists.
                handler?.removeMessages(RankHandler.MSG_DISMISS_FIRST_KILL)
                handler?.sendEmptyMessageDelayed(
                    RankHandler.MSG_DISMISS_FIRST_KILL,
                    3000L
                )
            }
            51 -> {
                onSlayEnd(true)
            }
            52 -> {
                if ((b.s2RankSlayKillBean != null)) {
                    try {
                        startSlayKill(b.s2RankSlayKillBean.slayKillDiffTime, b.s2RankSlayKillBean.message)
                    } catch (e2: Throwable) {
                    }
                }
            }
            53 -> {
                if ((b.s2RankSlayKillBean != null)) {
                    try {
                        startSlayKillWithPrice(
                            b.s2RankSlayKillBean.slayKillDiffTime,
                            b.s2RankSlayKillBean.killedSendCost,
                            b.s2RankSlayKillBean.needPrice,
                            b.s2RankSlayKillBean.message,
                        )
                    } catch (e3: Throwable) {
                    }
                }
            }
            54 -> {
                if ((b.s2RankSlayKillBean != null)) {
                    try {
                        escapeSlayTv?.text =
                            ("赠送" + b.s2RankSlayKillBean.killedSendCost + "/" + b.s2RankSlayKillBean.needPrice + "币\n可逃离斩杀")
                    } catch (e4: Throwable) {
                    }
                }
            }
            55 -> {
                onSlayEnd(false)
            }
            56 -> {
                // The type string 1 to 5 follows the same numbering as the card types in
                // showPropByType; each entry queues its own frame animation through
                // playFrameAnimation.
                when (b.type) {
                    "1" -> playFrameAnimation(
                        "s2_rank_htsd",
                        "https://cdn.live-app.example/s2_rank_htsd.zip"
                    )
                    "2" -> playFrameAnimation(
                        "s2_rank_cjsj",
                        "https://cdn.live-app.example/s2_rank_cjsj.zip"
                    )
                    "3" -> playFrameAnimation(
                        "s2_rank_bfwl",
                        "https://cdn.live-app.example/s2_rank_bfwl.zip"
                    )
                    "4" -> playFrameAnimation(
                        "s2_rank_yupm",
                        "https://cdn.live-app.example/s2_rank_yupm.zip"
                    )
                    "5" -> playFrameAnimation(
                        "s2_rank_fjcy",
                        "https://cdn.live-app.example/s2_rank_fjcy.zip"
                    )
                }
            }
            21 -> {
                val selfInfo = AppGlobals.userInfo
                val update = b.rankUpdateUserBean
                // Only an update for the current user is applied, and any missing dan, star or
                // grade keeps the user's current value.
                if ((selfInfo != null) && (update != null) && (selfInfo.getUid() == update.uid)) {
                    if ((update.userdan != null)) {
                        val dan = update.userdan
                        selfInfo.setDan(dan?.dan ?: selfInfo.getDan())
                        selfInfo.setStar(dan?.star ?: selfInfo.getStar())
                        selfInfo.setGrade(dan?.grade ?: selfInfo.getGrade())
                    }
                }
            }
            60 -> {
                disposeSlayCountdown()
                killTimeTv?.let { setVisibleOrGone(it, false) }
            }
        }
    }

    private fun handleHead(isHead: Int?) {
        // Non-head rooms, including a missing isHead, open the opponent stream; head rooms never
        // do here.
        if ((isHead == null) || (isHead != 1)) {
            openVideoFlow()
        }
    }

    private fun handleRankType(type: String?, dan: Int, result: Int, status: Int, auto: Int) {
        // 播放段位赛相关SVGA
        if (pkStartSvgView == null) {
            this.pkStartSvgView =
                this.rootView?.findViewById(R.id.voiceGameSvgManagerTopView)
        }

        LogUtil2.errorWithTag(TAG, "status:" + status)
        LogUtil2.errorWithTag(TAG, "auto:" + auto)

        when (type) {
            "2023_s2_assault" -> {
                // 1 when status is 0. 2 when status is 1 and either auto is 1 or the user is not
                // an anchor with auto 0. Otherwise 0, and no assault animation plays. For example,
                // status 1, auto 0 with is_anchor 1 gives 0; status 2 gives 0 but plays the result
                // animation below.
                val isShowButton =
                    if ((status == 0)) 1 else if ((((status == 1) && (auto == 0) && (AppGlobals.userInfo?.is_anchor == 0)) || ((status == 1) && (auto == 1)))) 2 else 0
                LogUtil2.errorWithTag(TAG, ("isShowButton:$isShowButton"))
                if (isShowButton > 0) {
                    playAssaultSvg(
                        getSvgName(dan),
                        getAgreeDrawable(dan),
                        getEvilDrawable(dan),
                        getSvgDrawable(dan),
                        isShowButton,
                        object : Function0<Unit> {
                            override fun invoke() {
                                stopRankPolling()
                            }
                        },
                    )
                }
                if (status == 2) {
                    playSlayResultSvga(result)
                }
            }
            "2023_s2_invade" -> {
                // Only the start of an invasion (status 1) plays the plane animation; other
                // statuses do nothing.
                if ((status == 1)) {
                    playInvadeSvga("Plane.svga")
                }
            }
            "2023_s2_heartDemon" -> {
                if ((status == 1)) {
                    playDemonInvadeSvg()
                } else if ((status == 2)) {
                    playSlayResultSvga(result)
                }
            }
        }
    }

    /**
     * Shows the shared dialog, then starts the named animation; used for the plane invasion and
     * for the slay success and failure results.
     */
    fun playInvadeSvga(svgName: String) {
        val act = this.activity
        if (act != null && !act.isFinishing) {
            svgaDialog?.show()
            svgaDialog?.startInvadeSvga(svgName)
        }
    }

    /**
     * start is handed to the dialog along with the drawables and button mode; handleRankType
     * passes a callback that sends the assault start request.
     */
    fun playAssaultSvg(
        svgName: String,
        agreeDrawable: Int,
        evilDrawable: Int,
        svgDrawable: Int,
        showButton: Int,
        start: Function0<Unit>,
    ) {
        val act = this.activity
        if (act != null && !act.isFinishing) {
            svgaDialog?.show()
            svgaDialog?.startAssaultSvg(
                svgName,
                agreeDrawable,
                evilDrawable,
                svgDrawable,
                showButton,
                start,
            )
        }
    }

    private fun playDemonInvadeSvg() {
        val act = this.activity
        if (act != null && !act.isFinishing) {
            svgaDialog?.show()
            svgaDialog?.showDemonsInvadeSvg(act)
        }
    }

    companion object {
        const val TAG: String = "S2RankManager"

        /** Same as buildHighlightText (the chat list's rank message). */
        fun buildRankText(title: String?, content: String?, pecial_text: String?): Spannable? =
            buildHighlightText(title, content, pecial_text)

        /**
         * Returns null for null or empty content. The title prefix and the first occurrence of
         * pecial_text get the same highlight colour. For example, title A, content "B win C" and
         * special "win" give "AB win C" with spans [0,1) and [3,6). When pecial_text is absent,
         * indexOf returns -1, setSpan throws, and the catch returns null.
         */
        fun buildHighlightText(title: String?, content: String?, pecial_text: String?): Spannable? {
            if (content == null || content.isEmpty()) return null
            try {
                val fullString = if ((title == null) || title.isEmpty()) content else title + content
                val ssf = SpannableString(fullString)
                if (title != null && !title.isEmpty()) {
                    ssf.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FDDF86")),
                        0,
                        title.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                if ((pecial_text != null) && !pecial_text.isEmpty()) {
                    val pecialTextIndex = fullString.indexOf(pecial_text)
                    ssf.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FDDF86")),
                        pecialTextIndex,
                        pecialTextIndex + pecial_text.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                return ssf
            } catch (t: Throwable) {
                return null
            }
        }
    }
}
