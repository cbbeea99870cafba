/*
 * A bottom-sheet dialog for applying a props top card to a room. The user picks a date, which
 * starts a request through StoreHelper.preUseTopCard for that date's time periods. The user then
 * picks one of those periods, enters a room id and submits through StoreHelper.useTopCard. The
 * click handlers share date, time and timeList, and a date must be chosen before the time picker
 * will open. Instances come only from create, because the constructor is private.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Props
import com.ixvavel.sixninexiu.bean.TimePeriod
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class MyPropsTopCardDialog private constructor(val mContext: Context, val props: Props) :
        BaseDialog(mContext) {

    /**
     * Stays null until the date picker reports a choice, and while it is null the time button does
     * nothing.
     */
    var date: String? = null
    var time: String? = null
    /**
     * Holds only the selectable periods from the most recent successful fetch. The same list
     * object is handed to the time picker dialog.
     */
    var timeList = mutableListOf<TimePeriod>()

    companion object {

        const val A_HUNDRED_MILLION: Long = 100_000_000
        const val TENTHOUSAND: Long = 10000
        fun create(context: Context, props: Props): MyPropsTopCardDialog {
            return MyPropsTopCardDialog(context, props)
        }

    }

    /**
     * The fetch is asynchronous and only sends a request when gid is non-empty. On failure only a
     * toast appears and timeList keeps the periods of the earlier date, so a picker opened before
     * a reply arrives may show stale entries.
     */
    private fun getTimeList(selectDete: String) {
        if (!TextUtils.isEmpty(props.gid)) {
            StoreHelper.preUseTopCard(date = selectDete,
                    gid = props.gid!!, onSuccess = successCallback@{ result ->
                timeList.clear()
                if (result.data.timelist != null && result.data.timelist!!.isNotEmpty()) {
                    // Keep only periods whose status is not 1
                    for (timePeriod in result.data.timelist) {
                        if (timePeriod.status != 1) {
                            timeList.add(timePeriod)
                        }
                    }
                    // Defaults the selection to the first remaining period. For statuses [1, 0,
                    // 2], timeList gets the second and third entries and time takes the second's
                    // time. If every period has status 1, time stays null and the use button
                    // refuses to submit.
                    if (timeList.isNotEmpty()) time = timeList[0].time
                }
            }, onFail = { _, msg: String? ->
                ToastUtils2.showToastMessage(msg)
            })
        }
    }

    var userTopCardSucceed: (() -> Unit)? = null

    override fun dismiss() {
        if (mContext is Activity) {
            // show() acts only when the context is an Activity that is neither finishing nor
            // destroyed, dismiss() while it is not destroyed, including while it is finishing.
            // With any other context the dialog is never shown or dismissed.
            if (!mContext.isDestroyed) {
                super.dismiss()
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_my_props_topcard
    }

    override fun initDatas() {
        super.initDatas()
        findViewById<RoundTextView>(R.id.tv_props_day).setOnClickListener(View.OnClickListener {
            val seletDateDialog = MyPropsSelectTimeDialog.create(mContext, props = props)
            seletDateDialog.show()
            // Clearing time first means an earlier choice cannot pair with the new date. The fetch
            // may only finish after date and the label are updated.
            seletDateDialog.onSelectResult = { date ->
                this.time = null
                this.getTimeList(date)
                this.date = date
                findViewById<TextView>(R.id.tv_props_day).text = this.date
                findViewById<RoundTextView>(R.id.tv_props_day).setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
            }
        })

        findViewById<RoundTextView>(R.id.tv_props_time).setOnClickListener(View.OnClickListener {
            if (date != null) {
                val seletTimeDialog = MyPropsSelectTimeDialog.create(mContext, timeList, props)
                seletTimeDialog.show()
                seletTimeDialog.onSelectResult = { date ->
                    this.time = date
                    findViewById<TextView>(R.id.tv_props_time).text = this.time
                    findViewById<RoundTextView>(R.id.tv_props_time).setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                }
            }
        })
        findViewById<RoundTextView>(R.id.tv_props_use).setOnClickListener(View.OnClickListener {
            // Checks run in the order room id, date, time. The first missing value shows its toast
            // and stops the click.
            val roomId = findViewById<EditText>(R.id.et_props_roomid).text.toString().trim()
            if (TextUtils.isEmpty(roomId)) {
                ToastUtils2.showToastMessage("还没有输入房间id")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(date)) {
                ToastUtils2.showToastMessage("还没有选择日期")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(time)) {
                ToastUtils2.showToastMessage("还没有选择时间")
                return@OnClickListener
            }
            // With a null gid nothing is sent and no message is shown.
            props.gid?.let { gid ->
                StoreHelper.useTopCard(rid = roomId, date = date!!, time = time!!,
                        gid = gid, onSuccess = {
                    it.let {
                        // The external success callback runs before the toast and before the
                        // dialog dismisses itself.
                        userTopCardSucceed?.invoke()
                        ToastUtils2.showToastMessage("启用成功")
                    }
                    dismiss()
                }, onFail = { _, str ->
                    ToastUtils2.showToastMessage(str)
                })
            }
        })
        findViewById<ImageView>(R.id.iv_props_back).setOnClickListener(View.OnClickListener { dismiss() })
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_props_title).text = props.name
    }

    override fun isBottomPop(): Boolean {
        return true
    }

    override fun setDialogWith(): Float {
        return 1.0f
    }

    override fun show() {
        if (mContext is Activity) {
            if (!mContext.isFinishing && !mContext.isDestroyed) {
                super.show()
            }
        }
    }
}
