/*
 * Bottom sheet for choosing one of two modes, 1 or 2, for a heart ranking and for a contribution
 * ranking, each shown as a pair of RankSettingSelectView options. initDatas loads the current
 * modes through getRankStatus, and the response selects the matching options. After that, taps
 * change heartState and conributionState locally. On dismiss, the chosen modes are written back
 * with switchRankStatus, but only once the initial load has completed.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.constraintlayout.widget.Group
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.view.RankSettingSelectView
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

class MBLiveRankSettingDialog(val mContext: Context, val roomId: String?, val isVoice: Boolean) :
    BaseDialog(mContext) {
    override fun getContentView(): Int {
        return R.layout.dialog_mblive_rank_setting
    }

    override fun isBottom(): Boolean {
        return true
    }

    override fun show() {
        // A context that is not an Activity never shows the dialog, and an Activity that is
        // finishing or destroyed is skipped as well.
        if (mContext is Activity) {
            if (!mContext.isFinishing && !mContext.isDestroyed) {
                super.show()
            }
        }
    }

    /**
     * Runs while the Activity is not destroyed, including while it is finishing.
     */
    override fun dismiss() {
        if (mContext is Activity) {
            if (!mContext.isDestroyed) {
                super.dismiss()
            }
        }
    }

    override fun initView() {
        super.initView()
        findViewById<RankSettingSelectView>(R.id.heartSelectNum).setType(1)
        findViewById<RankSettingSelectView>(R.id.heartSelectState).setType(2)
        findViewById<RankSettingSelectView>(R.id.contributionSelectNum).setType(1)
        findViewById<RankSettingSelectView>(R.id.contributionSelectState).setType(2)
        // The voice-room group is shown only when isVoice is true.
        if (isVoice) {
            findViewById<Group>(R.id.voiceGroup).setVisibleOrGoneNonNull(true)
        } else {
            findViewById<Group>(R.id.voiceGroup).setVisibleOrGoneNonNull(false)
        }
        // Each tap only updates local state and the selection, and nothing is sent until the
        // dialog is dismissed.
        findViewById<RankSettingSelectView>(R.id.heartSelectNum).setOnClickListener {
            setheartState(1)
        }
        findViewById<RankSettingSelectView>(R.id.heartSelectState).setOnClickListener {
            setheartState(2)
        }
        findViewById<RankSettingSelectView>(R.id.contributionSelectNum).setOnClickListener {
            setRankState(1)
        }
        findViewById<RankSettingSelectView>(R.id.contributionSelectState).setOnClickListener {
            setRankState(2)
        }
    }


    override fun initDatas() {
        super.initDatas()
        getData()
    }


    var initialHeartState = 1
    var initialConributionState = 1
    /**
     * Current selections, defaulting to 1, that onDismiss sends back.
     */
    var heartState = 1
    var conributionState = 1
    /**
     * Guards onDismiss, so the default values of 1 are never written back when the real modes were
     * never read.
     */
    private var statusLoaded = false
    fun getData() {
        HttpHelper.getInstance().getRankStatus(
            BaseLiveRoomFragment::class.java,
            roomId
        ) { t ->
            initialHeartState = t.game_rank_status
            initialConributionState = t.rank_status
            setheartState(t.game_rank_status)
            setRankState(t.rank_status)
            statusLoaded = true
        }
    }

    /**
     * Every dismiss sends the current contribution state, then the heart state, even if unchanged.
     * If the status request never returned, nothing is sent.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        if (!statusLoaded) return
        HttpHelper.getInstance().switchRankStatus(
            BaseLiveRoomFragment::class.java,
            roomId,
            conributionState,
            heartState
        )
    }

    /**
     * Any value other than 2 selects the Num option, but the raw value is kept: a response of 0
     * shows Num selected, while 0, not 1, is sent on dismiss.
     */
    fun setRankState(rank_status: Int) {
        conributionState = rank_status
        if (rank_status == 2) {
            findViewById<RankSettingSelectView>(R.id.contributionSelectNum).setSelect(false)
            findViewById<RankSettingSelectView>(R.id.contributionSelectState).setSelect(true)
        } else {
            findViewById<RankSettingSelectView>(R.id.contributionSelectNum).setSelect(true)
            findViewById<RankSettingSelectView>(R.id.contributionSelectState).setSelect(false)
        }
    }

    /**
     * Mirrors setRankState for the heart pair with the same rule, where only 2 selects the State
     * option.
     */
    fun setheartState(game_rank_status: Int) {
        heartState = game_rank_status
        if (game_rank_status == 2) {
            findViewById<RankSettingSelectView>(R.id.heartSelectNum).setSelect(false)
            findViewById<RankSettingSelectView>(R.id.heartSelectState).setSelect(true)
        } else {
            findViewById<RankSettingSelectView>(R.id.heartSelectNum).setSelect(true)
            findViewById<RankSettingSelectView>(R.id.heartSelectState).setSelect(false)
        }
    }

}
