/*
 * Fills each video room row with a cover image loaded from imageurl, falling back to
 * dynamic_square, and with a view count formatted by AppUtils. Rows with a null holder or item are
 * left unbound.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.VideoRoomBean
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.BitmapLoader

class VideoListAdapter(context: Context, data: ArrayList<VideoRoomBean.VideoInfo>?):
    BaseQuickAdapter<VideoRoomBean.VideoInfo, BaseViewHolder>(R.layout.item_video_list, data){

        val appContext: Context
    init {
        this.appContext = context
    }

    override fun convert(viewHolder: BaseViewHolder?, videoInfo: VideoRoomBean.VideoInfo?) {
        if (null == viewHolder || null == videoInfo) return
        val roomImageView = viewHolder.getView(R.id.item_video_list_iv) as ImageView
        // Loading uses the context given to the constructor, kept in appContext.
        BitmapLoader.loadImageWithFallbackId(appContext, videoInfo.imageurl, roomImageView,R.drawable.dynamic_square)
        val roomTV = viewHolder.getView(R.id.item_video_list_tv) as TextView
        // viewnum passes through toInt() before formatting, so it must convert to an Int.
        roomTV.text = AppUtils.formatCount(videoInfo.viewnum.toInt()).toString()
    }
}
