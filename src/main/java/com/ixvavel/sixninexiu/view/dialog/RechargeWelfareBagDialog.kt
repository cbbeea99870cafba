/*
 * A centered recharge-offer dialog with two modes chosen by haveToBuy. Purchase mode shows rules,
 * a price button, discount artwork and an animated header. Acknowledgement mode hides all of those
 * and leaves the confirm text, which closes the dialog. rechargeType picks the 6 or 100 artwork,
 * and any other value falls back to the 100 set. initView registers a payment-success receiver
 * that onDismiss unregisters, so the two must stay paired. Purchase taps open PayDialog with pay
 * type 10005, and onReceive reacts only to a success broadcast carrying that same type.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.downloadOrUseNetSvga
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity

class RechargeWelfareBagDialog(
    var mContext: Context,
    var rid: String?,
    var rechargeType: String?,
    var haveToBuy: Boolean,
    var onMyDismiss: ((dialog: DialogInterface?) -> Unit)? = null,
    var rechargeComplete: (() -> Unit)? = null
) : BaseDialog(mContext), BroadcastManager.BroadcastListener {

    /**
     * Created and registered in initView and unregistered in onDismiss. The broadcast manager
     * routes its callbacks to onReceive.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Built on the first rule tap and reused until onDismiss clears it.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * 支付弹框
     */
    private fun showPayDialog(mContext: Context, roomId: Int, subtype: String?) {
        // The subtype sets the third argument: "pack_f6_rechage" gives 6, "pack_f100_rechage"
        // gives 100, and anything else, including null, gives 1. The 10005 passed here is the
        // value onReceive checks for.
        PayDialog.showPayDialog(
            mContext, roomId, when (subtype) {
                "pack_f6_rechage" -> 6
                "pack_f100_rechage" -> 100
                else -> 1
            }, 10005, subtype, ""
        )
    }

    private fun showRulePop() {
        // Only the first call inflates the rule layout; later calls show the same window again.
        if (popupWindow == null) {
            popupWindow = PopupWindow(mContext)
            LayoutInflater.from(mContext)
                .inflate(R.layout.pop_recharge_activity_welfare_bag_rule, null, false).apply {
                    popupWindow?.run {
                        contentView = this@apply
                        width = mContext.dpToPxInt(220)
                        height = mContext.dpToPxInt(182)
                        // Non-focusable, so the dialog keeps input focus, while touches outside
                        // close the popup. The background drawable is set so that outside-touch
                        // dismissal takes effect.
                        isFocusable = false
                        isOutsideTouchable = true
                        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }
                }
        }
        // Anchored below the rule icon and offset 10 px down.
        popupWindow?.showAsDropDown(findViewById<ImageView>(R.id.ruleIv), 0, 10, 21)
    }

    /**
     * Closes while the context is an Activity that is not destroyed, including while it is
     * finishing. With any other context this does nothing.
     */
    override fun dismiss() {
        if (mContext is Activity) {
            if (!(mContext as Activity).isDestroyed)
                super.dismiss()
        }
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView?>(R.id.ruleIv)?.setOnClickListener { showRulePop() }
        findViewById<TextView?>(R.id.confirmTv)?.setOnClickListener {
            // In acknowledgement mode the confirm text only closes the dialog; in purchase mode it
            // starts payment, like the price button. A null rid sends room 0.
            if (haveToBuy) {
                dismiss()
            } else {
                showPayDialog(mContext, rid?.toInt() ?: 0, rechargeType)
            }
        }
        findViewById<ImageView?>(R.id.confirmPriceIv)?.setOnClickListener {
            showPayDialog(mContext, rid?.toInt() ?: 0, rechargeType)
        }
    }

    override fun initView() {
        super.initView()

        // Registered when the view is built, before any payment can start. onDismiss unregisters
        // this same instance.
        receiver = AppBroadcastHelper.getInstance().broadcastManager.createReceiver(this@RechargeWelfareBagDialog)
        val intentFilter = IntentFilter()
        intentFilter.addAction("navice_pay_succeed")
        AppBroadcastHelper.getInstance().broadcastManager.registerReceiver(receiver, intentFilter)
        // On large screens the header animation is limited to half the screen width; for example,
        // 2000 px gives 1000 px. runCatching discards any exception thrown while setting it.
        if (mContext is Activity) {
            if (CommonUtils.isLargeScreen(mContext as Activity)) {
                val screenWidth: Int = ScreenUtil3.getScreenWidth(mContext)
                findViewById<SVGAImageView?>(R.id.topSvgIv)?.run {
                    runCatching {
                        layoutParams.width = screenWidth / 2
                    }
                }
            }
        }
        // URL is the domain-resolved base plus a file chosen by rechargeType, with the 100 image
        // for every value other than the 6 pack.
        GlideImageLoader.loadUrlImage(
            mContext, DoMainConfigManager.getInstance().resolveResourceUrl(
                "https://img.img.9xiu.com/public/webImg/liveRoom/charge/app/"
            ) + when (rechargeType) {
                "pack_f6_rechage" -> "app_recharge_reward_6.png"
                else -> "app_recharge_reward_100.png"
            }, findViewById<ImageView>(R.id.rewardIv)
        )
        findViewById<ImageView?>(R.id.welfareIv)?.setImageResource(
            when (rechargeType) {
                "pack_f6_rechage" -> R.drawable.ic_recharge_activity_welfare_f600
                else -> R.drawable.ic_recharge_activity_welfare_f1000
            }
        )
        findViewById<ImageView?>(R.id.confirmPriceIv)?.setImageResource(
            when (rechargeType) {
                "pack_f6_rechage" -> R.drawable.ic_recharge_activity_f6_btn
                else -> R.drawable.ic_recharge_activity_f100_btn
            }
        )
        findViewById<ImageView?>(R.id.discountIv)?.setImageResource(
            when (rechargeType) {
                "pack_f6_rechage" -> R.drawable.ic_recharge_activity_discount_f6
                else -> R.drawable.ic_recharge_activity_discount_f100
            }
        )
        // Shown as text beside the discount artwork: "0.1" for the 6 pack and "1" for anything
        // else.
        val discountRate = when (rechargeType) {
            "pack_f6_rechage" -> "0.1"
            else -> "1"
        }
        findViewById<TextView?>(R.id.discountRateTv)?.text = discountRate
        GlideImageLoader.loadResourceImage(
            mContext,
            R.drawable.first_recharge_new_price_bg,
            findViewById<ImageView>(R.id.flagIv)
        )
        // Background and size follow the mode: 315 x 329 dp in acknowledgement mode and 315 x 364
        // dp in purchase mode. Constraining all four edges to the parent centers it.
        findViewById<ImageView?>(R.id.rootIv)?.setImageResource(if (haveToBuy) R.drawable.ic_recharge_activity_welfare_bag_bg else R.drawable.ic_recharge_activity_welfare_dialog_bg)
        ConstraintLayout.LayoutParams(
            dpToPx(mContext, 315f),
            dpToPx(mContext, if (haveToBuy) 329f else 364f)
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }.also {
            findViewById<ImageView?>(R.id.rootIv)?.layoutParams = it
        }
        // Acknowledgement mode hides every purchase element, including the close icon, so the
        // confirm text is the only control left.
        findViewById<ImageView?>(R.id.ruleIv)?.visibility =
            if (haveToBuy) View.GONE else View.VISIBLE
        findViewById<ImageView?>(R.id.flagIv)?.visibility =
            if (haveToBuy) View.GONE else View.VISIBLE
        findViewById<ImageView?>(R.id.confirmPriceIv)?.visibility =
            if (haveToBuy) View.GONE else View.VISIBLE
        findViewById<ImageView?>(R.id.welfareIv)?.visibility =
            if (haveToBuy) View.GONE else View.VISIBLE
        findViewById<LinearLayout?>(R.id.discountLayout)?.visibility =
            if (haveToBuy) View.GONE else View.VISIBLE
        findViewById<ImageView?>(R.id.closeIv)?.visibility =
            if (haveToBuy) View.GONE else View.VISIBLE

        (findViewById<TextView?>(R.id.confirmTv)?.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Confirm text sits 41 dp from the bottom in acknowledgement mode and 51 dp in
            // purchase mode, matching the shorter background.
            bottomMargin = dpToPx(
                mContext,
                if (haveToBuy) 41f else 51f
            )
        }

        // Text is set only in acknowledgement mode; in purchase mode it stays empty.
        findViewById<TextView?>(R.id.confirmTv)?.text = if (haveToBuy) "确定" else ""

        findViewById<ImageView?>(R.id.closeIv)?.setOnClickListener { dismiss() }

        // Header animation is fetched only in purchase mode. The callback sets and starts it once
        // the entity arrives.
        if (!haveToBuy) {
            "https://img.img.9xiu.com/public/webImg/liveRoom/charge/app-svga/".downloadOrUseNetSvga("app_recharge_welfare_dialog_top.svga") { videoEntity: SVGAVideoEntity? ->
                findViewById<SVGAImageView?>(R.id.topSvgIv)?.setVideoItem(videoEntity)
                findViewById<SVGAImageView?>(R.id.topSvgIv)?.startAnimation()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        // Undoes the registration from initView, then notifies the caller.
        AppBroadcastHelper.getInstance().broadcastManager.unregisterReceiver(receiver)
        onMyDismiss?.invoke(dialog)
        // The run block returns Unit, so also runs whenever a popup exists and clears it even if
        // it was hidden. The next rule tap builds a fresh one.
        popupWindow?.run {
            if (isShowing){
                dismiss()
            }
        }?.also {
            popupWindow = null
        }

        // Stops the header animation so it does not keep running after close.
        findViewById<SVGAImageView?>(R.id.topSvgIv)?.run {
            stopAnimation()
            clearAnimation()
        }
    }

    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        if ("navice_pay_succeed" == action) {
            // A null bundle or any other type is ignored. For 10005 the user's welfare-bag flags
            // are cleared on every arrival, but rechargeComplete runs only while the dialog is
            // showing.
            when (bundle?.getInt("rechargeType")) {
                10005 -> {
                    AppGlobals.userInfo?.showfpacksvg = 0
                    AppGlobals.userInfo?.setIsfpackBag(0)
                    if (isShowing) {
                        rechargeComplete?.invoke()
                    }
                }
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_recharge_welfare_bag
    }

    override fun isCenter(): Boolean {
        return true
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0.5f
    }

    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    /**
     * Shows only for an Activity context that is neither finishing nor destroyed; with any other
     * context it never appears. Unlike dismiss, a finishing Activity blocks this.
     */
    override fun show() {
        if (mContext is Activity) {
            if (!(mContext as Activity).isFinishing) {
                if (!(mContext as Activity).isDestroyed)
                    super.show()
            }
        }
    }

    override fun widthIsMathParent(): Boolean {
        return true
    }
}
