/*
 * Bottom sheet with two five-column grids: a fixed list of action items, where a click forwards
 * its position to onItemClick and closes the dialog, and an optional games grid built from
 * versions. getNewVersionResultInfo regroups the versions into header-plus-item sections for the
 * games grid, and each game click shares the room with that game through CommonUtils.shareRoom.
 * When versions is empty, the games grid and its divider are hidden instead.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.MbLiveGameAdapter
import com.ixvavel.sixninexiu.adapter.MoreCommenDialogAdapter
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.game.Version
import com.ixvavel.sixninexiu.game.VersionSection
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

class MBLiveMoreCommenDialog(
    context: Context,
    val data: List<MoreDataBean>,
    val versions: List<Version>,
    val roomInfo: RoomInfo?, val onItemClick: ((position: Int) -> Unit)? = null
) : BaseDialog(context), BaseQuickAdapter.OnItemClickListener {
    /**
     * Starts empty, and its rows are only set in initView when versions is non-empty.
     */
    val mGameAdapter: MbLiveGameAdapter by lazy {
        MbLiveGameAdapter(arrayListOf())
    }

    override fun getContentView(): Int {
        return R.layout.dialog_live_more_common
    }

    override fun isBottom(): Boolean {
        return true
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0f
    }


    override fun initView() {
        findViewById<RecyclerView>(R.id.recy).apply {
            adapter=MoreCommenDialogAdapter(data) { position ->
                onItemClick?.invoke(position)
                dismiss()
            }
            layoutManager =
                GridLayoutManager(this@MBLiveMoreCommenDialog.context, 5)
        }

        // If versions is non-empty but has no play_type 1 or 2 entries, the grid still shows, with
        // no rows.
        if (versions.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recycler_more_game).apply {
                layoutManager =
                    GridLayoutManager(this@MBLiveMoreCommenDialog.context, 5)
                adapter = mGameAdapter
                mGameAdapter.setOnItemClickListener(this@MBLiveMoreCommenDialog)
            }.also {
                val newVersionResultInfo = getNewVersionResultInfo(versions)
                mGameAdapter.setNewData(newVersionResultInfo)
            }
        } else {
            findViewById<RecyclerView>(R.id.recycler_more_game).setVisibleOrGoneNonNull(false)
            findViewById<View>(R.id.view_show_more_line).setVisibleOrGoneNonNull(false)
        }
    }

    /**
     * Builds a play_type 1 group, then a play_type 2 group, each led by a header taken from its
     * first item's play_type_format; other play types are dropped. Example: [A(1), B(2), C(1)]
     * gives [A, C], then a header at 0 and chatStart 3; B is appended and a header goes in at 3,
     * giving [H1, A, C, H2, B].
     */
    private fun getNewVersionResultInfo(resultInfoData: List<Version>): List<VersionSection> {
        val list = ArrayList<VersionSection>()
        //第二组标题的插入位置
        var chatStart = 0
        for (versions in resultInfoData) run {
            if (versions.play_type == 1) list.add(VersionSection(versions))
        } //筛选play_type为1的游戏数据
        // With no play_type 1 items, chatStart stays 0, so the play_type 2 header lands at the
        // top.
        chatStart = list.size
        if (chatStart > 0) {
            list.add(0, VersionSection(true, list[0].t.play_type_format))
            chatStart++
        }
        for (versions in resultInfoData) run {
            if (versions.play_type == 2) list.add(VersionSection(versions))
        } //筛选play_type为2的游戏数据
        if (list.size > chatStart) {
            list.add(chatStart, VersionSection(true, list[chatStart].t.play_type_format))
        }
        return list
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Rows whose section holds no Version are skipped by the elvis return.
        val version: Version = (mGameAdapter.data[position] as VersionSection).t ?: return
        CommonUtils.shareRoom(
            context,
            roomInfo,
            version.game_url,
            version.game_name,
            1
        )
    }
}
