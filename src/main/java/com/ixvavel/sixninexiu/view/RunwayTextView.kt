/*
 * Shows one line of text as a horizontally scrolling ticker inside a RelativeLayout, and turns
 * taps on it into a room jump, a web page or a login prompt. showRunway builds a new TextView,
 * converts emoticons, measures the text's pixel width and chooses its alignment. startRunway or
 * startWithDelay then drives a WeakCallbackHandler loop in which handleMessage moves scrollOffset
 * on by 3 px every 20 ms. textWidth, runwayWidth, scrollOffset and defaultTips are shared between
 * the build and the scroll loop, so showRunway has to run before scrolling starts, and
 * runwayFinish is called when the scroll reaches its end.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.ChatMessage
import com.ixvavel.sixninexiu.bean.RoomLastInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder
import com.ixvavel.sixninexiu.common.util.LiveRoomActions
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks
import com.ixvavel.sixninexiu.common.util.RoomInfoHolder
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.common.util.WeakCallbackHandler
import com.tencent.bugly.crashreport.CrashReport

@Suppress("NAME_SHADOWING")
class RunwayTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr), WeakCallbackHandler.HandlerCallback {
    /**
     * Created on first use by startRunway and drives the scroll loop through handleMessage;
     * stopRunway clears its queued messages.
     */
    private var handler: WeakCallbackHandler? = null
    /**
     * Scroll position in px applied to textView; resetRunway sets it back to 0, and the
     * default-tips branch can make it negative.
     */
    private var scrollOffset = 0
    /**
     * Pixel width of the current text, set by showRunway and used both as the TextView width and
     * as the scroll limit.
     */
    private var textWidth = 0
    /**
     * Visible runway width in px, given to showRunway; in landscape it becomes half the screen
     * width minus 20dp.
     */
    private var runwayWidth = 0
    private var textView: TextView? = null
    private var isLand = false
    /**
     * When true, the text is always left aligned, whatever its width.
     */
    private var fromBroadcast = false
    /**
     * Called by handleMessage when the scroll ends; no further tick is scheduled on that pass.
     */
    private var runwayFinish: (() -> Unit)? = null
    /**
     * Size in sp, used for the TextView and as the width given to each image span in
     * measureTextWidth.
     */
    private var textSize = 10f
    /**
     * Chooses the end-of-scroll rule in handleMessage; showRunway sets it from isDefault.
     */
    private var defaultTips = false
    /**
     * Set by init and cleared by stopRunway; while it is null, showRunway keeps the raw text.
     */
    private var textFilter: EmoticonSpanBuilder? = null
    private var baseInterface: LiveRoomCallbacks? = null
    private var roomType = 0
    /**
     * Decides whether handleMessage posts the next tick; resetRunway clears it and startWithDelay
     * sets it.
     */
    private var scrollable = true
    /**
     * A color resource id, resolved through ContextCompat.getColor when text is shown.
     */
    private var defaultColor = R.color.white
    private var screenWidth = 0
    fun setFromBroadCast(fromBroadcast: Boolean) {
        this.fromBroadcast = fromBroadcast
    }

    init {
        // The context is cast to Activity, so building this view with any other context throws
        // ClassCastException.
        screenWidth = getScreenWidth(context as Activity)
    }

    /**
     * 测量系统emoji表情
     * @param content
     * @return
     */
    private fun measureTextWidth(content: CharSequence): Int {
        // Without a TextView there is no Paint to measure with, so the width is 0.
        if (textView == null) {
            return 0
        }
        val span: SpannableStringBuilder
        val emojis: Array<ImageSpan>?
        val paint = textView!!
        try {
            span = SpannableStringBuilder(content)
            emojis = span.getSpans(0, span.length, ImageSpan::class.java)
            if (emojis.isNullOrEmpty()) {
                // 无emoji表情
                return paint.paint.measureText(content, 0, content.length).toInt()
            }
            // Example: for "ab" + one image span + "c", where "ab" measures 20, "c" measures 10
            // and sp2px gives 30, the loop adds 20+30, the last pass adds 10, and the return adds
            // 30 more, for a total of 90.
            var total = 0
            var start = 0
            for (i in emojis.indices) {
                val emoji = emojis[i]
                val spanStart = span.getSpanStart(emoji)
                // Each ImageSpan adds SizeUtils.sp2px(textSize) in place of its covered characters. Text
                // after the last span is measured only on the last pass, and one more
                // SizeUtils.sp2px(textSize) is added at the end.
                val len = paint.paint.measureText(content, start, spanStart).toInt()
                total += len
                total += SizeUtils.sp2px(textSize)
                start = span.getSpanEnd(emoji)
                if (i == emojis.size - 1 && start < content.length) {
                    total += paint.paint.measureText(content, start, content.length).toInt()
                }
            }
            return total + SizeUtils.sp2px(textSize)
        } catch (e1: IndexOutOfBoundsException) {
            CrashReport.postCatchedException(Exception("跑道异常捕获_______内容=$content"))
            return paint.paint.measureText(content, 0, content.length).toInt()
        }
    }

    /**
     * Stops handleMessage from posting more ticks, rewinds the scroll and drops the old TextView,
     * so each message starts clean.
     */
    private fun resetRunway() {
        setIsScrollable(false)
        scrollOffset = 0
        removeAllViews()
    }

    /**
     * Shows normal (non-default) text, which ends when its right edge is visible, with no
     * room-jump override.
     */
    fun showText(add: CharSequence, msg: ChatMessage?, runwayWidth: Int, textListener: View.OnClickListener? = null) {
        showRunway(add, msg, runwayWidth, textListener, false, "")
    }

    /**
     * @param isDefault    是否默认小喇叭，非在直播间发的系统消息
     * @param runWayRid    是否默认跑道跳转房间
     */
    fun showRunway(
        add: CharSequence,
        msg: ChatMessage?,
        runwayWidth: Int,
        textListener: View.OnClickListener? = null,
        isDefault: Boolean,
        runWayRid: String?
    ) {
        var add = add
        this@RunwayTextView.runwayWidth = runwayWidth
        defaultTips = isDefault

        // Resetting first keeps the previous TextView and scroll position out of the new message.
        resetRunway()
        textView = TextView(context)
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        var newContent: CharSequence = add
        // Any exception from emoticon conversion, including one caused by textFilter being null
        // after stopRunway, leaves add as it was; an empty result is also ignored.
        try {
            newContent = textFilter?.applyGifEmoticonSpans(add)!!
            if (!TextUtils.isEmpty(newContent)) {
                add = newContent
            }
        } catch (e: Exception) {
        }
        // From API 26 the text is measured; on older versions textWidth equals runwayWidth, so
        // normal text finishes on the first tick.
        textWidth = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            measureTextWidth(add)
        } else {
            runwayWidth
        }
        // In landscape the view takes half the screen, and the scroll width keeps a 20dp margin.
        if (isLand) {
            getLayoutParams().width = ScreenUtil3.getScreenWidth(context) / 2
            this.runwayWidth = ScreenUtil3.getScreenWidth(context) / 2 - dpToPxInt(context, 20)
        }
        val params: RelativeLayout.LayoutParams
        params = RelativeLayout.LayoutParams(textWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Portrait text wider than the runway, and all broadcast text, starts at the left edge so
        // that scrolling reveals it; anything else is centered. Example: with runwayWidth 600, a
        // textWidth of 800 is left aligned and a textWidth of 400 is centered.
        if (!isLand && textWidth > runwayWidth || fromBroadcast) {
            params.addRule(ALIGN_PARENT_LEFT)
            params.addRule(CENTER_VERTICAL)
        } else {
            params.addRule(CENTER_IN_PARENT)
        }
        textView?.setSingleLine(true)
        textView?.layoutParams = params
        textView?.text = add
        textView?.setTextColor(ContextCompat.getColor(context, this.defaultColor))
        // An explicit listener takes priority over the message-based one; with neither, the text
        // does not react to taps.
        if (textListener != null) {
            textView?.setOnClickListener(textListener)
        } else {
            msg?.let { MsgListener(it).also { listener -> textView?.setOnClickListener(listener) } }
        }
        // Replaces any listener set above with one built from a bare message that carries only
        // rid, an empty gameName and roomType 0.
        if (isDefault && !TextUtils.isEmpty(runWayRid)) {
            val tempMsg = ChatMessage()
            tempMsg.rid = runWayRid
            //此处没用，只为区分。0区分直接走rid跳转
            tempMsg.gameName = ""
            tempMsg.roomType = 0
            textView?.setOnClickListener(MsgListener(tempMsg))
        }
        addView(textView)
    }

    fun getDefaultColor(): Int {
        return defaultColor
    }

    fun setDefaultColor(defaultColor: Int) {
        this.defaultColor = defaultColor
    }

    fun getRunwayFinish(): (() -> Unit)? {
        return runwayFinish
    }

    fun setRunwayFinish(runwayFinish: (() -> Unit)?) {
        this.runwayFinish = runwayFinish
    }

    fun getTextSize(): Float {
        return textSize
    }

    fun setTextSize(textSize: Float) {
        this.textSize = textSize
    }

    /**
     * Each tick scrolls to scrollOffset and then adds 3 px. Default tips stop at once when the
     * text fits, or once scrollOffset reaches textWidth, and then reset it to 20dp minus
     * textWidth. Other text stops once its right edge is visible. Example: with textWidth 800 and
     * runwayWidth 600, it stops when the offset passes 200, at tick 67.
     */
    override fun handleMessage(msg: Message) {
        if (msg.what == 0) {
            textView?.scrollTo(scrollOffset, 0)
            scrollOffset += 3
            if (defaultTips) {
                if (!isRunwayScrollable()) {
                    runwayFinish?.invoke()
                    return
                }
                if (scrollOffset >= textWidth) {
                    scrollOffset = dpToPxInt(context, 20) - textWidth
                    runwayFinish?.invoke()
                    return
                }
            } else if (scrollOffset > textWidth - runwayWidth) {
                runwayFinish?.invoke()
                return
            }
            // Removing pending ticks before posting keeps at most one queued, so repeated starts
            // do not speed up the scroll.
            if (scrollable) {
                handler!!.removeMessages(0)
                handler!!.sendEmptyMessageDelayed(0, 20)
            }
        }
    }

    /**
     * Sends the first tick immediately; handleMessage only posts later ticks while scrollable is
     * true.
     */
    fun startRunway() {
        if (handler == null) {
            handler = WeakCallbackHandler(this)
        }
        handler!!.sendEmptyMessage(0)
    }

    /**
     * After this, init must be called again before emoticons are converted.
     */
    fun stopRunway() {
        textFilter = null
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Needed before clicks work, because MsgListener ignores taps while baseInterface is null.
     */
    fun init(baseInterface: LiveRoomCallbacks?, type: Int) {
        roomType = type
        this.baseInterface = baseInterface
        textFilter = EmoticonSpanBuilder.getInstance()
    }

    /**
     * Turns on rescheduling, then starts ticking 200 ms later through the view's message queue.
     */
    fun startWithDelay() {
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY)
        setIsScrollable(true)
        postDelayed({ startRunway() }, 200)
    }

    fun setIsScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    fun setDefaultTips(defaultTips: Boolean) {
        this.defaultTips = defaultTips
    }

    fun isDefaultTips(): Boolean {
        return defaultTips
    }

    /**
     * 是否可以滚动
     *
     * @return true  可以滚动 false 不能滚动
     */
    fun isRunwayScrollable(): Boolean {
        // Example: with runwayWidth 600, 20dp = 60 px and textWidth 500, 500 - 540 < 0, so the
        // text does not scroll.
        return textWidth - (runwayWidth - dpToPxInt(context, 20)) > 0
    }

    /**
     * 设置横竖屏切换的状态
     *
     * @param isLand
     */
    fun setLandState(isLand: Boolean) {
        this.isLand = isLand
    }

    fun isFromBroadcast(): Boolean {
        return fromBroadcast
    }

    /**
     * Copies the room fields when created. It ignores quick repeat clicks, blocked users and taps
     * with no baseInterface, asks for login in landscape, and then branches on eventType, then
     * type, then room id.
     */
    private inner class MsgListener(private val chatMessage: ChatMessage) : OnClickListener {
        private val roomId: String = chatMessage.rid
        private val roomType: Int = chatMessage.roomType
        private val gameName: String = chatMessage.gameName

        override fun onClick(v: View) {
            if (AppUtils.isQuickClick()) {
                return
            }
            val imAvoidUserFlag = AppCnfSpHelper.getInstance().getStoredImAvoidUser()
            if (imAvoidUserFlag == 1) {
                return
            }
            if (baseInterface == null) {
                return
            }
            // In a landscape activity with no logged-in user, only the login dialog event is sent.
            if (baseInterface!!.getContext() != null) {
                val activity = baseInterface!!.getContext()
                if (activity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    val userInfo = AppGlobals.userInfo
                    if (userInfo == null) {
                        EventBus.getInstance().sendAction("action_open_orientation_portrait_login_dialog")
                        return
                    }
                }
            }
            StatisticsUtil.onEventLogged("92902")
            // A non-zero eventType needs a logged-in user who is not an anchor; 3 opens the url as
            // a web page, 4 as an advertisement, and any other value does nothing.
            if (chatMessage.eventType != 0) {
                val userInfo = AppGlobals.userInfo
                if (userInfo == null) {
                    val activity = v.context as Activity
                    CommonUtils.showLoginDialogDefault(activity, resources.getString(R.string.live_login_game))
                    return
                }
                if (userInfo.is_anchor == 1) {
                    return
                }
                if (chatMessage.eventType == 3) {
                    LiveRoomActions.openWebUrl(chatMessage.url)
                } else if (chatMessage.eventType == 4) {
                    context?.let { LiveRoomActions.openAdvertiseUrl(it, chatMessage.url, "") }
                }
            } else if (TextUtils.equals(chatMessage.type, "10100")) {
                val userInfo = AppGlobals.userInfo
                if (userInfo == null) {
                    val activity = v.context as Activity
                    CommonUtils.showLoginDialogDefault(activity, resources.getString(R.string.live_login_game))
                    return
                }
                val bundle = Bundle()
                bundle.putString(
                    "url",
                    DoMainConfigManager.getInstance().resolveDoMainUrl("https://www.9xiu.com/activity/ac2022/oldUser/live/index.html#/?")
                )
                EventBus.getInstance().sendActionWithBundle("action_open_live_room_web", bundle)
            } else {
                // 跳转到跑道对应的其他直播间
                if (!TextUtils.isEmpty(roomId) && "0" != roomId && !TextUtils.equals(baseInterface!!.getRoomId(), roomId)) {
                    AppCnfSpHelper.getInstance().setJumpLiveRoom(1)
                    v.postDelayed({ AppCnfSpHelper.getInstance().setJumpLiveRoom(0) }, 3000)
                    val anchorInfo = AnchorInfo()
                    anchorInfo.roomType = roomType
                    anchorInfo.rid = roomId
                    anchorInfo.status = 1
                    anchorInfo.fromSoucre = "直播间跑道"
                    // The next room receives the current room's earlier history followed by the
                    // current room itself.
                    val lastRoomInfos: ArrayList<RoomLastInfo> = ArrayList()
                    val info = RoomInfoHolder.getCurrentRoomInfo()
                    if (info != null) {
                        val roomLastInfo = RoomLastInfo()
                        roomLastInfo.roomId = info.roomId
                        roomLastInfo.headimage = info.headimage
                        if (info.lastRoomInfos != null) {
                            lastRoomInfos.addAll(info.lastRoomInfos!!)
                        }
                        lastRoomInfos.add(roomLastInfo)
                    }
                    anchorInfo.lastRoomInfos = lastRoomInfos
                    CommonUtils.enterLiveRoomWithFlags(context, anchorInfo, false, false, true)
                }
            }
        }
    }

    companion object {
        private const val TAG = "TextViewRunway"

        /**
         * Returns the width in pixels of the activity's default display.
         */
        fun getScreenWidth(activity: Activity): Int {
            val outMetrics = DisplayMetrics()
            val wm = activity.windowManager
            wm.defaultDisplay.getMetrics(outMetrics)
            return outMetrics.widthPixels
        }
    }
}
