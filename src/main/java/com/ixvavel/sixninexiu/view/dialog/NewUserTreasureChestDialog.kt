/*
 * Runs a two-stage new-user gift chest for a room. The first stage shows the anchor's name and
 * head image and plays a bag animation. Tapping open hides it and plays an opening animation, and
 * only the end of that animation reveals the second stage. In the second stage, the send button
 * sends the gift and dismisses the dialog. A tap on the background instead flies giftIv off screen
 * and dismisses when that animation ends. onDismiss passes isClickSendGift to onDismisscallback,
 * so the callback gets true only after a successful send.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.opensource.svgaplayer.SVGACallback

import kotlinx.android.synthetic.main.dialog_new_user_treasure_chest.*

import java.lang.ref.SoftReference

class NewUserTreasureChestDialog(val mContext: Context, val roomInfo: RoomInfo?) : BaseDialog(mContext) {

    /**
     * Called from onDismiss with the value of isClickSendGift at that moment, so it must be set
     * before the dialog closes.
     */
    var onDismisscallback: ((isClickSendGift: Boolean) -> Unit)? = null
    /**
     * Set to true only in sendGift's success path. Every other way of closing, including the
     * fly-away animation, leaves it false.
     */
    var isClickSendGift: Boolean = false

    override fun getContentView(): Int {
        return R.layout.dialog_new_user_treasure_chest
    }

    override fun initView() {
        super.initView()
        // Stays hidden until svgaImage's opening animation reaches onFinished, which calls
        // startSecondAnim.
        secondView.visibility = View.GONE
        oneAnchorName.text = roomInfo?.nickname
        roomInfo?.headimage?.let {
            GlideImageLoader.loadDefaultHeadImage(mContext,
                it,
                oneAnchorHead)
        }
        // Only onFinished does anything. It is the single link from the opening animation to the
        // second stage.
        svgaImage.callback = object : SVGACallback {
            override fun onPause() {

            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }

            override fun onFinished() {
                startSecondAnim()
            }

        }
        // This plays in oneGiftIcon, not svgaImage, so its end does not trigger the svgaImage
        // callback above.
        CommonUtils.playSvgaFromUrl("new_user_treasure_get_bag.svga", oneGiftIcon)
        oneOpen.setOnClickListener {
            findViewById<ConstraintLayout>(R.id.oneView).visibility = View.GONE
            CommonUtils.playSvgaFromUrl("new_user_treasure_open_bag.svga", svgaImage)
        }
    }

    override fun initDatas() {
        super.initDatas()
        HttpHelper.getInstance().getThrustGiftInfo(MbLiveChatFragment::class.java, {
            // Null fields print as text. For example, name "Rose" with num 3 shows "Rose*3", and a
            // null response shows "null*null".
            giftName.text = "${it?.name}*${it?.num}"
            // The image path is the resolved base followed by gid and ".png", so gid 12 ends in
            // "12.png".
            GlideImageLoader.loadUrlImage(mContext, DoMainConfigManager.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/image/gift/mgift")+it?.gid+".png", giftIv)
        })
    }

    private fun startSecondAnim() {
        findViewById<ConstraintLayout>(R.id.secondView).visibility =
            View.VISIBLE
    }

    override fun initEvents() {
        super.initEvents()
        // The empty listener makes the animation view consume its own taps, so they do not reach
        // parentView's handler.
        svgaImage.setOnClickListener(EmptyClickListener)
        sendBt.setOnClickListener {
            // Repeated fast taps are dropped, so one press cannot request sendGift twice.
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            sendGift()
        }
        parentView.setOnClickListener {
            if (AppUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Taps before the chest has opened do nothing. Only the second stage starts the
            // fly-away.
            if (secondView.visibility == View.VISIBLE) {
                // Stops a second tap from starting another animation while this one runs.
                parentView.isClickable = false
                secondContentView.visibility = View.GONE
                svgaImage.visibility = View.GONE
                giftIv.visibility = View.VISIBLE
                startGiftDismissAnim()
            }
        }
    }

    private fun startGiftDismissAnim() {
        val screenDisplay = context.resources.displayMetrics
        // Starts at 50 because setJump leaves the view there. With width 1080 and x 300, it ends
        // at -780, moving left by about the view's distance from the right edge.
        val animatorX = ObjectAnimator.ofFloat(giftIv, "translationX", 50f, -(screenDisplay.widthPixels.toFloat() - giftIv.getX()))
        animatorX.duration = 1000
        animatorX.interpolator = LinearInterpolator()
        // Starts at -50, where the jump ends. With height 1920 and y 800, it ends at -1120 and
        // speeds up as it rises.
        val animatorY = ObjectAnimator.ofFloat(giftIv, "translationY", -50f, -(screenDisplay.heightPixels.toFloat() - giftIv.getY()))
        animatorY.duration = 1000
        animatorY.interpolator = AccelerateInterpolator()
        val animatorJump = ObjectAnimator.ofFloat(giftIv, "translationY", 0f, -50f)
        animatorJump.duration = 200
        animatorJump.interpolator = AccelerateInterpolator()
        // A 200 ms hop that moves 50 right and 50 up at the same time.
        val setJump = AnimatorSet()
        setJump.playTogether(ObjectAnimator.ofFloat(giftIv, "translationX", 0f, 50f).setDuration(200), animatorJump)

        val setDismiss = AnimatorSet()
        setDismiss.playTogether(ObjectAnimator.ofFloat(giftIv, "scaleX", 1f, 0f).setDuration(1000),
            ObjectAnimator.ofFloat(giftIv, "scaleY", 1f, 0f).setDuration(1000),
            animatorX,
            animatorY)
        val setAnim = AnimatorSet()
        // The hop plays first, then the 1000 ms shrink-and-fly, about 1200 ms in total.
        setAnim.play(setJump).before(setDismiss)
        setAnim.start()
        setAnim.addListener(DismissAnimatorListener(this))
    }

    /**
     * Holds the dialog through a SoftReference. If the reference has been cleared by the time the
     * animation ends, nothing is dismissed.
     */
    class DismissAnimatorListener(newUserTreasureChestDialog: NewUserTreasureChestDialog) : Animator.AnimatorListener {

        private val dialogRef: SoftReference<NewUserTreasureChestDialog> =
            SoftReference(newUserTreasureChestDialog)

        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationEnd(animation: Animator?) {
            dialogRef.get()?.dismiss()
        }

        override fun onAnimationCancel(animation: Animator?) {}

        override fun onAnimationStart(animation: Animator?) {}

    }

    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    private fun sendGift() {
        // Both callbacks are given to sendGift. On success, it clears the user's hasSendGiftPop,
        // marks the gift as sent and dismisses. On failure, it shows the yue_not_enough message
        // and opens ZhiFuFastCDialog.
        HttpHelper.getInstance().sendGift(MbLiveChatFragment::class.java, roomInfo, 1, 2, {
            if (AppGlobals.userInfo?.regNewUserInfo != null) {
                AppGlobals.userInfo?.regNewUserInfo?.hasSendGiftPop = false
            }
            isClickSendGift = true
            dismiss()
        }, {
            ToastUtils2.showToastMessage(context.getString(R.string.yue_not_enough))
            ZhiFuFastCDialog.show(mContext)
        })
    }

    override fun show() {
        // The dialog is shown only for an Activity that is not finishing. Any other context shows
        // nothing.
        if (mContext is Activity && !mContext.isFinishing)
            super.show()
    }

    override fun dismiss() {
        // Runs while the Activity is not destroyed; for a non-Activity context, dismiss does nothing.
        if (mContext is Activity && !mContext.isDestroyed)
            super.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // The callback runs before super.onDismiss.
        onDismisscallback?.invoke(isClickSendGift)
        super.onDismiss(dialog)
    }
}
