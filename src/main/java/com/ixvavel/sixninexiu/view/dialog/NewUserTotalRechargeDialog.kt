/*
 * Loads recharge-task data from the network and shows a countdown and a gift grid, with a button
 * that opens the activity URL through shareRoom. initView builds the adapter over the datas list,
 * and the request callback started in initDatas refills that same list and notifies the adapter.
 * Because the adapter holds the list object, the list must be changed in place. The request is
 * tagged with this class and cancelled by the same tag in onDismiss.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.TotalRechargeGiftAdapter
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.TotalRechargeGifts
import com.ixvavel.sixninexiu.bean.TotalRechargeResultbean
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.view.NewLineGridLayoutManager

class NewUserTotalRechargeDialog(
    val  mContext: Context,
    val  roomInfo: RoomInfo): BaseDialog(mContext) {

    /**
     * Holds the last response; it stays null until the request returns, and the view button does
     * nothing until then.
     */
    var dataBean: TotalRechargeResultbean?= null


    var totalRechargeGiftAdapter: TotalRechargeGiftAdapter ?= null
    /**
     * Shared with the adapter by reference; refill it with clear and addAll instead of reassigning
     * it.
     */
    var datas:MutableList<TotalRechargeGifts> = mutableListOf()

    override fun dismiss() {
        if (mContext is Activity) {
            if (mContext.isFinishing) {

            } else {
                super.dismiss()
            }
        }
    }
    override fun initDatas() {
        super.initDatas()
        // Tagged with this dialog's class so that onDismiss can cancel it by the same key.
        HttpHelper.getInstance().getRechargeTanInfo(this.javaClass){
            dataBean = it
            // A missing remainTime is shown as a zero duration.
            findViewById<TextView>(R.id.activityTime).text= "活动倒计时${CommonUtils.formatDuration2(it.data?.remainTime?:0L)}"
            datas.clear()
            it.data?.let { data ->
                data.list?.let { list->
                    datas.addAll(list)
                }
            }
            // Null-checked call: if the adapter does not exist yet, the list is still filled and
            // the adapter reads it once it is created.
            totalRechargeGiftAdapter?.notifyDataSetChanged()
        }
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.toViewBt).setOnClickListener {
            // Does nothing until data with an actUrl has arrived, and the dialog stays open in
            // that case.
            dataBean?.data?.actUrl?.let { actUrl->
                CommonUtils.shareRoom(mContext,roomInfo,actUrl,"充值任务",1)
                dismiss()
            }
        }
    }

    override fun initView() {
        super.initView()
        val gridLayoutManager = NewLineGridLayoutManager(mContext, 4, 4)
        findViewById<RecyclerView>(R.id.giftList).apply {
            layoutManager = gridLayoutManager
            totalRechargeGiftAdapter = TotalRechargeGiftAdapter(mContext,datas)
            adapter = totalRechargeGiftAdapter
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Uses the same class tag as the request in initDatas.
        HttpHelper.getInstance().cancelCalls(this.javaClass)
    }
    override fun show() {
        if (mContext is Activity) {
            if (mContext.isFinishing) {
            } else {
                super.show()
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_new_user_total_recharge
    }

    override fun setDialogWith(): Float {
        // Fixed fraction of the screen width, unlike the dp-based ratio used by the pay result
        // dialog.
        return 0.746F
    }
}
