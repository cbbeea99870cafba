/*
 * Shows a bottom dialog with the details of a gift held in stock: its image, name, value, optional
 * description, count and a list of expiry entries. show() first opens the dialog through
 * BaseDialog and then calls setInfo, which fills the views of dialog_stock_gift_info by id. Window
 * offset, bottom placement, dim level and layout come from the overrides BaseDialog asks for.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.StockGiftAdapter
import com.ixvavel.sixninexiu.bean.GiftExpireInfo
import com.ixvavel.sixninexiu.bean.GiftInfo
import com.ixvavel.sixninexiu.common.util.AppResourceManager
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class GiftInfoDialog (val mContext:Context) :BaseDialog(mContext){

    private fun displayImage(imageView: ImageView, result: String) {
        if (mContext == null) {
            return
        }
        // The default gift icon serves as the placeholder while the image loads.
        GlideImageLoader.loadWithPlaceholder(mContext,result,imageView,R.drawable.icon_gift_default)
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<RoundTextView>(R.id.close_tv)?.setOnClickListener {
            dismiss()
        }
    }
    fun setInfo(giftInfo: GiftInfo?, giftExpireInfo: GiftExpireInfo?) {
        // If either argument is null, the dialog keeps whatever it showed before.
        if (giftExpireInfo == null) return
        if (giftInfo == null) return
        // The value AppResourceManager returns for the gift id becomes the v query parameter of
        // the image URL, so a change in that value produces a different URL.
        val giftName = AppResourceManager.getInstance().getDownloadPath("" + giftInfo.gid)
        displayImage(findViewById<ImageView>(R.id.stock_gift_iv),
            "${DoMainConfigManager.getInstance().resolveResourceUrl("https://img.img.example/resource/mobile/image/gift/mgift")}${giftInfo.gid}.png?v=$giftName")

        findViewById<TextView>(R.id.stock_gift_name_tv)?.text = giftExpireInfo.giftName
        // The price is compared as text, so only exactly "0" shows the free label; any other value
        // is shown followed by its price_type.
        if (TextUtils.equals(giftExpireInfo.price, "0")) {
            findViewById<TextView>(R.id.stock_gift_price_tv)?.text = "价值: " + "免费"
        } else {
            findViewById<TextView>(R.id.stock_gift_price_tv)?.text = "价值: " + giftExpireInfo.price + giftExpireInfo.price_type
        }

        // The description view is hidden when gift_detail is null or empty.
        if (!TextUtils.isEmpty(giftExpireInfo.gift_detail)) {
            setVisibleOrGoneNonNull(findViewById<TextView>(R.id.tv_gift_content), true)
            findViewById<TextView>(R.id.tv_gift_content).text = giftExpireInfo.gift_detail
        } else {
            setVisibleOrGoneNonNull(findViewById<TextView>(R.id.tv_gift_content), false)
        }

        findViewById<TextView>(R.id.stock_gift_num_tv)?.text = "数量: x${giftExpireInfo.count}"

        findViewById<RecyclerView>(R.id.stock_gift_rv)?.layoutManager = LinearLayoutManager(mContext)
        // A new adapter is created on each call, so repeated calls replace the expiry list rather
        // than add to it.
        findViewById<RecyclerView>(R.id.stock_gift_rv)?.adapter = StockGiftAdapter(2, mContext, giftExpireInfo.expireInfo)


        findViewById<RoundTextView>(R.id.close_tv)?.setOnClickListener {
            dismiss()
        }
    }

    override fun setWindowY(): Int {
        return if(mContext!=null){
            // Returns a 100 dp window offset converted to pixels.
            AppUtils.dpToPxOrDefault(mContext,100f)
        }else{
            super.setWindowY()
        }
    }

    fun show(giftInfo: GiftInfo?,giftExpireInfo: GiftExpireInfo?){
        // Dialog runs onCreate during its first show, so calling setInfo afterwards lets its view
        // lookups run against the created content.
        super.show()
        setInfo(giftInfo,giftExpireInfo)
    }

    override fun getContentView(): Int {
        return R.layout.dialog_stock_gift_info
    }

    override fun isBottom(): Boolean {
        return true
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0.7F
    }
}
