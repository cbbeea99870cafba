/*
 * Binds short-video or dynamic comments into item_anchor_dynamic_comment rows. convert shows the
 * quoted reply box when replyInfo has a comment id and marks comments by the anchor uid. It picks
 * plain or emoticon content and the time format by type. It decides which of the reply and delete
 * actions are visible from isAnchor and the logged-in user. Clicks are only registered here; the
 * adapter's listeners handle them.
 */
package com.ixvavel.sixninexiu.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.VideoCommentBean
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.TimeUtil
import com.ixvavel.sixninexiu.view.BitmapImageSpan

class ShortVideoCommentAdapter(val context: Context, data: List<VideoCommentBean.DataBean.CommentListBean>?, val mSmileyParser: EmoticonSpanBuilder ,val type:Int,val anchorUid:String,val isAnchor:Boolean) :
    BaseQuickAdapter<VideoCommentBean.DataBean.CommentListBean, BaseViewHolder>(R.layout.item_anchor_dynamic_comment, data) {


    /**
     * 设置表情
     */
    private fun setSmileyContent(commentListBean: VideoCommentBean.DataBean.CommentListBean?, textView: TextView) {
        // A null bean returns before writing, so the TextView keeps whatever text it had.
        if (commentListBean ==  null) return
        val spannable : Spannable
        spannable = SpannableStringBuilder(commentListBean.content)
        // Emoticon spans are applied over the whole comment content, and the result becomes the
        // TextView's text.
        textView.text = mSmileyParser.applyEmoticonSpansWithText(spannable)
    }




    override fun convert(viewHolder: BaseViewHolder?, commentListBean: VideoCommentBean.DataBean.CommentListBean?) {
        if (viewHolder == null || commentListBean == null) return
        val headIV = viewHolder.getView<ImageView>(R.id.iv_header)
        GlideImageLoader.loadImageWithFallbackId(context,commentListBean.headimage,headIV,R.drawable.icon_head_default)
        // In BaseViewHolder, setGone(id, true) makes the view VISIBLE and false makes it GONE, so
        // the reply box shows only when replyInfo has a non-empty commetid.
        if (commentListBean.replyInfo != null) {
            // Status 2 with an id still shows the box, but with a fixed deleted-comment text
            // instead of the quoted reply.
            if (!TextUtils.isEmpty(commentListBean.replyInfo.commetid) && commentListBean.replyInfo.status == 2) {
                viewHolder.setGone(R.id.item_comment_line_view,true)
                viewHolder.setGone(R.id.item_comment,true)
                viewHolder.getView<TextView>(R.id.item_comment).text = "该评论已删除"
            } else if (commentListBean.replyInfo != null && !TextUtils.isEmpty(commentListBean.replyInfo.commetid)) {
                viewHolder.setGone(R.id.item_comment_line_view,true)
                viewHolder.setGone(R.id.item_comment,true)
                val nickname = commentListBean.replyInfo.nickname
                val spannableStringBuilder = SpannableStringBuilder(nickname)
                spannableStringBuilder.append("  ")
                if (commentListBean.replyInfo.isowner == 1) {
                    spannableStringBuilder.append("[作者标识]")
                    // The placeholder "[作者标识]" is 6 characters, so the span covers exactly it. For
                    // example, with nickname "Tom" the builder holds "Tom  " (length 5) and grows
                    // to 11, so the badge image replaces indices 5 to 11.
                    val startpartIndex = spannableStringBuilder.length - 6
                    val endpartIndex = spannableStringBuilder.length
                    spannableStringBuilder.setSpan(BitmapImageSpan(mContext,R.drawable.icon_video_comments_anchor,1),startpartIndex,endpartIndex,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.append("  ")
                }
                // The quoted text reads nickname, then the optional badge, then the reply content
                // with emoticon spans.
                spannableStringBuilder.append(":  ")
                spannableStringBuilder.append(mSmileyParser.applyEmoticonSpansWithText(commentListBean.replyInfo.content))
                viewHolder.getView<TextView>(R.id.item_comment).text = spannableStringBuilder
            } else {
                viewHolder.setGone(R.id.item_comment_line_view,false)
                viewHolder.setGone(R.id.item_comment,false)
            }
        } else {
            viewHolder.setGone(R.id.item_comment_line_view,false)
            viewHolder.setGone(R.id.item_comment,false)
        }
        // uid is turned into a string to compare with anchorUid, so the tag shows only on comments
        // written by that anchor.
        if (TextUtils.equals(anchorUid,commentListBean.uid.toString())){
            viewHolder.setGone(R.id.send_anchor_tag_tv,true)
        } else {
            viewHolder.setGone(R.id.send_anchor_tag_tv,false)
        }
        viewHolder.setText(R.id.send_name,commentListBean.nickname)

        // Type 0 shows raw text, with a fallback when content is empty, and a relative time. Type
        // 1 shows emoticon-parsed content and addtime as it is. Any other type sets neither field.
        if (type == 0) {
            if (!TextUtils.isEmpty(commentListBean.content)) {
                viewHolder.setText(R.id.send_content,commentListBean.content)
            } else {
                viewHolder.setText(R.id.send_content,"喜欢了这条动态")
            }
            viewHolder.setText(R.id.receive_time, TimeUtil.formatTimeAgo(commentListBean.addtime.toLong()))
        } else if (type == 1) {
            val sendContenttv = viewHolder.getView<TextView>(R.id.send_content)
            setSmileyContent(commentListBean,sendContenttv)
            viewHolder.setText(R.id.receive_time, "" + commentListBean.addtime)
        }
        // For an anchor, the delete action always shows, and reply is hidden on the anchor's own
        // comments. With no userInfo, reply visibility is left as it was last bound.
        if (isAnchor) {
            //主播身份
            if (AppGlobals.userInfo != null) {
                if (TextUtils.equals(commentListBean.uid.toString(), AppGlobals.userInfo.uid.toString())) {
                    viewHolder.setGone(R.id.item_comment_back_tv,false)
                } else {
                    viewHolder.setGone(R.id.item_comment_back_tv,true)
                }

            }
            viewHolder.setGone(R.id.item_comment_delete_tv,true)
        } else {
            //普通用户身份
            if (AppGlobals.userInfo != null) {
                //如果是作者评论
                if (TextUtils.equals(commentListBean.uid.toString(), AppGlobals.userInfo.uid.toString())) {
                    // A viewer's own comment hides reply and shows delete.
                    viewHolder.setGone(R.id.item_comment_back_tv,false)
                    viewHolder.setGone(R.id.item_comment_delete_tv,true)?: run {
                        //回复和删除都不可见
                        viewHolder.setGone(R.id.item_comment_back_tv,false)
                        viewHolder.setGone(R.id.item_comment_delete_tv,false)
                    }
                } else {
                    // Someone else's comment shows reply and hides delete.
                    viewHolder.setGone(R.id.item_comment_back_tv,true)
                    viewHolder.setGone(R.id.item_comment_delete_tv,false)?: run {
                        //回复和删除都不可见
                        viewHolder.setGone(R.id.item_comment_back_tv,false)
                        viewHolder.setGone(R.id.item_comment_delete_tv,false)
                    }
                }

            } else {
                // When logged out, both actions are hidden.
                viewHolder.setGone(R.id.item_comment_back_tv,false)
                viewHolder.setGone(R.id.item_comment_delete_tv,false)
            }
        }
        // Registering these child ids routes their clicks to the adapter's item child click
        // listener. The row layout and the content text also report long clicks.
        viewHolder.addOnClickListener(R.id.iv_header
        ,R.id.send_name
        ,R.id.send_anchor_tag_tv
        ,R.id.item_comment_back_tv
        ,R.id.item_comment_delete_tv
        ,R.id.item_comment_name_tv
        ,R.id.send_content
        ,R.id.item_anchor_dynamic_comment_layout)
        viewHolder.addOnLongClickListener(R.id.item_anchor_dynamic_comment_layout,R.id.send_content)


    }
}
