/*
 * Binds followed-user video entries: avatar, optional description with topic links, a shortened
 * nickname, a formatted view count and a cover image. Each view is set on every bind, so recycled
 * rows do not keep values from a previous item.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Topic
import com.ixvavel.sixninexiu.bean.VideoRoomBean
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.TopicTextView
import com.ixvavel.sixninexiu.view.setVisibleOrGone

import java.util.ArrayList

class AttentionVideoListAdapter(val context: Context, data: ArrayList<VideoRoomBean.VideoInfo>?) :
    BaseQuickAdapter<VideoRoomBean.VideoInfo, BaseViewHolder>(R.layout.item_attention_video_list, data) {
    override fun convert(viewHolder: BaseViewHolder?, videoInfo: VideoRoomBean.VideoInfo?) {
        if (viewHolder == null || videoInfo == null) return
        /**
         * 头像
         */
        GlideImageLoader.loadImageNoTransition(context, videoInfo.headimage, viewHolder.getView(R.id.item_attention_head_iv), R.drawable.anthor_moren)
        /**
         * 内容
         */
        if (TextUtils.isEmpty(videoInfo.desc)) {
            // In this library, setGone with false sets the view to GONE, so an empty description
            // removes the text view from the layout.
            viewHolder.setGone(R.id.item_attention_content_tv, false)
        } else {
            val tvContent = viewHolder.getView<TopicTextView>(R.id.item_attention_content_tv)
            tvContent.setVisibleOrGone(true)
            // Only the topic id and title are filled in. All other fields are null or 0.
            val topic = Topic(videoInfo.topicid, 0, null, videoInfo.topic_title, null, 0, null, null, null, null, null, 0, 0, 0)
            tvContent.setContentWithTopics(videoInfo.desc, topic, videoInfo.topicTitleArr)
        }
        /**
         * 名字
         */
        val nickname = videoInfo.nickname
        if (!TextUtils.isEmpty(nickname)) {
            // Names longer than six characters are cut and an ellipsis is added, so "abcdefgh"
            // becomes "abcdef...".
            if (nickname.length > 6) {
                val clipNickName = nickname.substring(0, 6) + "..."
                viewHolder.setText(R.id.item_attention_name_tv, clipNickName)
            } else {
                viewHolder.setText(R.id.item_attention_name_tv, nickname)
            }
        } else {
            // An empty name still sets the text, which clears any name left in a recycled view.
            viewHolder.setText(R.id.item_attention_name_tv, "")
        }
        /**
         * 观看数
         */
        viewHolder.setText(R.id.item_attention_watch_tv, AppUtils.formatCount(videoInfo.viewnum.toInt()).toString())
        /**
         *内容图片
         */
        val imageView = viewHolder.getView<ImageView>(R.id.item_attention_content_iv)
        // Falls back to the square placeholder drawable when the cover URL fails to load.
        GlideImageLoader.loadImageWithFallbackId(context, videoInfo.imageurl, imageView, R.drawable.dynamic_square)
    }
}
