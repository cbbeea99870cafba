/*
 * Bottom dialog listing users banned in the room given by rid, each row showing a level badge,
 * name, ban description and join time, plus a remove button. The list is fetched once when data is
 * initialised and kept in beans, which both the adapter and the remove flow read, so a row
 * position indexes into it. Removing asks for confirmation, calls the server, then drops the entry
 * locally and shows the empty-state group when none remain.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.BanListData
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.BitmapImageSpan
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull


/**
 * rid is passed unchanged to both the fetch and the remove request and may be null.
 */
class BannedListDialog(context: Context, val rid: String?): BaseDialog(context) {

    private var bannedListAdapter: BannedListAdapter? = null
    /**
     * Null until the fetch callback runs; the remove callback edits this list in place and hands
     * it back to the adapter.
     */
    private var beans: MutableList<BanListData>? = null

    override fun getContentView(): Int = R.layout.dialog_banned_list

    override fun isBottom(): Boolean = true

    override fun initDatas() {
        super.initDatas()

        val recyclerBanned = findViewById<RecyclerView>(R.id.recycler_banned_list);
        recyclerBanned.layoutManager = LinearLayoutManager(context)
        // Created before getBanList so the fetch callback has an adapter to fill.
        bannedListAdapter = BannedListAdapter()
        recyclerBanned.adapter = bannedListAdapter

        getBanList()

        // The remove button is the only child view registered in convert, so this fires for that
        // button; position is looked up in beans, which is the list given to the adapter.
        bannedListAdapter?.setOnItemChildClickListener { _, _, position ->
            val data1 = beans?.get(position)
            BannedCommitDialog(context, "您确定将${data1?.nickname}移除封禁列表吗", {
                // A missing type is sent as 0.
                HttpHelper.getInstance().setRemoveBanList(BannedListDialog::class.java, rid, data1?.uid, data1?.type ?: 0, {
                    ToastUtil2.showShort("移除封禁列表成功！")

                    // Removes the clicked entry by equality, then resets the adapter with the
                    // shortened list instead of notifying a single row.
                    beans?.remove(data1)
                    bannedListAdapter?.setNewData(beans)
                    if (beans?.size == 0) {
                        findViewById<Group>(R.id.gp_no_data).setVisibleOrGoneNonNull(true)
                    }
                })
            }).show()
        }
    }

    private fun getBanList() {
        // Asks for the bans of this room on behalf of the logged-in user's uid; the callback may
        // receive null.
        HttpHelper.getInstance().getBanList(BannedListDialog::class.java, rid, AppGlobals.userInfo?.uid) {
            beans = it?.toMutableList()
            // Only a non-null empty list shows the empty-state group; nothing here hides it again.
            if (beans?.size == 0) {
                findViewById<Group>(R.id.gp_no_data).setVisibleOrGoneNonNull(true)
            }
            bannedListAdapter?.setNewData(beans)
        }
    }

    class BannedListAdapter : BaseQuickAdapter<BanListData, BaseViewHolder>(R.layout.adapter_banned_list) {
        override fun convert(helper: BaseViewHolder?, item: BanListData?) {
            helper?.run {
                val levelBuilder = SpannableStringBuilder("")
                val levelName = getView<TextView>(R.id.tv_level_banned_list)
                val bitmap =
                    CommonUtils.getUserLevelBitmap(mContext, item?.level ?: 0, item?.uid?.toString())
                levelName.text = ""
                bitmap?.let {
                    // The level badge is drawn as an image span over the leading blank
                    val badge = BitmapImageSpan(mContext, it)
                    // Two spaces are appended and the span covers only index 0 to 1, so the badge
                    // replaces the first space and the second remains after it.
                    levelBuilder.append("  ")
                    levelBuilder.setSpan(badge, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    levelBuilder.trim()
                    levelName.text = levelBuilder
                }
                setText(R.id.tv_level_banned_name, item?.nickname)
                setText(R.id.tv_banned_desc, item?.setTimeDesc)
                setText(R.id.tv_banned_start_time, "加入时间：${item?.startTime}")
                GlideImageLoader.loadDefaultHeadImage(
                    mContext, item?.headImage,
                    getView<ImageView>(R.id.iv_banned_list)
                )
                // Routes the remove button's clicks to the dialog's item child click listener.
                addOnClickListener(R.id.tv_remove_banned)
            }
        }
    }
}
