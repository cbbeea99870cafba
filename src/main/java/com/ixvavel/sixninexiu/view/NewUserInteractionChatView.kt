/*
 * Shows a card, hidden at first, that prompts a new user in a live room either to greet the host
 * or to send a gift. bind stores the room, chat flag and type, fills texts, images and a vibrating
 * SVGA for that type, and wires the button. Greeting fetches chat words and posts an event to open
 * the chat input. Gifting either posts an event to open the gift panel on its package tab or calls
 * sendGift directly. slideIn animates the card in from the left and schedules GoneRunnable to run
 * 30 seconds later. A successful gift or a window change to GONE cancels that timer.
 */
package com.ixvavel.sixninexiu.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.broadcast.AppEventCenter
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.opensource.svgaplayer.SVGAImageView
import java.lang.ref.SoftReference
import org.json.JSONObject

class NewUserInteractionChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TYPE_CALL = 0        // 打招呼
        const val TYPE_SEND_GIFT = 1   // 送个礼物
    }

    /**
     * Set by bind and passed to viewGoneListener when the card hides.
     */
    var currentType = TYPE_CALL
    var roomInfo: RoomInfo? = null
    /**
     * When true, bind shows the card at once, and a successful gift leaves the card on screen
     * instead of hiding it.
     */
    var isChat = false
    var animator: ObjectAnimator? = null
    /**
     * Receives the type plus true when the 30-second timer hides the card, or false when it hides
     * after a successful gift.
     */
    var viewGoneListener: ((type:Int,timeOut:Boolean) -> Unit)? = null

    /**
     * A single runnable instance is kept so that removeCallbacks can cancel exactly the task
     * slideIn posted.
     */
    val mRunnable = GoneRunnable(this)

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_new_user_interaction_chat, this)

        // 初始隐藏
        visibility = View.GONE
    }

    /**
     * 绑定数据
     */
    fun bind(roomInfo: RoomInfo?, chatEnable: Boolean, type: Int) {
        this.roomInfo = roomInfo
        this.isChat = chatEnable
        this.currentType = type

        // bind only ever shows the card. With isChat false it keeps its current visibility,
        // leaving slideIn to reveal it.
        if (isChat) {
            visibility = View.VISIBLE
        }
        // A type other than the two constants skips both branches, so only the title and the
        // button animation are updated.
        when (type) {
            TYPE_CALL -> {
                findViewById<ImageView>(R.id.bgView).setImageResource(R.drawable.new_user_interaction_call_chatbg)
                CommonUtils.playSvgaFromUrl(
                    "new_user_treasure_get_bag_vibrate.svga",
                    findViewById<SVGAImageView>(R.id.giftIv)
                )
                // 设置图标和按钮文本
                findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.item_chat_guide_hi_icon)
                findViewById<TextView>(R.id.send).text = "打招呼"
                findViewById<TextView>(R.id.content).text = "哥哥，跟我打个招呼，\n可以获得幸运礼包哦~"
                // Each bind replaces the click listener, so the button acts on the latest type and
                // chatEnable. Fast repeat clicks are dropped before the event is logged.
                findViewById<RoundTextView>(R.id.send).setOnClickListener {
                    if (AppUtils.isFastDoubleClick()) return@setOnClickListener
                    StatisticsUtil.onEventLogged("999258")
                    sendChatMessage()
                }
            }

            TYPE_SEND_GIFT -> {
                // 设置背景和动画
                findViewById<ImageView>(R.id.bgView).setImageResource(R.drawable.new_user_interaction_send_chatbg)
                CommonUtils.playSvgaFromUrl(
                    "new_user_treasure_get_gift_vibrate.svga",
                    findViewById<SVGAImageView>(R.id.giftIv)
                )

                // 停止之前可能存在的动画
                animator?.cancel()

                // 设置图标和按钮文本
                findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.item_chat_guide_send_icon)
                findViewById<TextView>(R.id.send).text = "去赠送"
                findViewById<TextView>(R.id.content).text = "哥哥，我想要个【亲吻】你能送我吗？"
                findViewById<RoundTextView>(R.id.send).setOnClickListener {
                    if (AppUtils.isFastDoubleClick()) return@setOnClickListener
                    StatisticsUtil.onEventLogged("999259")
                    // The gift panel opens only when chat is enabled and hasSendGiftPop is exactly
                    // false. A null user or null new-user info falls through to sendGift.
                    if (chatEnable && AppGlobals.userInfo?.regNewUserInfo?.hasSendGiftPop == false) {
                        //弹出礼物 展示包裹
                        val bundle = Bundle()
                        val jsonObject = JSONObject().apply {
                            put("tabName", "包裹")
                            put("giftId", "2000752")
                            put("isContainsGift", true)
                        }
                        bundle.putString("gift_tab_selected", jsonObject.toString())
                        // The bundle asks the gift panel to select the package tab and the given
                        // gift id.
                        AppEventCenter.getInstance().post("action_show_gift_and_selected_tab", bundle)
                    } else {
                        sendGift()
                    }
                }
            }
        }

        // 设置用户名
        findViewById<TextView>(R.id.title).text = "@${AppGlobals.userInfo?.nickname}"

        // 启动背景动画
        val sendBtn = findViewById<TextView>(R.id.send)
        // Only an AnimationDrawable background is started; any other background is left as it is.
        val background = sendBtn.background
        if (background is AnimationDrawable) {
            background.start()
        }
    }

    private fun sendChatMessage() {
        // The fetched text is posted with flags that mark it as a new-user guide message for the
        // chat input.
        HttpHelper.getInstance().getChatWords(BaseLiveRoomFragment::class.java) { chatMsg ->
            val bundle = Bundle().apply {
                putString("chatMsgContent", chatMsg)
                putBoolean("isShowGuide", true)
                putBoolean("isNewUserInteraction", true)
            }
            AppEventCenter.getInstance().post("action_live_room_send_chat_msg_open_input", bundle)
        }
    }


    private fun sendGift() {
        // On success the hide timer is cancelled and hasSendGiftPop is set to false. On failure a
        // low-balance toast is shown and the quick-pay dialog is started.
        HttpHelper.getInstance().sendGift(MbLiveChatFragment::class.java, roomInfo, 1, 2, {
            // 取消定时器
            removeCallbacks(mRunnable)
            if (AppGlobals.userInfo?.regNewUserInfo != null) {
                AppGlobals.userInfo?.regNewUserInfo?.hasSendGiftPop = false
            }
            // Only outside chat mode does a successful gift hide the card and report a non-timeout
            // hide.
            if (!isChat) {
                visibility = View.GONE
                viewGoneListener?.invoke(currentType,false)
            }
        }, {
            ToastUtils2.showToastMessage(context.getString(R.string.yue_not_enough))
            //弹出充值框
            ZhiFuFastCDialog.start(context)
        })
    }

    fun slideIn() {
        // The card starts one shorter screen side to the left and slides to 0 over 1000 ms.
        // Visibility is set right after start, so the card appears already offset.
        val translationX = ObjectAnimator.ofFloat(
            this,
            "translationX",
            -AppGlobals.getScreenMinSide(AppGlobals.context).toFloat(),
            0f
        )
        translationX.duration = 1000
        translationX.start()
        visibility = View.VISIBLE

        // 30 * 1000 = 30,000 ms until GoneRunnable hides the card. Calling slideIn again posts
        // another run without removing the earlier one.
        postDelayed(mRunnable, 30 * 1000)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // 窗口隐藏时移除延时隐藏任务
        if (visibility == GONE) {
            removeCallbacks(mRunnable)
        }
    }

    /**
     * Holds the view through a SoftReference, so a posted task does not by itself keep the view
     * strongly reachable. If the reference has been cleared, run does nothing.
     */
    class GoneRunnable(newUserInteractionChatView: NewUserInteractionChatView) : Runnable {
        val viewRef = SoftReference(newUserInteractionChatView)
        override fun run() {
            // The listener is called before the card is hidden, with the current type and true to
            // mark a timeout.
            viewRef.get()?.viewGoneListener?.invoke(viewRef.get()?.currentType?:2,true)
            viewRef.get()?.visibility = View.GONE
        }
    }
}
