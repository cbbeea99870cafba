/*
 * Shows a timed live-room chat prompt in one of two layouts, chosen by the guide's chatType, and
 * turns a reply tap into an event that opens the chat input with a prefilled message. updateGuide
 * wires the views of the chosen layout and starts a 10 s hide timer; the same runnable serves the
 * 5 s timer restarted by the refresh button. sendGuideWord fetches chat words through HttpHelper,
 * writes them into contentTv and, when asked, posts the open-input event from its callback. Reply
 * taps also hide the view and report the chatType through postBoxTipStat.
 */
package com.ixvavel.sixninexiu.view

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.ChatGuideBean
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout

class LiveRoomChatGuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 定时隐藏该视图
    var runnable: Runnable = Runnable { visibility = GONE }

    init {
        // Inflates into this view itself, so the findViewById lookups below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.live_room_chat_guide, this)
    }

    /**
     * Posts only when openChatRoom is true and guide is non-null, and only from inside the
     * callback, so the event carries the fetched words rather than the text shown before.
     */
    private fun sendGuideWord(openChatRoom: Boolean, guide: ChatGuideBean?) {
        HttpHelper.getInstance().getChatWords(BaseLiveRoomFragment::class.java) { content ->
            findViewById<TextView>(R.id.contentTv).text = content
            if (openChatRoom && guide != null) {
                // The keys and the event name must match whatever receives this event; the
                // chatType 1 reply handler builds the same bundle.
                val bundle = Bundle().apply {
                    putString("chatMsgContent", content)
                    putBoolean(
                        "isShowGuide", true
                    )
                }
                val userBase = UserBase().apply {
                    uid = guide.anchorUid
                    nickname = guide.anchorName
                    identity = "2"
                    accountid = guide.accountid
                }
                bundle.putSerializable("dstUserBase", userBase)
                EventBus.getInstance().post("action_live_room_send_chat_msg_open_input", bundle)
            }
        }
    }

    private fun triggerRefreshAnimation() {
        // Turns the refresh icon once over one second; each tap starts a new animator.
        val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.contentRefresh), "rotation", 0f, 359f)
        animator.duration = 1000
        animator.start()
    }

    fun updateGuide(guide: ChatGuideBean) {
        // An empty listener makes the whole view clickable, so taps on its background are consumed
        // instead of passing to views underneath.
        setOnClickListener { }
        if (guide.chatType == 1) {
            findViewById<ConstraintLayout>(R.id.chatGuideViewOne).visibility = VISIBLE
            findViewById<RoundConstraintLayout>(R.id.chatGuideViewTwo).visibility = GONE
            GlideImageLoader.loadUrlImage(context, guide.anchorImg, findViewById<CircleImageFrameView>(R.id.chatGuideHeadOne))
            findViewById<TextView>(R.id.chatGuideNameOne).text = "@" + guide.userName
            findViewById<ImageView>(R.id.closeOne).setOnClickListener { visibility = GONE }
            // 只刷新话术，不打开输入框
            sendGuideWord(false, null)
            // A refresh tap cancels the pending hide and restarts it at 5 s, replacing the 10 s
            // timer that updateGuide set.
            findViewById<ImageView>(R.id.contentRefresh).setOnClickListener {
                // close timer
                removeCallbacks(runnable)

                // 5S close
                postDelayed(runnable, 5000)
                triggerRefreshAnimation()
                sendGuideWord(false, null)
            }
            findViewById<TextView>(R.id.contentReplyOne).setOnClickListener {
                // Sends the words currently shown, without a new fetch.
                val content = findViewById<TextView>(R.id.contentTv).text.toString()
                val bundle = Bundle().apply {
                    putString("chatMsgContent", content)
                    putBoolean(
                        "isShowGuide", true
                    )
                }
                val userBase = UserBase().apply {
                    uid = guide.anchorUid
                    nickname = guide.anchorName
                    identity = "2"
                    accountid = guide.accountid
                }
                bundle.putSerializable("dstUserBase", userBase)
                EventBus.getInstance().post("action_live_room_send_chat_msg_open_input", bundle)
                visibility = GONE
                HttpHelper.getInstance().postBoxTipStat(BaseLiveRoomFragment::class.java, guide.chatType)
            }
        } else {
            findViewById<ConstraintLayout>(R.id.chatGuideViewOne).visibility = GONE
            findViewById<RoundConstraintLayout>(R.id.chatGuideViewTwo).visibility = VISIBLE
            // Offsets are taken while the string is built. "[主播]" is 4 chars, so the badge image
            // covers 0..4. With anchor name "Ann" the first colour span covers the three spaces,
            // the name and the colon, 4..11, and the second covers only the @nickname part.
            val spanStr = with(StringBuilder()) {
                append("[主播]")
                val anchorStart = length
                val anchorEnd = length
                append("   ${guide.anchorName}：")
                val anchorNameEnd = length
                append("欢迎")
                val userNameStart = length
                append("@${AppGlobals.userInfo?.nickname}")
                val userNameEnd = length
                append("来到我的直播间！在这等你好久了~")
                SpannableStringBuilder(this).also {
                    it.setSpan(
                        BitmapImageSpan(
                            context, R.drawable.item_chat_guide_anchor
                        ), 0, anchorStart, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.color_ff7493)
                        ), anchorEnd, anchorNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    it.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.color_4bb6e7)
                        ), userNameStart, userNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            findViewById<TextView>(R.id.chatGuideTwoContent).text = spanStr

            // This reply asks for new words and leaves posting the open-input event to
            // sendGuideWord's callback, while the view is hidden right after the request is made.
            findViewById<ImageView>(R.id.contentReplyTwo).setOnClickListener {
                sendGuideWord(true, guide)
                visibility = GONE
                HttpHelper.getInstance().postBoxTipStat(BaseLiveRoomFragment::class.java, guide.chatType)
            }
        }
        // Shown on every call. The 10s hide timer below replaces any earlier pending one.
        visibility = VISIBLE

        // 10S close
        removeCallbacks(runnable)
        postDelayed(runnable, 10000)
    }

}
