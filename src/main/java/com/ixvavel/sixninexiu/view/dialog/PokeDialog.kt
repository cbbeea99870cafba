/*
 * Two-stage poke dialog: it first shows the sender's head image and nickName with a swinging hand,
 * then after two seconds swaps to three choices. One choice sends a gift through HttpHelper, and
 * the other two fetch a chat phrase by type and forward it as an event for the chat input; each
 * success path dismisses the dialog. show and dismiss act only when the context is an Activity in
 * a usable state, and the delayed task that switches stages also stops the hand animator.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.dpToPx
import kotlinx.android.synthetic.main.dialog_poke.*

class  PokeDialog(val mContext: Context, val roomInfo: RoomInfo?, val headImage: String?, val nickName: String?) : BaseDialog(mContext) {
    override fun getContentView() = R.layout.dialog_poke
    // Held so stopHandAnim can cancel the infinite animation; it stays null until startHandAnim
    // runs.
    var mTranslationIn: ObjectAnimator? = null


    private fun sendChat(type: Int?) {
        // On success the fetched text is packed into a Bundle and broadcast under the open-input
        // action; type comes from the option buttons as 1 or 2.
        HttpHelper.getInstance().getThrustWord(
            MbLiveChatFragment::class.java,
            roomInfo?.getRid(),
            type,
            {
                val bundle = Bundle()
                bundle.putString("chatMsgContent", it)
                bundle.putBoolean("isShowGuide", true)
                EventBus.getInstance().sendEvent("action_live_room_send_chat_msg_open_input", bundle)
                dismiss()
            })
    }

    private fun sendGift() {

        // The first callback dismisses on success; the second shows the yue_not_enough toast and
        // opens ZhiFuFastCDialog, which leaves this dialog open.
        HttpHelper.getInstance().sendGift(
            MbLiveChatFragment::class.java,
            roomInfo, 2, 0,
            {
                dismiss()
            }, {
                ToastUtils2.showToastMessage(context.getString(R.string.yue_not_enough))
                ZhiFuFastCDialog.showDialog(mContext)
            })

    }

    private fun startHandAnim() {
        val translationHeight = dpToPx(mContext, 12.5f).toFloat()
        // Moves firstHand from +d through 0 to -d in 300 ms, then reverses forever; with d at 25
        // px, the hand sweeps 50 px each way.
        mTranslationIn = ObjectAnimator.ofFloat(
            firstHand,
            "translationX",
            translationHeight,
            0f,
            -translationHeight
        ).apply {
            duration = 300L
        }
        mTranslationIn?.repeatCount = ValueAnimator.INFINITE
        mTranslationIn?.repeatMode = ValueAnimator.REVERSE
        mTranslationIn?.start()
    }

    private fun stopHandAnim() {
        mTranslationIn?.cancel()
    }

    override fun show() {
        // A non-Activity context or a finishing Activity makes show a no-op.
        if (mContext is Activity && !mContext.isFinishing) {
            super.show()
        }
    }


    // Dismiss runs while the Activity is not destroyed, including while it is finishing.
    override fun dismiss() {
        if (mContext is Activity && !mContext.isDestroyed) {
            super.dismiss()
        }
    }


    override fun setOnKeyDown(): Boolean = false

    override fun setOnBackgroundDismiss(): Boolean = false

    override fun initEvents() {
        super.initEvents()
        secondPostionOneBg.setOnClickListener {
            StatisticsUtil.onEventLogged("999254")

            sendGift()
        }
        secondPostionTwoBg.setOnClickListener {
            StatisticsUtil.onEventLogged("999255")
            sendChat(1)
        }
        secondPostionThreeBg.setOnClickListener {
            StatisticsUtil.onEventLogged("999256")
            sendChat(2)
        }
    }


    override fun initView() {
        super.initView()
        startHandAnim()
        firstView.visibility = View.VISIBLE
        secondView.visibility = View.GONE

        // The stage switch runs after 2000 ms; the dim is cleared only if the Activity is still
        // not finishing.
        firstHand.postDelayed({
            stopHandAnim()
            firstView.visibility = View.GONE
            secondView.visibility = View.VISIBLE
            if (mContext is Activity && !mContext.isFinishing) {
                val layoutParams = window?.attributes
                layoutParams?.dimAmount = 0.0f
                window?.attributes = layoutParams
            }
        }, 2000L)
        firstPokeTv.text = "主播戳了戳@$nickName"
        GlideImageLoader.loadDefaultHeadImage(mContext, headImage, firstHeadView)
    }
}
