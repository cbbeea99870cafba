/*
 * Shows the result popup after a new user's first recharge, choosing one of two header layouts
 * from the bean and the current room id. initView sets isAnchorHelp, fills the header, binds five
 * reward views with tap-to-show tips when the bean carries at least five gifts, and wires the
 * confirm button. isAnchorHelp is state shared between initView and the confirm click, which reads
 * it to decide whether to log an event and pass the owner and gift id to the caller-set
 * sendGiftToUser callback before closing. show and dismiss only forward to the base dialog when
 * the context is an Activity that is not finishing.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NewUserPaySuccessBean
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.CircleImageFrameView
import com.ixvavel.sixninexiu.view.NewUserGiftView
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.ellipsize
import com.ixvavel.sixninexiu.view.getScreenWidth
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

/**
 * 新用户引导充值结果弹窗
 */
class NewUserPayResultDialog(
    val  mContext: Context,
    val  bean:NewUserPaySuccessBean,
    val  roomId: String?): BaseDialog(mContext) {

    /**
     * Set by initView on each call and read later by the confirm click, so it reflects the branch
     * chosen when the views were filled.
     */
    var isAnchorHelp = false
    /**
     * Created only when giftData has five or more entries; it stays null otherwise, so no tip can
     * appear.
     */
    var popWindow: FirstRechargePopup? = null

    /**
     * A non-Activity context is never dismissed here, and neither is a finishing Activity; the
     * dialog is left as it is in both cases.
     */
    override fun dismiss() {
        if (mContext is Activity) {
            if (mContext.isFinishing) {
                //do nothing
            } else {
                super.dismiss()
            }
        }
    }
    override fun initView() {
        super.initView()
        // Anchor-help layout when the owner is set and the bean's room is the current room
        if((bean.owner ?: 0L) > 0 && TextUtils.equals(roomId,(bean.rid ?: 0L).toString())){
            isAnchorHelp = true
            setImageView(mContext,findViewById<CircleImageFrameView>(R.id.ivResultCircleHead),bean.img)
            findViewById<ImageView>(R.id.ivCommit).setImageResource(R.drawable.iv_first_charge_thanks)
            findViewById<ImageView>(R.id.imageView11).setImageResource(R.drawable.first_charge_send_gift)
            // Exactly one of the two headers is visible; the else branch swaps them back.
            findViewById<ConstraintLayout>(R.id.constraintAnchorTop).setVisibleOrGoneNonNull(true)
            findViewById<ConstraintLayout>(R.id.constraintNormalTop).setVisibleOrGoneNonNull(false)
        }else{
            isAnchorHelp = false
            findViewById<TextView>(R.id.tvNormalGift).text ="开着崭新的${ellipsize(bean.giftName,4)}炫耀去吧～"
            findViewById<ImageView>(R.id.ivCommit).setImageResource(R.drawable.ic_new_user_pay_i_know)
            findViewById<ImageView>(R.id.imageView11).setImageResource(R.drawable.new_first_charge_result_text)
            findViewById<ConstraintLayout>(R.id.constraintAnchorTop).setVisibleOrGoneNonNull(false)
            findViewById<ConstraintLayout>(R.id.constraintNormalTop).setVisibleOrGoneNonNull(true)
        }

        val giftData = bean.giftData
        // Indexes 0 to 4 are read below, so fewer than five entries skips both the binding and the
        // click listeners; entries past the fifth are ignored.
        if(!giftData.isNullOrEmpty() && giftData.size >= 5){

            findViewById<NewUserGiftView>(R.id.ivTopOne).bindGift(giftData[0].url,giftData[0].name)

            findViewById<NewUserGiftView>(R.id.ivTopTwo).bindGift(giftData[1].url,giftData[1].name)

            findViewById<NewUserGiftView>(R.id.ivBotOne).bindGift(giftData[2].url,giftData[2].name)

            findViewById<NewUserGiftView>(R.id.ivBotTwo).bindGift(giftData[3].url,giftData[3].name)

            findViewById<NewUserGiftView>(R.id.ivBotThree).bindGift(giftData[4].url,giftData[4].name)

            popWindow = FirstRechargePopup(mContext)
            // Top-row tips are offset by -(71 + 28) = -99 dp and bottom-row tips by -(52 + 28) =
            // -80 dp; at density 3 that is -297 px and -240 px.
            val topGiftViewPopupOffsetY = dpToPxInt(mContext, 71)
            val botGiftViewPopupOffsetY = dpToPxInt(mContext, 52)

            findViewById<NewUserGiftView>(R.id.ivTopOne).setOnClickListener {
                popWindow?.showWithTip(it,giftData[0].content,-topGiftViewPopupOffsetY - dpToPxInt(mContext,28)
                )
            }

            findViewById<NewUserGiftView>(R.id.ivTopTwo).setOnClickListener {
                popWindow?.showWithTip(it,giftData[1].content,-topGiftViewPopupOffsetY - dpToPxInt(mContext,28)
                )
            }

            findViewById<NewUserGiftView>(R.id.ivBotOne).setOnClickListener {
                popWindow?.showWithTip(it,giftData[2].content,-botGiftViewPopupOffsetY - dpToPxInt(mContext,28)
                )
            }

            findViewById<NewUserGiftView>(R.id.ivBotTwo).setOnClickListener {
                popWindow?.showWithTip(it,giftData[3].content,-botGiftViewPopupOffsetY - dpToPxInt(mContext,28)
                )
            }

            findViewById<NewUserGiftView>(R.id.ivBotThree).setOnClickListener {
                popWindow?.showWithTip(it,giftData[4].content,-botGiftViewPopupOffsetY - dpToPxInt(mContext,28)
                )
            }
        }

        findViewById<ImageView>(R.id.ivCommit).setOnClickListener {
            LogUtil2.debugWithTag(TAG, "setOnClickListener: " )
            // The owner check repeats the one in the layout branch, so the callback fires only in
            // anchor-help mode with a positive owner; a null gid is sent as an empty string.
            if(isAnchorHelp && (bean.owner ?: 0L) > 0){
                StatisticsUtil.onEventLogged("999179")
                sendGiftToUser?.invoke(bean.owner.toString(),bean.gid ?: "")
            }
            // Runs on both paths, so the dialog closes even when no gift is sent.
            dismiss()
        }
    }

    /**
     * Assigned by the caller after construction; if it is left null, the confirm click still logs
     * and closes but sends nothing.
     */
    var sendGiftToUser:((owner:String,gid:String)->Unit)? = null

    /**
     * Same guard as dismiss: the dialog is shown only for an Activity context that is not
     * finishing.
     */
    override fun show() {
        if (mContext is Activity) {
            if (mContext.isFinishing) {
                //do nothing
            } else {
                super.show()
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_new_user_recharge_result
    }

    /**
     * Loads nothing when the context or view is null or the URL is blank, leaving the view's
     * current image.
     */
    private fun setImageView(context: Context?, iv: ImageView?, url: String?) {
        if (context != null && !url.isNullOrBlank() && iv != null) {
            GlideImageLoader.loadSimpleImage(context, url, iv)
        }
    }

    override fun isCenter(): Boolean {
        return true
    }

    override fun setDialogWith(): Float {
        // Returns a fraction of the screen width for a fixed 282 dp; at density 3 on a 1080 px
        // screen, that is 846 / 1080 ≈ 0.78.
        return dpToPxInt(mContext, 282).toFloat() / getScreenWidth(mContext)
    }

    companion object{
        const val NEW_USER_PAY_RESULT_DATA = "new_user_pay_result_data"
    }
}
