/*
 * Shows a centered, cancelable list of lucky-bag winners, one row per LuckyBagLotteryInfo with the
 * nickname and a shortened prize*count label. A back button, hidden when the dialog is opened from
 * a chat message, runs an optional caller callback before dismissing, while the close button only
 * dismisses. show goes ahead only for a live, non-finishing Activity.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.LuckyBagLotteryInfo

class LuckyBagPrizeListDialog : BaseDialog {

    /**
     * Checked in show and dismiss; only an Activity context lets either of them act.
     */
    var mContext : Context
    var luckyBagPrizeList : MutableList<LuckyBagLotteryInfo>
    var isFromChatMsg : Boolean
    /**
     * Optional; invoked only from the back button, just before the dialog dismisses.
     */
    var backClick: (()->Unit)? = null

    constructor(mContext: Context, isFromChatMsg: Boolean, luckyBagPrizeList: MutableList<LuckyBagLotteryInfo>, backClick: (() -> Unit)? = null) : super(mContext, R.style.CustomBgTransparentDialog) {
        this.mContext = mContext
        this.isFromChatMsg = isFromChatMsg
        this.luckyBagPrizeList = luckyBagPrizeList
        this.backClick = backClick
        setCancelable(true)
    }

    /**
     * Dismisses only when mContext is an Activity that is not destroyed, including while it is
     * finishing; otherwise this is a no-op.
     */
    override fun dismiss() {
        if (mContext is Activity) {
            val activity = mContext as Activity
            if (!activity.isDestroyed) {
                super.dismiss()
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_lucky_bag_result_list
    }

    override fun isCenter(): Boolean {
        return true
    }

    override fun getWindows(window: Window?) {
        super.getWindows(window)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    override fun initView() {
        super.initView()
        val prizeListRv = findViewById<RecyclerView>(R.id.prizeListRv)
        prizeListRv?.layoutManager = LinearLayoutManager(context)
        val mAdatper = object : BaseQuickAdapter<LuckyBagLotteryInfo, BaseViewHolder>(R.layout.item_lucky_bag_result_layout, luckyBagPrizeList) {

            override fun convert(helper: BaseViewHolder, item: LuckyBagLotteryInfo) {
                var prizeName = item.prizeName
                // Names longer than 6 characters keep their first 6 plus "...", e.g. "ABCDEFGH"
                // becomes "ABCDEF..."; shorter, empty or null names pass through unchanged.
                if (!TextUtils.isEmpty(prizeName) && prizeName!!.length > 6) {
                    val sub = prizeName.substring(0, 6)
                    prizeName = "${sub}..."
                }
                // Row label is name, asterisk, count, e.g. "ABCDEF...*3".
                helper.setText(R.id.nickName, item.nickname)
                        .setText(cn.sixninexiu.tomatojy.R.id.giftName, "$prizeName*${item.prizeNum}")
            }
        }
        prizeListRv?.adapter = mAdatper

        val backIv = findViewById<View>(cn.sixninexiu.tomatojy.R.id.backIv)
        // Hidden for chat-message launches, but the click listener below is attached either way.
        backIv?.visibility = if (isFromChatMsg) View.GONE else View.VISIBLE
        backIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                backClick?.invoke()
                this@LuckyBagPrizeListDialog.dismiss()
            }
        })

        val closeTv = findViewById<View>(R.id.closeTv)
        closeTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@LuckyBagPrizeListDialog.dismiss()
            }
        })
    }

    /**
     * Skipped while the Activity is finishing or destroyed, or when mContext is not an Activity.
     */
    override fun show() {
        if (mContext is Activity) {
            val activity = mContext as Activity
            if (!activity.isFinishing && !activity.isDestroyed) {
                super.show()
            }
        }
    }

}
