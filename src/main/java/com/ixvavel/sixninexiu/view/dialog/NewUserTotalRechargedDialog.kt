/*
 * Shows the completed cumulative recharge amount and its reward list in a two-column grid, with a
 * button that opens act_url through shareRoom and then closes. show marks PartyDialogManager as
 * showing just before the dialog is displayed, and onDismiss clears that flag, so code that reads
 * the manager sees this dialog while it is up. Both the background and key dismissal hooks return
 * false.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.TotalRechargedGiftAdapter
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.TotalRechargeMessageBean
import com.ixvavel.sixninexiu.bean.TotalRechargeMessageInfoBean
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.PartyDialogManager

class NewUserTotalRechargedDialog(
    val  mContext: Context,
    val  dataBean: TotalRechargeMessageBean,
    val roomInfo: RoomInfo
): BaseDialog(mContext) {

    /**
     * Only an Activity that is not finishing is dismissed here; otherwise this path does not clear
     * the PartyDialogManager flag.
     */
    override fun dismiss() {
        if (mContext is Activity) {
            if (mContext.isFinishing) {
            } else {
                super.dismiss()
            }
        }
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.toGetBt).setOnClickListener {
            CommonUtils.shareRoom(mContext,roomInfo,dataBean.act_url,"充值任务",1)
            // Closes after sharing on every click.
            dismiss()
        }
    }
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.rechargedMoney).text = "已完成累计充值${dataBean.amount}元"
        // Built as a fresh list copied from info; a null info gives an empty grid.
        val datas:MutableList<TotalRechargeMessageInfoBean> = mutableListOf()
        dataBean.info?.let { datas.addAll(it) }
        findViewById<RecyclerView>(R.id.giftList).apply {
            adapter = TotalRechargedGiftAdapter(mContext,datas)
            layoutManager =GridLayoutManager(mContext, 2)
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        PartyDialogManager.instance.setDialogShowing(false)
    }

    override fun show() {
        if (mContext is Activity) {
            if (mContext.isFinishing) {
            } else {
                // The flag is set only when the dialog is really shown, so a finishing Activity
                // leaves it untouched.
                PartyDialogManager.instance.setDialogShowing(true)
                super.show()
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_new_user_total_recharged
    }

    override fun setDialogWith(): Float {
        return  0.725F
    }

    /**
     * Returns false for both this hook and setOnKeyDown below; what false means is decided in
     * BaseDialog.
     */
    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    override fun setOnKeyDown(): Boolean {
        return false
    }
}
