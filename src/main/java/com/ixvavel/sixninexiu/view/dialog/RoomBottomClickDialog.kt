/*
 * Shows a centered, wrap-content dialog asking the user to confirm a gift. Each show() loads the
 * gift image and builds a price and name line. Confirm dismisses the dialog and runs the optional
 * callback; cancel only dismisses.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.GiftInfo
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.AppResourceManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * 房间礼物确认弹窗
 */
class RoomBottomClickDialog(val mContext: Context, val giftInfo: GiftInfo?,private val onConfirmCallBack: (() -> Unit)? = null) : BaseDialog(mContext){
    override fun getContentView(): Int {
        return R.layout.layout_room_bottom_click
    }

    override fun isCenter(): Boolean {
        return true
    }

    override fun widthIsWrapContent(): Boolean {
        return true
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<RoundTextView>(R.id.room_bottom_cancel_tv)?.setOnClickListener {
            dismiss()
        }
        findViewById<RoundTextView>(R.id.room_bottom_confirm_tv)?.setOnClickListener {
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closed.
            dismiss()
            onConfirmCallBack?.invoke()
        }
    }

    override fun show() {
        super.show()
        // With a null giftInfo the gift views keep their layout defaults.
        giftInfo?.let {
            // The image URL is the resolved base plus the gid and ".png", and the download path
            // for that gid is added as the v query value. For gid 12 this gives
            // ".../mgift12.png?v=" followed by that path.
            val url = AppConfig.getInstance().resolveResourceUrl("https://img.example/resource/mobile/image/gift/mgift") + "${giftInfo.gid}.png?v=" + AppResourceManager.getInstance().getDownloadPath(""+giftInfo.gid)
            GlideImageLoader.loadWithPlaceholder(mContext, url, findViewById<ImageView>(R.id.room_bottom_gift_iv), R.drawable.icon_gift_default)
            // A price of 0 shows as free. Otherwise an is_diamond of 1 gives a diamond unit and
            // any other value gives a coin unit, so price 10 with is_diamond 1 becomes "10钻石".
            val moneyType = if (giftInfo.price == 0) {
                "免费"
            } else {
                when (giftInfo.getIs_diamond()) {
                    1 -> "${giftInfo.price}钻石"
                    0 -> "${giftInfo.price}币"
                    else -> "${giftInfo.price}币"
                }
            }
            val info = findViewById<TextView>(R.id.room_bottom_gift_info_tv)
            val str = mContext.getString(R.string.room_bottom_info)
            // The format string takes two arguments: the price text first, then the gift name.
            info.text = String.format(str,moneyType,giftInfo.name)
        }
    }
}
