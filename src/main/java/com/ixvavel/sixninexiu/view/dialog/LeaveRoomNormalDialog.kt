/*
 * Shows a bottom-sheet dialog when the user leaves a room, with recommended anchors in a
 * two-column grid. When the dialog is shown, the visibility of every recommended item is recorded,
 * and those records are reported when it is dismissed. Tapping an item closes the current live
 * room and opens that anchor. The close button posts a close-room event before dismissing. The
 * back button and cancelling only log an event and dismiss.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.recyclerview.widget.GridLayoutManager

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.AnchorDialogAdapter
import com.ixvavel.sixninexiu.bean.AdviseAnchorInfo
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.JumpUtils
import com.ixvavel.sixninexiu.common.util.VisibilityStatistics
import com.ixvavel.sixninexiu.fragment.StatisticsCallback
import kotlinx.android.synthetic.main.dialog_leave_room_normal.*

class LeaveRoomNormalDialog(context: Context, val data: List<AdviseAnchorInfo>) : BaseDialog(context), View.OnClickListener, StatisticsCallback, DialogInterface.OnShowListener {

    // Stays null until initDatas builds it, and doStatistics records nothing while it is null.
    private var adapter : AnchorDialogAdapter? = null
    // Serves both as the visibility page id and as the subEnterSource of any anchor opened from
    // this dialog.
    val LEAVE_ROOM_DIALOG_RECOMMEND_STATISTICS_ID = "152"

    override fun doStatistics() {
        if(adapter != null){
            adapter?.data?.forEach {
                // A null flowcardId becomes the string "null" through toString on a nullable
                // value.
                VisibilityStatistics.instance.recordVisibility(it?.flowcardId.toString(), LEAVE_ROOM_DIALOG_RECOMMEND_STATISTICS_ID, it?.uid, it?.rid, 0)
            }
        }
    }

    override fun getWindows(window: Window?) {
        super.getWindows(window)
        window?.setWindowAnimations(R.style.bottomAnimation)
    }

    override fun initDatas() {
        super.initDatas()
        adapter = AnchorDialogAdapter(data)
        // Vertical scrolling is turned off, so the grid cannot be scrolled inside the dialog.
        val layoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recycler_anchor_info.layoutManager = layoutManager
        recycler_anchor_info.adapter = adapter
        adapter?.setOnItemClickListener { _, _, position ->
            if (AppUtils.isFastDoubleClick()) {
                return@setOnItemClickListener
            }
            // Builds an AnchorInfo from the tapped item's room, status and image fields, tagged
            // with this dialog's source values.
            val adviseAnchorInfo = adapter?.data?.get(position) as AdviseAnchorInfo
            val anchorInfo = AnchorInfo()
            anchorInfo.roomType = Integer.valueOf(adviseAnchorInfo.room_type)
            anchorInfo.status = Integer.valueOf(adviseAnchorInfo.status)
            anchorInfo.rid = adviseAnchorInfo.rid
            anchorInfo.phonehallposter = adviseAnchorInfo.phonehallposter
            anchorInfo.headimage = adviseAnchorInfo.headimage
            anchorInfo.headimage120 = adviseAnchorInfo.headimage120
            anchorInfo.fromSoucre = "离房推荐"
            anchorInfo.subEnterSource = LEAVE_ROOM_DIALOG_RECOMMEND_STATISTICS_ID
            // Closes the current live room before opening the new anchor.
            JumpUtils.closeLiveRoom(false)
            StatisticsUtil.onEventLogged("999141")
            CommonUtils.openAnchor(context, anchorInfo)
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_leave_room_normal
    }

    override fun initView() {
        super.initView()
        setOnShowListener(this)
        setOnDismissListener(this)
        txt_leave_room_close.setOnClickListener(this)
        txt_back_room.setOnClickListener(this)
        // Cancelling logs the same event as the back-to-room button.
        setOnCancelListener(CancelListener.INTANCE)
    }


    override fun isBottom(): Boolean {
        return true
    }

    override fun onClick(v: View?) {

        when(v?.id) {
            cn.sixninexiu.tomatojy.R.id.txt_leave_room_close -> {
                StatisticsUtil.onEventLogged("999143")
                val bundle = Bundle()
                // The status value of 1 travels with the close event for its subscribers.
                bundle.putInt("status",1)
                EventBus.getInstance().post("action_new_toclose_liveroom",
                        1048581, bundle)
                dismiss();
            }
            cn.sixninexiu.tomatojy.R.id.txt_back_room -> {
                StatisticsUtil.onEventLogged("999142")
                dismiss();
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Each way out of the dialog ends here, so the records made in onShow are reported once
        // per showing.
        VisibilityStatistics.instance.reportVisibility()
    }

    override fun onShow(dialog: DialogInterface?) {
        doStatistics()
    }

    class CancelListener : DialogInterface.OnCancelListener {

        companion object {
            /**
             * One shared instance is enough because the listener holds no state.
             */
            val INTANCE = CancelListener()
        }

        override fun onCancel(dialog: DialogInterface?) {
            StatisticsUtil.onEventLogged("999142")
        }
    }
}
