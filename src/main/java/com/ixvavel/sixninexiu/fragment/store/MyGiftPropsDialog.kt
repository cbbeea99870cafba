/*
 * Shows a bottom sheet with one stocked gift's image, name, price, count and expiry rows, plus an
 * action button that uses the gift. A caller creates it with newInstance, then calls show(info,
 * gid), which shows the dialog and only afterwards fills its views through setInfo. The button
 * sends gid through sendGift; on status 200 it posts the "action_my_props_change" event and
 * dismisses. Dismissing cancels HttpHelper calls tagged with this class, the same tag the props
 * fragment uses when it fetches expiry info.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.StockGiftAdapter
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.GiftExpireInfo
import com.ixvavel.sixninexiu.bean.Props
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.AppResourceManager
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * A stockType of 13 hides the price row and any other value shows it; instances come only from
 * newInstance because the constructor is private.
 */
class MyGiftPropsDialog private constructor(val mContext: Context, val props: Props, val stockType: Int) : BaseDialog(mContext) {

    private fun displayImage(imageView: ImageView, url: String) {
        if (null == mContext) {
            return
        }
        GlideImageLoader.loadWithPlaceholder(mContext, url, imageView, R.drawable.icon_gift_default)
    }

    companion object {
        fun newInstance(context: Context, props: Props, stockType: Int): MyGiftPropsDialog {
            return MyGiftPropsDialog(context, props, stockType)
        }
    }

    private fun sendGift(gid: String?) {
        val params = NSRequestParams()
        LogUtil2.errorWithTag("MyGiftPropsDialog","gid111:$gid")
        params.put("gid", gid)
        // The gid travels in the first parameter set, and an empty second set is passed alongside
        // it. A failure shows a fixed "送礼失败" (sending the gift failed) toast instead of any server
        // text.
        ApiHttpClient.getInstance().postWithTagAndParams("https://api.streamapp.example/user/useExpireCard", params, NSRequestParams(),
                object : JsonHttpResponseHandler<BaseResultInfo>() {
                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        ToastUtil2.showShortToast("送礼失败")

                    }

                    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
                        // Only status 200 notifies listeners and closes the dialog. The server
                        // message is toasted either way, so a non-200 success shows its text while
                        // the dialog stays open.
                        if (statusCode == 200) {//成功
                            EventBus.getInstance().post("action_my_props_change")
                            dismiss()
                        }
                        ToastUtil2.showShortToast(message)
                    }
                })
    }

    override fun getContentView(): Int {
        return R.layout.dialog_my_gift_props
    }

    override fun setDialogWith(): Float {
        return 1f
    }

    override fun isBottomPop(): Boolean {
        return true
    }

    override fun initDatas() {
        super.initDatas()
    }

    // Only dismiss while the host activity is not destroyed, including while it is finishing
    override fun dismiss() {
        if(mContext is Activity){
            if (!mContext.isDestroyed)
                super.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Drops any HttpHelper calls registered under this class as tag, such as the fragment's
        // expiry-info request if it is still pending.
        HttpHelper.getInstance().cancelCalls(MyGiftPropsDialog::class.java)
    }

    fun setInfo(giftExpireInfo: GiftExpireInfo, gid: String?) {
        // The gid's download path becomes the v query value, so for gid 105 the image URL ends in
        // 105.png?v= followed by that path.
        val p = AppResourceManager.getInstance().getDownloadPath(props.gid.toString())
        val giftIv = findViewById<ImageView>(R.id.gift_iv)
        displayImage(giftIv, DoMainConfigManager.getInstance().resolveResourceUrl("https://img.img.streamapp.example/resource/mobile/image/gift/mgift") + props.gid + ".png?v=" + p)

        val tvGiftName = findViewById<TextView>(R.id.gift_name_tv)
        tvGiftName?.text=giftExpireInfo.giftName

        // When the price row is shown, a price of "0" reads as free. Any other price gets its
        // price_type appended, so price 20 gives "价值: 20" followed by price_type.
        if (this.stockType == 13) {
            val tvGiftPrice = findViewById<TextView>(R.id.gift_price_tv)
            tvGiftPrice.setVisibleOrGone(false)
        } else {
            val tvGiftPrice = findViewById<TextView>(R.id.gift_price_tv)
            tvGiftPrice.setVisibleOrGone(true)
            if (TextUtils.equals(giftExpireInfo.price, "0")) {
                findViewById<TextView>(R.id.gift_price_tv)?.text="价值: 免费"
            } else {
                findViewById<TextView>(R.id.gift_price_tv)?.text="价值: ${giftExpireInfo.price}${giftExpireInfo.price_type}"
            }
        }

        val tvGiftNum = findViewById<TextView>(R.id.gift_num_tv)
        tvGiftNum?.text="数量: x${giftExpireInfo.count}"

        val tvGiftInfo = findViewById<RecyclerView>(R.id.gift_info_rv)
        tvGiftInfo?.layoutManager= LinearLayoutManager(mContext)
        tvGiftInfo?.adapter = StockGiftAdapter(1,mContext,giftExpireInfo.expireInfo)

        val tvBtn = findViewById<RoundTextView>(R.id.buttonState)
        // An empty button_type hides the button entirely, and otherwise the same text is its
        // label.
        tvBtn?.visibility =if (TextUtils.isEmpty(giftExpireInfo.button_type)) View.GONE else View.VISIBLE
        tvBtn?.text=giftExpireInfo.button_type
        tvBtn?.setOnClickListener {
            if (AppUtils.isFastDoubleClick()){
                return@setOnClickListener
            }
            // Uses the gid passed to setInfo, not props.gid, which only drives the image.
            sendGift(gid)
        }
    }

    fun show(giftExpireInfo: GiftExpireInfo, gid: String?) {
        // super.show() runs BaseDialog's show directly rather than the Activity-state check in the
        // override below, and the views are filled only after it.
        super.show()
        setInfo(giftExpireInfo, gid)
    }

    override fun show() {
        if(mContext is Activity){
            if (!mContext.isFinishing && !mContext.isDestroyed)
                super.show()
        }
    }
}
