/*
 * Offers a discounted gift in a dialog that reports isBottom as true. It shows the discount text,
 * an optional name, price and HTML description, and a circular gift image, with cancel and send
 * buttons. initDatas binds every view. Send runs sendClick and then dismisses. show and dismiss
 * act only when the context is an Activity that is not finishing.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.util.AppResourceManager
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class DiscountGiftDialog(val mContext: Context, val content: String?, val giftName: String?, val gid: Int?, val zhekou: String?,
                         val price: Int, val desc: String?, val sendClick: () -> Unit) :
        BaseDialog(mContext) {
    override fun getContentView(): Int {
        return R.layout.dialog_discount_gift
    }

    override fun isBottom(): Boolean {
        return true
    }

    override fun initDatas() {
        super.initDatas()
        findViewById<RoundTextView>(R.id.tv_gift_send_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_discount_title).text = zhekou

        // A null or empty giftName hides the name view instead of leaving it blank.
        if (TextUtils.isEmpty(giftName)) {
            findViewById<TextView>(R.id.tv_discount_gift_name).setVisibleOrGoneNonNull(false)
        } else {
            findViewById<TextView>(R.id.tv_discount_gift_name).text = giftName
        }

        // A price of 0 hides the price view. Any other value gets the 币 suffix, so 300 shows as
        // 300币.
        if (price == 0) {
            findViewById<TextView>(R.id.tv_discount_gift_price).setVisibleOrGoneNonNull(false)
        } else {
            findViewById<TextView>(R.id.tv_discount_gift_price).text = "${price}币"
        }

        if (TextUtils.isEmpty(desc)) {
            findViewById<TextView>(R.id.tv_discount_gift_price2).setVisibleOrGoneNonNull(false)
        } else {
            // desc is parsed as HTML, so its markup is rendered as styled text.
            findViewById<TextView>(R.id.tv_discount_gift_price2).text = Html.fromHtml(desc)
        }

        // The image URL is the resolved base path, then the gid and ".png?v=", then the download
        // path. A gid of 12 gives base + "12.png?v=" + path, and a null gid becomes the text
        // "null" in both places.
        val downPath = AppResourceManager.getInstance().getDownloadPath(gid.toString())
        val apiUrl = DoMainConfigManager.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/image/gift/mgift")
        val Img_Url = apiUrl + gid + ".png?v=" + downPath
        GlideImageLoader.loadCircleImage(
            mContext,
            Img_Url,
            findViewById<ImageView>(R.id.iv_discount_gift)
        )

        findViewById<RoundTextView>(R.id.tv_gift_send_commit).setOnClickListener {
            sendClick()
            dismiss()
        }
    }

    override fun show() {
        // For a non-Activity context the cast yields null, the comparison with true fails, and
        // nothing is shown.
        if ((mContext as? Activity)?.isFinishing?.not() == true) {
            super.show()
        }
    }

    override fun dismiss() {
        // Uses the same check as show, so a finishing or non-Activity context skips super.dismiss.
        if ((mContext as? Activity)?.isFinishing?.not() == true) {
            super.dismiss()
        }
    }
}
