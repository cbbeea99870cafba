/*
 * Offers a list of PaySuccess deals that can be bought with the coins from a recharge identified
 * by orderId. initDatas builds the headline from the first item's buy_money and gives mData to the
 * adapter, while initView sets up the list and the cancel link. Tapping an item's buy button
 * reaches onItemChildClick, which asks for confirmation, tracks the choice, requests the purchase
 * and closes the dialog. Cancelling goes through an abandon prompt before the order is given up.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.PaySuccess
import com.ixvavel.sixninexiu.common.PayRechargeDialogManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import kotlinx.android.synthetic.main.dialog_pay_success.*

class PaySuccessDialog(val mContext: Context, val mData: MutableList<PaySuccess>,val orderId: String?) : BaseDialog(mContext),
    BaseQuickAdapter.OnItemChildClickListener {
    val mAdapter by lazy {
        PaySuccessAdapter()
    }

    val alterType by lazy {
        "award"
    }

    override fun initDatas() {
        super.initDatas()
        // mData must not be empty, because reading index 0 throws on an empty list.
        val str = mData[0].buy_money.toString()
        val textStr =
            "本次充值可享受\n${str}币购买以下其中一个福利"
        // The prefix has no digits, so indexOf lands on the amount. The span then runs two
        // characters past it: buy_money 30 colours "30币购".
        val begin = textStr.indexOf(str)
        val spannableString = SpannableStringBuilder(textStr)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#FFFF44"))
        spannableString.setSpan(colorSpan, begin, (begin + str.length + 2), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_pay_success_title.text = spannableString
        // The adapter gets the same mData list, so a click position can index mData directly in
        // onItemChildClick.
        mAdapter.setNewData(mData)
        mAdapter.onItemChildClickListener = this
    }

    override fun initView() {
        super.initView()
        recycler_pay_success.layoutManager = LinearLayoutManager(mContext)
        tv_pay_success_cancel.setOnClickListener {
            // The order is given up and the dialog closed only after the user confirms the abandon
            // prompt.
            PayRechargeDialogManager.showAbandonDialog(mContext){
                PayRechargeDialogManager.giveUpSuccessOrder(orderId)
                dismiss()
            }
        }
        recycler_pay_success.adapter = mAdapter
    }

    // Returning false to BaseDialog's background-dismiss hook leaves the cancel link and a
    // confirmed purchase as the exits wired here.
    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val payGift = mData[position]
        // The prompt names the gift and its send_count in days.
        PayRechargeDialogManager.showConfirmDialog(mContext, "购买后将获得${payGift.name}  ${payGift.send_count}天") {
            PayRechargeDialogManager.trackAwardClick(orderId, payGift.name, payGift.send_count)
            // The purchase request is fired without waiting, and success tracking with an empty
            // message runs later from its callback. Meanwhile dismiss below closes the dialog at
            // once.
            PayRechargeDialogManager.requestBuyGifts(payGift.buyid){
                PayRechargeDialogManager.trackAwardStatus(orderId, true, "")
            }
            dismiss()
        }
    }

    override fun getContentView(): Int = R.layout.dialog_pay_success

    class PaySuccessAdapter : BaseQuickAdapter<PaySuccess, BaseViewHolder>(R.layout.item_pay_success) {
        override fun convert(helper: BaseViewHolder?, item: PaySuccess?) {

            // Only show_text is coloured; for example, show_text 20 gives "直降20币" with just "20"
            // highlighted.
            val textStr = "直降${item?.show_text}币"
            val begin = textStr.indexOf(item?.show_text.toString())
            val spannableString = SpannableStringBuilder(textStr)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#FF646B"))
            spannableString.setSpan(
                colorSpan,
                begin,
                (begin + item?.show_text.toString().length),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            helper?.setText(R.id.tv_item_pay_success_shop_name, "${item?.name}  ${item?.send_count}天")
            helper?.setText(R.id.tv_item_pay_success_shop_price, spannableString)

            GlideImageLoader.loadImageWithFallbackId(
                mContext,
                item?.img_url,
                helper?.getView(R.id.iv_item_pay_success_shop),
                R.drawable.icon_default_find_user_head
            )
            // Registers the buy button as a child click, which routes taps to the dialog's
            // onItemChildClick with the row position.
            helper?.addOnClickListener(R.id.iv_item_pay_success_buy)
        }

    }
}
