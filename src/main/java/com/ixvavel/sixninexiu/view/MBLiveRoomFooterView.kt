/*
 * A bottom control bar for a live room that inflates its own layout and adapts it to the room type
 * and screen width. It routes every registered child click to the single onFooterClick callback.
 * It also runs three independent animation groups: an SVGA gift-icon effect, a press-and-release
 * voice-input animation, and a combo counter for repeated gift sending. bindRoomInfo must be
 * called before roomInfo is read, because that property is only assigned there. The voice
 * animations are chained through their listeners, and they share the isCancel flag so a cancelled
 * step stops the rest of the chain.
 */
package com.ixvavel.sixninexiu.view

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Vibrator
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.GiftInfo
import com.ixvavel.sixninexiu.bean.RoomBottomGiftInfoBean
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DensityUtil
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.manager.AdModeManager
import com.ixvavel.sixninexiu.common.util.svg.down.GiftVideoDownManager
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.view.dialog.RoomBottomClickDialog
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import kotlinx.android.synthetic.main.view_mb_liveroom_footer.view.*

class MBLiveRoomFooterView @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr),
    View.OnClickListener {

    // Assigned only by bindRoomInfo; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var roomInfo: RoomInfo

    // Set from outside; onSendGift does nothing past the login check while this is null, and
    // playComboAnimation falls back to an addNum of 10 when it is null.
    var roomBottomGiftInfoBean: RoomBottomGiftInfoBean? = null

    // Receives the clicked child view from onClick for every view registered in bindRoomInfo.
    var onFooterClick: ((view: View?) -> Unit)? = null

    init {
        // Inflating with this view as the root is what lets the synthetic view references below
        // resolve against the footer.
        LayoutInflater.from(context).inflate(R.layout.view_mb_liveroom_footer, this)
    }

    // Lists the room's activity icons; info is not used for display, only passed on to shareRoom
    // when an icon is tapped.
    class FooterActivityIconAdapter(val info: RoomInfo?) :
        BaseQuickAdapter<RoomInfo.ActivityBottomIcon, BaseViewHolder>(R.layout.item_footer_activity) {
        /**
         * Only items of type 1 with a non-empty webUrl get a click handler; the else branch clears
         * the listener so a recycled row cannot keep the handler of an item it showed before.
         */
        override fun convert(helper: BaseViewHolder?, b: RoomInfo.ActivityBottomIcon?) {
            val imageView = helper?.getView<ImageView>(R.id.iv_footer_activity)
            BitmapLoader.loadImage(mContext, b?.icon, imageView)
            if (b?.type == 1 && b?.webUrl?.isNotEmpty() == true) {
                imageView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The empty string and 2 are fixed arguments, passed the same for every
                        // icon.
                        CommonUtils.shareRoom(mContext, info, b.webUrl, "", 2)
                    }
                })
            } else {
                imageView?.setOnClickListener(null)
            }
        }
    }

    // Called per room; it re-registers the click listeners and builds a new icon adapter each
    // time, so calling it again replaces the earlier setup.
    fun bindRoomInfo(roomInfo: RoomInfo, isLandScape: Boolean) {
        this.roomInfo = roomInfo

        // Room types 18 and 19 swap the public chat text field for its icon, show the mic
        // container, and re-anchor private chat right after that icon with a 2dp gap.
        if (roomInfo.roomType == 19 || roomInfo.roomType == 18) { //语聊直播间
            iv_voiceroom_public_chat.visibleOrGone(true)
            rl_voiceroom_mic.visibleOrGone(true)
            ll_liveroom_public_chat.visibleOrGone(false)

            // Assigning layoutParams back is needed for the constraint change to take effect,
            // since setLayoutParams requests a new layout.
            iv_liveroom_private_chat.run {
                val layoutParams = layoutParams
                layoutParams as ConstraintLayout.LayoutParams
                layoutParams.startToEnd = R.id.iv_voiceroom_public_chat
                layoutParams.marginStart = this@MBLiveRoomFooterView.context.dpToPxInt(2)
                this.layoutParams = layoutParams
            }
        } else {
            iv_liveroom_more.visibleOrGone(true)
            iv_liveroom_private_chat.visibleOrGone(true)
            // The province name replaces the public chat text only when it is non-empty; otherwise
            // the layout's own text stays.
            if (!TextUtils.isEmpty(ZalvoTiaApplication.provinceName))
                getPublicChatTv().text = ZalvoTiaApplication.provinceName
            // Both orientations hide the voice icon; only the right padding differs, 12dp in
            // landscape and 10dp in portrait.
            if (isLandScape) {
                liveroom_voice_iv?.showOrGone(false)
                tv_liveroom_public_chat.setPadding(context.dpToPxInt(12), 0, context.dpToPxInt(12), 0)
            } else {
                liveroom_voice_iv?.showOrGone(false)
                tv_liveroom_public_chat.setPadding(context.dpToPxInt(12), 0, context.dpToPxInt(10), 0)
                // Any exception during the portrait width check is swallowed by runCatching,
                // leaving the layout as already configured.
                runCatching {
                    if (ll_liveroom_public_chat != null) {
                        mContext?.let {
                            val screenWidth = mContext.resources.displayMetrics.widthPixels
                            // Measuring with UNSPECIFIED specs yields each view's natural size,
                            // even before this footer has been laid out, so the overflow can be
                            // computed here.
                            ll_liveroom_public_chat.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    0,
                                    View.MeasureSpec.UNSPECIFIED
                                ),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            iv_liveroom_private_chat.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    0,
                                    View.MeasureSpec.UNSPECIFIED
                                ),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            iv_liveroom_more.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    0,
                                    View.MeasureSpec.UNSPECIFIED
                                ),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            iv_liveroom_gift.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    0,
                                    View.MeasureSpec.UNSPECIFIED
                                ),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            iv_send_gift_layout.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    0,
                                    View.MeasureSpec.UNSPECIFIED
                                ),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            rl_voiceroom_mic.measure(
                                View.MeasureSpec.makeMeasureSpec(
                                    0,
                                    View.MeasureSpec.UNSPECIFIED
                                ),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )


                            // The sum adds a fixed 33dp. Example at density 3 on a 1080px screen:
                            // 1100px of icons plus 99px gives 1199px, an offset of 119px. That is
                            // under 80dp (240px), so the text field's maxWidth becomes 152dp
                            // (456px) minus 119 = 337px.
                            val iconsWidth = ll_liveroom_public_chat.measuredWidth +
                                    iv_liveroom_private_chat.measuredWidth +
                                    iv_liveroom_more.measuredWidth +
                                    iv_liveroom_gift.measuredWidth +
                                    iv_send_gift_layout.measuredWidth +
                                    rl_voiceroom_mic.measuredWidth + DensityUtil.dip2px(mContext, 33f)
                            if (iconsWidth > screenWidth) {
                                val offset = iconsWidth - screenWidth
                                // Overflow beyond 80dp is too large to absorb by shrinking the
                                // text, so the text field is replaced by the compact public chat
                                // icon, and private chat is re-anchored to it.
                                if (offset > DensityUtil.dip2px(mContext, 80f)) {
                                    iv_voiceroom_public_chat.visibleOrGone(true)
                                    ll_liveroom_public_chat.visibleOrGone(false)
                                    iv_liveroom_private_chat.run {
                                        val layoutParams = layoutParams
                                        layoutParams as ConstraintLayout.LayoutParams
                                        layoutParams.startToEnd = R.id.iv_voiceroom_public_chat
                                        this.layoutParams = layoutParams
                                    }
                                } else {
                                    tv_liveroom_public_chat.maxWidth = DensityUtil.dip2px(mContext, 152f) - offset
                                }
                            }
                        }
                    }
                }
            }
        }


        // Every view registered here reports to the same onClick, so callers tell the buttons
        // apart by the view they receive.
        iv_mb_playroom_vote.setOnClickListener(this)
        iv_voiceroom_public_chat.setOnClickListener(this)
        tv_liveroom_public_chat.setOnClickListener(this)
        iv_liveroom_private_chat.setOnClickListener(this)
        iv_liveroom_more.setOnClickListener(this)
        iv_voiceroom_phiz.setOnClickListener(this)
        iv_voiceroom_heart_stage.setOnClickListener(this)
        rl_voiceroom_mic.setOnClickListener(this)
        iv_liveroom_gift.setOnClickListener(this)
        iv_gift_svga.setOnClickListener(this)
        iv_send_gift_layout.setOnClickListener(this)
        comboIv.setOnClickListener(this)

        val activityBottomIcon = roomInfo.activityBottomIcon
        val adapter = FooterActivityIconAdapter(roomInfo)
        // LinearLayoutManager with only a context lays the activity icons out vertically.
        recycler_footer_activity.layoutManager = LinearLayoutManager(mContext)
        recycler_footer_activity.adapter = adapter
        adapter.setNewData(activityBottomIcon)

        // Only onStep acts: when the animation reaches frame 130, the SVGA view is hidden and the
        // static gift icon is shown again. If that frame is never reached, the swap does not
        // happen from this callback.
        iv_gift_svga.callback = object : SVGACallback {
            override fun onFinished() {
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
                if (frame == 130) {
                    iv_gift_svga?.visibleInVisible(false)
                    iv_liveroom_gift?.visibleInVisible(true)
                }
            }
        }

    }

    // Nullable-view wrappers for callers that hold a possibly missing reference.
    fun hideView(view: View?) {
        view.visibleOrGone(false)
    }

    fun showView(view: View?) {
        view.visibleOrGone(true)
    }

    // These getters expose inner views so other code can update badges, icons and visibility
    // without knowing the layout ids.
    fun getMoreView(): ImageView = iv_liveroom_more
    fun getMoreRedPoint(): TextView = tv_liveroom_more_red
    fun getGiftView(): ImageView = iv_gift_svga //礼物特效view
    fun getGiftViewLayout(): ImageView = iv_liveroom_gift //礼物view
    fun getGiftUnread(): View = tv_liveroom_gift_unread //礼物未读view
    fun getPrivateChatUnread(): TextView = tv_liveroom_private_chat_unread //私聊未读view
    fun getMbLiveVoteView(): ImageView = iv_mb_playroom_vote //投票
    fun getVoiceHeartIcon(): ImageView = iv_voiceroom_heart_stage
    fun getPhizView(): View = iv_voiceroom_phiz //语聊房  表情
    fun getMicTag(): View = iv_voiceroom_mic_tag //语聊房  排麦
    fun getMicContainer(): View = rl_voiceroom_mic //语聊房 连麦
    fun getPublicChatTv(): TextView = tv_liveroom_public_chat
    fun getPublicChatIv(): ImageView = iv_voiceroom_public_chat
    fun getVoiceIv(): View = liveroom_voice_iv

    fun setVoicePromptVisible(show: Boolean) {
        liveroom_voice_prompt_layout.showOrGone(show)
    }

    // Acts on the whole footer, not on a child view.
    fun setOperateVisible(visible: Boolean) = showOrGone(visible)

    /***************使用SvgaAnimation 播放礼物动画*/

    private val mSVGAParser by lazy { SVGAParser.shareParser() }

    // isFirst stays true until a decode succeeds, and playGiftSvga decodes from assets only while
    // it is true. isCancel is shared by the voice-input listeners to stop their chain.
    var isFirst = true
    var isCancel = false

    // When no user is logged in, a login dialog is shown only if the context is an Activity that
    // is not finishing, and the method returns without sending either way.
    fun onSendGift(rid: String?, onSendCallBack: ((giftInfo: GiftInfo?) -> Unit)? = null) {
        if (AppGlobals.userInfo == null) {
            mContext?.run {
                try {
                    if (this is Activity && !this.isFinishing) {
                        CommonUtils.showLoginDialog(this, 12)
                    }
                    return
                } catch (e: Exception) {
                }
            }
        }
        // A null roomBottomGiftInfoBean ends the call silently, without invoking onSendCallBack.
        roomBottomGiftInfoBean?.let {
            // The first send (isRead 0) opens a guide dialog. The lambda passed to that dialog
            // does the rest: it may start a download, then reports the read state, marks the bean
            // as read and calls onSendCallBack.
            if (it.isRead == 0) {
                //第一次点击，通过弹窗展示引导内容
                RoomBottomClickDialog(
                    mContext,
                    roomBottomGiftInfoBean?.getGiftInfo()
                ) {
                    // When the gift has an MP4 resource still to download, it is queued. With the
                    // feature flag on, the lambda returns after a toast without marking the bean
                    // read, so the next tap shows the dialog again. Exceptions in this check are
                    // swallowed, and the send continues.
                    try {
                        //满足条件开启后台下载资源到本地
                        if (AppInitDownloadResHelper
                                .hasMp4Gift("${roomBottomGiftInfoBean?.getGiftInfo()?.gid}") && GiftVideoDownManager.getInstance().needsDownload(
                                "${roomBottomGiftInfoBean?.getGiftInfo()?.gid}"
                            )
                        ) {
                            GiftVideoDownManager.getInstance()
                                .enqueueSelectGift(roomBottomGiftInfoBean?.getGiftInfo()?.gid.toString())
                            if (AdModeManager.FeatureFlags.isEnabled()) {
                                ToastUtil2.showToastMessage("礼物资源正加载，请稍后")
                                return@RoomBottomClickDialog
                            }
                            ToastUtil2.showLongToast(mContext, "礼物资源加载中")
                        }
                    } catch (e: Exception) {
                    }
                    // The gift id defaults to 0 when it is missing. isRead is then set to 1
                    // locally, so later taps skip the dialog even before the server state is
                    // reloaded.
                    HttpHelper.getInstance()
                        .setRoomBottomGiftState(
                            BaseLiveRoomFragment::class.java,
                            rid,
                            roomBottomGiftInfoBean?.getGiftInfo()?.gid ?: 0
                        )
                    roomBottomGiftInfoBean?.isRead = 1
                    onSendCallBack?.invoke(roomBottomGiftInfoBean?.getGiftInfo())
                }.show()
            } else {
                // Already-read gifts go straight to the callback, with no dialog and no request.
                onSendCallBack?.invoke(roomBottomGiftInfoBean?.getGiftInfo())
            }
        }

    }

    // On success, the SVGA view replaces the static gift icon and isFirst turns false, so later
    // plays reuse the loaded item. On error, the static icon is restored and isFirst stays true,
    // so the next play decodes again.
    private val svgaCallback = object : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            iv_gift_svga.setVideoItem(videoItem)
            iv_gift_svga.visibleInVisible(true)
            iv_gift_svga.startAnimation()
            iv_liveroom_gift.visibleInVisible(false)
            isFirst = false
        }

        override fun onError() {
            iv_gift_svga.visibleInVisible(false)
            iv_liveroom_gift.visibleInVisible(true)
        }
    }

    // The SVGA view keeps the decoded item, so repeat plays only restart it. The onStep callback
    // set in bindRoomInfo hands back to the static icon at frame 130.
    fun playGiftSvga() {
        if (isFirst) {
            mSVGAParser.decodeFromAssets("icon_live_room_gift.svga", svgaCallback)
        } else {
            iv_gift_svga.startAnimation()
        }
    }

    /*************大厅音频输入**********/

    val duration = 100L
    // Each set is built on first use, and its listener sets it to null at end or cancel, so the
    // next call builds a fresh set. Pressing runs icon-in and then background-in; releasing runs
    // background-out, then icon-out, then hides the parent. Each step lasts duration (100ms).
    var ivVisibleSet: AnimatorSet? = null
    var bgVisibleSet: AnimatorSet? = null
    var bgGoneSet: AnimatorSet? = null
    var ivGoneSet: AnimatorSet? = null

    // Reaching the end without a cancel shows the background layout and starts the background
    // scale-in, the second half of the press animation.
    private val ivVisibleListener = object : AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            ivVisibleSet?.removeListener(this)
            ivVisibleSet = null

            if (!isCancel) {
                voice_input_bg_layout.showOrGone(true)
                showBgAnimation()
            }
        }

        // Setting isCancel makes any end callback that arrives after a cancel skip the next step
        // of the chain.
        override fun onAnimationCancel(animation: Animator?) {
            isCancel = true
            ivVisibleSet?.removeListener(this)
            ivVisibleSet = null
        }

        // Each new start clears a cancel left over from an earlier run.
        override fun onAnimationStart(animation: Animator?) {
            isCancel = false
        }
    }

    private val bgVisibleListener = object : AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            bgVisibleSet?.removeListener(this)
            bgVisibleSet = null
        }

        override fun onAnimationCancel(animation: Animator?) {
            bgVisibleSet?.removeListener(this)
            bgVisibleSet = null
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }

    // A normal end continues the release chain into the icon scale-out. A cancel instead hides the
    // whole voice input layout at once.
    private val bgGoneListener = object : AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            bgGoneSet?.removeListener(this)
            bgGoneSet = null

            if (!isCancel) {
                hideIvAnimation()
            }

        }

        override fun onAnimationCancel(animation: Animator?) {
            isCancel = true
            voice_input_parent_layout?.showOrGone(false)

            bgGoneSet?.removeListener(this)
            bgGoneSet = null
        }

        override fun onAnimationStart(animation: Animator?) {
            isCancel = false
        }

    }

    // Ending or cancelling both hide the parent layout; this is the last step of the release
    // chain.
    private val ivGoneListener = object : AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            voice_input_parent_layout?.showOrGone(false)

            ivGoneSet?.removeListener(this)
            ivGoneSet = null
        }

        override fun onAnimationCancel(animation: Animator?) {
            voice_input_parent_layout?.showOrGone(false)

            ivGoneSet?.removeListener(this)
            ivGoneSet = null
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }

    // Passing true vibrates for 100ms and plays the press chain. Passing false plays the release
    // chain starting from the background. Exceptions from the vibrator service, such as a missing
    // permission, are swallowed so the animation still runs.
    fun setVoiceAnimationView(isVisible: Boolean) {
        if (isVisible) {
            try {
                (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            } catch (e: Exception) {
            }

            voice_input_parent_layout?.showOrGone(isVisible)

            // A non-null set is still active from an earlier call, and start() restarts it instead
            // of building a second one.
            if (ivVisibleSet == null) {
                ivVisibleSet = AnimatorSet()
                ivVisibleSet?.play(ObjectAnimator.ofFloat(voice_input_iv, "scaleX", 0f, 1.0f))
                    ?.with(ObjectAnimator.ofFloat(voice_input_iv, "scaleY", 0f, 1.0f))
                    ?.with(ObjectAnimator.ofFloat(voice_input_iv, "alpha", 0f, 1f))


                ivVisibleSet?.setDuration(duration)
                ivVisibleSet?.addListener(ivVisibleListener)
            }
            ivVisibleSet?.start()
        } else {
            if (bgGoneSet == null) {
                bgGoneSet = AnimatorSet()
                bgGoneSet?.play(ObjectAnimator.ofFloat(voice_input_bg_layout, "scaleX", 1.0f, 0.3f))
                    ?.with(ObjectAnimator.ofFloat(voice_input_bg_layout, "scaleY", 1.0f, 0.3f))
                    ?.with(ObjectAnimator.ofFloat(voice_input_bg_layout, "alpha", 1.0f, 0.3f))

                bgGoneSet?.setDuration(duration)
                bgGoneSet?.addListener(bgGoneListener)
            }
            bgGoneSet?.start()
        }
    }

    // Runs only from ivVisibleListener, after the icon has fully appeared; the background grows
    // from 0.3 to full scale and opacity.
    private fun showBgAnimation() {
        if (bgVisibleSet == null) {
            bgVisibleSet = AnimatorSet()
            bgVisibleSet?.play(ObjectAnimator.ofFloat(voice_input_bg_layout, "scaleX", 0.3f, 1.0f))
                ?.with(ObjectAnimator.ofFloat(voice_input_bg_layout, "scaleY", 0.3f, 1.0f))
                ?.with(ObjectAnimator.ofFloat(voice_input_bg_layout, "alpha", 0.3f, 1f))

            bgVisibleSet?.setDuration(duration)
            bgVisibleSet?.addListener(bgVisibleListener)
        }
        bgVisibleSet?.start()
    }

    // Runs only from bgGoneListener, after the background has shrunk; the icon scales and fades to
    // zero.
    private fun hideIvAnimation() {
        if (ivGoneSet == null) {
            ivGoneSet = AnimatorSet()
            ivGoneSet?.play(ObjectAnimator.ofFloat(voice_input_iv, "scaleX", 1.0f, 0f))
                ?.with(ObjectAnimator.ofFloat(voice_input_iv, "scaleY", 1.0f, 0f))
                ?.with(ObjectAnimator.ofFloat(voice_input_iv, "alpha", 1.0f, 0f))

            ivGoneSet?.setDuration(duration)
            ivGoneSet?.addListener(ivGoneListener)
        }
        ivGoneSet?.start()
    }

    /***********大厅礼物赠送动画**********/
    var comboAnimatorSet: AnimatorSet? = null
    // A streak of taps shares num. comboDuration keeps the combo button visible for 2s after the
    // last tap, because each tap restarts the set. addNum is read from the bean when a streak
    // begins.
    var numAnimatorSet: AnimatorSet? = null
    val comboDuration = 2000L
    val numDuration = 300L
    var num = 1
    var addNum = 10

    // Start swaps the static send-gift layout for the combo views, and end swaps them back. The
    // listener removes itself at end, and playComboAnimation adds it again before every start.
    private val comboListener = object : AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            iv_send_gift_layout?.visibleInVisible(true)

            setVisibilityAll(false, comboIv, continueIv, sendNumTv, sendSumTv)
            comboAnimatorSet?.removeListener(this)
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
            iv_send_gift_layout?.visibleInVisible(false)
            setVisibilityAll(true, comboIv, continueIv, sendNumTv, sendSumTv)
        }
    }

    private val numListener = object : AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            numAnimatorSet?.removeListener(this)
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }

    // A streak begins when comboIv is GONE: num resets to 1 and addNum is reloaded. Any other
    // state counts as another tap in the current streak.
    fun playComboAnimation() {
        if (comboIv?.visibility == View.GONE) {
            num = 1
            addNum = roomBottomGiftInfoBean?.addNum ?: 10
        } else {
            num++
        }

        if (comboAnimatorSet == null) {
            comboAnimatorSet = AnimatorSet()
            comboAnimatorSet?.play(ObjectAnimator.ofFloat(comboIv, "rotation", 0f, 360f))
                ?.with(ObjectAnimator.ofFloat(comboIv, "scaleX", 1f, 1.1f, 1f))
                ?.with(ObjectAnimator.ofFloat(comboIv, "scaleY", 1f, 1.1f, 1f))

            comboAnimatorSet?.setDuration(comboDuration)
        } else {
            // A running set is cancelled before being restarted, so each tap starts the full 2s
            // window again.
            if (comboAnimatorSet?.isRunning == true) {
                comboAnimatorSet?.cancel()
            }
        }

        if (numAnimatorSet == null) {
            numAnimatorSet = AnimatorSet()
            numAnimatorSet?.play(ObjectAnimator.ofFloat(sendNumTv, "scaleX", 1f, 1.5f, 1f))?.with(ObjectAnimator.ofFloat(sendNumTv, "scaleY", 1f, 1.5f, 1f))

            numAnimatorSet?.setDuration(numDuration)

        } else {
            if (numAnimatorSet?.isRunning == true) {
                numAnimatorSet?.cancel()
            }
        }
        // Both listeners are added before every start; they remove themselves at end, so each run
        // has one registration.
        comboAnimatorSet?.addListener(comboListener)
        numAnimatorSet?.addListener(numListener)
        comboAnimatorSet?.start()
        numAnimatorSet?.start()

        // The tap count shown is capped at 999.
        if (num >= 999) {
            sendNumTv?.text = mContext.getString(R.string.room_bottom_num, 999)
        } else {
            sendNumTv?.text = mContext.getString(R.string.room_bottom_num, num)
        }

        // The sum rounds num down to a multiple of ten and adds addNum. With addNum 10: num 7
        // gives 10, num 23 gives 30, and num 989 gives 990. From num 990 the sum is fixed at 999.
        if (num >= 990) {
            sendSumTv?.text = mContext.getString(R.string.room_bottom_sum, 999)
        } else {
            sendSumTv?.text = mContext.getString(R.string.room_bottom_sum, (num / 10) * 10 + addNum)
        }
    }

    // The single entry point for every click registered in bindRoomInfo.
    override fun onClick(v: View?) {
        onFooterClick?.invoke(v)
    }

    /**设置底部连送礼物图标*/
    fun setComboGiftIv(url: String?) {
        // An empty or null URL hides the combo gift layout. Otherwise the layout is shown and the
        // image loads with icon_gift_default as its placeholder.
        if (!TextUtils.isEmpty(url)) {
            iv_send_gift_layout?.showOrGone(true)
            BitmapLoader.loadWithPlaceholder(mContext, url, iv_send_gift_iv, R.drawable.icon_gift_default)
        } else {
            iv_send_gift_layout?.showOrGone(false)
        }
    }
}
